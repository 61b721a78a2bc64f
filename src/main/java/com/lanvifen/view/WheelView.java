/*
 * Draws the adapter's items as rows of text, twice TEXT_SIZE high, with the current item centred
 * over a highlight drawable. Touch moves change currentItem through setCurrentItem, which wraps or
 * bounds the index and notifies every listener. The same path handles calls from code, so
 * listeners hear about both. dragOffset shifts the drawn rows while a finger is down and returns
 * to 0 on release.
 */
package com.lanvifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvifen.yidabang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker. The current item sits in the middle row; dragging up or down moves it one
 * item per row height and tells the listeners.
 */
public class WheelView extends View {
	/** Rows shown when the layout does not fix the height. */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Opaque black for the current row and grey for the others.
	 */
	private static final int CURRENT_COLOR = 0xFF000000;
	private static final int OTHER_COLOR = 0xFF999999;

	/** Text size in pixels; dialogs set it before the wheel is laid out. */
	public int TEXT_SIZE = 30;

	private WheelAdapter adapter;
	/**
	 * Index into the adapter. It stays 0 while there is no adapter, and getCount then reports 0
	 * items.
	 */
	private int currentItem;
	private boolean cyclic;
	/**
	 * Listeners are called in the order they were added, on every change of currentItem.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable background;
	private Drawable centerDrawable;
	/** Vertical drag distance not yet turned into an item change. */
	private float dragOffset;
	private float lastY;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		background = getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Sets the items and moves back to the first one. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Listeners are not told about this reset to 0.
		currentItem = 0;
		dragOffset = 0;
		// The width depends on the adapter's longest item, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item; a cyclic wheel wraps the index, otherwise an index out of range is ignored. */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0)
			return;
		if (cyclic)
			index = (index % count + count) % count;
		else if (index < 0 || index >= count)
			return;
		// Choosing the current item again neither notifies nor redraws.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// The wanted width is at least two characters wide: items up to four characters long at
		// TEXT_SIZE 30 ask for 120 px plus padding, within what the parent allows.
		int width = resolveSize(Math.max(maxLength, 2) * TEXT_SIZE + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		// At TEXT_SIZE 30 rows are 60 px, so five rows ask for 300 px.
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int centerY = height / 2;
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		centerDrawable.setBounds(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2);
		centerDrawable.draw(canvas);

		int count = getCount();
		if (count == 0)
			return;
		paint.setTextSize(TEXT_SIZE);
		// Baseline offset that centres the text vertically on a row's middle.
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		// For a 300 px view with 60 px rows this is 300/60/2 + 1 = 3, so rows -3 to 3 are drawn.
		// The extra row on each side fills the edges while a drag shifts everything.
		int rows = height / itemHeight / 2 + 1;
		for (int i = -rows; i <= rows; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = (index % count + count) % count;
			else if (index < 0 || index >= count)
				continue;
			paint.setColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
			// dragOffset moves every row together, so the wheel follows the finger between item
			// changes.
			float y = centerY + i * itemHeight + dragOffset + textOffset;
			canvas.drawText(adapter.getItem(index), width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items the touch is not consumed and passes to the parent.
		if (getCount() == 0)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag after it starts.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = getItemHeight();
			// Dragging down shows earlier items, dragging up later ones; a row height is one step.
			while (dragOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset < -itemHeight / 2f && (cyclic || currentItem < getCount() - 1)) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At either end of a wheel that does not wrap the drag stops at half a row.
			dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the rows snap back to their places; the selection already changed during
			// the drag.
			dragOffset = 0;
			invalidate();
			break;
		}
		// Every event is consumed so the wheel keeps receiving the drag.
		return true;
	}
}
