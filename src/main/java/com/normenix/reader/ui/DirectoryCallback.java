/*
 * Refreshes the cached chapter directory of the open novel. It first deletes the stored directory
 * entry. When the reply's code is "0", it parses the chapter list into the activity and writes the
 * raw JSON to noveldirectory/<novelId>.nd under the download dir.
 */
package com.normenix.reader.ui;

import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;

import org.json.JSONException;
import org.json.JSONObject;

class DirectoryCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final NovelPager_Act activity;

    DirectoryCallback(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The deletion happens before the body is checked. A non-"0" or unparsable reply therefore
        // leaves nothing in place of the removed entry.
        StorageManager.deleteNovelDirectoryEntry(this.activity.novelId);
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            if (response.has("code") && response.getString("code").equals("0")) {
                this.activity.parseChapterList(responseInfo.result);
                // The file is written only after parseChapterList returns, and it holds the reply
                // exactly as received.
                TextFileWriter.writeText(responseInfo.result, StorageManager.getInstance().getDownloadDir() + "noveldirectory/", this.activity.novelId + ".nd");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String str) {
    }
}
