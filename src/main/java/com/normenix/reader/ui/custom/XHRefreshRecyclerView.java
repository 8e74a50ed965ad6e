package com.normenix.reader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The paged list of the record, ranking, comment and search screens (pull-to-refresh is the
 * SwipeRefreshLayout the screens put around it). When the user scrolls to the last row and lets
 * the list come to rest there, it shows a "loading" footer and asks its listener for the next
 * page, once: it asks again only after the screen calls {@link #finishLoadMore()} to say that
 * the page arrived (or failed).
 */
public class XHRefreshRecyclerView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		/** The user reached the end of the list: load the next page. */
		void onLoadMore();

		/** The list's scroll state changed (an AbsListView.OnScrollListener SCROLL_STATE_*). */
		void onScrollStateChanged(int scrollState);
	}

	private OnLoadMoreListener loadMoreListener;
	private LinearLayout footerContent;
	private boolean loadingMore;

	public XHRefreshRecyclerView(Context context) {
		super(context);
		initFooter(context);
	}

	public XHRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public XHRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerContent.addView(progress);
		TextView text = new TextView(context);
		text.setText("正在加载中");
		text.setPadding(pad, 0, 0, 0);
		footerContent.addView(text);
		footerContent.setVisibility(View.GONE);
		// The footer stays in the list; only its content shows and hides, so it takes no room
		// while nothing is loading.
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setInterface(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * The page asked for has arrived (or failed): hide the footer and allow the next request.
	 */
	public void finishLoadMore() {
		loadingMore = false;
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadMoreListener != null) {
			loadMoreListener.onScrollStateChanged(scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && !loadingMore && loadMoreListener != null
				&& getAdapter() != null
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
			loadingMore = true;
			footerContent.setVisibility(View.VISIBLE);
			// The footer grows below the last row: move to the end, so it comes into view.
			setSelection(getCount() - 1 - getFooterViewsCount());
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
