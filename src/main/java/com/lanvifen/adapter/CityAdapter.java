/*
 * Binds each city name string into the province_text view of the row layout the caller supplies,
 * so that layout must contain that id.
 */
package com.lanvifen.adapter;

import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.yidabang.R;

import java.util.List;

public class CityAdapter extends Adapter<String> {


    public CityAdapter(BaseActivity activity, List<String> list, int id) {
        super(activity, list, id);
    }

    @Override
    public void getview(ViewHolder vh, int position, String T) {
        TextView city = (TextView) vh.getView(R.id.province_text);
        city.setText(T);
    }
}
