/*
 * Adapts DoctorTypeObj entries to a wheel, showing each entry's name.
 */
package com.lanvifen.view;

import com.lanvifen.entity.DoctorTypeObj;

import java.util.List;

/**
 * Shows the names of the doctor types. It reads the given list each time, so later changes to the
 * list show up.
 */
public class DoctorTypeWheelAdapter implements WheelAdapter {
	private final List<DoctorTypeObj> list;

	public DoctorTypeWheelAdapter(List<DoctorTypeObj> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public String getItem(int index) {
		// index must be within 0..getItemsCount()-1; list.get throws otherwise.
		return list.get(index).getName();
	}

	@Override
	public int getMaximumLength() {
		// Rescans every name on each call; 0 for an empty list.
		int max = 0;
		for (DoctorTypeObj obj : list) {
			max = Math.max(max, obj.getName().length());
		}
		return max;
	}
}
