/*
 * Stand-in for iFlytek speech synthesis (com.iflytek.cloud), an outside cloud-speech service that
 * no registry serves. It makes no sound: each text given to startSpeaking is reported to its
 * listener on the main looper in the order the real synthesizer would (onSpeakBegin,
 * onSpeakProgress to 100%, onCompleted with no error), one step per message, so the read-aloud
 * flow runs. Stop drops the steps still pending; pause holds them until resume. Parameters such
 * as voice, speed and pitch only shape the sound, so they are accepted and not kept.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private SynthesizerListener listener;
	private String text;
	private int step;
	private boolean speaking;
	private boolean paused;

	private final Runnable nextStep = new Runnable() {
		@Override
		public void run() {
			if (!speaking || paused) {
				return;
			}
			switch (step++) {
			case 0:
				handler.post(nextStep);
				listener.onSpeakBegin();
				break;
			case 1:
				handler.post(nextStep);
				listener.onSpeakProgress(100, 0, text.length());
				break;
			default:
				speaking = false;
				listener.onCompleted(null);
				break;
			}
		}
	};

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		synthesizer.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(0);
			}
		});
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		stopSpeaking();
		this.text = text;
		this.listener = listener;
		step = 0;
		speaking = true;
		handler.post(nextStep);
		return 0;
	}

	public void stopSpeaking() {
		speaking = false;
		paused = false;
		handler.removeCallbacks(nextStep);
	}

	public void pauseSpeaking() {
		if (speaking && !paused) {
			paused = true;
			handler.removeCallbacks(nextStep);
			final SynthesizerListener current = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					current.onSpeakPaused();
				}
			});
		}
	}

	public void resumeSpeaking() {
		if (speaking && paused) {
			paused = false;
			final SynthesizerListener current = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					current.onSpeakResumed();
				}
			});
			handler.post(nextStep);
		}
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}
}
