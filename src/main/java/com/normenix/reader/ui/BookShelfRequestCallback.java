/*
 * Handles the server reply to a shelf request whose kind is given by action. On code "0", action 0
 * removes the remote ids gathered earlier, and action 2 removes the single bookId through
 * deleteBook. Any other action does nothing. The account-abnormal code shows a resource string,
 * and an unparsable body shows a fixed toast.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BookShelfRequestCallback extends RequestCallBack<String> {
    final ManageBookShelf_Act activity;
    /**
     * Selects the success branch: 0 for the remote batch delete, 2 for a single book.
     */
    final int action;
    final String bookId;

    BookShelfRequestCallback(ManageBookShelf_Act managebookshelf_act,
                             int i, String id) {
        activity = managebookshelf_act;
        action = i;
        bookId = id;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonobject = new JSONObject(
                    responseInfo.result);
            String s = jsonobject.getString("code");
            if ("0".equals(s)) {
                // For action 0, the remote ids are deleted from the database. The shelf is then
                // reloaded, message 1 rebuilds the list, and the server's "msg" is shown.
                if (action == 0) {
                    for (int i = 0; i < activity.remoteBookIds.size(); i++) {
                        // The database helper is created lazily and kept on the activity.
                        if (activity.bookDatabase == null)
                            activity.bookDatabase = new BookDatabase(activity);
                        activity.bookDatabase.deleteByIds(activity.remoteBookIds);
                    }

                    activity.refreshShelf();
                    activity.sendRefreshBroadcast();
                    activity.handler.sendEmptyMessage(1);
                    ToastUtil.show(activity,
                            jsonobject.getString("msg"), 0);
                } else if (action == 2) {
                    activity.deleteBook(bookId);
                }
            } else if (AppContext.accountAbnormalCode.equals(s)) {
                ToastUtil
                        .show(activity,
                                activity
                                        .getResources()
                                        .getString(
                                                R.string.account_abnormal),
                                0);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            // Reached when the body is not JSON or lacks code, or lacks msg for action 0.
            ToastUtil.show(activity, "\u8FD4\u56DE\u6570\u636E\u5F02\u5E38", 0);
        }
        // After a reply, the loading dialog is closed only for action 0, including after a JSON
        // error. onFailure below closes it for any action.
        if (action == 0)
            activity.dismissLoading();
    }

    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
    }
}
