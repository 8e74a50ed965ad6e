/*
 * Checks the launcher entry and the first-run flow. The app's launch intent resolves to the guide
 * screen, which shows its welcome text; moving to the third page and tapping the start button
 * opens the main screen. A second guide built from the same intent finishes at once and goes
 * straight to the main screen. So the first run must leave state behind that later starts read.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the first-run guide, then the main screen; later starts go straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void aFirstStartShowsTheGuideAndALaterStartTheMainScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The test starts the guide from the package's own launch intent, exactly as a launcher
		// would.
		assertEquals(Guide_Act.class.getName(), launch.getComponent().getClassName());
		Guide_Act guide = Robolectric.buildActivity(Guide_Act.class, launch).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> ScreenTestSupport.shownTexts(guide.getWindow().getDecorView())
				.contains("海量好书 随心阅读")));
		((ViewPager) guide.findViewById(R.id.vPager)).setCurrentItem(2);
		// The start button is tapped only after the pager is moved to index 2, the third page.
		guide.findViewById(R.id.start_reader_btn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// This second start runs in the same test environment, so anything the first run stored is
		// still present.
		Guide_Act again = Robolectric.buildActivity(Guide_Act.class, launch).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
