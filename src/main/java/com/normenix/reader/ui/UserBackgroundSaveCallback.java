/*
 * Handles the reply to setting a background. It shows the reply's msg field and closes the loading
 * dialog. On code "0" it also sets UserBgHelper to type 1 and sends the login broadcast.
 */
package com.normenix.reader.ui;

import com.normenix.reader.util.UserBgHelper;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserBackgroundSaveCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
  final User_Background_Change_Act activity;

  UserBackgroundSaveCallback(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> vo) {
    try {
      JSONObject jsonObject = new JSONObject(vo.result);
      if(jsonObject.has("code")){
        // Only code "0" selects the server background and broadcasts; other codes just show the server
        // message.
        if("0".equals(jsonObject.getString("code"))){
          UserBgHelper.setBgType(1);
          this.activity.sendLoginBroadcast();
        }
      }
      // The msg is read for every reply that parses. If msg is missing, JSONException skips the
      // toast, but the dialog still closes after the try block.
      ToastUtil.show(this.activity, jsonObject.getString("msg"), 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.activity.dismissLoadingDialog();
  }

  @Override
  public void onFailure(com.lidroid.xutils.exception.HttpException c, String errMsg) {
    this.activity.dismissLoadingDialog();
  }
}
