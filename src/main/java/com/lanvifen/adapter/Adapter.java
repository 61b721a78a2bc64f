/*
 * A generic ListView adapter: getView gets a recycled row or a newly inflated one from
 * ViewHolder.get with the fixed layoutId, then hands the holder, the position and the item to the
 * subclass's getview. The list is held by reference and never copied, so addAll grows the caller's
 * own list, while setMlist swaps in another list. The optional handler is kept for subclasses to
 * message their screen, and toast and goPersonInfo forward to the activity.
 */
package com.lanvifen.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.ToastUtil;

import java.util.List;

/**
 * List adapter over the caller's own list: every row uses layoutId and subclasses fill it in
 * getview. Screens may change the list directly and then notify.
 */
public abstract class Adapter<T> extends BaseAdapter {
	protected List<T> mlist;
	protected BaseActivity mactivity;
	protected Handler handler;
	private int layoutId;

	public Adapter(BaseActivity mactivity, List<T> mlist, int layoutId) {
		this.mactivity = mactivity;
		this.mlist = mlist;
		this.layoutId = layoutId;
	}

	public Adapter(BaseActivity mactivity, List<T> mlist, int layoutId, Handler handler) {
		this(mactivity, mlist, layoutId);
		this.handler = handler;
	}

	public abstract void getview(ViewHolder vh, int position, T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = ViewHolder.get(mactivity, convertView, parent, layoutId);
		// getview must set every view in the row, because a recycled row still shows whatever the
		// last item bound to it left there.
		getview(vh, position, mlist.get(position));
		return vh.getConvertView();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public List<T> getList() {
		return mlist;
	}

	public void addAll(List<T> list) {
		mlist.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place, so a screen holding the same list sees it empty too.
	 */
	public void clear() {
		mlist.clear();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list this adapter shows.
	 */
	public void setMlist(List<T> list) {
		mlist = list;
		notifyDataSetChanged();
	}

	public void toast(String msg) {
		ToastUtil.show(mactivity, msg);
	}

	public void goPersonInfo(String uid) {
		mactivity.goPersonInfo(uid);
	}
}
