/*
 * Binds friend rows with an avatar loaded from its URL and the friend's name, and shows a check
 * mark on items whose check flag is set.
 */
package com.lanvifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.MyFriendListObj;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyFriendAdapter extends Adapter<MyFriendListObj> {

    public MyFriendAdapter(BaseActivity mactivity, List<MyFriendListObj> mlist) {
        super(mactivity, mlist, R.layout.item_my_friend);
    }

    @Override
    public void getview(ViewHolder vh, int position, MyFriendListObj T) {
        ImageView iv_check = (ImageView) vh.getView(R.id.iv_check);
        ImageView iv_fj_head = (ImageView) vh.getView(R.id.iv_head);
        TextView tv_name = (TextView) vh.getView(R.id.tv_name);
        ImageLoaderUtil.getInstance().setImagebyurl(T.getPic(), iv_fj_head);
        tv_name.setText(T.getName());
        // INVISIBLE keeps the icon's space, so names stay aligned whether checked or not. A
        // changed flag shows only after the row is bound again.
        iv_check.setVisibility(T.isCheck() ? View.VISIBLE : View.INVISIBLE);
    }

}
