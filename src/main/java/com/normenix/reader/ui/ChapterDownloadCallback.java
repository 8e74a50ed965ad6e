package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * Handles a chapter download. Code "754" routes to UnReadable_Act; otherwise the text is cached to
 * disk and loaded.
 */
class ChapterDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final NovelPager_Act activity;
    final int chapterId;
    final boolean updateCurrent;
    final boolean jumpNext;
    final int loadMode;

    ChapterDownloadCallback(NovelPager_Act act, int chapterId, boolean updateCurrent, boolean jumpNext, int loadMode) {
        this.activity = act;
        this.chapterId = chapterId;
        this.updateCurrent = updateCurrent;
        this.jumpNext = jumpNext;
        this.loadMode = loadMode;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        int i = 0;
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // Cleared first so a later dialog cancel does not try to cancel this finished request.
        this.activity.contentRequest = null;
        try {
            JSONObject obj = new JSONObject(responseInfo.result);
            // A code equal to AppContext.maxCount only shows the account-abnormal toast; nothing
            // is cached or loaded.
            if (AppContext.maxCount.equals(obj.getString("code"))) {
                ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            } else if (obj.has("code") && obj.getString("code").equals("754")) {
                // Finds the chapter's title. The loop does not stop early, so the last matching id
                // wins; with no match, extraInfo keeps its old value.
                while (i < this.activity.chapterList.size()) {
                    if (this.chapterId == ((ChapterInfo) this.activity.chapterList.get(i)).getId().intValue()) {
                        this.activity.extraInfo = ((ChapterInfo) this.activity.chapterList.get(i)).getTitle();
                    }
                    i++;
                }
                Intent intent = new Intent(this.activity, UnReadable_Act.class);
                intent.putExtra("novelId", this.activity.novelId);
                intent.putExtra("bookName", this.activity.bookName);
                intent.putExtra("chapterCounts", this.activity.chapterCounts);
                intent.putExtra("chapterId", String.valueOf(this.chapterId));
                intent.putExtra("chapterTitle", this.activity.extraInfo);
                intent.putExtra("book_type", this.activity.bookType);
                intent.putExtra("cover", this.activity.coverUrl);
                intent.putExtra("authorname", this.activity.authorName);
                intent.putExtra("novelintro", this.activity.novelIntro);
                Bundle bundle = new Bundle();
                bundle.putSerializable("novelObj", this.activity.novelDetail);
                intent.putExtras(bundle);
                // Request code 1001 identifies this screen's result when it returns.
                this.activity.startActivityForResult(intent, 1001);
                this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            } else {
                String content = obj.getString("cont");
                String title = obj.getString("title");
                // Cache layout is <download dir>novelcache/<novelId>/<chapterId><jctExtension>.
                // The mkdirs result is not checked.
                File file = new File(StorageManager.getInstance().getDownloadDir() + "novelcache/" + this.activity.novelId);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String filePath = file + "/" + this.chapterId + StorageManager.jctExtension;
                // Stored as title, a blank line, then content, using CRLF breaks. The path matches
                // filePath above.
                TextFileWriter.writeText(title + "\r\n\r\n" + content, "" + file, this.chapterId + StorageManager.jctExtension);
                // With updateCurrent the chapter is only cached; the displayed chapter is left
                // alone.
                if (!this.updateCurrent) {
                    this.activity.currentChapterNum = this.chapterId;
                    if (!this.jumpNext) {
                        this.activity.resetTextOffset();
                    }
                    NovelPager_Act.loadDownloadedChapter(this.activity, filePath, this.loadMode, this.chapterId);
                    // Takes the id after chapterId in the list; currentChapterNum stays on the
                    // chapter shown. The follow-up load runs only while that id is at most
                    // chapterCounts.
                    int chapterIndex = this.activity.indexOfChapter(this.chapterId) + 1;
                    int nextChapterId = this.activity.chapterIdAt(chapterIndex);
                    // A non-numeric chapterCounts throws here and is caught below, so the
                    // follow-up load is skipped.
                    if (nextChapterId <= Integer.valueOf(this.activity.chapterCounts).intValue()) {
                        if (this.jumpNext) {
                            this.activity.requestChapter(nextChapterId, 0, true, this.jumpNext);
                        } else {
                            // Without jumpNext, the chapter just written is requested again, which
                            // returns at once since its file now exists.
                            this.activity.requestChapter(this.chapterId, 0, true, this.jumpNext);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON or file failure is only logged. The dialog is already dismissed and the
            // request cleared by then.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 8 is View.GONE.
        this.activity.subscribeButton.setVisibility(8);
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String str) {
        if (!this.updateCurrent) {
            String message = NovelPager_Act.buildErrorMessage(this.activity, this.activity.currentChapterNum, "", "获取章节内容失败,请重新加载!");
            this.activity.loadChapterContent(this.activity.filePathPrefix, 0, this.activity.currentChapterNum, message, "");
            this.activity.subscribeButton.setText(this.activity.getString(R.string.pager_refresh_btn_label));
            this.activity.subscribeButton.setVisibility(0);
        }
        this.activity.contentRequest = null;
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
