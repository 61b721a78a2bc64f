/*
 * A bottom dialog of wheels for year, month and day, plus hour and minute when withTime is set.
 * onCreate sizes the text from the screen height and then builds the wheels. OK formats the wheel
 * indices into a string for the callback; cancel only closes the dialog. Year and month changes
 * rebuild the day wheel, so the day count always matches the chosen month.
 */
package com.lanvifen.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvifen.base.BaseDialog;
import com.lanvifen.base.FiveDialog;
import com.lanvifen.yidabang.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A wheel date picker ("yyyy-MM-dd"); with time it also shows hour and minute wheels and gives
 * "yyyy-MM-dd HH:mm". It starts on today, or on a date 30 years back after setBirthday.
 */
public class TimePickerDialog extends BaseDialog {
	public interface TimePickerDismissCallback {
		void finish(String date);
	}

	private final boolean withTime;
	private final TimePickerDismissCallback callback;
	/**
	 * now is read once at construction; the year range and every starting value come from it.
	 */
	private final Calendar now = Calendar.getInstance();
	private int startYear = now.get(Calendar.YEAR) - 10;
	private int endYear = now.get(Calendar.YEAR) + 10;
	private int initYear = now.get(Calendar.YEAR);
	private WheelView wv_year, wv_month, wv_day, wv_hour, wv_min;

	public TimePickerDialog(Context context, boolean withTime, TimePickerDismissCallback callback) {
		super(context, true);
		this.withTime = withTime;
		this.callback = callback;
	}

	/** Years from 100 years ago to this year, starting 30 years back. Call before show(). */
	public void setBirthday() {
		// For this year Y the year wheel holds Y-100 to Y, 101 items, and starts at index 70.
		endYear = now.get(Calendar.YEAR);
		startYear = endYear - 100;
		initYear = endYear - 30;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_picker);
		wv_year = (WheelView) findViewById(R.id.year);
		wv_month = (WheelView) findViewById(R.id.month);
		wv_day = (WheelView) findViewById(R.id.day);
		wv_hour = (WheelView) findViewById(R.id.hour);
		wv_min = (WheelView) findViewById(R.id.min);
		findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Month and day wheels are zero-based, so +1 gives the number shown. With month
				// index 2 and day index 4 the date part is "-03-05", and Locale.US keeps the
				// digits ASCII.
				String date = String.format(Locale.US, "%04d-%02d-%02d", startYear + wv_year.getCurrentItem(),
						wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
				if (withTime)
					date += String.format(Locale.US, " %02d:%02d", wv_hour.getCurrentItem(), wv_min.getCurrentItem());
				callback.finish(date);
				dismiss();
			}
		});
		setLocation(FiveDialog.DialogMode.BOTTOM);
		getWindow().getAttributes().width = getScreenWidth();
		// About 2.5% of the screen height. It is set before initWheels and before layout, because
		// WheelView derives its row height and width from TEXT_SIZE.
		int textSize = (int) (getScreenHetight() / 100 * 2.5);
		for (WheelView wheel : new WheelView[] { wv_year, wv_month, wv_day, wv_hour, wv_min }) {
			wheel.TEXT_SIZE = textSize;
		}
		initWheels();
	}

	private void initWheels() {
		wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		// By default this is index 10, because startYear is ten years before initYear.
		wv_year.setCurrentItem(initYear - startYear);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		// Calendar.MONTH is zero-based, matching the month wheel's index.
		wv_month.setCurrentItem(now.get(Calendar.MONTH));
		wv_day.setCyclic(true);
		// updateDays gives the day wheel an adapter for the starting year and month. setAdapter
		// resets the day to index 0, so the current day is set only afterwards.
		updateDays();
		wv_day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The listeners are added only after the starting items are set. That way those first
		// setCurrentItem calls do not rebuild the day wheel and reset the chosen day. The year
		// wheel matters too, because February depends on the year.
		wv_year.addChangingListener(monthChanged);
		wv_month.addChangingListener(monthChanged);

		if (withTime) {
			wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hour.setCyclic(true);
			wv_hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
			wv_min.setAdapter(new NumericWheelAdapter(0, 59));
			wv_min.setCyclic(true);
			wv_min.setCurrentItem(now.get(Calendar.MINUTE));
		} else {
			// The hidden wheels keep no adapter; OK reads them only when withTime is set.
			wv_hour.setVisibility(View.GONE);
			wv_min.setVisibility(View.GONE);
		}
	}

	/** Fits the day wheel to the chosen month, keeping the day where the month has it. */
	private void updateDays() {
		Calendar month = Calendar.getInstance();
		// clear() removes the time fields, so only the year, the zero-based month and day 1 decide
		// getActualMaximum.
		month.clear();
		month.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, days));
		// A day past the new month's end is pulled back to its last day. Day index 30, the 31st,
		// becomes index 27, the 28th, when February has 28 days.
		wv_day.setCurrentItem(Math.min(day, days - 1));
	}
}
