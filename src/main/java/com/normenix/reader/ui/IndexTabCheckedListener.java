/*
 * Responds to a tab change in List_Index_Act. It slides the indicator image from the previous
 * tab's left edge to the checked tab's left edge over 300 ms, switches the static view pager to
 * the matching page, and resizes the indicator to the tab's width. dimenScale carries the
 * indicator's last position from one call to the next.
 */
package com.normenix.reader.ui;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;

class IndexTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final List_Index_Act activity;

    IndexTabCheckedListener(List_Index_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 获得RadioGroup中选中的RadioButton的ID
        int radioButtonId = group.getCheckedRadioButtonId();
        // 根据ID获得RadioButton的实例
        RadioButton rb = (RadioButton) activity.findViewById(radioButtonId);
        // 选中的RadioButton的左边界
        int leftX = rb.getLeft();
        //指示条的宽度
        int exp_width = rb.getRight() - rb.getLeft();

        AnimationSet animationSet = new AnimationSet(true);
        // Slides the indicator from dimenScale, the previous tab's left edge, to leftX. For
        // example, moving from 0 to 180 shifts it 180 pixels to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                activity.dimenScale, leftX, 0, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        // Fill-after keeps the image drawn at leftX once the animation ends, because the view's
        // layout position itself does not move.
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        activity.imgView.startAnimation(animationSet);
        // Tab ids run consecutively from radioButtonIdStart, so id minus base is the pager page, e.g. base
        // 100 and id 102 give page 2.
        List_Index_Act.viewPager.setCurrentItem(radioButtonId - activity.radioButtonIdStart);
        // Saved so that the next tab change begins its slide from this edge.
        activity.dimenScale = leftX;
        // For any total other than 4, the tab strip scrolls so that the checked tab sits the rdo2
        // dimension in from the left edge.
        if (AppContext.totalPages != 4)
            activity.hsv.smoothScrollTo((int) activity.dimenScale - (int) activity.getResources().getDimension(R.dimen.rdo2), 0);
        // The width comes from the checked tab and the height from lineWidth, so the indicator
        // fits tabs of different widths.
        activity.imgView.setLayoutParams(new LinearLayout.LayoutParams(exp_width, activity.lineWidth));
    }
}
