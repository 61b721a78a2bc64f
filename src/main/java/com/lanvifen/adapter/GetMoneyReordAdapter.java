/*
 * Binds withdrawal record rows: the amount text as given, the creation time as a yyyy-MM-dd date,
 * and a status label.
 */
package com.lanvifen.adapter;

import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.MoneyReordObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class GetMoneyReordAdapter extends Adapter<MoneyReordObj> {


    public GetMoneyReordAdapter(BaseActivity activity, List<MoneyReordObj> list) {
        super(activity, list, R.layout.item_get_money);
    }

    @Override
    public void getview(ViewHolder vh, int position, MoneyReordObj T) {
        TextView tv_price = (TextView) vh.getView(R.id.tv_get_money);
        TextView tv_statue = (TextView) vh.getView(R.id.tv_get_money_state);
        TextView tv_time = (TextView) vh.getView(R.id.tv_get_money_time);

        tv_price.setText(T.getMoney());
        tv_time.setText(DateUtil.dateToString(T.getCtime(), "yyyy-MM-dd"));
        // Status "1" shows success and "2" shows failure; any other value, including unknown
        // codes, shows the pending label "申请中".
        String type = T.getStatus();
        if (type.equals("1")) {
            type = "成功";
        } else if (type.equals("2")) {
            type = "失败";
        } else {
            type = "申请中";
        }
        tv_statue.setText(type);
    }
}
