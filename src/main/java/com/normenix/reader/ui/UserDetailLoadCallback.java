/*
 * Fills the user detail header from the profile reply. userLoaded is set and onLoadFinished is
 * called first. Then, on code "0", the avatar, formatted id, signature, follow count, name, sex,
 * tag, VIP and rank levels, and background image are written into the activity's views.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.IdFormatUtil;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserDetailLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
  final User_Detail_Act activity;

  UserDetailLoadCallback(User_Detail_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> vo) {
    this.activity.userLoaded = true;
    this.activity.onLoadFinished();
    try {
      JSONObject jsonObject = new JSONObject(vo.result);
      String code = jsonObject.getString("code");
      if(code.equals("0")){
        this.activity.headUrl = jsonObject.getString("avatar");
        this.activity.imageLoader.displayImage(this.activity.headUrl, this.activity.headImageView, this.activity.imageOptions);
        // The raw id goes through IdFormatUtil.formatId before it reaches uidTv.
        String uid = IdFormatUtil.formatId(jsonObject.getString("id"));
        this.activity.uidTv.setText(uid);
        this.activity.signTv.setText(jsonObject.getString("signature"));
        this.activity.attentionTv.setText(jsonObject.getString("follow_count") + "人");
        this.activity.nameTv.setText(jsonObject.getString("username"));
        // Sex codes "0", "1" and "2" select the hidden, male and female labels. Any other value
        // leaves sexTv unchanged.
        if(jsonObject.getString("sex").equals("0")){
          this.activity.sexTv.setText("保密\t");
        }
        else if(jsonObject.getString("sex").equals("1")){
          this.activity.sexTv.setText("男");
        }
        else if(jsonObject.getString("sex").equals("2")){
          this.activity.sexTv.setText(" 女 ");
        }
        // An empty tag shows a none placeholder after the label prefix.
        if(!"".equals(jsonObject.getString("tag"))){
          this.activity.labelTv.setText("标签：" + jsonObject.getString("tag"));
        }
        else{
          this.activity.labelTv.setText("标签：暂无");
        }
        this.activity.vipTv.setText("VIP" + jsonObject.getString("viplv"));
        this.activity.gradeTv.setText("LV" + jsonObject.getString("ranklv"));
        // bigpic is optional. When it is absent or empty, the bundled people_center drawable is
        // shown instead.
        if(jsonObject.has("bigpic") && !"".equals(jsonObject.getString("bigpic"))){
          this.activity.imageLoader.displayImage(jsonObject.getString("bigpic"), this.activity.bgImageView, this.activity.imageOptions);
        }
        else{
          this.activity.bgImageView.setImageResource(R.drawable.people_center);
        }
      }
      else if(AppContext.maxCount.equals(code)){
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // On a parse error, onLoadFinished runs a second time after the call at the start.
      this.activity.onLoadFinished();
    }
  }

  @Override
  public void onFailure(com.lidroid.xutils.exception.HttpException c, String errMsg) {
    // Failure leaves userLoaded untouched and only calls onLoadFinished.
    this.activity.onLoadFinished();
  }
}
