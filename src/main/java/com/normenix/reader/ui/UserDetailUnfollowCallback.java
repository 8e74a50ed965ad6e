/*
 * Handles the unfollow request on a user's detail page. It closes the dialog, then sets
 * attentionBtn from the reply code and shows the server's msg.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailUnfollowCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
  final User_Detail_Act activity;

  UserDetailUnfollowCallback(User_Detail_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> vo) {
    this.activity.dismissDialog();
    try {
      JSONObject jsonObject = new JSONObject(vo.result);
      String code = jsonObject.getString("code");
      // Code "0" shows the button as not followed. The account code only adds a toast and leaves
      // the text alone. Any other code shows followed again.
      if(code.equals("0")){
        this.activity.attentionBtn.setText("未关注");
      }
      else{
        if(AppContext.maxCount.equals(code)){
          ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
        }
        else{
          this.activity.attentionBtn.setText("已关注");
        }
      }
      // The msg is toasted for every reply that parses, even after the account_abnormal toast, so
      // two toasts can appear.
      ToastUtil.show(this.activity, jsonObject.getString("msg"), 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(com.lidroid.xutils.exception.HttpException c, String errMsg) {
    this.activity.dismissDialog();
  }
}
