package com.normenix.reader.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour picker in two parts, each with a handle. The left part is a panel of hue (left to
 * right, red round to red) and saturation (full at the top, none at the bottom); the right part is
 * a bar of brightness (full at the top, black at the bottom). The picked colour is the panel's hue
 * and saturation at the brightness of the bar.
 * <p>
 * While a finger moves a handle the listener hears each new colour; when the finger lifts it hears
 * where both handles stand, so they can be put back later with {@link #setPosition}.
 */
public class JJColorPickerView extends View {

	/** The part of the picker a colour was picked on: the hue/saturation panel. */
	public static final int PART_PANEL = 0;
	/** The part of the picker a colour was picked on: the brightness bar. */
	public static final int PART_BAR = 1;

	public interface ColorPickListener {
		/**
		 * A new colour under a moving handle; part is {@link #PART_PANEL} or {@link #PART_BAR},
		 * alpha the colour's opacity from 0 to 1.
		 */
		void onColorChanged(int color, int part, float alpha);

		/** Both handles' places (view pixels) and the colour, once the finger lifts. */
		void onPositionChanged(float leftX, float leftY, float rightX, float rightY, int color);
	}

	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF panelRect = new RectF();
	private final RectF barRect = new RectF();
	private final float[] hsv = new float[3];

	private ColorPickListener listener;
	private float leftX = Float.NaN;
	private float leftY;
	private float rightX;
	private float rightY;
	private int touchedPart = -1;

	public JJColorPickerView(Context context) {
		super(context);
		initPaints();
	}

	public JJColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public JJColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		handlePaint.setStyle(Paint.Style.STROKE);
		handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		handlePaint.setColor(Color.WHITE);
	}

	public void setOnColorChangedListenner(ColorPickListener colorPickListener) {
		listener = colorPickListener;
	}

	/**
	 * Puts the handles back where {@link ColorPickListener#onPositionChanged} reported them. The
	 * listener is not told: the colour they stand for was kept when it was picked.
	 */
	public void setPosition(float leftX, float leftY, float rightX, float rightY) {
		this.leftX = leftX;
		this.leftY = leftY;
		this.rightX = rightX;
		this.rightY = rightY;
		clampHandles();
		updateShaders();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = w - getPaddingRight();
		float bottom = h - getPaddingBottom();
		// The bar takes an eighth of the width, with half of that again as the gap before it.
		float barWidth = (right - left) / 8f;
		barRect.set(right - barWidth, top, right, bottom);
		panelRect.set(left, top, right - barWidth * 1.5f, bottom);
		if (Float.isNaN(leftX)) {
			// Nothing picked yet: full red at full brightness.
			leftX = panelRect.left;
			leftY = panelRect.top;
			rightX = barRect.centerX();
			rightY = barRect.top;
		}
		clampHandles();
		updateShaders();
	}

	private void clampHandles() {
		if (panelRect.isEmpty()) {
			return;
		}
		leftX = clamp(leftX, panelRect.left, panelRect.right);
		leftY = clamp(leftY, panelRect.top, panelRect.bottom);
		rightX = barRect.centerX();
		rightY = clamp(rightY, barRect.top, barRect.bottom);
	}

	private static float clamp(float value, float min, float max) {
		return value < min ? min : (value > max ? max : value);
	}

	/** The colour the handles stand on. */
	private int pickedColor() {
		computeHsv();
		return Color.HSVToColor(hsv);
	}

	private void computeHsv() {
		if (panelRect.isEmpty()) {
			hsv[0] = 0;
			hsv[1] = 1;
			hsv[2] = 1;
			return;
		}
		hsv[0] = 360f * (leftX - panelRect.left) / panelRect.width() % 360f;
		hsv[1] = 1f - (leftY - panelRect.top) / panelRect.height();
		hsv[2] = 1f - (rightY - barRect.top) / barRect.height();
	}

	private void updateShaders() {
		if (panelRect.isEmpty()) {
			return;
		}
		Shader hues = new LinearGradient(panelRect.left, 0, panelRect.right, 0, HUES, null,
				Shader.TileMode.CLAMP);
		Shader fade = new LinearGradient(0, panelRect.top, 0, panelRect.bottom,
				Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
		panelPaint.setShader(new ComposeShader(hues, fade, PorterDuff.Mode.SRC_OVER));
		computeHsv();
		int full = Color.HSVToColor(new float[] { hsv[0], hsv[1], 1f });
		barPaint.setShader(new LinearGradient(0, barRect.top, 0, barRect.bottom, full,
				Color.BLACK, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (panelRect.isEmpty()) {
			return;
		}
		canvas.drawRect(panelRect, panelPaint);
		canvas.drawRect(barRect, barPaint);
		float radius = Math.min(barRect.width(), panelRect.height()) / 3f;
		handlePaint.setColor(Color.WHITE);
		canvas.drawCircle(leftX, leftY, radius, handlePaint);
		canvas.drawCircle(rightX, rightY, radius, handlePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (panelRect.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchedPart = x >= (panelRect.right + barRect.left) / 2f ? PART_BAR : PART_PANEL;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			moveHandle(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touchedPart >= 0) {
				moveHandle(x, y);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (touchedPart >= 0) {
				moveHandle(x, y);
				touchedPart = -1;
				if (listener != null) {
					listener.onPositionChanged(leftX, leftY, rightX, rightY, pickedColor());
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			touchedPart = -1;
			return true;
		default:
			return true;
		}
	}

	private void moveHandle(float x, float y) {
		if (touchedPart == PART_PANEL) {
			leftX = x;
			leftY = y;
		} else {
			rightY = y;
		}
		clampHandles();
		updateShaders();
		invalidate();
		if (listener != null) {
			int color = pickedColor();
			listener.onColorChanged(color, touchedPart, Color.alpha(color) / 255f);
		}
	}
}
