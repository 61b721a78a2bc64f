/*
 * The contract a WheelView draws from: item count, item text by index, and length of the longest
 * text.
 */
package com.lanvifen.view;

/**
 * Items shown by a {@link WheelView}.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	/** Length in characters of the longest item, used to measure the wheel's width. */
	int getMaximumLength();
}
