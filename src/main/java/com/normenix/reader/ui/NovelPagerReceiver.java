/*
 * Routes reading-screen broadcasts to NovelPager_Act. Battery updates redraw the battery icon. The
 * finish-activity action either jumps to a chapter or carries widget play, previous and next
 * commands. Notification actions toggle or cancel text-to-speech, change chapter or add bookmarks.
 * All state lives on the activity (isSpeaking, isPlaying, currentChapterNum), and playback changes
 * are announced through broadcastPlayStatus or a ControlSoundStatus broadcast.
 */
package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NovelPagerReceiver extends BroadcastReceiver {
    final NovelPager_Act pagerActivity;

    NovelPagerReceiver(NovelPager_Act pagerActivity) {
        this.pagerActivity = pagerActivity;
    }

    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.BATTERY_CHANGED")) {
            // The raw "level" extra is stored, or 0 if it is missing. The "scale" extra is not
            // read.
            this.pagerActivity.batteryLevel = intent.getIntExtra("level", 0);
            this.pagerActivity.updateBatteryIcon(this.pagerActivity.isDayMode);
        } else if (action.equals("com.jjwxc.finishActivityBroad")) {
            boolean wigetAction = intent.getBooleanExtra("isWigetAction", false);
            // A finish broadcast without isWigetAction set is a chapter-jump request. With no
            // usable changeChapter extra, it does nothing and returns.
            if (!wigetAction) {
                String changeChapterNumber = intent.getStringExtra("changeChapter");
                if (changeChapterNumber != null && !"".equals(changeChapterNumber)) {
                    // The new chapter loads first, and then chapterPosition for the same number
                    // sets both chapterProgress and the seek bar.
                    this.pagerActivity.currentChapterNum = Integer.valueOf(changeChapterNumber);
                    this.pagerActivity.loadChapter(this.pagerActivity.currentChapterNum, 0, false);
                    this.pagerActivity.chapterProgress = this.pagerActivity.chapterPosition(this.pagerActivity.currentChapterNum);
                    this.pagerActivity.chapterProgressSeekBar.setProgress(this.pagerActivity.chapterProgress);
                }
                return;
            }
            // Only the "play", "pre" and "next" values act; any other widget_action value is
            // ignored.
            String extra = intent.getExtras().getString("widget_action");
            if ("play".equals(extra)) {
                // While speaking, play toggles pause and resume and reports 1 after pausing or 2
                // after resuming. When not speaking, speech parameters are set before reading
                // starts. Without a synthesizer, nothing happens.
                if (this.pagerActivity.isSpeaking) {
                    if (this.pagerActivity.speechSynthesizer != null) {
                        if (this.pagerActivity.isPlaying) {
                            this.pagerActivity.speechSynthesizer.pauseSpeaking();
                            this.pagerActivity.isPlaying = false;
                            this.pagerActivity.updateSoundIcon(this.pagerActivity.isPlaying);
                            this.pagerActivity.broadcastPlayStatus(1);
                        } else {
                            this.pagerActivity.speechSynthesizer.resumeSpeaking();
                            this.pagerActivity.isPlaying = true;
                            this.pagerActivity.updateSoundIcon(this.pagerActivity.isPlaying);
                            this.pagerActivity.broadcastPlayStatus(2);
                        }
                    }
                } else if (this.pagerActivity.speechSynthesizer != null) {
                    this.pagerActivity.setSpeechParams();
                    this.pagerActivity.startReading();
                }
            } else if ("pre".equals(extra)) {
                this.pagerActivity.goToPreviousChapter();
            } else if ("next".equals(extra)) {
                this.pagerActivity.goToNextChapter();
            }
        } else if (action.equals("notification_sound_stop")) {
            // Works like the widget toggle, but only while speaking, and it announces the new
            // isPlaying through a ControlSoundStatus broadcast instead of broadcastPlayStatus.
            if (this.pagerActivity.isSpeaking && this.pagerActivity.speechSynthesizer != null) {
                if (this.pagerActivity.isPlaying) {
                    this.pagerActivity.speechSynthesizer.pauseSpeaking();
                    this.pagerActivity.isPlaying = false;
                    this.pagerActivity.updateSoundIcon(this.pagerActivity.isPlaying);
                } else {
                    this.pagerActivity.speechSynthesizer.resumeSpeaking();
                    this.pagerActivity.isPlaying = true;
                    this.pagerActivity.updateSoundIcon(this.pagerActivity.isPlaying);
                }
                Intent changeStatus = new Intent("com.jjwxc.action.ControlSoundStatus");
                changeStatus.putExtra("status", this.pagerActivity.isPlaying);
                this.pagerActivity.sendBroadcast(changeStatus);
            }
        } else if (action.equals("sound_cancel")) {
            // Cancel always stops reading and broadcasts status false from isSpeaking. isPlaying
            // is left as it was.
            this.pagerActivity.stopReading();
            this.pagerActivity.cancelNotifications();
            this.pagerActivity.isSpeaking = false;
            Intent changeStatus = new Intent("com.jjwxc.action.ControlSoundStatus");
            changeStatus.putExtra("status", this.pagerActivity.isSpeaking);
            this.pagerActivity.sendBroadcast(changeStatus);
        } else if (action.equals("com.jjwxc.action.novelpager.bookMark")) {
            // This broadcast bookmarks with true; the notification bookmark action below uses
            // false.
            this.pagerActivity.addBookmark(true);
        } else if (action.equals("notification_sound_pre")) {
            this.pagerActivity.goToPreviousChapter();
        } else if (action.equals("notification_sound_next")) {
            this.pagerActivity.goToNextChapter();
        } else if (action.equals("notification_sound_bookmark")) {
            this.pagerActivity.addBookmark(false);
        }
    }
}
