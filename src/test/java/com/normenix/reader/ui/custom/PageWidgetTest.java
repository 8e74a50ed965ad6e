/*
 * Renders the page-turning widget into bitmaps and reads pixels to see which of two solid pages
 * shows where. Each test picks a turn style by number and drags using setTouchPoint plus down and
 * move events sent to handleTouchEvent. It then lifts and runs the turn to its end by advancing
 * the main looper and calling computeScroll. The page before the turn is red and the page after it
 * blue, so any pixel tells which page covers that spot.
 */
package com.normenix.reader.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Native graphics mode makes Canvas drawing produce real pixels for getPixel to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageWidgetTest {

	private static final int W = 200;
	private static final int H = 300;
	private static final int BEFORE = Color.RED;
	private static final int AFTER = Color.BLUE;

	private PageWidget page;

	@Before
	public void setUp() {
		page = new PageWidget(RuntimeEnvironment.getApplication());
		page.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, W, H);
		page.setScreenSize(W, H);
		// Each test starts on the red page, with the blue one ready as the next.
		page.setBitmaps(solid(BEFORE), solid(AFTER));
	}

	private static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private Bitmap render() {
		Bitmap out = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// Draws the whole widget into a fresh page-sized bitmap, a snapshot of what the screen
		// would show.
		page.draw(new Canvas(out));
		return out;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Events go to handleTouchEvent directly, not through dispatchTouchEvent.
		page.handleTouchEvent(event);
		event.recycle();
	}

	private void drag(float fromX, float fromY, float toX, float toY) {
		// setTouchPoint is called before ACTION_DOWN; as the first test shows, the touch point
		// decides the drag direction. A single move then jumps straight to the end point.
		page.setTouchPoint(fromX, fromY);
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
	}

	private void runTurnToItsEnd() {
		// computeScroll is called by hand after 2 s of looper time, so the widget updates to the
		// end of the turn before the next render.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		page.computeScroll();
	}

	private static void assertShows(Bitmap shown, int x, int y, int color) {
		assertEquals("pixel " + x + "," + y, color, shown.getPixel(x, y));
	}

	private static void assertWholePage(Bitmap shown, int color) {
		// Four points 5 px inside the corners, plus the centre, stand for the whole page.
		assertShows(shown, 5, 5, color);
		assertShows(shown, W - 5, 5, color);
		assertShows(shown, 5, H - 5, color);
		assertShows(shown, W - 5, H - 5, color);
		assertShows(shown, W / 2, H / 2, color);
	}

	@Test
	public void theHalfTouchedPicksTheDragDirection() {
		// A touch in the left half drags to the right; one near the lower right corner does not.
		page.setTouchPoint(10, 10);
		assertTrue(page.isDragToRight());
		page.setTouchPoint(W - 10, H - 10);
		assertFalse(page.isDragToRight());
	}

	@Test
	public void curlRevealsTheNextPageUnderTheLiftedCornerAndEndsOnIt() {
		page.setTurnPageStyle(3);
		assertWholePage(render(), BEFORE);

		// With the bottom right corner pulled to the middle, the far top left stays red while the
		// lifted corner area shows blue.
		drag(W - 10, H - 10, W / 2, H - 10);
		Bitmap dragging = render();
		assertShows(dragging, 5, 5, BEFORE);
		assertShows(dragging, W - 2, H - 2, AFTER);

		// On release the turn has only started, so the top left stays red until the looper runs
		// the turn on.
		touch(MotionEvent.ACTION_UP, W / 2, H - 10);
		assertShows(render(), 5, 5, BEFORE);
		runTurnToItsEnd();
		assertWholePage(render(), AFTER);
	}

	@Test
	public void slidesMoveThePageWithTheFingerAndEndOnTheNext() {
		page.setTurnPageStyle(1);
		// Style 1 slides sideways: after a 100 px drag left, the left edge still shows red and the
		// right edge blue.
		drag(150, 100, 50, 100);
		Bitmap sideways = render();
		assertShows(sideways, 10, 10, BEFORE);
		assertShows(sideways, 190, 10, AFTER);
		touch(MotionEvent.ACTION_UP, 50, 100);
		runTurnToItsEnd();
		assertWholePage(render(), AFTER);

		// The first turn left blue on screen, so fresh bitmaps restart from red before style 2 is
		// tried.
		page.setBitmaps(solid(BEFORE), solid(AFTER));
		page.setTurnPageStyle(2);
		// Style 2 slides up: a 100 px drag up from near the bottom leaves red at the top and blue
		// at the bottom.
		drag(150, 250, 150, 150);
		Bitmap upwards = render();
		assertShows(upwards, 10, 10, BEFORE);
		assertShows(upwards, 10, 290, AFTER);
		touch(MotionEvent.ACTION_UP, 150, 150);
		runTurnToItsEnd();
		assertWholePage(render(), AFTER);
	}

	@Test
	public void aVerticalSlideFromTheMiddleOfThePageFollowsTheFinger() {
		page.setTurnPageStyle(2);
		// y 150 is the vertical middle of the 300 px page; the slide still follows the finger from
		// there.
		drag(150, 150, 150, 50);
		Bitmap upwards = render();
		assertShows(upwards, 10, 10, BEFORE);
		assertShows(upwards, 10, 290, AFTER);
	}

	@Test
	public void withoutAnimationThePageTurnsWhenTheFingerLifts() {
		// Style 0 has no animation: the drag changes nothing on screen, and ACTION_UP alone swaps
		// the pages with no looper time.
		page.setTurnPageStyle(0);
		drag(150, 100, 50, 100);
		assertWholePage(render(), BEFORE);
		touch(MotionEvent.ACTION_UP, 50, 100);
		assertWholePage(render(), AFTER);
	}

	@Test
	public void abortEndsARunningTurnOnTheNextPage() {
		page.setTurnPageStyle(3);
		drag(W - 10, H - 10, W / 2, H - 10);
		touch(MotionEvent.ACTION_UP, W / 2, H - 10);
		// abortAnimation, called mid-turn, leaves the next page fully shown.
		page.abortAnimation();
		assertWholePage(render(), AFTER);

		// The same bitmap twice (a redrawn page) is simply shown.
		Bitmap redrawn = solid(Color.GREEN);
		page.setBitmaps(redrawn, redrawn);
		assertWholePage(render(), Color.GREEN);
	}
}
