package com.normenix.reader.ui.custom.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One image of an {@link Image3DSwitchView}: an image that can be turned about its vertical axis
 * in perspective. The switch view sets the angle from the image's place in the ring; the image
 * turns about the edge that faces the middle of the ring.
 */
public class Image3DView extends ImageView {

	private final Camera camera = new Camera();
	private final Matrix matrix = new Matrix();
	private float rotateDegree;

	public Image3DView(Context context) {
		super(context);
	}

	public Image3DView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Image3DView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A positive angle turns the image for a place right of the middle (it turns about its left
	 * edge), a negative one for a place left of it (about its right edge); 0 faces the viewer.
	 */
	void setRotateDegree(float degree) {
		if (rotateDegree != degree) {
			rotateDegree = degree;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rotateDegree == 0) {
			super.onDraw(canvas);
			return;
		}
		float pivotX = rotateDegree > 0 ? 0 : getWidth();
		float pivotY = getHeight() / 2f;
		camera.save();
		camera.rotateY(rotateDegree);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		int count = canvas.save();
		canvas.concat(matrix);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
