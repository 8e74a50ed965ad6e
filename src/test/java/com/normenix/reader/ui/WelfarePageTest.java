/*
 * Tests the welfare page against a local server. One test fetches the welfare answer's picture
 * itself and polls until the page shows a bitmap of the same size. Another records destroy
 * callbacks through a proxy to check that leaving the page finishes it and destroys it once. The
 * last checks that the store's first banner starts the page.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ContentServer;

/** The welfare page: the store's welfare banner opens it, and the picture the welfare answer names fills it below the title bar. */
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
		// The picture named in the server's welfare answer is downloaded and decoded here, giving
		// the size the page must show.
		try (InputStream in = new URL(ScreenTestSupport.ask(server, "app/welfare").getString("pic")).openStream()) {
			served = BitmapFactory.decodeStream(in);
		}
		// MainActivity opens the page with no extras
		Welfare_Page_Act act = Robolectric.buildActivity(Welfare_Page_Act.class).setup().get();
		ImageView picture = act.findViewById(R.id.welfare_detail_iv);
		// The page loads the picture later, so the check polls until the drawable is a bitmap.
		// Matching width and height is enough to tell it is the served picture.
		assertTrue(ScreenTestSupport.idleUntil(() -> {
			Drawable shown = picture.getDrawable();
			return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == served.getWidth()
					&& ((BitmapDrawable) shown).getBitmap().getHeight() == served.getHeight();
		}));
		// Showing the picture must not close the page.
		assertFalse(act.isFinishing());
	}

	@Test
	public void goingToTheBackgroundClosesThePageAndDestroysItOnce() {
		// Collects every activity reported destroyed, in order.
		List<Activity> destroyed = new ArrayList<>();
		// The proxy implements the callbacks interface without a hand-written class. Only
		// onActivityDestroyed is recorded, and every method returns null because each one returns
		// void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class }, (proxy, method, args) -> {
					if (method.getName().equals("onActivityDestroyed")) {
						destroyed.add((Activity) args[0]);
					}
					return null;
				}));
		ActivityController<Welfare_Page_Act> page = Robolectric.buildActivity(Welfare_Page_Act.class).setup();
		// Pausing and stopping the page, as when the app goes to the background, must make it
		// finish itself.
		page.pause().stop();
		assertTrue(page.get().isFinishing());
		page.destroy();
		// Exactly one entry, the page itself, shows a single destroy and no extra destroy from its
		// own finish.
		assertEquals(List.of(page.get()), destroyed);
	}

	@Test
	public void theStoresWelfareBannerOpensThePage() {
		MainActivity main = MainScreen.launch();
		AdapterView<?> banners = main.findViewById(R.id.bookstore_top_gallery);
		// The banner list fills only after the store data loads, so the test waits for at least
		// one item.
		assertTrue(ScreenTestSupport.idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0));
		// Position 0 is the welfare banner.
		banners.performItemClick(null, 0, 0);
		assertEquals(Welfare_Page_Act.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
