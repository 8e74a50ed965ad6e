/*
 * Handles messages posted to the activity's resultHandler. A message with what 1 carries a raw
 * Alipay result: its memo is shown, then status "9000" calls queryOrder and shows a success toast,
 * "8000" shows a different toast, and anything else shows a failure toast. Messages with what 2
 * and 3 only print their string.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.normenix.reader.alipay.AlipayResult;

// 充值返回结果.
class RechargeAmountPayHandler extends Handler {
	final Recharge_Amount_Choice_Act activity;

	RechargeAmountPayHandler(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			AlipayResult result = new AlipayResult((String) msg.obj);
			String resultInfo = result.getMemo();
			// Shown for every result, so a second toast from the status branch follows it.
			Toast.makeText(activity, resultInfo, Toast.LENGTH_SHORT).show();
			String resultStatus = result.getResultStatus();
			// 判断resultStatus 为"9000"则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 刷新
				activity.queryOrder();
				Toast.makeText(activity, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(activity, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 2: {
			String str = (String) msg.obj;
			System.out.println(str);
			break;
		}
		case 3: {
			String str = (String) msg.obj;
			System.out.println("\u8d22\u4ed8\u901a---" + str);
			break;
		}
		default:
			break;
		}
	}
}
