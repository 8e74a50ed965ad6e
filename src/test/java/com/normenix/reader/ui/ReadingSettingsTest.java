/*
 * Robolectric tests that open a chapter in NovelPager_Act against a local ContentServer, change a
 * reading setting, and check both the redrawn page and the value stored in AppContext. Each
 * setting is changed from one of three places: the reader's own panels, ReadingSetting_Act or
 * CustomColor_Act. A screen that the reader starts for a result is built by hand from the intent
 * Robolectric captured, driven, and its result code and data are handed back through
 * receiveResult. Expected colours pass through an RGB 565 bitmap before they are compared, because
 * the page bitmap uses that format.
 */
package com.normenix.reader.ui;

import static com.normenix.reader.ui.NovelPagerTest.click;
import static com.normenix.reader.ui.NovelPagerTest.key;
import static com.normenix.reader.ui.NovelPagerTest.next;
import static com.normenix.reader.ui.NovelPagerTest.openChapter;
import static com.normenix.reader.ui.NovelPagerTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.custom.MyHorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Reading settings: the reader's font, colour and day/night panels, ReadingSetting_Act and CustomColor_Act. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingSettingsTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server, and tearDown stops it so the next test can start its own.
		server = ScreenTestSupport.startServer();
		NovelPagerTest.prepareDevice();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** The page's background as drawn (the page bitmap is RGB 565). */
	static int pageBackground(NovelPager_Act a) {
		// The pixel at (2, 2) is taken as the background, so this check only holds while nothing
		// but background is drawn at that spot.
		return a.bookBitmap.getPixel(2, 2);
	}

	/**
	 * Writes the colour into a one-pixel RGB 565 bitmap and reads it back, so the expected value
	 * loses the same low bits as the page bitmap and assertEquals compares like with like.
	 */
	static int asDrawn(int color) {
		Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		b.eraseColor(color);
		return b.getPixel(0, 0);
	}

	/** A drag of the font size bar to the value, as the bar reports it. */
	static void dragFontSize(NovelPager_Act a, int size) {
		SeekBar bar = (SeekBar) a.findViewById(R.id.fontsize_change_seekbar);
		// The activity is the bar's change listener, so its start and stop tracking callbacks are
		// called around setProgress, as a real drag would call them.
		a.onStartTrackingTouch(bar);
		bar.setProgress(size);
		a.onStopTrackingTouch(bar);
	}

	/** Opens the reader's 高级设置 (ReadingSetting_Act), as the reader starts it. */
	static ReadingSetting_Act openSettings(NovelPager_Act a, IntentForResult[] started) {
		click(a, R.id.advance_option_rl);
		// The captured start is kept in started[0] so that returnTo can later hand the result back
		// with the same request intent.
		started[0] = shadowOf(a).getNextStartedActivityForResult();
		// setup() runs create, start and resume, so the settings screen is showing as if the
		// system had launched it with the reader's intent.
		return Robolectric.buildActivity(ReadingSetting_Act.class, started[0].intent).setup().get();
	}

	static void returnTo(NovelPager_Act a, IntentForResult started, Activity from) {
		// Delivers the closing screen's result code and data to the reader as its activity result,
		// then lets queued main-looper work run through idleUntil before the test checks the
		// reader.
		shadowOf(a).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		ScreenTestSupport.idleUntil(() -> true);
	}

	@Test
	public void aLargerFontPutsFewerCharactersOnALineAndIsKept() {
		NovelPager_Act a = openChapter("601");
		int before = a.pageFactory.getLines().get(2).length();
		dragFontSize(a, 30);
		int after = a.pageFactory.getLines().get(2).length();
		assertTrue(before + " -> " + after, after < before);
		assertEquals("30", AppContext.getString("fontSize"));

		NovelPager_Act again = openChapter("601");
		assertEquals(after, again.pageFactory.getLines().get(2).length());
	}

	@Test
	public void aFontDraggedBelowSevenIsRefusedAndSixIsKept() {
		NovelPager_Act a = openChapter("601");
		// A drag to 3 is refused with a toast, and the stored size becomes "6", not "3".
		dragFontSize(a, 3);
		assertEquals("再小就看不见字啦", ShadowToast.getTextOfLatestToast());
		assertEquals("6", AppContext.getString("fontSize"));
	}

	@Test
	public void nightModeRepaintsThePageAndIsKept() {
		NovelPager_Act a = openChapter("601");
		// This is the starting day background, and it is compared only after asDrawn.
		assertEquals(asDrawn(-789517), pageBackground(a));
		click(a, R.id.radio_night_rb_day);
		assertEquals(asDrawn(-14803426), pageBackground(a));
		// The choice is stored as the boolean under "isDay". The reopened reader repaints from it
		// and checks its night radio button.
		assertTrue(AppContext.getBoolean("isDay"));

		NovelPager_Act again = openChapter("601");
		assertEquals(asDrawn(-14803426), pageBackground(again));
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_night_rb)).isChecked());
	}

	@Test
	public void aBackgroundSwatchRepaintsThePageAndIsKept() {
		NovelPager_Act a = openChapter("601");
		MyHorizontalListView swatches = (MyHorizontalListView) a.findViewById(R.id.day_custom_hrlv);
		// Position and id 2 pick the third swatch. The view is null, so the item listener is
		// reached without a drawn row.
		swatches.performItemClick(null, 2, 2);
		assertEquals(asDrawn(-2757177), pageBackground(a));
		// The swatch colour is stored as a full int under "bgColor". The 0 default only matters if
		// nothing was stored.
		assertEquals(-2757177, AppContext.getInt("bgColor", 0));

		NovelPager_Act again = openChapter("601");
		assertEquals(asDrawn(-2757177), pageBackground(again));
	}

	@Test
	public void leftHandedTapsFromTheSettingsScreenTurnPagesTheOtherWay() {
		NovelPager_Act a = openChapter("601");
		String first = page(a);
		IntentForResult[] started = new IntentForResult[1];
		ReadingSetting_Act s = openSettings(a, started);
		click(s, R.id.leftRightFinger_change_rl);
		// The hand choices are a ListView inside the latest dialog that the settings screen
		// showed.
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_group);
		// Position 1 is the left-hand choice, which is shown as 左手 and stored as 1 under
		// "leftRightFingerMode".
		choices.performItemClick(null, 1, 1);
		assertEquals("左手", ((TextView) s.findViewById(R.id.leftRightFinger_change_tv)).getText().toString());
		assertEquals(1, AppContext.getInt("leftRightFingerMode", 0));
		// The screen is left by its toolbar back button, and returnTo passes its result to the
		// reader.
		click(s, R.id.btn_top_left);
		returnTo(a, started[0], s);

		// In left-hand mode, volume down turns back from the first page. next() then returns to
		// that first page, which could not happen if the key had turned forward.
		key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(page(a).contains("从没升过官"));
		next(a);
		assertEquals(first, page(a));
	}

	@Test
	public void volumeKeysSwitchedOffInTheSettingsNoLongerTurnPages() {
		NovelPager_Act a = openChapter("601");
		String first = page(a);
		IntentForResult[] started = new IntentForResult[1];
		ReadingSetting_Act s = openSettings(a, started);
		click(s, R.id.sound_operate_cb);
		// The flag is stored as soon as the box is ticked, before the screen closes.
		assertTrue(AppContext.getBoolean("notUseSoundKey"));
		// This time the screen is left by the back key, so the result reaches the reader through
		// that path.
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		returnTo(a, started[0], s);

		key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
		// The page does not move, so the reader picked up the new flag when it returned.
		assertEquals(first, page(a));
	}

	@Test
	public void customColoursEnteredAreAppliedToThePageAndKept() {
		NovelPager_Act a = openChapter("601");
		click(a, R.id.color_bg_color_tv);
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// CustomColor_Act is built from the intent that the reader started for a result.
		CustomColor_Act c = Robolectric.buildActivity(CustomColor_Act.class, started.intent).setup().get();
		((EditText) c.findViewById(R.id.bg_color_et)).setText("336699");
		((EditText) c.findViewById(R.id.font_color_et)).setText("eeeeee");
		// The two six-digit hex fields are stored with a full alpha byte, for example "336699"
		// becomes 0xff336699 under "bgColor".
		click(c, R.id.ok_bt);
		returnTo(a, started, c);

		assertEquals(0xff336699, AppContext.getInt("bgColor", 0));
		assertEquals(0xffeeeeee, AppContext.getInt("fontColor", 0));
		assertEquals(asDrawn(0xff336699), pageBackground(a));
	}
}
