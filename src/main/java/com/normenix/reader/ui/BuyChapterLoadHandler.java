/*
 * Fills BuyList_Act's chapter list from the chapter_list JSON array. Each entry becomes a
 * ChapterInfo appended to allChapters. A new DownloadChapterAdapter is then built over that list
 * and the activity's buy/download views, and set on the expandable chapterList. If the activity
 * holds a chapterId, the matching chapter is expanded and selected and the buy/download bar is
 * shown. The loading dialog is closed on success, on a parse error and on network failure; network
 * failure also shows a toast and the error layout.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.DownloadChapterAdapter;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class BuyChapterLoadHandler extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final BuyList_Act activity;
    BuyChapterLoadHandler(BuyList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
        try {
            String result = info.result;
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("chapter_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ChapterInfo item = new ChapterInfo();
                    JSONObject obj = array.getJSONObject(i);
                    item.setId(Integer.valueOf(Integer.parseInt(obj
                            .getString("id"))));
                    item.setSort(Integer.valueOf(Integer.parseInt(obj
                            .getString("sort"))));
                    // buy is read as an int and stored as its string form, so 1 becomes "1".
                    item.setBuy(String.valueOf(obj.getInt("buy"))); // 是否已购买
                    item.setTitle(obj.getString("title"));
                    item.setStatus(Integer.valueOf(0)); // 状态
                    item
                            .setIsFree(Integer.valueOf(Integer.parseInt(obj
                                    .getString("isfree")))); // 是否免费
                    // realPrice keeps the raw price text, while price turns an empty string into
                    // "0"; for a paid chapter sent with price "" this gives price "0" and
                    // realPrice "".
                    String realPrice = obj.getString("price");
                    String price = obj.getString("price");
                    if ("".equals(price)) {
                        price = "0";
                    }
                    // Free chapters get "0" for both prices whatever price the server sent.
                    if (obj.getString("isfree").equals("1")) {
                        item.setPrice("0");
                        item.setRealPrice("0");
                    } else {
                        item.setPrice(price);
                        item.setRealPrice(realPrice);
                    }
                    activity.allChapters.add(item);
                }
                // A fresh adapter is built on each success, over the whole allChapters list,
                // including any entries added earlier.
                activity.chapterAdapter = new DownloadChapterAdapter(activity,
                        activity.allChapters, activity.buyOrDownloadLayout,
                        activity.priceButton, activity.buyOrDownloadButton,
                        activity.novelId, activity.chapterId);
                activity.chapterList.setAdapter(activity.chapterAdapter);
                if (activity.chapterId != null) {
                    for (int i = 0; i < activity.allChapters.size(); i++) {
                        if (activity.chapterId.equalsIgnoreCase(String
                                .valueOf(activity.allChapters.get(i).getChapterId()))) {
                            // Chapters sit 20 to a group, so list index i maps to group i / 20 and
                            // child i % 20; index 45 gives group 2, child 5.
                            int groupPosition = i / 20;
                            int childPosition = i % 20;
                            activity.chapterList.expandGroup(groupPosition);
                            activity.chapterList.setSelectedChild(groupPosition,
                                    childPosition, false);
                            activity.buyOrDownloadLayout
                                    .setVisibility(View.VISIBLE);
                            // Only the first matching chapter is expanded and selected.
                            break;
                        }
                    }
                }
            }
            activity.dismissLoadingDialog();
        } catch (Exception e) {
            // Any exception, such as a non-numeric id, sort or isfree, ends the parse. The dialog
            // is still closed, and chapters added so far stay in allChapters without a new adapter
            // being built.
            activity.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        ToastUtil.showText(activity,activity.getResources()
                        .getString(R.string.network_error),Toast.LENGTH_SHORT);
        activity.dismissLoadingDialog();
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
