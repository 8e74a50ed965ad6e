/*
 * Turns the orderable-chapter reply into ChapterInfo items on the ordering screen. When chapters
 * are already downloaded, it also moves the expandable list to the position after the highest
 * value returned by listDownloadedChapters. Each chapter_list entry is appended to
 * activity.chapters, and a DownloadExpandableAdapter is built over them together with the screen's
 * buy and price controls. The position math assumes twenty children per group. The loading dialog
 * is dismissed on success and on any exception; on failure the error layout is shown as well.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.DownloadExpandableAdapter;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.ArrayUtil;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载可订购章节数据
 */
class OrderChapterListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Order_Chapter_Act activity;

    OrderChapterListCallback(Order_Chapter_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
            JSONArray chapterArray = json.getJSONArray("chapter_list");
            ChapterInfo chapterInfo = null;
            Integer selectedIndex = Integer.valueOf(0);
            if (chapterArray != null) {
                Integer chapterTotalCount = Integer.valueOf(chapterArray.length());
                for (int i = 0; i < chapterArray.length(); ++i) {
                    chapterInfo = new ChapterInfo();
                    JSONObject item = chapterArray.getJSONObject(i);
                    // id and sort arrive as strings and are parsed to Integer. A non-numeric value
                    // throws, skips the rest of the list and lands in the catch block.
                    chapterInfo.setId(Integer.valueOf(Integer.parseInt(item.getString("id"))));
                    chapterInfo.setSort(Integer.valueOf(Integer.parseInt(item.getString("sort"))));
                    chapterInfo.setBuy(String.valueOf(item.getInt("buy")));
                    chapterInfo.setTitle(item.getString("title"));
                    chapterInfo.setPriceValue(item.getInt("price"));
                    chapterInfo.setIsFree(item.getString("isfree"));
                    // Every item starts with state 0. isfree is kept both as text and as the int
                    // freeFlag.
                    chapterInfo.setState(Integer.valueOf(0));
                    chapterInfo.setFreeFlag(Integer.valueOf(Integer.parseInt(item.getString("isfree"))));
                    String price = item.getString("price");
                    String keyPrice = item.getString("price");
                    // An empty price becomes "0" only for key, while originalPrice keeps the raw
                    // string. Free chapters (isfree "1") get "0" for both, so price "20" with
                    // isfree "1" gives key "0" and originalPrice "0".
                    if (keyPrice.equals("")) {
                        keyPrice = "0";
                    }

                    if (item.getString("isfree").equals("1")) {
                        chapterInfo.setKey("0");
                        chapterInfo.setOriginalPrice("0");
                    } else {
                        chapterInfo.setKey(keyPrice);
                        chapterInfo.setOriginalPrice(price);
                    }
                    activity.chapters.add(chapterInfo);
                }
                activity.chapterAdapter = new DownloadExpandableAdapter(activity, activity.chapters, activity.buyOrDownloadLayout, activity.priceButton, activity.buyLoadButton, activity.novelId);
                activity.chapterList.setAdapter(activity.chapterAdapter);
                StorageManager sm = StorageManager.getInstance();
                // The jump is attempted only when storage is mounted. Otherwise the chapters are
                // still listed, just without the jump.
                if (sm.isStorageMounted()) {
                    Integer[] downloadedChapters = sm.listDownloadedChapters(activity.novelId);
                    if (downloadedChapters != null
                            && downloadedChapters.length > 0) {
                        if (downloadedChapters.length < 2) {
                            selectedIndex = downloadedChapters[0];
                        } else {
                            // 取最大值
                            selectedIndex = ArrayUtil.getMaxValue(downloadedChapters);
                        }

                        // Adding 1 turns the highest downloaded value into the 1-based position of
                        // the next chapter. The check below keeps that position within the chapter
                        // count.
                        selectedIndex += 1;
                        // The list moves only when the activity has a selectPosition set.
                        if (activity.selectPosition != null) {
                            if (selectedIndex <= chapterTotalCount && selectedIndex != 0) {
                                // Group and child come from dividing by 20. With a highest
                                // downloaded value of 44, selectedIndex is 45, which gives group
                                // 44 / 20 = 2 and child 44 % 20 = 4.
                                activity.chapterList.expandGroup((selectedIndex - 1) / 20);
                                activity.chapterList.setSelectedChild((selectedIndex - 1) / 20, (selectedIndex - 1) % 20, true);
                            }
                        }
                    }
                }
            }

            activity.dismissLoadingDialog();
        } catch (Exception e) {
            activity.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The failure path shows the network error, closes the dialog and reveals loadErrorLayout.
        // activity.chapters is left untouched.
        ToastUtil.show(activity, activity.getResources().getString(R.string.network_error), 0);
        activity.dismissLoadingDialog();
        activity.loadErrorLayout.setVisibility(View.VISIBLE);
    }
}
