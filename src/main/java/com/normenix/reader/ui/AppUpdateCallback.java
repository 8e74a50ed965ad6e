/*
 * Handles the reply to an update check started from Setting_Act. Success first closes the check
 * dialog, then parses the JSON body. It compares the server's version_code with the installed code
 * from NetworkHelper.getVersionCode. A higher server code opens an UpdateDialog stored in
 * activity.cacheDialog, and the dialog's choices come back through AppUpdateDialogListener.
 * Otherwise a newest-version toast is shown. A failed request only closes the check dialog.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.UpdateDialog;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AppUpdateCallback extends RequestCallBack<String> {

    /**
     * Shared with AppUpdateDialogListener, which reaches the activity's cacheDialog through this
     * field.
     */
    final Setting_Act activity;

    AppUpdateCallback(Setting_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissCheckDialog();
        try {
            final JSONObject response = new JSONObject(responseInfo.result);
            Integer updateCode = 0;
            Integer localCode;

            // A reply without version_code only closes the check dialog: no update dialog and no
            // toast.
            if (response.has("version_code")) {
                // version_code comes as a string and Integer.valueOf parses it, so "12" gives 12.
                updateCode = Integer.valueOf(response.getString("version_code"));
                String force = response.getString("forced_updates");
                localCode = NetworkHelper.getVersionCode(activity);

                // Example: server 12 and installed 11 open the dialog; equal codes, such as 11 and
                // 11, show the newest-version toast.
                if (updateCode > localCode) {
                    String updateMsg = response.getString("version_msg");

                    // An empty message, or the literal text "null", is replaced by a built-in
                    // default text.
                    if (updateMsg.isEmpty() || updateMsg.equals("null")) {
                        updateMsg = "部分功能优化";
                    }

                    String url = response.getString("download_url");
                    // The listener gets this callback so it can reach the activity's dialog after
                    // the user chooses.
                    activity.cacheDialog = new UpdateDialog(activity, R.style.Dialog,
                            updateMsg, false, force, url,
                            new AppUpdateDialogListener(this));
                    activity.cacheDialog.setContentView(R.layout.dialog_app_upgrade);
                    activity.cacheDialog.show();
                } else {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.setting_version_newest), Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.dismissCheckDialog();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissCheckDialog();
    }
}
