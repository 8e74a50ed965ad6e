/*
 * Follows the speech synthesizer while the book is read aloud. Start, pause and resume update the
 * activity's isPlaying and isSpeaking flags, and start and finish send broadcasts. onCompleted
 * drives the reading loop. After each spoken page it either turns the page and speaks the next
 * one, moves to the next chapter, shows the next-book dialog, or stops reading.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import java.io.IOException;

class TtsListener implements SynthesizerListener {
    final NovelPager_Act activity;

    TtsListener(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onSpeakBegin() {
        // All three flags go true together. isSpeakingPending is cleared elsewhere when the voice
        // changes.
        this.activity.isPlaying = true;
        this.activity.isSpeaking = true;
        this.activity.isSpeakingPending = true;
        Intent intent = new Intent("com.jjwxc.action.ControlSoundStart");
        intent.putExtra("bookName", this.activity.bookName);
        // pageFactory is used without a null check here, unlike in onCompleted.
        intent.putExtra("chapterName", this.activity.pageFactory.getChapterName());
        intent.putExtra("cover", this.activity.coverUrl);
        this.activity.sendBroadcast(intent);
    }

    @Override
    public void onSpeakPaused() {
        this.activity.isPlaying = false;
        // updatePlayState receives the freshly cleared false; resume below passes true.
        NovelPager_Act.updatePlayState(this.activity, this.activity.isPlaying);
    }

    @Override
    public void onBufferProgress(int i, int i2, int i3, String str) {
    }

    @Override
    public void onSpeakProgress(int i, int i2, int i3) {
    }

    @Override
    public void onSpeakResumed() {
        this.activity.isPlaying = true;
        NovelPager_Act.updatePlayState(this.activity, this.activity.isPlaying);
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // Notifications are cancelled and a false status is broadcast before it is known whether
        // reading goes on. The continuing path re-shows the sound notification.
        this.activity.cancelNotifications();
        this.activity.isSpeaking = false;
        Intent intent = new Intent("com.jjwxc.action.ControlSoundStatus");
        intent.putExtra("status", this.activity.isSpeaking);
        this.activity.sendBroadcast(intent);
        // On a synthesis error only the error text is shown. isSpeaking is already false and no
        // further page is spoken.
        if (speechError == null) {
            if (this.activity.pageFactory != null) {
                try {
                    // With skip-words on and the author's note cut off, reading moves on to the
                    // next chapter, once per set flag since the flag is cleared here. At or past
                    // the last chapter it moves on to the next book.
                    if (this.activity.skipWordsCheckBox.isChecked() && this.activity.hasAuthorWords) {
                        this.activity.hasAuthorWords = false;
                        // chapterCounts is a string parsed on each pass. For example, with chapter
                        // 12 of "12" the next-book dialog opens, and with chapter 11 the next
                        // chapter loads.
                        if (this.activity.currentChapterNum >= Integer.parseInt(this.activity.chapterCounts)) {
                            this.activity.showChapterDialog(1);
                        } else {
                            this.activity.resetTextOffset();
                            this.activity.goToNextChapterOnline();
                        }
                    } else {
                        // Turns the page and redraws it into bookCanvas, then passes the same
                        // bookBitmap as both page bitmaps.
                        this.activity.pageFactory.nextPage();
                        this.activity.pageFactory.draw(this.activity.bookCanvas);
                        this.activity.pageView.invalidate();
                        this.activity.pageView.setBitmaps(this.activity.bookBitmap, this.activity.bookBitmap);
                        // On a chapter's last page: isLocalFile always counts as end of book;
                        // otherwise only when currentChapterNum reaches chapterCounts.
                        // isContinueRead moves on to the next book.
                        if (this.activity.pageFactory.isLastPage()) {
                            if (this.activity.isLocalFile) {
                                ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.pager_at_last), 0);
                                if (AppContext.getBoolean("isContinueRead")) {
                                    this.activity.showChapterDialog(1);
                                } else {
                                    this.activity.stopReading();
                                }
                            } else if (this.activity.currentChapterNum >= Integer.parseInt(this.activity.chapterCounts)) {
                                if (AppContext.getBoolean("isContinueRead")) {
                                    this.activity.showChapterDialog(1);
                                } else {
                                    this.activity.stopReading();
                                }
                            } else {
                                // Calls loadPageContent only when the next chapter is cached, but
                                // moves on to the next chapter either way.
                                if (this.activity.isChapterCached(this.activity.currentChapterNum + 1)) {
                                    NovelPager_Act.loadPageContent(this.activity, false, false);
                                }
                                this.activity.goToNextChapterOnline();
                            }
                        } else {
                            // A page that is not the last speaks the new page's text with the same
                            // listener. The next onCompleted then repeats this step, which is what
                            // keeps reading page by page.
                            this.activity.speechSynthesizer.startSpeaking(NovelPager_Act.getSpeechText(this.activity, true), this.activity.synthesizerListener);
                            this.activity.showSoundNotification();
                        }
                    }
                } catch (IOException e) {
                    // An IOException from any step above is shown as a toast and ends read-aloud.
                    e.printStackTrace();
                    ToastUtil.showToast(this.activity, e.toString(), 0);
                    this.activity.stopReading();
                }
            }
        } else if (speechError != null) {
            ToastUtil.showToast(this.activity, speechError.getPlainDescription(true), 0);
        }
    }

    @Override
    public void onEvent(int i, int i2, int i3, Bundle bundle) {
    }
}
