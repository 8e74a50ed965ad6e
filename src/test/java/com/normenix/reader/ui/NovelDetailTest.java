package com.normenix.reader.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NovelDetailTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsTheBookFromTheServer() {
		Intent intent = new Intent().putExtra("bid", "1").putExtra("cate_id", "1");
		Novel_Detail_Act activity = Robolectric.buildActivity(Novel_Detail_Act.class, intent).setup().get();
		ScreenTestSupport.idleUntil(() -> activity.isDetailLoaded && activity.isTopCommentsLoaded
				&& activity.isSimilarLoaded && activity.isReaderLoaded);
		List<String> texts = ScreenTestSupport.shownTexts(activity.getWindow().getDecorView());
		System.out.println(texts);
		assertTrue(texts.contains("雨巷书店"));
	}
}
