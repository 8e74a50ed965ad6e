package com.normenix.reader.ui;

import com.iflytek.cloud.InitListener;
import com.normenix.reader.util.ToastUtil;

class TtsInitListener implements InitListener {
    final NovelPager_Act activity;

    TtsInitListener(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onInit(int code) {
        // A non-zero code means init failed. The code is shown, and isSpeakingSetup and the play
        // message are skipped.
        if (code != 0) {
            ToastUtil.showToast(this.activity, "初始化失败,错误码：" + code, 0);
            return;
        }
        this.activity.isSpeakingSetup = true;
        this.activity.sendPlayMessage();
    }
}
