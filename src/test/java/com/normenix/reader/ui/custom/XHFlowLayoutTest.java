/*
 * Lays out five equal labels with margins in a flow layout 250 px wide and of unlimited height,
 * then checks the measured height and the left and top of each label.
 */
package com.normenix.reader.ui.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XHFlowLayoutTest {

	@Test
	public void startsANewLineWhenTheNextLabelWouldPassTheRightEdge() {
		XHFlowLayout flow = new XHFlowLayout(RuntimeEnvironment.getApplication(), null);
		// Each label takes 80 + 10 + 10 px across and 30 + 5 + 5 px down; two fit in 250 px.
		for (int i = 0; i < 5; i++) {
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(80, 30);
			margin.leftMargin = 10;
			margin.rightMargin = 10;
			margin.topMargin = 5;
			margin.bottomMargin = 5;
			flow.addView(new View(RuntimeEnvironment.getApplication()), margin);
		}
		flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 250, flow.getMeasuredHeight());

		// Two labels per line give lines of 2, 2 and 1 labels; three lines of 40 px make 120.
		assertEquals("three lines", 120, flow.getMeasuredHeight());
		// A label's left is its 10 px margin plus 100 px per earlier label on its line; its top is
		// 5 px plus 40 px per earlier line.
		int[][] expected = { { 10, 5 }, { 110, 5 }, { 10, 45 }, { 110, 45 }, { 10, 85 } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("left of " + i, expected[i][0], flow.getChildAt(i).getLeft());
			assertEquals("top of " + i, expected[i][1], flow.getChildAt(i).getTop());
		}
	}
}
