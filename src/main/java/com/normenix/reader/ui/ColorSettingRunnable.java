/*
 * Restores the color picker's saved selector positions. settingType 1 reads the bg_ keys and any
 * other value reads the font_ keys, which ReaderColorPickListener writes.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;

class ColorSettingRunnable implements Runnable {
    final NovelPager_Act activity;
    final int settingType;

    ColorSettingRunnable(NovelPager_Act act, int settingType) {
        this.activity = act;
        this.settingType = settingType;
    }

    @Override
    public void run() {
        float leftX;
        float leftY;
        float rightX;
        float rightY;
        if (this.settingType == 1) {
            leftX = AppContext.getFloat("bg_leftX", -200.0f);
            leftY = AppContext.getFloat("bg_leftY", -200.0f);
            rightX = AppContext.getFloat("bg_rightX", -200.0f);
            rightY = AppContext.getFloat("bg_rightY", -200.0f);
        } else {
            leftX = AppContext.getFloat("font_leftX", -200.0f);
            leftY = AppContext.getFloat("font_leftY", -200.0f);
            rightX = AppContext.getFloat("font_rightX", -200.0f);
            rightY = AppContext.getFloat("font_rightY", -200.0f);
        }
        // -200 is the default for a key that was never stored. If any of the four coordinates is
        // missing, the picker keeps its current position. A stored value of exactly -200 is
        // treated as missing too.
        if (leftX != -200.0f && leftY != -200.0f && rightX != -200.0f && rightY != -200.0f) {
            this.activity.colorPicker.setPosition(leftX, leftY, rightX, rightY);
        }
    }
}
