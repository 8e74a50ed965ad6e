/*
 * Handles a pick in the timer option list. It marks only the chosen option as selected and checks
 * the timer checkbox. It resumes speech if read-aloud is active, then applies the duration from
 * getTimerDuration and rebinds the list to timerTaskScrollView.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.speech.bean.VoiceOption;
import com.normenix.reader.ui.speech.dialog.VoiceListDialog;

import java.util.List;

class VoiceSelectListener implements VoiceListDialog.VoiceListListener {
    final NovelPager_Act activity;

    VoiceSelectListener(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onVoiceSelected(List<VoiceOption> options, int position) {
        for (int i = 0; i < options.size(); i++) {
            if (position == i) {
                options.get(i).setSelected(true);
            } else {
                options.get(i).setSelected(false);
            }
        }
        this.activity.timerTaskCheckBox.setChecked(true);
        // The duration is looked up by list position before any speech state changes.
        long duration = this.activity.getTimerDuration(position);
        // Resumes only while read-aloud is active, and sets isPlaying to match. Otherwise only the
        // timer is set.
        if (this.activity.isSpeaking) {
            this.activity.speechSynthesizer.resumeSpeaking();
            this.activity.isPlaying = true;
        }
        NovelPager_Act.applyTimerDuration(this.activity, duration);
        this.activity.timerTaskScrollView.setAdapter(this.activity, this.activity.voiceListDialog);
    }
}
