/*
 * Fills the profile edit form from the user info reply. On code "0" it loads the avatar URL
 * through the activity's image loader, or uses the default head icon when the URL is empty. It
 * then sets the nickname, sex, signature and tag fields. A code equal to AppContext.maxCount shows
 * the account-abnormal toast.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoLoadCallback extends RequestCallBack<String> {
    final User_Edit_Infor_Act activity;

    UserInfoLoadCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        // The dialog is dismissed before parsing, so it closes for every reply, including ones
        // that fail to parse.
        this.activity.dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                String avatar = jsonObject.getString("avatar");
                if (!"".equals(avatar)) {
                    this.activity.imageLoader.displayImage(avatar, this.activity.headIcon, this.activity.imageOptions);
                } else {
                    this.activity.headIcon.setImageResource(R.drawable.user_headicon_default);
                }
                this.activity.nicknameTv.setText(jsonObject.getString("username"));
                String sex = jsonObject.getString("sex");
                // Sex arrives as a code: "0" shows 保密, "1" shows 男 and "2" shows 女. Any other
                // value leaves the previous text in place.
                if (sex.equals("0")) {
                    this.activity.sexTv.setText("保密");
                } else if (sex.equals("1")) {
                    this.activity.sexTv.setText("男");
                } else if (sex.equals("2")) {
                    this.activity.sexTv.setText("女");
                }
                // getString throws when signature or tag is absent, which stops the fill and
                // leaves the fields already set as they are.
                this.activity.signatureTv.setText(jsonObject.getString("signature"));
                if ("".equals(jsonObject.getString("tag"))) {
                    this.activity.labelTv.setText("");
                } else {
                    this.activity.labelTv.setText(jsonObject.getString("tag"));
                }
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        this.activity.dismissDialog();
    }
}
