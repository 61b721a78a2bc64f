/*
 * Row recycling for list adapters: get inflates a new row only when the list passes no
 * convertView. The holder is stored as the row's tag, so a recycled row hands back the same holder
 * along with its cache. getView fills the SparseArray the first time each id is looked up.
 */
package com.lanvifen.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list row and a cache of its child views, kept as the row's tag.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// The row is inflated against the parent without being attached to it, so it keeps the
		// layout parameters from its XML root.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * Reuses the holder of a recycled row, or inflates layoutId for a new one.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * findViewById on the row, looked up once per id.
	 */
	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}
}
