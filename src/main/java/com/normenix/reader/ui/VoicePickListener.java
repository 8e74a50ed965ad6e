/*
 * Applies a voice picked in the voice dialog. For an ordinary entry, it stops speech, stores the
 * voice name under soundplayername and on the synthesizer, and restarts the current page from a
 * reset offset. It then re-marks every entry's type and rebinds the list to soundScrollView.
 */
package com.normenix.reader.ui;

import com.iflytek.cloud.SpeechUtility;
import com.normenix.reader.AppContext;
import com.normenix.reader.ui.speech.bean.VoiceInfo;
import com.normenix.reader.ui.speech.dialog.VoicePickerDialog;

import java.util.List;

class VoicePickListener implements VoicePickerDialog.VoicePickerListener {
    final NovelPager_Act activity;

    VoicePickListener(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onVoiceItemSelected(List<VoiceInfo> voices, int position) {
        VoiceInfo voiceInfo = voices.get(position);
        // Type "2" entries only open the engine settings, or show soundInstallLayout if the service
        // is missing; the voice stays unchanged.
        if ("2".equals(voiceInfo.getType())) {
            if (!SpeechUtility.getUtility().checkServiceInstalled()) {
                this.activity.soundInstallLayout.setVisibility(0);
                return;
            } else {
                this.activity.speechSynthesizer.stopSpeaking();
                this.activity.isSpeakingPending = false;
                SpeechUtility.getUtility().openEngineSettings("tts");
                return;
            }
        }
        // Speech is stopped before setParameter, and startSpeaking comes after it, so the
        // restarted text uses the new voice.
        this.activity.speechSynthesizer.stopSpeaking();
        this.activity.isSpeakingPending = false;
        AppContext.putString("soundplayername", voiceInfo.getName());
        this.activity.speechSynthesizer.setParameter("voice_name", voiceInfo.getName());
        this.activity.resetTextOffset();
        this.activity.speechSynthesizer.startSpeaking(NovelPager_Act.getSpeechText(this.activity, true), this.activity.synthesizerListener);
        // Sets the last entry to "2" and the picked entry to "1", with every other entry "0". For
        // example, picking index 1 of four gives 0,1,0,2. The last index keeps "2" even when it is
        // the picked position.
        for (int i2 = 0; i2 < voices.size(); i2++) {
            if (i2 == voices.size() - 1) {
                voices.get(i2).setType("2");
            } else if (i2 == position) {
                voices.get(i2).setType("1");
            } else {
                voices.get(i2).setType("0");
            }
        }
        // The dialog data is updated before rebinding so that the scroll view shows the new marks.
        this.activity.voicePickerDialog.setData(voices);
        this.activity.soundScrollView.setAdapter(this.activity, this.activity.voicePickerDialog);
        this.activity.showSoundNotification();
    }
}
