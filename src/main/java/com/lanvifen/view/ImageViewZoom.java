/*
 * Keeps one Matrix as the only transform: fitImage resets it to a centred fit and records
 * baseScale, the scale listener multiplies it around the pinch focus, and one-finger moves
 * translate it. Any new drawable or size change refits and so discards the user's zoom and pan.
 * The zoom limits are checked against the ratio of the matrix's current scale to baseScale.
 */
package com.lanvifen.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, then lets the user pinch-zoom it between minZoom and
 * maxZoom times the fitted size and drag it with one finger.
 */
public class ImageViewZoom extends ImageView {
	private Matrix matrix;
	private float minZoom = 1f;
	private float maxZoom = 3f;
	/** Scale at which the image fits the view; the zoom limits are relative to it. */
	private float baseScale = 1f;
	/**
	 * Last finger position, used to turn each move into a delta.
	 */
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public ImageViewZoom(Context context) {
		super(context);
		init();
	}

	public ImageViewZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Example: baseScale 0.5 and matrix scale 1.25 give zoom 2.5; a gesture
						// factor of 1.5 asks for 3.75, which is clamped to 3, so the matrix scales
						// by 1.2.
						float zoom = getScale() / baseScale;
						float target = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
						float factor = target / zoom;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Scales the image to fit the view, centred. Waits until both the image and the size are known. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// The super constructor may set an image before matrix exists.
		if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0)
			return;
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54, so the
		// image becomes 1080x540 and moves down (1920 - 540) / 2 = 690.
		baseScale = Math.min(getWidth() * 1f / dw, getHeight() * 1f / dh);
		matrix.setScale(baseScale, baseScale);
		matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
		setImageMatrix(matrix);
	}

	private float getScale() {
		float[] values = new float[9];
		// Reads only the x scale; the matrix only receives uniform scales and translations, so the
		// x and y scales agree.
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			// While zoomed in, a drag moves the image instead of paging.
			getParent().requestDisallowInterceptTouchEvent(getScale() > baseScale * 1.01f);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Continue the drag from the finger that stays down.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with one finger and no scaling in progress, so a pinch does not also move
			// the image.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		}
		// Returning true claims the whole gesture, so the move and pointer events keep arriving.
		return true;
	}
}
