/*
 * Builds an SMS recharge page with two grids, one of carriers and one of money amounts, each
 * backed by its own adapter. Tapping a carrier moves that adapter's highlighted position, and the
 * first carrier is selected when the page opens.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.MoneyChoiceAdapter;
import com.normenix.reader.ui.adapter.CarrierChoiceAdapter;

/**短信充值界面
 */
public class SMS_Recharge_Act extends MainBaseActivity{
	private GridView smsGrid;
	private GridView moneyGrid;
	CarrierChoiceAdapter smsAdapter;
	MoneyChoiceAdapter moneyAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_recharge_layout);
		initPage();
		initGridViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initGridViews() {
		smsGrid=(GridView) findViewById(R.id.sms_recharge_gridview);
		smsAdapter=new CarrierChoiceAdapter(this);
		smsGrid.setAdapter(smsAdapter);
		// The first carrier is highlighted before any tap.
		smsAdapter.setSelectedPosition(0);
		smsGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the highlight changes. Nothing else reads the chosen position.
				smsAdapter.setSelectedPosition(position);
			}
		});
		moneyGrid=(GridView) findViewById(R.id.money_recharge_gridview);
		moneyAdapter=new MoneyChoiceAdapter(this);
		moneyGrid.setAdapter(moneyAdapter);
		moneyGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	private void initPage() {
		initViews();		
		setTitleText("短信-充值");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
}
