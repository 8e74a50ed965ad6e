/*
 * Sends a tap on a payment method row to the next screen. Rows 0 to 3 open the amount choice
 * screen, passing the row index as pay_way and the row's label as recharge_way_title. Row 4 opens
 * the SMS recharge screen and row 5 the prepaid card screen. Other rows do nothing, and each
 * navigation uses the forward animations.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.normenix.reader.R;

// 充值列表被点击了，处理之.
class RechargeItemClickListener implements AdapterView.OnItemClickListener {
	final Recharge_Act activity;

	RechargeItemClickListener(Recharge_Act act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// 跳转到充值金额选择界面
		TextView payWayText = (TextView) view.findViewById(R.id.payicon_alipay_tv);
		if (position == 0 || position == 1 || position == 2 || position == 3) {
			intent.setClass(activity, Recharge_Amount_Choice_Act.class);
			// The row index itself is the pay_way extra, so reordering the rows changes which
			// method the next screen receives.
			intent.putExtra("pay_way", position);
			intent.putExtra("recharge_way_title", payWayText.getText()
					.toString());
			// 启动
			activity.startActivity(intent);
			// 设置Activity切换动画
			activity.overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else if (position == 4) {
			// 跳转到短信充值页面
			intent.setClass(activity, SMS_Recharge_Act.class);
			// 启动
			activity.startActivity(intent);
			// 设置Activity切换动画
			activity.overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else if (position == 5) {
			// 跳转到移动手机预付卡充值
			intent.setClass(activity, Mobile_Phone_Prepaid_Card_Act.class);
			// 启动
			activity.startActivity(intent);
			// 设置Activity切换动画
			activity.overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		}
	}
}
