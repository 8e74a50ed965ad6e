/*
 * Handles the HTTP reply for one page of the local tyrants list. On success it ends the refresh
 * state and the loading dialog, parses user_list into LocalTyrant objects appended to tyrantList,
 * and creates or updates the list adapter. On failure it steps offset back and ends the same
 * states.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.LocalTyrantsAdapter;
import com.normenix.reader.ui.bean.LocalTyrant;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocalTyrantsCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final Local_ListTyrants_Act activity;

    LocalTyrantsCallback(Local_ListTyrants_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        // The refresh state and loading end before parsing starts, so they also end when the JSON
        // is malformed.
        activity.resetAndRefresh();
        activity.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("user_list");
            // 解析返回的json数据
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    LocalTyrant userInfo = new LocalTyrant();
                    // Every field is read with getString, so an entry missing any of the six keys
                    // throws and stops parsing. Users added before that entry stay in tyrantList.
                    userInfo.setUid(json.getString("uid"));
                    userInfo.setUsername(json.getString("username"));
                    userInfo.setScore(json.getString("score"));
                    userInfo.setAvatar(json.getString("avatar"));
                    userInfo.setLevel(json.getString("lv"));
                    userInfo.setVip(json.getString("vip"));
                    // Entries are appended rather than replaced, so each loaded page extends the
                    // list.
                    activity.tyrantList.add(userInfo);

                }
                // The first page creates the adapter; later pages hand it the same growing list
                // and notify it.
                if (null == activity.adapter) {
                    activity.adapter = new LocalTyrantsAdapter(activity, activity.tyrantList);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.setItems(activity.tyrantList);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(activity, R.string.no_more_datas, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // dismissLoading already ran at the start of onSuccess, so this call repeats it.
            activity.dismissLoading();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= activity.pageSize;
        }
        // After a failure, the refresh state and loading end just as they do on success.
        activity.resetAndRefresh();
        activity.dismissLoading();
    }
}
