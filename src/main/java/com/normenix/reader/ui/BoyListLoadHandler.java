/*
 * Handles the response to one page of the book list request for Boy_List_Act. Each entry of the
 * JSON book_list array becomes a BookMeta that is appended to the activity's shared items list,
 * which is then handed to the RecyclerView adapter. Success and failure both end by calling
 * onLoadFinished and then dismissDialog on the activity. A failure also rolls offset back by one
 * page of 10.
 */
package com.normenix.reader.ui;

import android.util.Log;
import android.widget.Toast;

import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BoyListLoadHandler extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Boy_List_Act activity;

    BoyListLoadHandler(Boy_List_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
        // 显示ListView 解析数据 转换成bean 数据显示到ListView中
        try {
            String listInfoNew = info.result;
            JSONObject object = new JSONObject(listInfoNew);
            JSONArray array = object.getJSONArray("book_list");
            Log.i("++++rementuijian", "" + array.toString());
            // An empty array means the server had nothing past this offset, so a toast is shown
            // instead of a list update and items stays unchanged.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject info_ele = array.getJSONObject(i);
                    BookMeta bInfo = new BookMeta();
                    bInfo.setBid(info_ele.getString("bid"));
                    // The title key depends on the list type: when activity.flag equals
                    // AppConfig's bookNameListType the entry carries bookname, otherwise it
                    // carries title.
                    if (!AppConfig.getInstance().bookNameListType.equals(activity.flag)) {
                        bInfo.setTitle(info_ele.getString("title"));
                    } else {
                        bInfo.setTitle(info_ele.getString("bookname"));
                    }
                    bInfo.setAuthorName(info_ele.getString("wname"));
                    bInfo.setCateId(info_ele.getString("cate_id"));
                    bInfo.setCateName(info_ele.getString("cate_name"));
                    bInfo.setIntro(info_ele.getString("intro"));
                    bInfo.setIsFinish(info_ele.getString("isfinish"));
                    bInfo.setIsVip(info_ele.getString("isvip"));
                    bInfo.setPic(info_ele.getString("pic"));
                    bInfo.setSize(info_ele.getString("size"));
                    // Entries are appended rather than replaced, so each further page adds to the
                    // rows already shown.
                    activity.items.add(bInfo);
                }
                // The first successful page creates the adapter and attaches it; later pages reuse
                // it, give it the same items list and refresh it.
                if (activity.adapter == null) {
                    activity.adapter = new BookListIconAdapter(activity,
                            activity.items);
                    activity.recyclerView
                            .setAdapter(activity.adapter);
                } else {
                    activity.adapter.setBooks(activity.items);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                //最后一页无更多数据
                ToastUtil.showRes(activity,R.string.no_more_book,Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // A malformed body or missing key stops the parse here. Entries added before the bad
            // one stay in items, and the finishing calls below still run.
            e.printStackTrace();
        }
        activity.onLoadFinished();
        activity.dismissDialog();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            // Example: a failed request at offset 20 leaves offset at 10; at offset 0 the check
            // skips the step.
            activity.offset -= 10;
        }
        activity.onLoadFinished();
        activity.dismissDialog();
    }
};
