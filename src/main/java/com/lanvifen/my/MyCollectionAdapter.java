/*
 * Binds one collected item to a row of layout_my_collection: name line, category, title, date and
 * two flag icons. Type "1" puts the item's pqid in the name line. Any other type shows a fixed
 * label there instead.
 */
package com.lanvifen.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.adapter.Adapter;
import com.lanvifen.adapter.ViewHolder;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;

import java.util.List;


public class MyCollectionAdapter extends Adapter<MyCollectObj> {
    public MyCollectionAdapter(BaseActivity activity, List<MyCollectObj> list) {
        super(activity, list, R.layout.layout_my_collection);
    }

    @Override
    public void getview(ViewHolder vh, int position, MyCollectObj T) {
        TextView tv_mycollection_name = (TextView) vh.getView(R.id.tv_mycollection_name);
        TextView tv_mycollection_departments = (TextView) vh.getView(R.id.tv_mycollection_departments);
        ImageView iv_mycollection_p = (ImageView) vh.getView(R.id.iv_mycollection_p);
        ImageView iv_mycollection_pdf = (ImageView) vh.getView(R.id.iv_mycollection_pdf);
        TextView tv_mycollection_title = (TextView) vh.getView(R.id.tv_mycollection_title);
        TextView tv_mycollection_time = (TextView) vh.getView(R.id.tv_mycollection_time);
        tv_mycollection_name.setText(T.getType().equals("1")?T.getPqid():"悬赏 ");
        tv_mycollection_departments.setText(T.getCate());
        tv_mycollection_title.setText(T.getTitle());
        // DateUtil formats the time with the pattern yyyy-MM-dd, so only the day is shown and not
        // the time of day.
        tv_mycollection_time.setText(DateUtil.dateToString(T.getTime(),"yyyy-MM-dd"));
        // Only the exact string "1" shows each icon. Any other value uses INVISIBLE rather than
        // GONE, so the icon keeps its space and the rows stay aligned whichever flags are set.
        iv_mycollection_p.setVisibility(T.getSlide().equals("1")?View.VISIBLE:View.INVISIBLE);
        iv_mycollection_pdf.setVisibility(T.getPdf().equals("1")?View.VISIBLE:View.INVISIBLE);
    }
}
