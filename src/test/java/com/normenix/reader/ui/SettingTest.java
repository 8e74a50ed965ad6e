/*
 * Robolectric tests of Setting_Act against the local ContentServer. Each toggle is written to
 * AppContext when clicked and is read back by a new screen. Clearing the cache empties the image
 * cache directory. Logging out blanks the stored user and hides the log-out row, and the version
 * check ends with the up-to-date toast.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.util.StorageManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Settings: the toggles are stored, the cache is cleared, logging out clears the user. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	private static Setting_Act open() {
		return Robolectric.buildActivity(Setting_Act.class).setup().get();
	}

	@Test
	public void togglesAreStoredAndShownAgain() {
		Setting_Act act = open();
		// Each click flips a box from its default. The notice choice is stored as the string
		// "false" rather than a boolean.
		act.findViewById(R.id.save_tra_cb).performClick();
		act.findViewById(R.id.auto_coll_cb).performClick();
		act.findViewById(R.id.receive_notice_cb).performClick();
		assertTrue(AppContext.getBoolean("isShowImage"));
		assertTrue(AppContext.getBoolean("isPromptColl"));
		assertEquals("false", AppContext.getString("NoticeUpDate"));

		Setting_Act again = open();
		assertTrue(((CheckBox) again.findViewById(R.id.save_tra_cb)).isChecked());
		// This box shows unchecked while "isPromptColl" reads true, so the box and the stored flag
		// run opposite ways.
		assertFalse(((CheckBox) again.findViewById(R.id.auto_coll_cb)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.receive_notice_cb)).isChecked());
	}

	@Test
	public void clearingTheCacheDeletesCachedFiles() throws Exception {
		// The cache directory is the download directory with "imgcache" appended. A 4096-byte file
		// there gives it a nonzero size before the clear.
		File dir = new File(StorageManager.getInstance().getDownloadDir() + "imgcache");
		dir.mkdirs();
		File cached = new File(dir, "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[4096]);
		}
		Setting_Act act = open();
		act.findViewById(R.id.clear_rl).performClick();
		// The wait ends when the size label reads "0Kb", after which the toast and the deleted
		// file are checked.
		assertTrue(ScreenTestSupport.idleUntil(() -> "0Kb".equals(act.cacheSizeView.getText().toString())));
		assertEquals(act.getString(R.string.cache_cleared_success), ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
	}

	@Test
	public void logOutClearsTheUser() {
		// With uid, username and token stored, the screen shows the log-out row when it opens.
		AppContext.putString("uid", "1");
		AppContext.putString("username", "墨香书生");
		AppContext.putString("xhyd_token", "1");
		Setting_Act act = open();
		View logout = act.findViewById(R.id.loginout_rl);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		// After the click each key reads back as an empty string, and the row hides itself without
		// the screen being reopened.
		assertEquals("", AppContext.getString("uid"));
		assertEquals("", AppContext.getString("username"));
		assertEquals("", AppContext.getString("xhyd_token"));
		assertEquals(View.GONE, logout.getVisibility());
	}

	@Test
	public void loggedOutThereIsNoLogOutRow() {
		// With no user stored, the row starts hidden.
		assertEquals(View.GONE, open().findViewById(R.id.loginout_rl).getVisibility());
	}

	@Test
	public void versionCheckSaysUpToDateWhenTheServerHasNoNewerBuild() {
		Setting_Act act = open();
		act.findViewById(R.id.check_version_rl).performClick();
		// A null checkDialog marks the end of the request. The server has no newer build, so the
		// toast says the version is the newest.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.checkDialog == null));
		assertEquals(act.getString(R.string.setting_version_newest), ShadowToast.getTextOfLatestToast());
	}
}
