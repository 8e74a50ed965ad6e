/*
 * Runs the blocking Alipay pay call off the main thread and posts the raw result string to the
 * activity's resultHandler, where RechargeAmountPayHandler parses it.
 */
package com.normenix.reader.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

// 支付用的.
class AlipayPayThread extends Thread {
	final Recharge_Amount_Choice_Act activity;
	final String orderInfo;

	AlipayPayThread(Recharge_Amount_Choice_Act act, String orderInfo) {
		activity = act;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo, true);
		System.out.println("\u8c03\u7528\u652f\u4ed8\u63a5\u53e3\uff0c\u83b7\u53d6\u652f\u4ed8\u7ed3\u679c   " + orderInfo);
		Message msg = new Message();
		// what 1 is the case the result handler treats as a payment result; the handler delivers
		// it on its own thread.
		msg.what = 1;
		msg.obj = result;
		activity.resultHandler.sendMessage(msg);
	}
}
