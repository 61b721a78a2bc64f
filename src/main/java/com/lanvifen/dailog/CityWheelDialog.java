/*
 * A bottom dialog with three linked WheelViews for province, city and area, filled from
 * assets/area.json. onCreate loads the data and sizes the dialog. initWheel fills the province
 * wheel and registers listeners: a province change rebuilds the cities, which in turn rebuilds the
 * areas, and a city change rebuilds only the areas. OK reads the three current indices, passes the
 * names to CityWheelBack, then dismisses.
 */
package com.lanvifen.dailog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvifen.base.BaseDialog;
import com.lanvifen.base.FiveDialog;
import com.lanvifen.view.ArrayWheelAdapter;
import com.lanvifen.view.OnWheelChangedListener;
import com.lanvifen.view.WheelView;
import com.lanvifen.yidabang.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级滚轮dialog
 */
public class CityWheelDialog extends BaseDialog {
	public interface CityWheelBack {
		/** names holds the picked province, city and area names. */
		void back(String[] names);
	}

	/** A province in assets/area.json. */
	public static class Province {
		public String name;
		public List<City> cities;
	}

	public static class City {
		public String name;
		public List<String> areas;
	}

	/**
	 * Reads the provinces, their cities and areas from assets/area.json, which ships with the app.
	 */
	public static List<Province> loadAreas(Context context) {
		// try-with-resources closes the reader and the asset stream, also when parsing throws.
		try (Reader reader = new InputStreamReader(context.getAssets().open("area.json"), "UTF-8")) {
			return new Gson().fromJson(reader, new TypeToken<List<Province>>() {
			}.getType());
		} catch (IOException e) {
			// A read failure is rethrown as an unchecked exception, so onCreate fails instead of
			// showing empty wheels.
			throw new IllegalStateException("assets/area.json is missing", e);
		}
	}

	CityWheelBack back;
	List<Province> provinces;
	WheelView wv_province, wv_city, wv_area;

	public CityWheelDialog(Context context, CityWheelBack back) {
		super(context, true);
		this.back = back;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_picker);
		provinces = loadAreas(getContext());
		wv_province = (WheelView) findViewById(R.id.province);
		wv_city = (WheelView) findViewById(R.id.city);
		wv_area = (WheelView) findViewById(R.id.couny);
		findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The indices must be in range: every province needs at least one city and every
				// city at least one area, or get throws.
				Province province = provinces.get(wv_province.getCurrentItem());
				City city = province.cities.get(wv_city.getCurrentItem());
				back.back(new String[] { province.name, city.name, city.areas.get(wv_area.getCurrentItem()) });
				dismiss();
			}
		});
		setLocation(FiveDialog.DialogMode.BOTTOM);
		getWindow().getAttributes().width = getScreenWidth();
		// The text size is 2.5% of the screen height. A 1920-pixel screen gives 48, or 47 if the
		// height is an int, because 1920 / 100 then truncates to 19 before the multiplication.
		int textSize = (int) (getScreenHetight() / 100 * 2.5);
		wv_province.TEXT_SIZE = textSize;
		wv_city.TEXT_SIZE = textSize;
		wv_area.TEXT_SIZE = textSize;
		initWheel();
	}

	private void initWheel() {
		List<String> names = new ArrayList<String>();
		for (Province province : provinces) {
			names.add(province.name);
		}
		wv_province.setAdapter(new ArrayWheelAdapter(names));
		wv_province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
			}
		});
		wv_city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateAreas();
			}
		});
		// Fills the city and area wheels for the first province shown, before any scroll happens.
		updateCities();
	}

	/** Shows the cities of the chosen province, from the first one. */
	private void updateCities() {
		List<String> names = new ArrayList<String>();
		for (City city : provinces.get(wv_province.getCurrentItem()).cities) {
			names.add(city.name);
		}
		wv_city.setAdapter(new ArrayWheelAdapter(names));
		// Areas must be rebuilt after cities, because updateAreas reads the city wheel's index
		// against the new province's city list.
		updateAreas();
	}

	private void updateAreas() {
		City city = provinces.get(wv_province.getCurrentItem()).cities.get(wv_city.getCurrentItem());
		wv_area.setAdapter(new ArrayWheelAdapter(city.areas));
	}
}
