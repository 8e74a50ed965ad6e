/*
 * Receives the result of a Umeng share post, shows a short toast chosen by whether the result code
 * is 200, and then dismisses the dialog that started the post.
 */
package com.normenix.reader.share;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.normenix.reader.util.ToastUtil;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    /**
     * Kept to reach the dialog's activity for the toast and to close it.
     */
    final ShareDialog outerDialog;

    ShareResultListener(ShareDialog dialog) {
        this.outerDialog = dialog;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        platform.toString();
        String showText = eCode == 200 ? "" : "";
        ToastUtil.showToast(outerDialog.activity, showText, Toast.LENGTH_SHORT);
        outerDialog.dismiss();
    }
}
