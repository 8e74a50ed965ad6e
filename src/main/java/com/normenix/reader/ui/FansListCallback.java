/*
 * Turns one page of the fans reply into FanBean rows appended to the activity's fans list, then
 * builds or refreshes the list adapter. An empty user_list shows a toast chosen by firstPage.
 * Unlike the reward callback, the load is marked finished and the dialog closes only after
 * parsing. A failed request steps the offset back by one page.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.FansListAdapter;
import com.normenix.reader.ui.bean.FanBean;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FansListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Book_Fans_Act fansActivity;
    /**
     * True for a first-page request; it only decides which empty-reply toast appears.
     */
    final boolean firstPage;
    FansListCallback(final Book_Fans_Act book_Fans_Act, final boolean firstPage) {
        this.fansActivity = book_Fans_Act;
        this.firstPage = firstPage;
    }
    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<String> response) {
        try {
            final JSONArray jsonArray = new JSONObject(response.result).getJSONArray("user_list");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final FanBean fanBean = new FanBean();
                    fanBean.setUid(jsonObject.getString("uid"));
                    fanBean.setUserName(jsonObject.getString("username"));
                    fanBean.setAvatar(jsonObject.getString("avatar"));
                    fanBean.setFee(jsonObject.getString("fee"));
                    fanBean.setTitle(jsonObject.getString("title"));
                    // Appended, not replaced; the refresh listener clears fans before page one.
                    fansActivity.fans.add(fanBean);
                }
                // Built once, on the first page with rows; later pages reuse it through setBooks
                // and a redraw.
                if (fansActivity.fansAdapter == null) {
                    fansActivity.fansAdapter = new FansListAdapter(fansActivity, fansActivity.fans);
                    fansActivity.recyclerView.setAdapter(fansActivity.fansAdapter);
                }
                else {
                    fansActivity.fansAdapter.setBooks(fansActivity.fans);
                    fansActivity.fansAdapter.notifyDataSetChanged();
                }
            }
            else if (this.firstPage) {
                ToastUtil.show(fansActivity, "\u6682\u65e0\u6570\u636e", 0);
            }
            else {
                ToastUtil.show(fansActivity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86", 0);
            }
        }
        catch (JSONException ex) {
            // A bad entry stops parsing; the fans added before it stay in the list without an
            // adapter update.
            ex.printStackTrace();
        }
        // Reached on both paths, because the catch falls through.
        fansActivity.onLoadFinished();
        fansActivity.dismissLoadingDialog();
    }
    @Override
    public void onFailure(final com.lidroid.xutils.exception.HttpException error, final String s) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (fansActivity.offset > 0) {
            fansActivity.offset -= fansActivity.pageSize;
        }
        fansActivity.onLoadFinished();
        fansActivity.dismissLoadingDialog();
    }
}
