/*
 * Stand-in for iFlytek speech synthesis (com.iflytek.cloud), an outside cloud-speech service that
 * no registry serves: told when the synthesizer is ready (code 0).
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
