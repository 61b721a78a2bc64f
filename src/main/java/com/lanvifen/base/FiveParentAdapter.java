/*
 * A ListView adapter base whose rows come from the subclass's two-argument getView; the
 * framework's three-argument getView drops the parent and delegates to it. The list is held by
 * reference, so addAll changes the caller's list before notifying.
 */
package com.lanvifen.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list (usually the screen's baseList); subclasses build each
 * row in getView(position, convertView).
 */
public abstract class FiveParentAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Activity activity;

	public FiveParentAdapter(Activity activity, List<T> list) {
		this.activity = activity;
		this.list = list;
	}

	public abstract View getView(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected View getInflateView(int layoutId) {
		// The row is inflated with no parent, so the layout parameters on its XML root are not
		// applied and the row takes the ListView's defaults.
		return LayoutInflater.from(activity).inflate(layoutId, null);
	}

	public void addAll(List<T> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list in place and notifies, so the ListView never sees a changed count
	 * without a notification.
	 */
	public void clearAll() {
		list.clear();
		notifyDataSetChanged();
	}
}
