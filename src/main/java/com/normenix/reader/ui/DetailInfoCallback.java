package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DetailInfoCallback extends RequestCallBack<String> {
    final Novel_Detail_Act detailActivity;

    DetailInfoCallback(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // detailLoaded is set and content shown before parsing, so a failed parse still leaves the
        // content shown.
        this.detailActivity.detailLoaded = true;
        this.detailActivity.showDetailContent();
        try {
            JSONObject jsonObject2 = new JSONObject(responseInfo.result);
            String code = jsonObject2.getString("code");
            // A missing key makes getString throw JSONException. That abandons all later fields
            // and view updates, and the catch only dismisses loading.
            if (code.equals("0")) {
                this.detailActivity.bookTypeCode = jsonObject2.getString("book_type");
                this.detailActivity.bookName = jsonObject2.getString("bookname");
                this.detailActivity.gotoLogin = jsonObject2.getString("cate");
                this.detailActivity.authorName = jsonObject2.getString("wname");
                this.detailActivity.novelIntro = jsonObject2.getString("intro");
                this.detailActivity.authorId = jsonObject2.getString("uid");
                this.detailActivity.bookCover = jsonObject2.getString("pic");
                this.detailActivity.chapterCounts = jsonObject2.getString("chapter_num");
                this.detailActivity.novelSource = jsonObject2.getString("isfinish");
                String bookwords = jsonObject2.getString("words");
                String hits = jsonObject2.getString("hits");
                this.detailActivity.novelIntroText = jsonObject2.getString("collect");
                this.detailActivity.recommendNum = jsonObject2.getString("recomm");
                String updateTime = jsonObject2.getString("update_time");
                String priceBase = jsonObject2.getString("price");
                this.detailActivity.firstChapterId = jsonObject2.getString("first_cid");
                this.detailActivity.exceptionalNum = jsonObject2.getString("donate");
                // If isShowImage is set or pic is empty, the placeholder icon is used. Only
                // otherwise does imageLoader3 load the cover.
                if (this.detailActivity.isShowImage) {
                    this.detailActivity.bookCoverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
                } else if ("".equals(this.detailActivity.bookCover)) {
                    this.detailActivity.bookCoverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
                } else {
                    this.detailActivity.imageLoader3.displayImage(this.detailActivity.bookCover, this.detailActivity.bookCoverImg, this.detailActivity.displayOptions3);
                }
                this.detailActivity.bookNameTv.setText(this.detailActivity.bookName);
                this.detailActivity.bookIntroTv.setText(this.detailActivity.novelIntro);
                this.detailActivity.bookAuthorTv.setText(this.detailActivity.authorName);
                this.detailActivity.bookPriceWordsTv.setText(priceBase + "分/千字  字数：" + bookwords);
                this.detailActivity.bookClickTv.setText(hits + "次");
                this.detailActivity.bookTypeTv.setText(this.detailActivity.gotoLogin);
                this.detailActivity.sendBookshelfBroadcast.setText("连载至" + this.detailActivity.chapterCounts + "章");
                this.detailActivity.commentCountTv.setText(this.detailActivity.recommendNum);
                this.detailActivity.exceptionalCountTv.setText(this.detailActivity.exceptionalNum);
                this.detailActivity.newUpdateTimeTv.setText("更新于" + updateTime);
                String lastChapterId = jsonObject2.getString("last_cid");
                // novelStatus holds last_cid minus first_cid as a string; for example, 1250 and
                // 1200 give "50". Both ids must be integer strings, or Integer.valueOf throws
                // NumberFormatException, which the JSONException catch does not handle.
                this.detailActivity.novelStatus = String.valueOf(Integer.valueOf(lastChapterId).intValue() - Integer.valueOf(jsonObject2.getString("first_cid")).intValue());
                this.detailActivity.bookScoreTv.setText("（" + jsonObject2.getString("score") + "分）");
                this.detailActivity.fansCountTv.setText(jsonObject2.getString("fen"));
                // The score is shown in brackets and also passed to updateScore. The related-book
                // check then runs with the author's uid.
                this.detailActivity.updateScore(jsonObject2.getString("score"));
                this.detailActivity.checkRelatedBooks(this.detailActivity.authorId);
            } else {
                // A non-zero code hides the title bar and bottom tabs, shows the refresh button
                // and toasts the server's msg.
                this.detailActivity.initTitleBar.setVisibility(View.GONE);
                this.detailActivity.bottomTabLl.setVisibility(View.GONE);
                this.detailActivity.networkRefreshBtn.setVisibility(View.VISIBLE);
                String msg = jsonObject2.getString("msg");
                ToastUtil.show(this.detailActivity, msg, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.detailActivity.dismissLoading();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed request only dismisses the loading indicator; the views stay as they were.
        this.detailActivity.dismissLoading();
    }
}
