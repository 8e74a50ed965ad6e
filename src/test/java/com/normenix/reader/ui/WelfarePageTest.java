package com.normenix.reader.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/** The welfare page: the picture the welfare answer names fills the page below the title bar. */
@RunWith(RobolectricTestRunner.class)
public class WelfarePageTest {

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
	public void showsThePictureTheWelfareAnswerNames() throws Exception {
		Bitmap served;
		try (InputStream in = new URL(ScreenTestSupport.ask(server, "app/welfare").getString("pic")).openStream()) {
			served = BitmapFactory.decodeStream(in);
		}
		// MainActivity opens the page with no extras
		Welfare_Page_Act act = Robolectric.buildActivity(Welfare_Page_Act.class).setup().get();
		ImageView picture = act.findViewById(R.id.welfare_detail_iv);
		assertTrue(ScreenTestSupport.idleUntil(() -> {
			Drawable shown = picture.getDrawable();
			return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == served.getWidth()
					&& ((BitmapDrawable) shown).getBitmap().getHeight() == served.getHeight();
		}));
		assertFalse(act.isFinishing());
	}
}
