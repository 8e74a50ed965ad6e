/*
 * Fills the background chooser from the server list. Each list entry becomes a CommentInfo
 * appended to backgrounds, and a new BackgroundAdapter is bound to backgroundGrid. The highlighted
 * cell comes from stored values. Success and failure both close the loading dialog.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.adapter.BackgroundAdapter;
import com.normenix.reader.ui.bean.CommentInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserBackgroundLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
  final User_Background_Change_Act activity;

  UserBackgroundLoadCallback(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> vo) {
    try {
      JSONObject jsonObject = new JSONObject(vo.result);
      if (jsonObject.has("list")) {
        JSONArray list = jsonObject.getJSONArray("list");
        if (list.length() > 0) {
          for (int i = 0; i < list.length(); i++) {
            CommentInfo comment = new CommentInfo();
            JSONObject obj = list.getJSONObject(i);
            // Keys go to setters by position. The id value lands in commentId, which the select
            // callback later sends as the chosen background.
            comment.setContent(obj.getString("bigpic"));
            comment.setLikeCount(obj.getString("isvip"));
            comment.setUserName(obj.getString("smallpic"));
            comment.setTime(obj.getString("title"));
            comment.setCommentId(obj.getString("id"));
            this.activity.backgrounds.add(comment);
          }
          this.activity.adapter = new BackgroundAdapter(this.activity, this.activity.backgrounds);
          this.activity.backgroundGrid.setAdapter(this.activity.adapter);
          // A stored custom background clears the highlight. Otherwise bg_id counts from 1, so a
          // bg_id of "3" highlights grid position 2. With neither stored, the position is -1 and
          // nothing is highlighted.
          if (!"".equals(AppContext.getString("user_custom_bg")) && AppContext.getString("user_custom_bg") != null) {
            this.activity.adapter.setSelectedPosition(-1);
          } else if (!"".equals(AppContext.getString("bg_id")) && AppContext.getString("bg_id") != null) {
            this.activity.adapter.setSelectedPosition(Integer.valueOf(AppContext.getString("bg_id")) - 1);
          } else {
            this.activity.adapter.setSelectedPosition(-1);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // This sits outside the try block, so a malformed body still closes the dialog.
    this.activity.dismissLoadingDialog();
  }

  @Override
  public void onFailure(com.lidroid.xutils.exception.HttpException c, String errMsg) {
    this.activity.dismissLoadingDialog();
  }
}
