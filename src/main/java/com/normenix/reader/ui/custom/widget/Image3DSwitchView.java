package com.normenix.reader.ui.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A ring of images (its children, usually {@link Image3DView}s) turned sideways by the finger.
 * The current image sits in the middle facing the viewer; its neighbours stand left and right of
 * it, turned towards the middle. A drag turns the ring; on release it settles on the nearest image
 * (a fling goes one image on), and the listener hears the index of the new current image.
 */
public class Image3DSwitchView extends ViewGroup {

	/**
	 * Told the index of the image that became current after the user turned the ring.
	 */
	public interface OnImageSwitchListener {
		void onImageSwitch(int index);
	}

	private static final float MAX_DEGREE = 40f;
	private static final int SCROLL_UNIT = 1000;
	private static final int SNAP_DURATION = 300;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private OnImageSwitchListener switchListener;

	/** The ring position in images: the index in the middle, with a fraction while turning. */
	private float position;
	private int currentIndex;
	private int targetIndex;
	private float lastX;
	private float downX;
	private float downY;
	private boolean dragging;
	private int[] drawingOrder = new int[0];

	public Image3DSwitchView(Context context) {
		this(context, null);
	}

	public Image3DSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnImageSwitchListener(OnImageSwitchListener listener) {
		switchListener = listener;
	}

	/**
	 * Shows the image at index in the middle at once, without telling the listener.
	 */
	public void setCurrentImage(int index) {
		scroller.forceFinished(true);
		int count = getChildCount();
		currentIndex = count == 0 ? 0 : ((index % count) + count) % count;
		targetIndex = currentIndex;
		position = currentIndex;
		arrangeChildren();
	}

	/**
	 * Stops any turn in progress and frees the touch tracking; called when the screen goes away.
	 */
	public void release() {
		scroller.forceFinished(true);
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int childWidth = 0;
		int childHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			childWidth = Math.max(childWidth, getChildAt(i).getMeasuredWidth());
			childHeight = Math.max(childHeight, getChildAt(i).getMeasuredHeight());
		}
		int width = resolveSize(childWidth * 3 + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = resolveSize(childHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrangeChildren();
	}

	/** Where child i stands from the middle, in images, in (-count / 2, count / 2]. */
	private float offsetOf(int i, int count) {
		float offset = (i - position) % count;
		if (offset > count / 2f) {
			offset -= count;
		} else if (offset <= -count / 2f) {
			offset += count;
		}
		return offset;
	}

	private void arrangeChildren() {
		final int count = getChildCount();
		if (count == 0) {
			return;
		}
		int centerX = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int top = getPaddingTop();
		final float[] offsets = new float[count];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			float offset = offsetOf(i, count);
			offsets[i] = offset;
			int width = child.getMeasuredWidth();
			int left = centerX - width / 2 + Math.round(offset * width);
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			child.setVisibility(Math.abs(offset) <= 1f ? VISIBLE : INVISIBLE);
			if (child instanceof Image3DView) {
				((Image3DView) child).setRotateDegree(offset * MAX_DEGREE);
			}
		}
		// The nearer an image stands to the middle, the later it is drawn, so it lies on top.
		if (drawingOrder.length != count) {
			drawingOrder = new int[count];
		}
		for (int i = 0; i < count; i++) {
			drawingOrder[i] = i;
		}
		for (int i = 1; i < count; i++) {
			int key = drawingOrder[i];
			int j = i - 1;
			while (j >= 0 && Math.abs(offsets[drawingOrder[j]]) < Math.abs(offsets[key])) {
				drawingOrder[j + 1] = drawingOrder[j];
				j--;
			}
			drawingOrder[j + 1] = key;
		}
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (drawingOrder.length != childCount) {
			return i;
		}
		return drawingOrder[i];
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			dragging = !scroller.isFinished();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				dragging = true;
				lastX = ev.getX();
			} else if (dy > touchSlop && dy > dx && getParent() != null) {
				// A vertical drag belongs to the list around the ring.
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int width = getChildAt(0).getMeasuredWidth();
			if (width > 0) {
				position -= (event.getX() - lastX) / width;
				arrangeChildren();
			}
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			int target = Math.round(position);
			if (velocity < -minFlingVelocity) {
				target = (int) Math.floor(position) + 1;
			} else if (velocity > minFlingVelocity) {
				target = (int) Math.ceil(position) - 1;
			}
			snapTo(target);
			return true;
		default:
			return true;
		}
	}

	private void snapTo(int target) {
		targetIndex = target;
		int start = Math.round(position * SCROLL_UNIT);
		scroller.startScroll(start, 0, target * SCROLL_UNIT - start, 0, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			position = scroller.getCurrX() / (float) SCROLL_UNIT;
			arrangeChildren();
			if (scroller.isFinished()) {
				settle();
			}
		}
	}

	private void settle() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int index = ((targetIndex % count) + count) % count;
		targetIndex = index;
		position = index;
		arrangeChildren();
		if (index != currentIndex) {
			currentIndex = index;
			if (switchListener != null) {
				switchListener.onImageSwitch(index);
			}
		}
	}
}
