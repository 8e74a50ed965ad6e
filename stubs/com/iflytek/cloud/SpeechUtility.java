/*
 * Stand-in for iFlytek speech synthesis (com.iflytek.cloud), an outside cloud-speech service that
 * no registry serves. It answers as a device without the iFlytek speech service: none installed,
 * no engine settings to open, and no local voices.
 */
package com.iflytek.cloud;

public class SpeechUtility {

	private static final SpeechUtility UTILITY = new SpeechUtility();

	public static SpeechUtility getUtility() {
		return UTILITY;
	}

	public boolean checkServiceInstalled() {
		return false;
	}

	public boolean openEngineSettings(String type) {
		return false;
	}

	public String getParameter(String key) {
		return "{\"ret\":0,\"result\":{\"tts\":[]}}";
	}
}
