package com.normenix.reader.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to the largest circle that fits the view, centred. Both the image and the
 * background (the avatars are often set as background) are clipped.
 */
public class RoundImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path maskPath = new Path();

	public RoundImageView(Context context) {
		super(context);
		initMask();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMask();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMask();
	}

	private void initMask() {
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	public void draw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			super.draw(canvas);
			return;
		}
		// Everything is drawn into a layer, then all that lies outside the circle is cleared.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		super.draw(canvas);
		maskPath.reset();
		maskPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f,
				Path.Direction.CW);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(layer);
	}
}
