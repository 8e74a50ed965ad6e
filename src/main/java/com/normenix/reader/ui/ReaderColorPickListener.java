/*
 * Persists color-picker changes. onColorChanged stores the color under bgColor or fontColor and
 * applies it to the page. onPositionChanged stores the four selector coordinates under the bg_ or
 * font_ keys that ColorSettingRunnable reads back, plus the color under a day or night key.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.custom.JJColorPickerView;

/**
 * Applies a picked color to the reader and saves it. colorPickTarget 1 targets the background;
 * any other value targets the font.
 */
class ReaderColorPickListener implements JJColorPickerView.ColorPickListener {
    final NovelPager_Act activity;

    ReaderColorPickListener(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onColorChanged(int color, int position, float alpha) {
        if (this.activity.colorPickTarget == 1) {
            AppContext.putInt("bgColor", color);
            // The background path applies the color twice, through applyBgColor and
            // setBackgroundColor. The font path only calls setTextColor.
            NovelPager_Act.applyBgColor(this.activity, color);
            this.activity.setBackgroundColor(color);
        } else {
            AppContext.putInt("fontColor", color);
            this.activity.setTextColor(color);
        }
        // applyColorSetting runs for both targets after the stored value is updated.
        NovelPager_Act.applyColorSetting(this.activity, color);
        System.out.println("color:" + color);
    }

    @Override
    public void onPositionChanged(float leftX, float leftY, float rightX, float rightY, int color) {
        if (this.activity.colorPickTarget == 1) {
            AppContext.putFloat("bg_leftX", leftX);
            AppContext.putFloat("bg_leftY", leftY);
            AppContext.putFloat("bg_rightX", rightX);
            AppContext.putFloat("bg_rightY", rightY);
            // When isDay is true the color is written to nightBg, and when it is false to dayBg.
            // The font branch below follows the same pattern.
            if (AppContext.getBoolean("isDay")) {
                AppContext.putInt("nightBg", color);
            } else {
                AppContext.putInt("dayBg", color);
            }
        } else {
            AppContext.putFloat("font_leftX", leftX);
            AppContext.putFloat("font_leftY", leftY);
            AppContext.putFloat("font_rightX", rightX);
            AppContext.putFloat("font_rightY", rightY);
            if (AppContext.getBoolean("isDay")) {
                AppContext.putInt("nightFontColor", color);
            } else {
                AppContext.putInt("dayFontColor", color);
            }
        }
    }
}
