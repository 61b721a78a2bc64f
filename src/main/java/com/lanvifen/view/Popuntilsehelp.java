/*
 * Wraps a ListView inflated from list_selectorcity in a focusable popup as wide as the caller asks
 * and as tall as its rows. changeData fills the rows, and a tapped row's position goes to the
 * listener set through setOnPopupWindowClickListener. That listener must be set before any row can
 * be tapped.
 */
package com.lanvifen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvifen.yidabang.R;

import java.util.List;

/**
 * A drop-down list of texts. A tap on a row goes to the listener, which dismisses the popup itself;
 * a tap outside dismisses it.
 */
public class Popuntilsehelp extends PopupWindow {
	public interface OnPopupWindowClickListener {
		void onPopupWindowItemClick(int position);
	}

	private final Context context;
	private final ListView listView;
	private OnPopupWindowClickListener listener;

	public Popuntilsehelp(Context context, int width) {
		// The layout is inflated without a parent, and the final true makes the popup focusable so
		// it takes key and touch focus while shown.
		super(LayoutInflater.from(context).inflate(R.layout.list_selectorcity, null), width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		// PopupWindow needs a background before taps outside it can dismiss it, so a transparent
		// one is set without showing anything.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		listView = (ListView) getContentView().findViewById(R.id.list_pop);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position is passed on; the caller maps it back to the list it gave
				// changeData.
				listener.onPopupWindowItemClick(position);
			}
		});
	}

	/** Shows these texts, one per row. */
	public void changeData(List<String> data) {
		// Each call replaces the adapter, so the rows always show the latest list; pop_item
		// supplies the row layout and pop_id the text view that gets each string.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.pop_item, R.id.pop_id, data));
	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
		this.listener = listener;
	}
}
