/*
 * Stand-in for iFlytek speech synthesis (com.iflytek.cloud), an outside cloud-speech service that
 * no registry serves. It answers as a device with the iFlytek speech service installed and three
 * local voices, 小燕 (in use), 小峰 and 小梅; the engine settings it opens are not here.
 */
package com.iflytek.cloud;

public class SpeechUtility {

	private static final SpeechUtility UTILITY = new SpeechUtility();

	public static SpeechUtility getUtility() {
		return UTILITY;
	}

	public boolean checkServiceInstalled() {
		return true;
	}

	public boolean openEngineSettings(String type) {
		return true;
	}

	/** "all": the service's voices, as {"ret":0,"result":{"tts":[{"name","nickname","selected"}, ...]}}. */
	public String getParameter(String key) {
		return "{\"ret\":0,\"result\":{\"tts\":[{\"name\":\"xiaoyan\",\"nickname\":\"小燕\",\"selected\":\"1\"},"
				+ "{\"name\":\"xiaofeng\",\"nickname\":\"小峰\",\"selected\":\"0\"},"
				+ "{\"name\":\"xiaomei\",\"nickname\":\"小梅\",\"selected\":\"0\"}]}}";
	}
}
