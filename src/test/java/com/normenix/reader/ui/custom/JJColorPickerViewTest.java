/*
 * Drives the colour picker with synthetic taps on a view laid out at 400 x 200 and records every
 * listener callback. Taps on the left panel choose hue from x and saturation from y. Taps on the
 * right bar set the brightness of the panel's colour. Each onColorChanged records a colour and the
 * part touched. The position of both handles is reported on release, not during a move, and
 * setPosition puts those handles back without any callback. The last test runs the same listener
 * against ColorPickerView.
 */
package com.normenix.reader.ui.custom;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JJColorPickerViewTest {

	// 400 x 200 without padding: the bar is the last eighth (x 350..400), the panel ends at 325.
	private static final int W = 400;
	private static final int H = 200;
	private static final float PANEL_WIDTH = 325f;
	/**
	 * Centre of the bar's span, so a bar tap lands inside the bar whatever its y.
	 */
	private static final float BAR_X = 375f;

	/**
	 * colors and parts grow together on each onColorChanged, positions and positionColors on each
	 * onPositionChanged; JUnit builds a new instance for every test method, so the lists start
	 * empty each time.
	 */
	private final List<Integer> colors = new ArrayList<Integer>();
	private final List<Integer> parts = new ArrayList<Integer>();
	private final List<float[]> positions = new ArrayList<float[]>();
	private final List<Integer> positionColors = new ArrayList<Integer>();
	private final JJColorPickerView.ColorPickListener listener = new JJColorPickerView.ColorPickListener() {
		@Override
		public void onColorChanged(int color, int part, float alpha) {
			colors.add(color);
			parts.add(part);
		}

		@Override
		public void onPositionChanged(float leftX, float leftY, float rightX, float rightY, int color) {
			positions.add(new float[] { leftX, leftY, rightX, rightY });
			positionColors.add(color);
		}
	};

	private JJColorPickerView picker;

	@Before
	public void setUp() {
		picker = laidOut(new JJColorPickerView(RuntimeEnvironment.getApplication(), null));
		picker.setOnColorChangedListenner(listener);
	}

	/**
	 * Measures with EXACTLY specs and lays the view out at the origin, so touch coordinates map
	 * straight onto the 400 x 200 area the constants describe.
	 */
	private static <T extends View> T laidOut(T view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, W, H);
		return view;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the event is recycled after dispatch because
		// MotionEvent.obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Throws IndexOutOfBoundsException if no colour has been reported yet.
	 */
	private int lastColor() {
		return colors.get(colors.size() - 1);
	}

	private int lastPart() {
		return parts.get(parts.size() - 1);
	}

	@Test
	public void thePanelPicksHueAcrossAndSaturationDown() {
		// Along the top row, hue runs from red at x 0 to green at one third of the panel (325 / 3,
		// about 108 px) and blue at two thirds.
		tap(picker, 0, 0);
		assertEquals(Color.RED, lastColor());
		assertEquals(JJColorPickerView.PART_PANEL, lastPart());
		tap(picker, PANEL_WIDTH / 3, 0);
		assertEquals(Color.GREEN, lastColor());
		tap(picker, PANEL_WIDTH * 2 / 3, 0);
		assertEquals(Color.BLUE, lastColor());
		// At the bottom edge no saturation is left, so the hue of that column gives white.
		tap(picker, PANEL_WIDTH / 3, H);
		assertEquals(Color.WHITE, lastColor());
		// Beyond the panel's edge the handle stays on the edge.
		tap(picker, -50, -50);
		assertEquals(Color.RED, lastColor());
	}

	@Test
	public void theBarPicksBrightnessOfThePanelsColour() {
		tap(picker, PANEL_WIDTH / 3, 0);
		// After picking green, the bottom of the bar gives black and the top gives green back, so
		// the bar scales the panel's colour rather than replacing it.
		tap(picker, BAR_X, H);
		assertEquals(Color.BLACK, lastColor());
		assertEquals(JJColorPickerView.PART_BAR, lastPart());
		tap(picker, BAR_X, 0);
		assertEquals(Color.GREEN, lastColor());
	}

	@Test
	public void releaseReportsBothHandlesWhichSetPositionPutsBack() {
		touch(picker, MotionEvent.ACTION_DOWN, 10, 10);
		// The move changes the colour at once, but onPositionChanged waits for ACTION_UP.
		touch(picker, MotionEvent.ACTION_MOVE, PANEL_WIDTH / 3, 0);
		assertEquals("nothing reported before the finger lifts", 0, positions.size());
		assertEquals(Color.GREEN, lastColor());
		touch(picker, MotionEvent.ACTION_UP, PANEL_WIDTH / 3, 0);
		assertEquals(1, positions.size());
		float[] saved = positions.get(0);
		assertEquals(PANEL_WIDTH / 3, saved[0], 0.01f);
		assertEquals(0f, saved[1], 0.01f);
		// The bar handle was never touched, so it reports the bar centre at y 0, the
		// full-brightness end.
		assertEquals(BAR_X, saved[2], 0.01f);
		assertEquals(0f, saved[3], 0.01f);
		assertEquals(Color.GREEN, (int) positionColors.get(0));

		JJColorPickerView restored = laidOut(new JJColorPickerView(RuntimeEnvironment.getApplication(), null));
		restored.setOnColorChangedListenner(listener);
		// The count is taken before setPosition to show that restoring fires no onColorChanged.
		int reported = colors.size();
		restored.setPosition(saved[0], saved[1], saved[2], saved[3]);
		assertEquals("restoring tells nobody", reported, colors.size());
		// Tapping the top of the bar can only give green if setPosition put the panel handle back
		// on green.
		tap(restored, BAR_X, 0);
		assertEquals(Color.GREEN, lastColor());
	}

	@Test
	public void theUserCentrePickerPicksTheSameWay() {
		ColorPickerView userPicker = laidOut(new ColorPickerView(RuntimeEnvironment.getApplication(), null));
		userPicker.setOnColorChangedListenner(listener);
		tap(userPicker, PANEL_WIDTH * 2 / 3, 0);
		assertEquals(Color.BLUE, lastColor());
		tap(userPicker, BAR_X, H);
		assertEquals(Color.BLACK, lastColor());
		// Each tap ends with ACTION_UP, so two taps give two position reports.
		assertEquals(2, positions.size());
	}
}
