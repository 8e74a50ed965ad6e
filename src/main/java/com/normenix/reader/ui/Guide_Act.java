/*
 * Launcher screen that shows a three-page introduction once and otherwise goes straight on to
 * MainActivity. onCreate checks the stored "isFirstIn" flag before it builds anything and leaves
 * at once when the flag is set. Otherwise it sets the layout, reads the status bar height by
 * reflection, attaches a global layout listener to the root view, and builds the pages. The start
 * button on the last page gets a GuideClickListener that holds this activity. markFirstRunDone and
 * goToMain are package-visible, not private.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.GuideViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pager's page-change listener in initPages.
 */
public class Guide_Act extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	/**
	 * The three inflated pages in display order; the adapter is given this list.
	 */
	private List<View> pageViews;

	private View pageOne;

	private View pageTwo;
	private View pageThree;

	private GuideViewPagerAdapter adapter;// 适配器

	private Button startButton;

	RelativeLayout rootLayout;

	/**
	 * Pixel height of the status bar, or 0 when the reflection in adjustForStatusBar fails.
	 */
	int statusBarHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launcher: once the guide was gone through, the start goes straight on to the main screen.
		if (AppContext.getBoolean("isFirstIn")) {
			// goToMain finishes this activity, and the return skips setContentView, so no guide
			// views are built.
			goToMain();
			return;
		}
		setContentView(R.layout.activity_guide);
		adjustForStatusBar();
		rootLayout = (RelativeLayout) findViewById(R.id.rl_body);
		// The layout listener is given this activity so it can reach its fields.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
		initPages();
	}

	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		// Inflated with no parent; the adapter receives them and they are attached later.
		pageOne = inflater.inflate(R.layout.what_new_one, null);
		pageTwo = inflater.inflate(R.layout.what_new_two, null);
		pageThree = inflater.inflate(R.layout.what_new_three, null);
		pageViews.add(pageOne);
		pageViews.add(pageTwo);
		pageViews.add(pageThree);
		adapter = new GuideViewPagerAdapter(pageViews, this);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Looked up in page three, not in the activity layout, because the button belongs to
		// what_new_three.
		startButton = (Button) pageThree.findViewById(R.id.start_reader_btn);
		startButton.setOnClickListener(new GuideClickListener(this));
	}

	/**
	 * The int argument is compared against the three ViewPager scroll-state constants.
	 */
	@Override
	public void onPageScrollStateChanged(int position) {
		switch (position) {
		case ViewPager.SCROLL_STATE_IDLE:
			if ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) && !isSettling) {

			}
			// Idle and settling both set isSettling to true; only the start of a drag sets it to
			// false.
			isSettling = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			isSettling = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isSettling = true;
			break;
		}

	}

	private boolean isSettling;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Prints the selected page index to standard output.
		System.out.println(position);
	}

	/**
	 * Starts MainActivity and finishes this one; overridePendingTransition follows both so that
	 * the custom animation applies to this switch.
	 */
	final void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * Writes true under "isFirstIn", which onCreate reads on later starts.
	 */
	final void markFirstRunDone() {
		// Once this is stored, later starts leave onCreate through goToMain.
		AppContext.putBoolean("isFirstIn", true);
	}

	/**
	 * Loads the internal R$dimen class by name and creates an instance, then reads its
	 * status_bar_height field as a resource id and resolves that id to pixels for this display.
	 * Any exception, such as a missing class or field, leaves statusBarHeight at 0.
	 */
	private void adjustForStatusBar() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds a boxed int id; converting it to text and back yields the int that
			// getDimensionPixelSize needs.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
