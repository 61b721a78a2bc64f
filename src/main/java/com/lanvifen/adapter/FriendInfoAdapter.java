/*
 * Fills each row of the dynamic item layout with a fixed title, date, reward text and count.
 * Neither the position nor the FriendIndexItem is read, so every row looks the same and the list
 * data decides only how many rows there are.
 */
package com.lanvifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.FriendIndexItem;
import com.lanvifen.yidabang.R;

import java.util.List;

public class FriendInfoAdapter extends Adapter<FriendIndexItem> {
    private BaseActivity activity;

    public FriendInfoAdapter(BaseActivity activity, List<FriendIndexItem> list) {
        super(activity, list, R.layout.layout_dynamic_item);
        this.activity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, final FriendIndexItem T) {

        // The avatar view is looked up but given no image, so it keeps whatever the layout or a
        // reused row shows.
        ImageView view = (ImageView) vh.getView(R.id.iv_fj_head);
        TextView tv_dynamic_title = (TextView) vh.getView(R.id.tv_dynamic_title);
        TextView tv_dynamic_time = (TextView) vh.getView(R.id.tv_dynamic_time);
        TextView tv_dynamic_xs = (TextView) vh.getView(R.id.tv_dynamic_xs);
        TextView tv_gzl = (TextView) vh.getView(R.id.tv_gzl);

        tv_dynamic_title.setText("发布悬赏积分100分");
        tv_dynamic_time.setText("2015-05-06");
        tv_dynamic_xs.setText("悬赏:我想求助关于胰岛素保护beta细胞的证据文献我想求助关于胰岛素保护beta细胞的证据文献");
        tv_gzl.setText("532");
    }
}
