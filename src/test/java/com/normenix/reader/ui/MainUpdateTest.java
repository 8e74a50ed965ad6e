/*
 * Checks the update notice MainActivity shows on start, with the ContentServer told through
 * setLatestVersion which version to announce before the launch. updateDialog scans Robolectric's
 * record of shown dialogs for an UpdateDialog still on screen. launchAndWait bounds its wait to
 * 1.5 seconds because, where it is used, no dialog is the expected outcome. Cancelling a
 * non-forced notice stores NoticeUpDate as "false", after which a second launch shows nothing.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ContentServer;

/** The update notice at start: the server announces a version, the app (version 1) offers it when newer. */
@RunWith(RobolectricTestRunner.class)
public class MainUpdateTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	private static UpdateDialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also lists dialogs already dismissed, so without the isShowing check
			// a cancelled dialog from an earlier launch would be returned again.
			if (dialog instanceof UpdateDialog && dialog.isShowing()) {
				return (UpdateDialog) dialog;
			}
		}
		// Null means no update dialog is on screen.
		return null;
	}

	/** Launches and waits a while for the notice's answer. */
	private static void launchAndWait() {
		MainScreen.launch();
		// The idle loop stops on a shown dialog or after 1500 ms; its result is ignored because
		// both outcomes are allowed here.
		long end = System.currentTimeMillis() + 1500;
		ScreenTestSupport.idleUntil(() -> updateDialog() != null || System.currentTimeMillis() > end);
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogAndCancelStopsTheNotice() {
		// Version 2 is newer than the app's 1, comes with a message, and is not forced.
		server.setLatestVersion(2, "新增听书功能", false);
		MainScreen.launch();
		assertTrue(ScreenTestSupport.idleUntil(() -> updateDialog() != null));
		UpdateDialog dialog = updateDialog();
		assertEquals("新增听书功能", ((TextView) dialog.findViewById(R.id.upgrade_mess_tv)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.unforce_ll).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.force_update_bt).getVisibility());
		dialog.findViewById(R.id.cancle_bt).performClick();
		assertFalse(dialog.isShowing());
		// The cancel stores the opt-out locally, which the relaunch below relies on.
		assertEquals("false", AppContext.getString("NoticeUpDate"));
		// the next start asks no more
		launchAndWait();
		assertEquals(null, updateDialog());
	}

	@Test
	public void aForcedUpdateOffersOnlyTheDownload() {
		// Version 3, forced, with an empty message; the dialog then shows a default text in its
		// place.
		server.setLatestVersion(3, "", true);
		MainActivity activity = MainScreen.launch();
		assertTrue(ScreenTestSupport.idleUntil(() -> updateDialog() != null));
		UpdateDialog dialog = updateDialog();
		assertEquals("部分功能优化", ((TextView) dialog.findViewById(R.id.upgrade_mess_tv)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.unforce_ll).getVisibility());
		dialog.findViewById(R.id.force_update_bt).performClick();
		Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The download tap starts an ACTION_VIEW intent, read from the application's shadow, whose
		// URI ends in the update file's path.
		assertTrue(view.getDataString().endsWith("download/reader-update.apk"));
		// Unlike the cancel path above, a forced dialog stays showing after the download tap.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theSameVersionShowsNoDialog() {
		// No setLatestVersion call here, so the server's own announcement is used; the test
		// expects it to equal the app's version.
		launchAndWait();
		assertEquals(null, updateDialog());
	}
}
