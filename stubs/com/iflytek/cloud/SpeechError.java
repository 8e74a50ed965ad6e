/*
 * Stand-in for iFlytek speech synthesis (com.iflytek.cloud), an outside cloud-speech service that
 * no registry serves: the error a spoken text ends with. The stand-in never fails.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	public String getPlainDescription(boolean withCode) {
		return getMessage();
	}
}
