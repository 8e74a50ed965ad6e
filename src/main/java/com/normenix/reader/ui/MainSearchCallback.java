package com.normenix.reader.ui;

import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainSearchCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final MainActivity activity;

    MainSearchCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            // Books are appended to shelfHotBooks; only bid, title, cate_id and pic are read, and a
            // missing one throws.
            JSONArray jsonArray = jsonObject.getJSONArray("book_list");
            // 解析返回的json数据
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    BookMeta book = new BookMeta();
                    book.setAuthor(json.getString("bid"));// 用来存放书id
                    book.setBookId(json.getString("title"));
                    book.setPublisher(json.getString("cate_id"));// 用于存放分类id
                    book.setBookName(json.getString("pic"));// 用于存放封面
                    activity.shelfHotBooks.add(book);
                }
                // The hint shows the first book's title, stored through setBookId; with an empty
                // list the hint is left unchanged.
                activity.hotEveryDayTv.setText(((BookMeta) activity.shelfHotBooks.get(0)).getBookId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // On failure only loading is dismissed; shelfHotBooks and the hint stay as they were.
        activity.dismissLoading();
    }
}
