/*
 * Shows candidate answers (avatar, name, date and text) in a list where the user marks one as
 * best. The choice lives in each item's isTrue flag rather than in the views. A row click flags
 * only that row's item and calls notifyDataSetChanged, so the next binding draws the check mark
 * and highlight from the flags. getCheckedId then reads the choice back for the caller.
 */
package com.lanvifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.GetRewardContent;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class ChooseBestAdapter extends Adapter<GetRewardContent> {


    public ChooseBestAdapter(BaseActivity activity, List<GetRewardContent> list) {
        super(activity, list, R.layout.layout_choose_best_answer);
    }

    /**
     * Returns the id of the first flagged item, or an empty string when none is flagged; after any
     * row click exactly one item is flagged.
     */
    public String getCheckedId() {
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isTrue()) {
                return mlist.get(i).getId();
            }
        }
        return "";
    }

    @Override
    public void getview(ViewHolder vh, final int position, final GetRewardContent T) {
        final LinearLayout ll_best_answer = (LinearLayout) vh.getView(R.id.ll_best_answer);
        final ImageView iv_gou = (ImageView) vh.getView(R.id.iv_gou);
        ImageView iv_fj_head = (ImageView) vh.getView(R.id.iv_fj_head);
        TextView tv_choose_name = (TextView) vh.getView(R.id.tv_choose_name);
        TextView tv_choose_time = (TextView) vh.getView(R.id.tv_choose_time);
        TextView tv_choose_content = (TextView) vh.getView(R.id.tv_choose_content);

        if (T.isTrue()) {
            iv_gou.setVisibility(View.VISIBLE);
            ll_best_answer.setBackgroundColor(mactivity.getResources().getColor(R.color.background2));
        } else {
            iv_gou.setVisibility(View.INVISIBLE);
            ll_best_answer.setBackgroundColor(mactivity.getResources().getColor(R.color.whilte));
        }

        // The tag carries the bound state into the listener, so the click can switch the look at
        // once without looking up the item.
        ll_best_answer.setTag(T.isTrue());
        ll_best_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean state = (boolean) v.getTag();

                if (!state) {
                    iv_gou.setVisibility(View.VISIBLE);
                    v.setBackgroundColor(mactivity.getResources().getColor(R.color.background2));
                } else {
                    iv_gou.setVisibility(View.INVISIBLE);
                    v.setBackgroundColor(mactivity.getResources().getColor(R.color.whilte));
                }

                // Clicking the row already chosen flips its look briefly, but this loop flags it
                // again, so it stays chosen once the list redraws; a click on row 2 of four clears
                // rows 0, 1 and 3 and flags row 2.
                for (int i = 0; i < mlist.size(); i++) {
                    mlist.get(i).setTrue(i == position);
                }
                notifyDataSetChanged();
            }
        });

        ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_fj_head);
        tv_choose_name.setText(T.getName());
        tv_choose_time.setText(DateUtil.dateToString(T.getTime()));
        tv_choose_content.setText(T.getContent());
    }
}
