/*
 * Feeds a ViewPager with ImageViews the caller has already built. instantiateItem adds the view at
 * a position to the container and returns that same view as the page key, which is why
 * isViewFromObject compares by identity and destroyItem only has to remove it.
 */
package com.lanvifen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the first-run guide, one ImageView per page.
 */
public class Guidadapter extends PagerAdapter {
	private List<ImageView> list;

	/**
	 * The pages are the caller's ready-made views, so the context is not needed.
	 */
	public Guidadapter(Context context, List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
