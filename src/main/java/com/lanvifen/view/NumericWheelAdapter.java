/*
 * Supplies a wheel with the integers from min to max as text, where index 0 is min; for min 1 and
 * max 12 there are 12 items and index 11 gives "12".
 */
package com.lanvifen.view;

/**
 * The numbers from min to max, both included.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(String.valueOf(min).length(), String.valueOf(max).length());
	}
}
