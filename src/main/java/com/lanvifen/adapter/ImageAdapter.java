/*
 * Binds each image URL in the list to a cell, optionally forcing its size, and loads the picture
 * through ImageLoaderUtil. Tapping a cell opens ImageActivity with that URL. A size given to a
 * constructor or to setImageWidthHeight applies to every row bound after it is set.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.base.ImageActivity;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class ImageAdapter extends Adapter<String> {

	/**
	 * Zero until a size is given; the check in getview then keeps the layout's own size.
	 */
	private int width;
	private int height;
	private List<String> list2;

	public ImageAdapter(BaseActivity mactivity, List<String> mlist) {
		super(mactivity, mlist, R.layout.imageview);
	}
	
	public ImageAdapter(BaseActivity mactivity, List<String> mlist, int wh) {
		super(mactivity, mlist, R.layout.imageview);
		width = wh;
		height = wh;
	}
	
	public ImageAdapter(BaseActivity mactivity, List<String> mlist, int wh,
			List<String> list2) {
		super(mactivity, mlist, R.layout.imageview);
		width = wh;
		height = wh;
		this.list2 = list2;
	}

	public void setImageWidthHeight(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void getview(ViewHolder vh, int position, final String T) {
		ImageView iv_img = (ImageView) vh.getView(R.id.image);
		// Both dimensions must be positive, so the two-argument constructor leaves the size from
		// the layout unchanged.
		if (width > 0 && height > 0) {
			iv_img.getLayoutParams().width = width;
			iv_img.getLayoutParams().height = height;
		}
		ImageLoaderUtil.getInstance().setImagebyurl(T, iv_img);
		iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mactivity,ImageActivity.class);
				// The URL is the only data the viewer receives, under the "oneImage" key.
				intent.putExtra("oneImage", T);
				mactivity.startActivity(intent);
			}
		});
	}

}
