/*
 * Parses one page of the reward list from tool_list and appends each entry as an ExceptionalRecord
 * to the activity's rewards. The adapter is built on the first page with rows and refreshed
 * afterwards. An empty page shows one of two toasts, chosen by firstPage. The load is marked
 * finished and the dialog closes before parsing, and a failure steps the offset back by one page.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.ExceptionalListAdapter;
import com.normenix.reader.ui.bean.ExceptionalRecord;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExceptionalListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Book_Exceptional_Act exceptionalActivity;
    /**
     * Set by the caller; true picks the first toast string for an empty reply, false the second.
     */
    final boolean firstPage;
    ExceptionalListCallback(final Book_Exceptional_Act book_Exceptional_Act, final boolean firstPage) {
        this.exceptionalActivity = book_Exceptional_Act;
        this.firstPage = firstPage;
    }
    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<String> response) {
        // The load is marked finished before parsing, so a JSONException still takes the screen
        // out of its loading state.
        exceptionalActivity.onLoadFinished();
        exceptionalActivity.dismissLoadingDialog();
        try {
            final JSONArray jsonArray = new JSONObject(response.result).getJSONArray("tool_list");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final ExceptionalRecord exceptionalRecord = new ExceptionalRecord();
                    exceptionalRecord.setUid(jsonObject.getString("uid"));
                    exceptionalRecord.setUserName(jsonObject.getString("username"));
                    exceptionalRecord.setAvatar(jsonObject.getString("avatar"));
                    exceptionalRecord.setNum(jsonObject.getString("num"));
                    exceptionalRecord.setToolName(jsonObject.getString("toolname"));
                    // Appended to rewards; a refresh clears the list first, so later pages stack
                    // after page one.
                    exceptionalActivity.rewards.add(exceptionalRecord);
                }
                // Created on the first non-empty page only; after that, setBooks passes the same
                // list back and the view is redrawn.
                if (exceptionalActivity.rewardAdapter == null) {
                    exceptionalActivity.rewardAdapter = new ExceptionalListAdapter(exceptionalActivity, exceptionalActivity.rewards);
                    exceptionalActivity.recyclerView.setAdapter(exceptionalActivity.rewardAdapter);
                }
                else {
                    exceptionalActivity.rewardAdapter.setBooks(exceptionalActivity.rewards);
                    exceptionalActivity.rewardAdapter.notifyDataSetChanged();
                }
            }
            else if (this.firstPage) {
                ToastUtil.show(exceptionalActivity, "\u6682\u65e0\u6253\u8d4f", 0);
            }
            else {
                ToastUtil.show(exceptionalActivity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86", 0);
            }
        }
        catch (JSONException ex) {
            // A parse error leaves the earlier records in rewards without notifying the adapter.
            ex.printStackTrace();
        }
    }
    @Override
    public void onFailure(final com.lidroid.xutils.exception.HttpException error, final String s) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (exceptionalActivity.offset > 0) {
            exceptionalActivity.offset -= exceptionalActivity.pageSize;
        }
        exceptionalActivity.onLoadFinished();
        exceptionalActivity.dismissLoadingDialog();
    }
}
