/*
 * Drives the update flow end to end against a local content server. The server advertises a newer
 * version, so the main screen opens the update dialog. With activity resolution turned on, the
 * dialog's download button starts UpdateService. The test then runs that service by hand and waits
 * for the saved APK and the install intent. A second test checks the service's restart mode and
 * waits for it to stop, so its download does not outlive the server.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.service.UpdateService;
import com.normenix.reader.ui.dialog.UpdateDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ContentServer;

/** The update download: with no browser to open the link, the dialog's download runs UpdateService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// The finished download is searched for under external storage, so the shadowed storage is
		// marked mounted before any test runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/**
	 * Returns the first shown dialog that is an UpdateDialog and still showing, or null while none
	 * is up yet.
	 */
	private static UpdateDialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof UpdateDialog && dialog.isShowing()) {
				return (UpdateDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void downloadStartsTheServiceAndItSavesTheUpdate() throws Exception {
		// Advertising version 2 is what makes the launched main screen show the update dialog.
		server.setLatestVersion(2, "新增听书功能", false);
		MainActivity activity = MainScreen.launch();
		assertTrue(ScreenTestSupport.idleUntil(() -> updateDialog() != null));
		// no browser answers the link: the dialog falls back to the update service
		shadowOf(activity.getApplication()).checkActivities(true);
		updateDialog().findViewById(R.id.ok_bt).performClick();
		// Clicking download records the service start instead of running it, so the test builds
		// the service itself from this intent.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("downloadUrl").endsWith("download/reader-update.apk"));
		// Resolution is switched off again so the service's later install intent is recorded
		// instead of failing for want of a handler.
		shadowOf(activity.getApplication()).checkActivities(false);

		// Calls onStartCommand with flags 0 and start id 1, which begins the download.
		UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
		// the finished download is renamed to .apk and handed to the installer
		File[] found = new File[1];
		// A lambda cannot assign a local variable, so the one-slot array carries the found file
		// out of the polling check.
		assertTrue(ScreenTestSupport.idleUntil(() -> (found[0] = findApk(Environment.getExternalStorageDirectory())) != null));
		File apk = found[0];
		// An APK is a ZIP archive, whose data begins with 'P', so a first byte of 'P' shows real
		// archive bytes were saved.
		assertEquals('P', (char) Files.readAllBytes(apk.toPath())[0]);
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		// After handing the file to the installer, the service stops itself.
		assertEquals(UpdateService.class.getName(),
				shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aKilledDownloadIsNotRestartedWithoutItsIntent() {
		Intent intent = new Intent().putExtra("downloadUrl", server.baseUrl() + "download/reader-update.apk");
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
		// START_NOT_STICKY keeps the system from recreating the service, without its intent, after
		// it is killed.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
		// the download runs to its end before the test does
		assertTrue(ScreenTestSupport.idleUntil(() -> shadowOf(service.getApplication()).getNextStoppedService() != null));
	}

	/**
	 * Depth-first search that returns the first file ending in .apk, or null if there is none.
	 */
	private static File findApk(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for unreadable paths and for paths that are not directories; that
		// is treated as an empty folder.
		for (File f : files == null ? new File[0] : files) {
			File apk = f.isDirectory() ? findApk(f) : f.getName().endsWith(".apk") ? f : null;
			if (apk != null) {
				return apk;
			}
		}
		return null;
	}
}
