package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normenix.reader.ScreenTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import server.ContentServer;

/** What the store and pay screen tests share: following a started screen, the rows a list shows, scrolling to its end. */
final class StoreScreens {

	private StoreScreens() {
	}

	/** Launches the screen that this one just started, with the intent it started it with. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The number of rows the list's adapter holds, 0 before it has one (a list's footer not counted). */
	static int count(AdapterView<?> list) {
		if (list.getAdapter() == null) {
			return 0;
		}
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter().getCount() - footers;
	}

	/** What each row of the list shows when scrolled to, drawn through the list's own adapter. */
	static String rows(AdapterView<?> list) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < count(list); i++) {
			texts.append(ScreenTestSupport.shownTexts(list.getAdapter().getView(i, null, (ViewGroup) list)));
		}
		return texts.toString();
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a user's fling does. */
	static void scrollToEnd(ListView list) {
		list.setSelection(count(list) - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Scrolls to the list's end, cancels the loading dialog of that load-more at once, before its
	 * answer can land, then scrolls to the end again: true once the second load ends with this toast,
	 * having asked for the page that the cancel dropped (the offset is back where it was).
	 */
	private static boolean loadsMoreAfterACancel(ListView list, Supplier<? extends Dialog> loadingDialog, IntSupplier offset,
			String lastToast) {
		int before = offset.getAsInt();
		scrollToEnd(list);
		loadingDialog.get().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the offset after the cancel", before, offset.getAsInt());
		scrollToEnd(list);
		return ScreenTestSupport.idleUntil(() -> lastToast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A cancelled load-more (above), then a failed one (below): true once each has left the list to ask for its page again. */
	static boolean asksForThePageAgainAfterACancelAndAFailure(ContentServer server, ListView list,
			Supplier<? extends Dialog> loadingDialog, IntSupplier offset, String lastToast) {
		return loadsMoreAfterACancel(list, loadingDialog, offset, lastToast)
				&& asksForThePageAgainAfterAFailedLoadMore(server, list, loadingDialog, offset);
	}

	/**
	 * Stops the server and scrolls to the list's end: true once that load-more has failed and
	 * ended, with the offset back where it was, so that the next one asks for the same page.
	 */
	static boolean asksForThePageAgainAfterAFailedLoadMore(ContentServer server, ListView list,
			Supplier<? extends Dialog> loadingDialog, IntSupplier offset) {
		int before = offset.getAsInt();
		server.stop();
		scrollToEnd(list);
		assertNotNull("no load-more started", loadingDialog.get());
		return ScreenTestSupport.idleUntil(() -> loadingDialog.get() == null) && before == offset.getAsInt();
	}
}
