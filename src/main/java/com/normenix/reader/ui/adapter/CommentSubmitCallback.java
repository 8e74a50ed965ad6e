/*
 * Receives the server's reply to the comment POST sent by CommentsAdapter.submitComment and
 * reports the outcome with a toast. It reads the code field of the JSON body, and closes the
 * loading dialog on every path.
 */
package com.normenix.reader.ui.adapter;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final CommentsAdapter adapter;

    CommentSubmitCallback(CommentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        try {
            JSONObject rootJsonObject = new JSONObject(response.result);
            String codeField = rootJsonObject.getString("code");
            // Code "0" is success; a code equal to AppContext.maxCount shows the account_abnormal
            // message; any other code keeps the comment dialog open with the typed text still in
            // it.
            if (codeField.equals("0")) {
                ToastUtil.show(adapter.context, "评论成功", 0);
            } else if (AppContext.maxCount.equals(rootJsonObject.getString("code"))) {
                ToastUtil.show(adapter.context, adapter.context.getResources().getString(R.string.account_abnormal), 0);
            } else {
                ToastUtil.show(adapter.context, "评论失败", 0);
                adapter.dismissLoadingDialog();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when parsing throws, so both dialogs close unless the server reports another failure code.
        adapter.commentDialog.dismiss();
        adapter.dismissLoadingDialog();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        adapter.dismissLoadingDialog();
    }

}
