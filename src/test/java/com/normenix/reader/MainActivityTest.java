/*
 * Checks under Robolectric that the main activity starts and shows store content, using a content
 * server that is started before each test and stopped after it.
 */
package com.normenix.reader;

import static org.junit.Assert.assertTrue;

import com.normenix.reader.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	@Test
	public void startsAndShowsTheStoreFromTheServer() {
		// setup() takes the activity through create, start and resume. The assertion then relies
		// on idleUntil to report whether the seeded title appeared among the texts shown on
		// screen.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 书城的书名来自内容服务器的种子数据
		assertTrue(ScreenTestSupport.idleUntil(() -> ScreenTestSupport
				.shownTexts(activity.getWindow().getDecorView()).contains("剑出寒山")));
	}
}
