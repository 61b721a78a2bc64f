/*
 * Draws a list of strings as a single-selection menu: the row at selectorIndex gets menubg with
 * white text, and every other row gets menubg1 with black text.
 */
package com.lanvifen.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.yidabang.R;

import java.util.List;

public class ProvinceAdapter extends Adapter<String> {
	/**
	 * Starts at 0, so the first row is highlighted; setSelector only stores the index, and callers
	 * must notify the adapter to see the change.
	 */
	private int selectorIndex=0;
	public ProvinceAdapter(BaseActivity activity, List<String> list,int itemid) {
		super(activity, list, itemid);
	}

	public int getSelector(){
		return  selectorIndex;
	}
	public void setSelector(int index){
		this.selectorIndex=index;
	}
	@Override
	public void getview(ViewHolder vh, int position, String t) {
		TextView text=(TextView) vh.getView(R.id.text);
		text.setText(t);
		if(position==selectorIndex){
			text.setBackgroundResource(R.drawable.menubg);
			text.setTextColor(Color.WHITE);
		}else{
			text.setBackgroundResource(R.drawable.menubg1);
			text.setTextColor(Color.BLACK);

		}
	}

}
