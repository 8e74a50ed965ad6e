/*
 * Processes one page of the follow list. On code "0", each follow_list entry becomes a
 * ChapterContent appended to attentionList. The shared adapter is created once and refreshed on
 * later pages. On failure, offset steps back by 30. Both paths close the loading dialog and call
 * resetRefresh.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.AttentionAdapter;
import com.normenix.reader.ui.bean.ChapterContent;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserAttentionFollowCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
  final User_Attention_Act activity;
  /**
   * True for the first-page load from the refresh listener, false for load-more. It only decides
   * which toast appears when a page comes back empty.
   */
  final boolean isInitialLoad;

  UserAttentionFollowCallback(User_Attention_Act activity, boolean isInitialLoad) {
    this.activity=activity;
    this.isInitialLoad=isInitialLoad;
  }

  @Override
  public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> vo) {
    try {
      JSONObject jsonObject = new JSONObject(vo.result);
      String code = jsonObject.getString("code");
      if ("0".equals(code)) {
        if (jsonObject.has("follow_list")) {
          JSONArray list = jsonObject.getJSONArray("follow_list");
          if (list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
              JSONObject obj = list.getJSONObject(i);
              ChapterContent tmp = new ChapterContent();
              // Keys go to setters by position: the item click listener reads fid back through
              // getNextChapterId and fusername through getVolume.
              tmp.setPrevChapterId(obj.getString("avatar"));
              tmp.setNextChapterId(obj.getString("fid"));
              tmp.setVolume(obj.getString("fusername"));
              tmp.setTitle(obj.getString("uid"));
              tmp.setContent(obj.getString("username"));
              tmp.setWordCount(obj.getString("favatar"));
              this.activity.attentionList.add(tmp);
            }
            // The adapter is built only once. Later pages reuse it through setItems and
            // notifyDataSetChanged.
            if (this.activity.adapter == null) {
              this.activity.adapter = new AttentionAdapter(this.activity, this.activity.attentionList);
              this.activity.recyclerView.setAdapter(this.activity.adapter);
            } else {
              this.activity.adapter.setItems(this.activity.attentionList);
              this.activity.adapter.notifyDataSetChanged();
            }
          } else {
            // An empty page still binds a new adapter over the current list before the toast. A
            // refresh shows the no-follows message, while load-more shows the no-more-data
            // message.
            this.activity.adapter = new AttentionAdapter(this.activity, this.activity.attentionList);
            this.activity.recyclerView.setAdapter(this.activity.adapter);
            if (isInitialLoad) {
              ToastUtil.show(this.activity, "暂无关注的用户", 0);
            } else {
              ToastUtil.show(this.activity, "没有更多数据了", 0);
            }
          }
        }
      } else if (AppContext.maxCount.equals(code)) {
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // This runs after the try block, so a reply that fails to parse still closes the dialog and
    // ends the refresh.
    this.activity.dismissLoadingDialog();
    this.activity.resetRefresh();
  }

  @Override
  public void onFailure(com.lidroid.xutils.exception.HttpException c, String errMsg) {
    // A failed load-more moves back, so the next one asks for this page again.
    if (this.activity.offset > 0) {
      this.activity.offset -= 30;
    }
    this.activity.dismissLoadingDialog();
    this.activity.resetRefresh();
  }
}
