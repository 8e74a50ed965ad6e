/*
 * Marks speech as set up and sends the play message, the same steps as a successful TTS init.
 */
package com.normenix.reader.ui;

class EnableLoadRunnable implements Runnable {
    final NovelPager_Act activity;

    EnableLoadRunnable(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void run() {
        this.activity.isSpeakingSetup = true;
        this.activity.sendPlayMessage();
    }
}
