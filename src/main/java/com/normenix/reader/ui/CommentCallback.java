/*
 * Handles the book-info reply requested when the user chooses comments. When "code" is "0", it
 * opens Whole_Comment_Act with the author and counts from the reply plus the activity's book id,
 * name and cover, using the forward slide animation. Any other outcome, including a failed
 * request, does nothing visible.
 */
package com.normenix.reader.ui;

import android.content.Intent;

import com.normenix.reader.R;

import org.json.JSONException;
import org.json.JSONObject;

class CommentCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final NovelPager_Act activity;

    CommentCallback(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            // A missing "code" or any value other than "0" is ignored without a message.
            if (json.has("code")) {
                if ("0".equals(json.getString("code"))) {
                    // If any of these four keys is missing, a JSONException is thrown. It is
                    // caught below, so no screen opens.
                    String recomm = json.getString("recomm");
                    String donate = json.getString("donate");
                    String uid = json.getString("uid");
                    String wname = json.getString("wname");
                    Intent intent = new Intent();
                    intent.setClass(this.activity, Whole_Comment_Act.class);
                    intent.putExtra("bid", this.activity.novelId);
                    intent.putExtra("authorName", wname);
                    intent.putExtra("bookName", this.activity.bookName);
                    intent.putExtra("bookCover", this.activity.coverUrl);
                    // comments_num is always an empty string. recomm and donate go out as
                    // recomm_num and exceptional_num.
                    intent.putExtra("comments_num", "");
                    intent.putExtra("recomm_num", recomm);
                    intent.putExtra("exceptional_num", donate);
                    intent.putExtra("authorId", uid);
                    this.activity.startActivity(intent);
                    // This must follow startActivity to apply to this transition.
                    this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request failures are dropped silently.
     */
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String str) {
    }
}
