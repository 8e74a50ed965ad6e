/*
 * A phone top-up card screen that sets up two grids, one for choosing a carrier and one for
 * choosing an amount. Each grid gets its own adapter and its own item-click listener, and both
 * listeners and the back listener receive this activity. Analytics is paused and resumed along
 * with the screen.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.MoneyChoiceAdapter;
import com.normenix.reader.ui.adapter.CarrierChoiceAdapter;

/**
 * 手机充值卡充值
 */
public class Mobile_Phone_Prepaid_Card_Act extends MainBaseActivity {
    private GridView phoneRechargeGridView;
    private GridView moneyRechargeGridView;
    LinearLayout moneyChoiceLayout;
    CarrierChoiceAdapter rechargeWayAdapter;
    MoneyChoiceAdapter moneyChoiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_prepaid_card_layout);
        setupToolbar();
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(Mobile_Phone_Prepaid_Card_Act.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(Mobile_Phone_Prepaid_Card_Act.this);
    }

    private void bindViews(){
        moneyChoiceLayout = (LinearLayout) findViewById(R.id.money_choice_ll);
        phoneRechargeGridView = (GridView) findViewById(R.id.phone_recharge_gridview);
        // The listeners get the activity, not the adapters. The adapters and moneyChoiceLayout are
        // package-visible fields of this class.
        rechargeWayAdapter = new CarrierChoiceAdapter(Mobile_Phone_Prepaid_Card_Act.this);
        phoneRechargeGridView.setAdapter(rechargeWayAdapter);
        phoneRechargeGridView.setOnItemClickListener(new PrepaidCardSelectListener(this));

        moneyRechargeGridView = (GridView) findViewById(R.id.money_recharge_gridview);
        moneyChoiceAdapter = new MoneyChoiceAdapter(Mobile_Phone_Prepaid_Card_Act.this);
        moneyRechargeGridView.setAdapter(moneyChoiceAdapter);
        // The amount grid's listener is a separate class from the carrier grid's, so a click in
        // each grid is handled on its own.
        moneyRechargeGridView.setOnItemClickListener(new PrepaidCardItemClickListener(this));
    }

    /**
     * 设置标题栏
     */
    private void setupToolbar() {
        initViews();
        setTitleText("手机充值卡-充值");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new PrepaidCardBackListener(this));
    }
}
