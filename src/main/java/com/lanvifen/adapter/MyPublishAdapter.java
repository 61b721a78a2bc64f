/*
 * Lists the user's published items, showing the sn as the name, then the category name, comment
 * count, title and time. The PDF icon stays hidden on every row.
 */
package com.lanvifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.PublishedListObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyPublishAdapter extends Adapter<PublishedListObj> {

    public MyPublishAdapter(BaseActivity mactivity, List<PublishedListObj> mlist) {
        super(mactivity, mlist, R.layout.layout_publish_itm);
    }

    @Override
    public void getview(ViewHolder vh, int position, PublishedListObj T) {
        TextView tv_publish_name = (TextView) vh.getView(R.id.tv_publish_name);
        TextView tv_publish_class = (TextView) vh.getView(R.id.tv_publish_class);
        TextView tv_publish_comments = (TextView) vh.getView(R.id.tv_publish_comments);
        ImageView iv_publish_pdf = (ImageView) vh.getView(R.id.iv_publish_pdf);
        TextView tv_publish_content = (TextView) vh.getView(R.id.tv_publish_content);
        TextView tv_publish_time = (TextView) vh.getView(R.id.tv_publish_time);

        tv_publish_name.setText(T.getSn());
        tv_publish_class.setText(T.getCname());
        // The count comes before the label, so "3" shows "3评论次数".
        tv_publish_comments.setText(T.getComment() + "评论次数");
        tv_publish_content.setText(T.getTitle());
        tv_publish_time.setText(DateUtil.dateToString(T.getTime()));
        // Hidden unconditionally, so no row in this list shows the PDF icon, whatever its item.
        iv_publish_pdf.setVisibility(View.GONE);
    }

}
