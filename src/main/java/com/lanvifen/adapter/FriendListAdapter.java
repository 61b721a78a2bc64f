/*
 * Binds a list of people with an avatar, a name and a follow button whose label comes from
 * isattention. The button flips the item's follow flag, tells the handler which way it went along
 * with the row position, and refreshes the list. The avatar and the name both open that person's
 * FriendIndexActivity with their id.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.dynamic.FriendIndexActivity;
import com.lanvifen.entity.NewFriendObj;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class FriendListAdapter extends Adapter<NewFriendObj> {


    public FriendListAdapter(BaseActivity activity, List<NewFriendObj> list) {
        super(activity, list, R.layout.layout_friend_list);
    }

    @Override
    public void getview(ViewHolder vh, final int position, final NewFriendObj T) {
        ImageView iv_fj_head = (ImageView) vh.getView(R.id.iv_fj_head);
        TextView tv_fj_name = (TextView) vh.getView(R.id.tv_fj_name);
        Button btn_fj_gz = (Button) vh.getView(R.id.btn_fj_gz);

        ImageLoaderUtil.getInstance().setImagebyurl(T.getIcon(), iv_fj_head);
        tv_fj_name.setText(T.getName());
        btn_fj_gz.setText(T.getIsattention().equals("1") ? "取消关注" : "添加关注");

        // The tag holds whether the person was followed at bind time, and the click reads it to
        // choose the direction.
        btn_fj_gz.setTag(T.getIsattention().equals("1"));
        btn_fj_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following oneself is refused with a toast before anything changes.
                if (T.getIsoneself().equals("1")) {
                    toast("不能关注自己");
                } else {
                    // With no handler set, the click changes nothing.
                    if (handler != null) {
                        boolean isTrue = (boolean) v.getTag();

                        // Example: isattention "1" gives a tag of true, so the flag becomes "0",
                        // message 1 is sent and the redrawn button reads "添加关注"; the opposite path
                        // sends message 2.
                        getList().get(position).setIsattention(isTrue ? "0" : "1");
                        handler.obtainMessage(isTrue ? 1 : 2, position).sendToTarget();
                        FriendListAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });

        iv_fj_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent t = new Intent(mactivity, FriendIndexActivity.class);
                t.putExtra("id", T.getId());
                mactivity.startActivity(t);
            }
        });
        tv_fj_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent t = new Intent(mactivity, FriendIndexActivity.class);
                t.putExtra("id", T.getId());
                mactivity.startActivity(t);
            }
        });
    }
}
