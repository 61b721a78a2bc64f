/*
 * Lists point records, each with its title, a signed point amount and the date formatted as
 * yyyy-MM-dd.
 */
package com.lanvifen.adapter;

import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.MyzbbObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyAccountAdapter extends Adapter<MyzbbObj> {

    public MyAccountAdapter(BaseActivity mactivity, List<MyzbbObj> mlist) {
        super(mactivity, mlist, R.layout.layout_myaccount_item);
    }

    @Override
    public void getview(ViewHolder vh, int position, MyzbbObj T) {
        TextView tv_myaccount_title = (TextView) vh.getView(R.id.tv_myaccount_title);
        TextView tv_myaccount_jf = (TextView) vh.getView(R.id.tv_myaccount_jf);
        TextView tv_myaccount_time = (TextView) vh.getView(R.id.tv_myaccount_time);
        tv_myaccount_title.setText(T.getTitle());
        // Only type "1" counts as a gain and gets "+". Any other type gets "-", so type "2" with
        // 30 points shows "-30".
        if (!T.getType().equals("1")) {
            tv_myaccount_jf.setText("-" + T.getPoint());
        } else {
            tv_myaccount_jf.setText("+" + T.getPoint());
        }
        tv_myaccount_time.setText(DateUtil.dateToString(T.getTime(), "yyyy-MM-dd"));
    }

}
