/*
 * Lists messages with their title, time and content, plus a dot marking the ones not yet read.
 */
package com.lanvifen.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.MyInformationObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyInformationAdapter extends Adapter<MyInformationObj> {

    public MyInformationAdapter(BaseActivity<?> mactivity, List<MyInformationObj> mlist) {
        super(mactivity, mlist, R.layout.layout_my_information_item);
    }

    @Override
    public void getview(ViewHolder vh, int position, MyInformationObj T) {
        TextView tv_information_name = (TextView) vh.getView(R.id.tv_information_name);
        TextView tv_information_time = (TextView) vh.getView(R.id.tv_information_time);
        TextView tv_information_content = (TextView) vh.getView(R.id.tv_information_content);
        TextView tv_dot = (TextView) vh.getView(R.id.tv_information_dot);

        tv_information_name.setText(T.getTitle());
        tv_information_time.setText(DateUtil.dateToString(T.getTime()));
        tv_information_content.setText(T.getContent());
        // Only isread "1" hides the dot. Any other value, including an empty one, shows the
        // message as unread; setting it on every bind keeps reused rows accurate.
        tv_dot.setVisibility(T.getIsread().equals("1") ? View.GONE : View.VISIBLE);
    }

}
