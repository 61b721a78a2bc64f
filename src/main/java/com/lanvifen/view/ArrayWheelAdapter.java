/*
 * Serves a list of strings to a wheel by index.
 */
package com.lanvifen.view;

import java.util.List;

public class ArrayWheelAdapter implements WheelAdapter {
	private final List<String> items;

	public ArrayWheelAdapter(List<String> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return items.get(index);
	}

	@Override
	public int getMaximumLength() {
		// Length in chars of the longest item; 0 for an empty list.
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
