/*
 * Lists currency records with their title, direction, signed amount and the date formatted as
 * yyyy-MM-dd.
 */
package com.lanvifen.adapter;

import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.MyzbbObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyZbbAdapter extends Adapter<MyzbbObj> {

    public MyZbbAdapter(BaseActivity mactivity, List<MyzbbObj> mlist) {
        super(mactivity, mlist, R.layout.layout_my_zbb_item);
    }

    @Override
    public void getview(ViewHolder vh, int position, MyzbbObj T) {
        TextView tv_zbb_title = (TextView) vh.getView(R.id.tv_zbb_title);
        TextView tv_my_zbb_state = (TextView) vh.getView(R.id.tv_my_zbb_state);
        TextView tv_my_zbb_num = (TextView) vh.getView(R.id.tv_my_zbb_num);
        TextView tv_my_zbb_time = (TextView) vh.getView(R.id.tv_my_zbb_time);
        tv_zbb_title.setText(T.getTitle());
        // Only type "1" is a top-up, shown as "充值" with "+". Any other type is an expense, so type
        // "2" with money 10 shows "支出" and "-10".
        tv_my_zbb_state.setText(T.getType().equals("1")?"充值":"支出");
        tv_my_zbb_num.setText((T.getType().equals("1")?"+":"-")+T.getMoney());
        tv_my_zbb_time.setText(DateUtil.dateToString(T.getTime(),"yyyy-MM-dd"));
    }

}
