package com.normenix.reader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.TimeUtils;

/**
 * Handles reader messages by what: 11 chapter-update check, 12 catalog or seek bar max, 13 seek
 * bar sync, 15 speech start, 16 countdown tick. Other codes are ignored.
 */
class NovelPagerHandler extends 	Handler {

    final NovelPager_Act activity;

    NovelPagerHandler(NovelPager_Act novelpager_act) {
        activity = novelpager_act;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 12:
            {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    // -1 means "chapterCounts" was not sent, so the catalog is loaded again.
                    // Otherwise the max is taken from activity.chapterCounts.
                    int i = bundle.getInt("chapterCounts", -1);
                    if (i == -1) {
                        activity.onChapterCached(false, true);
                    } else {
                        activity.chapterProgressSeekBar.setMax(Integer.valueOf(activity.chapterCounts));
                    }
                }
                break;

            }

            case 16:
            {
                long l = message.getData().getLong("activeTime", 0L);
                // A positive remaining time is shown formatted. At zero or when missing, the timer
                // is stopped and cleared, and reading stops.
                if (l > 0L) {
                    activity.timeNoticeText.setText(TimeUtils.formatDuration(l));
                } else {
                    activity.timeNoticeText.setText("00:00");
                    // The fields are nulled after cancel(). A second zero tick would then hit a
                    // null timer and throw NullPointerException.
                    activity.timer.cancel();
                    activity.timerTask = null;
                    activity.timer = null;
                    activity.stopReading();
                }
                break;
            }

            case 13:
            {
                if (message.getData() != null) {
                    activity.chapterProgressSeekBar.setMax(activity.pageFactory
                            .getContentLength());
                    // localPageCount mirrors the seek bar max so the two stay in step.
                    activity.localPageCount = activity.pageFactory
                            .getContentLength();
                    activity.chapterProgressSeekBar.setProgress(activity.pageFactory
                            .getPosition());
                }
                break;
            }

            case 11:
            {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    long modifiedTime = bundle.getLong("fileModifiedTime", 0L);
                    int j = bundle.getInt("currentChapter", -1);
                    // The check runs only for a nonzero chapter with a recorded file time, and
                    // only when NetworkHelper reports type 0.
                    if ((j != 0) && (modifiedTime != 0L)
                            && (NetworkHelper.getNetworkType(activity) == 0)) {
                        activity.updateLockState("1008081", j);
                    }
                }
                break;
            }
            case 15:
                // Speech starts only once the synthesizer is set up, the screen is not destroyed,
                // and a play was asked for. Clearing the flag afterwards makes one request cause
                // one start.
                if ((activity.isDestroyed) || (!activity.isSpeakingSetup) || (!activity.playOnOpen)) {
                    break;
                }
                activity.setSpeechParams();
                activity.startReading();
                activity.playOnOpen = false;
        }
    }
}
