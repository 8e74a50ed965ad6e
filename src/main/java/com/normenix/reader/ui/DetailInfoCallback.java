/*
 * Fills Novel_Detail_Act from the book-detail JSON response. On success it copies the book's
 * fields onto the activity, binds them to the header views, works out lastReadChapterId, shows the
 * score and fan count, and then requests the author's other books. Other outcomes either switch
 * the screen to its refresh state or only dismiss the loading indicator.
 */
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
        // isDetailLoaded is set and content shown before parsing, so a failed parse still leaves the
        // content shown.
        this.detailActivity.isDetailLoaded = true;
        this.detailActivity.onAllLoaded();
        try {
            JSONObject jsonObject2 = new JSONObject(responseInfo.result);
            // Every field below is read with getString, which throws JSONException for an absent
            // key. A missing key part-way through therefore leaves the fields and views before it
            // updated and the rest unchanged.
            String code = jsonObject2.getString("code");
            if (code.equals("0")) {
                this.detailActivity.revenueType = jsonObject2.getString("book_type");
                this.detailActivity.bookName = jsonObject2.getString("bookname");
                this.detailActivity.extraText = jsonObject2.getString("cate");
                this.detailActivity.authorName = jsonObject2.getString("wname");
                this.detailActivity.novelIntro = jsonObject2.getString("intro");
                this.detailActivity.authorId = jsonObject2.getString("uid");
                this.detailActivity.cover = jsonObject2.getString("pic");
                this.detailActivity.chapterCount = jsonObject2.getString("chapter_num");
                this.detailActivity.onlineStatus = jsonObject2.getString("isfinish");
                String bookwords = jsonObject2.getString("words");
                String hits = jsonObject2.getString("hits");
                // The field named wordCount is filled from "collect". The "words" value is used
                // only in the price line further down.
                this.detailActivity.wordCount = jsonObject2.getString("collect");
                this.detailActivity.recommendNum = jsonObject2.getString("recomm");
                String updateTime = jsonObject2.getString("update_time");
                String priceBase = jsonObject2.getString("price");
                this.detailActivity.firstChapterId = jsonObject2.getString("first_cid");
                this.detailActivity.exceptionalNum = jsonObject2.getString("donate");
                // If showImage is set or pic is empty, the placeholder icon is used. Only
                // otherwise does imageLoader load the cover.
                if (this.detailActivity.showImage) {
                    this.detailActivity.bookCoverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
                } else if ("".equals(this.detailActivity.cover)) {
                    this.detailActivity.bookCoverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
                } else {
                    this.detailActivity.imageLoader.displayImage(this.detailActivity.cover, this.detailActivity.bookCoverImg, this.detailActivity.displayOptions);
                }
                this.detailActivity.bookNameTv.setText(this.detailActivity.bookName);
                this.detailActivity.bookIntroTv.setText(this.detailActivity.novelIntro);
                this.detailActivity.bookAuthorTv.setText(this.detailActivity.authorName);
                // For example, price "5" and words "120000" give "5分/千字  字数：120000".
                this.detailActivity.bookPriceWordsTv.setText(priceBase + "分/千字  字数：" + bookwords);
                this.detailActivity.bookClickTv.setText(hits + "次");
                this.detailActivity.bookTypeTv.setText(this.detailActivity.extraText);
                // chapter_num "80" gives "连载至80章".
                this.detailActivity.updateChapterTv.setText("连载至" + this.detailActivity.chapterCount + "章");
                this.detailActivity.commentCountTv.setText(this.detailActivity.recommendNum);
                this.detailActivity.exceptionalCountTv.setText(this.detailActivity.exceptionalNum);
                this.detailActivity.newUpdateTimeTv.setText("更新于" + updateTime);
                String lastChapterId = jsonObject2.getString("last_cid");
                // lastReadChapterId holds last_cid minus first_cid as a string; for example, 1250 and
                // 1200 give "50". An id that is not an integer, as for a book without chapters,
                // ends the parse here like a missing key.
                this.detailActivity.lastReadChapterId = String.valueOf(Integer.valueOf(lastChapterId).intValue() - Integer.valueOf(jsonObject2.getString("first_cid")).intValue());
                // "score" is read twice: once for the bracketed label and once for updateScore.
                this.detailActivity.bookScoreTv.setText("（" + jsonObject2.getString("score") + "分）");
                this.detailActivity.fansCountTv.setText(jsonObject2.getString("fen"));
                this.detailActivity.updateScore(jsonObject2.getString("score"));
                // The author's books are requested only after every earlier read and conversion
                // has succeeded.
                this.detailActivity.loadAuthorBooks(this.detailActivity.authorId);
            } else {
                // A non-zero code hides the content and bottom tabs, shows the refresh button
                // and toasts the server's msg.
                this.detailActivity.swipeRefreshLayout.setVisibility(View.GONE);
                this.detailActivity.bottomTabLayout.setVisibility(View.GONE);
                this.detailActivity.networkRefreshBtn.setVisibility(View.VISIBLE);
                // If "msg" is missing, the catch still runs, but the content has already been
                // hidden and the refresh button shown.
                String msg = jsonObject2.getString("msg");
                ToastUtil.show(this.detailActivity, msg, Toast.LENGTH_SHORT);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Only loading is dismissed here. No views are rolled back, and isDetailLoaded stays
            // true.
            this.detailActivity.dismissLoading();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed request leaves isDetailLoaded unchanged and never calls onAllLoaded.
        this.detailActivity.dismissLoading();
    }
}
