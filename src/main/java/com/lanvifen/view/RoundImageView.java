/*
 * Replaces ImageView's own drawing. Each draw turns the current drawable into a bitmap and wraps
 * it in a BitmapShader. A matrix scales the bitmap to cover the whole view and centres it. The
 * result is then painted as a circle, the default, or as a rounded rectangle with the borderRadius
 * attribute, which defaults to 10dp.
 */
package com.lanvifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lanvifen.yidabang.R;

/**
 * An ImageView that draws its image centre-cropped into a circle or a rounded rectangle
 * (attributes type = circle|round and borderRadius).
 */
public class RoundImageView extends ImageView {
	/** Values of the type attribute's enum. */
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type;
	private int borderRadius;
	/**
	 * The paint and the matrix are reused on every draw; only the shader changes.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						getResources().getDisplayMetrics()));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Without a drawable or before layout there is nothing to fill, and super.onDraw is never
		// called, so the view stays empty.
		if (drawable == null || width == 0 || height == 0)
			return;
		Bitmap bitmap = toBitmap(drawable, width, height);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger ratio makes the bitmap cover both sides. For a 100x100 view and a 200x100
		// bitmap the ratios are 0.5 and 1, so the scale is 1 and the shift is (100 - 200) / 2 =
		// -50 horizontally and 0 vertically.
		float scale = Math.max(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2,
				(height - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		if (type == TYPE_ROUND) {
			canvas.drawRoundRect(new RectF(0, 0, width, height), borderRadius, borderRadius, paint);
		} else {
			// The radius is half the shorter side, so a 100x60 view gets a circle of radius 30
			// centred at (50, 30).
			canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		}
	}

	/** The drawable's bitmap, or the drawable drawn at its own size (the view's size if it has none). */
	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		// A BitmapDrawable's bitmap is used as it is; any other drawable is rendered into a new
		// ARGB_8888 bitmap on every draw.
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
