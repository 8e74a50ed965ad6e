/*
 * Compares the server's version_code with the installed app's version code. When the server's code
 * is higher, it shows an upgrade dialog carrying the message, the forced_updates flag and the
 * download_url. The dialog is kept in activity.updateDialog so that UpgradeDialogCallback can
 * dismiss it or make it non-cancelable.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.UpdateDialog;
import com.normenix.reader.util.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeCheckCallback extends RequestCallBack<String>{
    final MainActivity activity;

    UpgradeCheckCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo){
        String jsonStr = responseInfo.result;
        try{
            JSONObject object = new JSONObject(jsonStr);
            Integer versionCode=0;
            // Without version_code nothing else is read and no dialog appears.
            if (object.has("version_code")) {
                versionCode = Integer.valueOf(object.getString("version_code"));
                String forcedUpdates = object.getString("forced_updates");
                Integer versionCodeLocal = NetworkHelper.getVersionCode(activity);
                // Only a strictly higher server code opens the dialog: a server code of 42 against
                // an installed 41 shows it, while 41 against 41 does not.
                if (versionCode > versionCodeLocal){
                    String version_msg = object.getString("version_msg");
                    // An empty message or the literal text null is replaced by a default message.
                    if (version_msg.isEmpty() || version_msg.equals("null")) {
                        version_msg = "部分功能优化";
                    }
                    String downloadUrl = object.getString("download_url");

                    //获取到新版本信息
                    activity.updateDialog = new UpdateDialog(activity, R.style.Dialog, version_msg, false,forcedUpdates,downloadUrl,new UpgradeDialogCallback(this));
                    activity.updateDialog.setContentView(R.layout.dialog_app_upgrade);
                    activity.updateDialog.show();
                }
            }

         } catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg){
        // A failed upgrade check is ignored
    }
}
