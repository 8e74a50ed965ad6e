package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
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
import java.util.function.Supplier;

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
	 * answer can land, then scrolls to the end again: true once the second load ends with this toast.
	 */
	static boolean loadsMoreAfterACancel(ListView list, Supplier<? extends Dialog> loadingDialog, String lastToast) {
		scrollToEnd(list);
		loadingDialog.get().cancel();
		scrollToEnd(list);
		return ScreenTestSupport.idleUntil(() -> lastToast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
