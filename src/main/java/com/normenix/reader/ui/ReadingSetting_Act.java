/*
 * Reading-settings screen that loads its saved settings into labels and checkboxes and saves the
 * two checkbox toggles as they change. Tapping the hand, page-turn or screen-timeout row opens a
 * ReadSettingDialog. The dialog gets a type code for the row, the current mode and pickerListener,
 * which is built in bindViews. Leaving with Back or returnToReader sends every current value back
 * to the caller as extras under result code 4000, using the same keys as the saved settings.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.callbacks.ItemCallback;
import com.normenix.reader.ui.dialog.ReadSettingDialog;

public class ReadingSetting_Act extends MainBaseActivity implements CompoundButton.OnCheckedChangeListener {
    TextView fingerText;
    TextView tunPageText;
    TextView screenOverText;
    TextView fontStyleText;
    private CheckBox soundCheckBox;
    private CheckBox fullScreenCheckBox;
    private RelativeLayout fingerLayout;
    private RelativeLayout tunPageLayout;
    private RelativeLayout screenOverLayout;
    private RelativeLayout fontStyleLayout;

    /**
     * Fixed codes that tell ReadSettingDialog which setting a dialog edits: 1 for hand, 2 for page
     * turn, 3 for screen timeout and 4 for font style.
     */
    int fingerType = 1;
    int tunPageType=2;
    int screenOverType=3;
    int fontStyleType=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_setting);
        initTitleBar();
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initTitleBar() {
        initViews();
        setTitleText("阅读设置");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new ReadingSettingBackListener(this));
    }

    /**
     * The mode and flag fields mirror the saved values and are what returnToReader sends back.
     * fingerMode 0 means right hand; any other value means left hand.
     */
    private boolean soundKeyDisabled = false;
    int fingerMode=0;
    int screenOverMode=0;
    int tunPageMode=0;
    private boolean fullScreenEnabled = false;

    private void bindViews() {
        fingerLayout = (RelativeLayout) findViewById(R.id.leftRightFinger_change_rl);
        tunPageLayout = (RelativeLayout)findViewById(R.id.tunPage_change_rl);
        screenOverLayout = (RelativeLayout)findViewById(R.id.screenOver_change_rl);
        fontStyleLayout = (RelativeLayout)findViewById(R.id.fontStyle_change_rl);
        fingerText = (TextView) findViewById(R.id.leftRightFinger_change_tv);
        tunPageText = (TextView)findViewById(R.id.tunPage_change_tv);
        screenOverText = (TextView)findViewById(R.id.screenOver_change_tv);
        fontStyleText = (TextView)findViewById(R.id.fontStyle_change_tv);
        fingerMode = AppContext.getInt("leftRightFingerMode",0);
        screenOverMode = AppContext.getInt("screenOverMode",0);
        if(fingerMode==0){
            fingerText.setText("右手");
        }else{
            fingerText.setText("左手");
        }
        // screenOverMode 0 to 3 map to 2, 5 and 15 minutes and to always on. Any other value
        // leaves the label as the layout sets it.
        switch (screenOverMode){
            case 0:
                screenOverText.setText("2分钟");
                break;
            case 1:
                screenOverText.setText("5分钟");
                break;
            case 2:
                screenOverText.setText("15分钟");
                break;
            case 3:
                screenOverText.setText("常亮");
                break;
        }
        // Unlike the other modes, tunPageMode defaults to 3, so with nothing saved the page-turn
        // label shows the simulation option. Values outside 0 to 3 leave the label unchanged.
        tunPageMode = AppContext.getInt("tunPageMode",3);
        switch (tunPageMode){
            case 0:
                tunPageText.setText("无");
                break;
            case 1:
                tunPageText.setText("左右滑动");
            break;
            case 2:
                tunPageText.setText("上下滑动");
                break;
            case 3:
                tunPageText.setText("仿真");
                break;
        }
        soundCheckBox = (CheckBox) findViewById(R.id.sound_operate_cb);
        fullScreenCheckBox = (CheckBox) findViewById(R.id.full_screen_cb);
        // Both checkboxes are the inverse of their saved flags: a checkbox is checked when its
        // flag is false. For example, with notUseSoundKey saved as true, the sound box starts
        // unchecked.
        soundKeyDisabled = AppContext.getBoolean("notUseSoundKey");
        fullScreenEnabled = AppContext.getBoolean("readpagefullsreeen");
        if (soundKeyDisabled) {
            soundCheckBox.setChecked(false);
        } else {
            soundCheckBox.setChecked(true);
        }
        if (fullScreenEnabled) {
            fullScreenCheckBox.setChecked(false);
        } else {
            fullScreenCheckBox.setChecked(true);
        }
        fingerLayout.setOnClickListener(this);
        tunPageLayout.setOnClickListener(this);
        screenOverLayout.setOnClickListener(this);
        fontStyleLayout.setOnClickListener(this);
        // The checked-change listeners are attached only after the initial setChecked calls, so
        // loading the state does not write the settings back.
        soundCheckBox.setOnCheckedChangeListener(this);
        fullScreenCheckBox.setOnCheckedChangeListener(this);
        // pickerListener must exist before any row click, because onClick passes it to every
        // dialog it opens.
        pickerListener = new ReadingSettingChangeListener(this);
    }

    private ItemCallback pickerListener;
    @Override
    public void onClick(View v) {
        // The font-style row has no case here, so its clicks reach only super.onClick.
        switch (v.getId()) {
            case R.id.leftRightFinger_change_rl:
                ReadSettingDialog leftRightFingerDialog = new ReadSettingDialog(ReadingSetting_Act.this, R.style.Dialog, fingerType,pickerListener,fingerMode);
                leftRightFingerDialog.setContentView(R.layout.dialog_reading_setting);
                leftRightFingerDialog.show();
                break;
            case R.id.tunPage_change_rl:
                ReadSettingDialog tunPageDialog = new ReadSettingDialog(ReadingSetting_Act.this, R.style.Dialog, tunPageType,pickerListener,tunPageMode);
                tunPageDialog.setContentView(R.layout.dialog_reading_setting);
                tunPageDialog.show();
                break;
            case R.id.screenOver_change_rl:
                ReadSettingDialog screenOverDialog = new ReadSettingDialog(ReadingSetting_Act.this, R.style.Dialog, screenOverType,pickerListener,screenOverMode);
                screenOverDialog.setContentView(R.layout.dialog_reading_setting);
                screenOverDialog.show();
                break;

        }
        super.onClick(v);
    }

    /**
     * Keeps the inverse mapping from bindViews: checked saves false and unchecked saves true. The
     * value is saved immediately and kept in the field for returnToReader.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sound_operate_cb:
                if (soundCheckBox.isChecked()) {
                    soundKeyDisabled = false;
                    AppContext.putBoolean("notUseSoundKey", soundKeyDisabled);
                } else {
                    soundKeyDisabled = true;
                    AppContext.putBoolean("notUseSoundKey", soundKeyDisabled);
                }
                break;
            case R.id.full_screen_cb:
                if (fullScreenCheckBox.isChecked()) {
                    fullScreenEnabled = false;
                    AppContext.putBoolean("readpagefullsreeen",
                            fullScreenEnabled);
                } else {
                    fullScreenEnabled = true;
                    AppContext.putBoolean("readpagefullsreeen",
                            fullScreenEnabled);
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the current settings back through returnToReader before the default key
            // handling runs.
            returnToReader();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The caller receives result code 4000 with the sound-key flag, all three modes and the
     * full-screen flag. The modes are whatever the fields hold when this runs, whether loaded in
     * bindViews or set later.
     */
    final void returnToReader() {
        Intent intent = new Intent(ReadingSetting_Act.this,
                NovelPager_Act.class);
        intent.putExtra("notUseSoundKey", soundKeyDisabled);
        intent.putExtra("leftRightFingerMode",fingerMode);
        intent.putExtra("screenOverMode",screenOverMode);
        intent.putExtra("tunPageMode",tunPageMode);
        intent.putExtra("readpagefullsreeen", fullScreenEnabled);
        setResult(4000, intent);
        finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }


}
