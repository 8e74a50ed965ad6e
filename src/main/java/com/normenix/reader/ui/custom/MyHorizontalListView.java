package com.normenix.reader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out sideways: the adapter's items stand left to right, the finger scrolls and flings
 * them, and a tap on an item goes to the OnItemClickListener. Only the items on screen are views;
 * those scrolled off are kept and handed back to the adapter for reuse.
 * <p>
 * Its pieces: {@link MyHorizontalDataObserver} follows the adapter's data,
 * {@link MyHorizontalLayoutRunnable} lays the list out again while a fling runs, and
 * {@link MyHorizontalTouchListener} hands the touches to {@link #gestureDetector}.
 */
public class MyHorizontalListView extends AdapterView<ListAdapter> {

	/** The adapter's data changed: the next layout rebuilds the items where the list stands. */
	boolean dataChanged = false;
	/** The item views match the adapter; false makes the next layout rebuild them. */
	boolean layoutReady = false;
	GestureDetector gestureDetector;

	private ListAdapter adapter;
	private int itemCount;
	private int leftViewIndex = -1;
	private int rightViewIndex = 0;
	/** Scroll position of the list's left edge, in pixels from the first item's left. */
	private int currentX;
	private int nextX;
	private int maxX = Integer.MAX_VALUE;
	/** Left of the first item view, relative to this view. */
	private int displayOffset = 0;
	private Scroller scroller;
	private final Queue<View> removedViews = new LinkedList<View>();
	private final MyHorizontalDataObserver dataObserver = new MyHorizontalDataObserver(this);
	private final MyHorizontalLayoutRunnable layoutRunnable = new MyHorizontalLayoutRunnable(this);
	private final MyHorizontalTouchListener touchListener = new MyHorizontalTouchListener(this);

	public MyHorizontalListView(Context context) {
		super(context);
		initView(context);
	}

	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				nextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						int position = leftViewIndex + 1 + i;
						performItemClick(child, position, adapter.getItemId(position));
						break;
					}
				}
				return true;
			}
		});
	}

	/** Reads the item count again and forgets the scroll limit; a running fling stops. */
	void refreshState() {
		itemCount = adapter == null ? 0 : adapter.getCount();
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
	}

	/** Back to the start: scrolled to the first item, with no item views. */
	void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		removedViews.clear();
		removeAllViewsInLayout();
		layoutReady = false;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
		refreshState();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (!layoutReady) {
			// Rebuild: the views are made again from the first item; after a data change the
			// list then moves back to where it stood.
			int oldX = currentX;
			removeAllViewsInLayout();
			leftViewIndex = -1;
			rightViewIndex = 0;
			displayOffset = 0;
			currentX = 0;
			if (dataChanged) {
				nextX = oldX;
				dataChanged = false;
			}
			layoutReady = true;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			post(layoutRunnable);
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(),
				MeasureSpec.EXACTLY), 0, params.width), getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < itemCount) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == itemCount - 1) {
				// The last item is in: the list scrolls no further than its right edge.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= touchListener.onTouch(this, ev);
		return handled;
	}
}
