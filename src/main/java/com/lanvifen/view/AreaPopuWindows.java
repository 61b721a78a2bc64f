/*
 * Builds a focusable full-width popup from popuwindow_area with two lists, provinces and the
 * cities of the selected province, both loaded from CityWheelDialog.loadAreas. The city list
 * starts with the first province. A province tap re-highlights that province and refills the city
 * adapter, and a city tap copies the city's name into target.
 */
package com.lanvifen.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvifen.adapter.CityAdapter;
import com.lanvifen.adapter.ProvinceAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.dailog.CityWheelDialog;
import com.lanvifen.yidabang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A province list beside the chosen province's cities. Picking a city writes its name into the
 * target TextView and closes the popup.
 */
public class AreaPopuWindows extends PopupWindow {
	private final List<CityWheelDialog.Province> provinces;
	private final ProvinceAdapter provinceAdapter;
	private final CityAdapter cityAdapter;

	public AreaPopuWindows(BaseActivity activity, View anchor, final TextView target) {
		super(LayoutInflater.from(activity).inflate(R.layout.popuwindow_area, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background plus outside-touchable lets a touch outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		provinces = CityWheelDialog.loadAreas(activity);
		List<String> provinceNames = new ArrayList<String>();
		for (CityWheelDialog.Province province : provinces) {
			provinceNames.add(province.name);
		}
		provinceAdapter = new ProvinceAdapter(activity, provinceNames, R.layout.poup_province_adapter);
		// Assumes loadAreas returned at least one province, since index 0 is read.
		cityAdapter = new CityAdapter(activity, getCityNames(0), R.layout.poup_city_adapter);

		ListView lv_province = (ListView) getContentView().findViewById(R.id.popuwindow_area_province);
		final ListView lv_city = (ListView) getContentView().findViewById(R.id.popuwindow_area_city);
		lv_province.setAdapter(provinceAdapter);
		lv_city.setAdapter(cityAdapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				provinceAdapter.setSelector(position);
				provinceAdapter.notifyDataSetChanged();
				// Each province gets a freshly built city list; setSelection(0) scrolls back to
				// the first city.
				cityAdapter.setMlist(getCityNames(position));
				lv_city.setSelection(0);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the adapter's current list, so position matches the cities of the province
				// now shown.
				target.setText(cityAdapter.getList().get(position));
				dismiss();
			}
		});
	}

	private List<String> getCityNames(int provinceIndex) {
		// Builds a new name list on each call, so the adapter never shares a list with provinces.
		List<String> names = new ArrayList<String>();
		for (CityWheelDialog.City city : provinces.get(provinceIndex).cities) {
			names.add(city.name);
		}
		return names;
	}
}
