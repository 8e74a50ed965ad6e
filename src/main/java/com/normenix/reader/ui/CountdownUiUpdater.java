/*
 * Runs one countdown tick on the UI thread. It shows the seconds left, or at zero restores the
 * label, re-enables sending and cancels the task.
 */
package com.normenix.reader.ui;

class CountdownUiUpdater implements Runnable {
	final CountdownTask countdownTask;

	CountdownUiUpdater(CountdownTask countdownTask) {
		this.countdownTask = countdownTask;
	}

	@Override
	public void run() {
		if (this.countdownTask.sendCodeCallback.activity.countdownSeconds <= 0) {
			this.countdownTask.sendCodeCallback.activity.codeSendable = true;
			this.countdownTask.sendCodeCallback.activity.verificationCodeTv.setText("获取验证码");
			this.countdownTask.sendCodeCallback.activity.countdownTask.cancel();
		} else {
			this.countdownTask.sendCodeCallback.activity.verificationCodeTv.setText(this.countdownTask.sendCodeCallback.activity.countdownSeconds + "秒后重新获取");
		}
		// The decrement comes after the check. Starting at 60, the label shows 60 down to 1, and
		// the tick that sees 0 stops the task, leaving the counter at -1.
		this.countdownTask.sendCodeCallback.activity.countdownSeconds = this.countdownTask.sendCodeCallback.activity.countdownSeconds - 1;
	}
}
