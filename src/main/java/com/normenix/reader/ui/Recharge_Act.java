/*
 * Account top-up screen: it sets the title bar, fills a grid with RechargeWayAdapter's payment
 * options and leaves their handling to RechargeItemClickListener.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.RechargeWayAdapter;

public class Recharge_Act extends MainBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_layout);
        initTitleBar();
        initRechargeGrid();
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

    private GridView gridView;
    private Button rechargeButton;
    private RechargeWayAdapter rechargeAdapter;

    private void initRechargeGrid() {
        gridView = (GridView) findViewById(R.id.recharge_gridview);
        rechargeButton = (Button) findViewById(R.id.recharge_btn);
        // The recharge button sends clicks to this activity's onClick. This class does not
        // override onClick, so the inherited handler receives them.
        rechargeButton.setOnClickListener(this);
        rechargeAdapter = new RechargeWayAdapter(this);
        gridView.setAdapter(rechargeAdapter);
        // Grid item taps go to a separate listener that receives this activity, not to an
        // onItemClick method in this class.
        gridView.setOnItemClickListener(new RechargeItemClickListener(this));
    }

    private void initTitleBar() {
        initViews();
        setTitleText("账户充值");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new RechargeBackClickListener(this));
    }
}
