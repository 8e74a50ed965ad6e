/*
 * Responds to a tap on a bookmark row by handing the chosen bookmark back to whoever started the
 * bookmark activity. It builds the novel's cache directory path and packs several extras into an
 * Intent: the novel id and name, the bookmark's content as chapterId, its imagePath as
 * bookmarkIndex, a chapter count and the serialized novelBean. It then sets that Intent as the
 * result with code 300 and finishes the activity.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

import java.io.File;
import java.util.List;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkListTask task;
    final List chapters;

    BookmarkItemClickListener(BookmarkListTask task, List chapters) {
        this.task = task;
        this.chapters = chapters;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The directory is created if it is absent, so the path passed on exists. It ends with a
        // slash, for example the download dir + "novelcache/" + novelId + "/".
        String path = com.normenix.reader.util.StorageManager.getInstance().getDownloadDir() + "novelcache/" + task.activity.novelId;
        File sdCardDir = new File(path);
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }
        path = sdCardDir + "/";
        task.activity.intent = new Intent(task.activity, NovelPager_Act.class);
        task.activity.intent.putExtra("filePath", path);
        task.activity.intent.putExtra("novelId", task.activity.novelId);
        task.activity.intent.putExtra("bookName", task.activity.bookName);
        task.activity.intent.putExtra("chapterId", ((com.normenix.reader.ui.bean.ShareInfo) chapters.get(position)).getContent());
        // chapterCounts falls back to "1" when chapterItems is null or empty.
        if (task.activity.chapterItems != null && task.activity.chapterItems.size() > 0) {
            task.activity.intent.putExtra("chapterCounts", task.activity.chapterItems.size());
        } else {
            task.activity.intent.putExtra("chapterCounts", "1");
        }
        task.activity.intent.putExtra("bookmarkIndex", ((com.normenix.reader.ui.bean.ShareInfo) chapters.get(position)).getImagePath());
        Bundle bunle = new Bundle();
        bunle.putSerializable("novelObj", task.activity.novelBean);
        task.activity.intent.putExtras(bunle);
        // The launching activity receives result code 300 with these extras. finish() then closes
        // this screen with the tran_next animation pair.
        task.activity.setResult(300, task.activity.intent);
        task.activity.finish();
        task.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
