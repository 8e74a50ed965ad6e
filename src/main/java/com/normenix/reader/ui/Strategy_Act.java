/*
 * Shows a guide screen: a title bar with a back listener, a grid filled by StrategyAdapter, and a
 * notice text view with part of its text recolored. onCreate sets the layout before building the
 * title bar and the grid, since both look up views in it. The resume and pause hooks report the
 * screen to the analytics agent.
 */
package com.normenix.reader.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.StrategyAdapter;
import com.normenix.reader.ui.custom.MyGridView;

public class Strategy_Act extends MainBaseActivity {

    private MyGridView      gridView;
    private StrategyAdapter gridAdapter;

    private TextView        limitTimeView;//限时提示文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_layout);
        initTitleBar();
        initStrategyGrid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }


    private void initStrategyGrid(){
        gridView = (MyGridView) findViewById(R.id.strategy_gridview);
        limitTimeView = (TextView) findViewById(R.id.limit_time_tv);
        gridAdapter = new StrategyAdapter(this);
        gridView.setAdapter(gridAdapter);
        // The span covers character indexes 5 through 14 of the text from the layout, so that text
        // must be at least 15 characters long or setSpan throws an IndexOutOfBoundsException. The
        // rest of the text keeps the view's own color.
        SpannableStringBuilder ssb = new SpannableStringBuilder(limitTimeView.getText().toString());
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F9637E")),5,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        limitTimeView.setText(ssb);
    }

    private void initTitleBar() {
        initViews();
        setTitleText("攻略");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new StrategyBackListener(this));
    }
}
