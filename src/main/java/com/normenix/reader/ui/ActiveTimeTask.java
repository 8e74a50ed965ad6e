package com.normenix.reader.ui;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Timer tick: takes 60 off timerMillis and posts the new value to uiHandler as message 16
 * under "activeTime".
 */
class ActiveTimeTask extends TimerTask {
    final NovelPager_Act activity;

    ActiveTimeTask(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void run() {
        this.activity.timerMillis -= 60;
        Message message = Message.obtain();
        message.what = 16;
        Bundle bundle = new Bundle();
        // The bundle carries the value after the decrement, so the handler never sees the pre-tick
        // value.
        bundle.putLong("activeTime", this.activity.timerMillis);
        message.setData(bundle);
        this.activity.uiHandler.sendMessage(message);
    }
}
