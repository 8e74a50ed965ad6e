/*
 * Runs Image3DSwitchView under Robolectric with three 100 px children in a 300 px frame and feeds
 * it touch drags. It then checks where the children settle and which indices the switch listener
 * reports. Each drag ends by pumping the main looper and calling computeScroll, so the assertions
 * see the final layout.
 */
package com.normenix.reader.ui.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Image3DSwitchViewTest {

	// Three images 100 px wide in a ring 300 px wide: the current one in the middle (left 100).
	private Image3DSwitchView ring;
	/**
	 * Every index the listener reports, in order; it gains nothing while a drag springs back to
	 * the same image.
	 */
	private final List<Integer> switches = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ring = new Image3DSwitchView(activity, null);
		for (int i = 0; i < 3; i++) {
			ring.addView(new Image3DView(activity, null), new ViewGroup.LayoutParams(100, 80));
		}
		ring.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {
			@Override
			public void onImageSwitch(int index) {
				switches.add(index);
			}
		});
		FrameLayout root = new FrameLayout(activity);
		root.addView(ring, new FrameLayout.LayoutParams(300, 80));
		activity.setContentView(root);
		// Selecting image 0 and settling puts child 0 in the middle before any test runs.
		ring.setCurrentImage(0);
		settle();
	}

	/**
	 * Advances the main looper by 50 ms twenty times, one second in all, calling computeScroll
	 * after each step so a running scroll moves on to its end.
	 */
	private void settle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ring.computeScroll();
		}
	}

	/**
	 * Sends a down, ten evenly spaced moves 100 ms apart and an up 1.5 s after the down; from 200
	 * to 170 the moves go 197, 194 and so on down to 170.
	 */
	private void drag(float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 40, 0));
		for (int i = 1; i <= 10; i++) {
			ring.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, 40, 0));
		}
		ring.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_UP, toX, 40, 0));
		settle();
	}

	@Test
	public void settlesOnTheNearestImageAndTellsOnlyOfAChange() {
		// Child 1 sits right of the middle image and child 2 wraps round to its left.
		assertEquals(100, ring.getChildAt(0).getLeft());
		assertEquals(200, ring.getChildAt(1).getLeft());
		assertEquals(0, ring.getChildAt(2).getLeft());

		drag(200, 170);
		assertEquals("less than half an image: back to the same one", 0, switches.size());
		assertEquals(100, ring.getChildAt(0).getLeft());

		// An 80 px drag left passes half an image, so image 1 becomes current and is reported
		// once.
		drag(200, 120);
		assertEquals(1, switches.size());
		assertEquals(1, (int) switches.get(0));
		assertEquals(100, ring.getChildAt(1).getLeft());

		// The ring goes round: right of the last image comes the first again.
		drag(100, 180);
		drag(100, 180);
		// Right drags step back: the first brings image 0 and the second wraps round to image 2,
		// the third switch recorded.
		assertEquals(2, (int) switches.get(2));
		assertEquals(100, ring.getChildAt(2).getLeft());
	}
}
