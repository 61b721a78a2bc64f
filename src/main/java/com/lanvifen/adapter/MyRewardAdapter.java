/*
 * Lists the user's reward questions. Status "1" is in progress: a red button to choose the best
 * answer opens ChooseBestAnswerActivity for a result with request code 1. Any other status shows a
 * gray view button that opens SelfSaleActivity. Tapping the content area also opens
 * SelfSaleActivity. Each screen gets the question id.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.GetReward;
import com.lanvifen.my.ChooseBestAnswerActivity;
import com.lanvifen.selfsale.SelfSaleActivity;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class MyRewardAdapter extends Adapter<GetReward> {
    /**
     * This is the same list given to the base adapter. Rows and clicks read from it by position
     * rather than from the bound item.
     */
    private List<GetReward> list;
    private BaseActivity activity;

    public MyRewardAdapter(BaseActivity activity, List<GetReward> list) {
        super(activity, list, R.layout.layout_my_reward);
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void getview(ViewHolder vh, final int position, GetReward T) {
        Button btn_reward = (Button) vh.getView(R.id.btn_reward);
        TextView tv_is_response = (TextView) vh.getView(R.id.tv_is_response);
        TextView tv_name = (TextView) vh.getView(R.id.tv_name);
        LinearLayout ll_content = (LinearLayout) vh.getView(R.id.ll_content);

        TextView tv_reward_num = (TextView) vh.getView(R.id.tv_reward_num);
        TextView tv_reward_content = (TextView) vh
                .getView(R.id.tv_reward_content);
        TextView tv_reward_time = (TextView) vh.getView(R.id.tv_reward_time);

        tv_reward_num.setText(list.get(position).getPeople() + "人回答");
        tv_reward_content.setText(list.get(position).getTitle());// 悬赏内容
        tv_reward_time.setText(DateUtil.dateToString(list.get(position)
                .getTime()));

        // The chosen answerer's name appears only for status "2". Every other status blanks it, so
        // a reused row never shows an old name.
        tv_name.setText(list.get(position).getStatus().equals("2") ? list
                .get(position).getName() : "");// 是否选择最佳答案

        // Any status other than "1", including unknown ones, takes the finished branch.
        if (list.get(position).getStatus().equals("1")) {// 1是进行中，2，是已结束

            btn_reward.setBackgroundResource(R.drawable.button_shape_red);
            btn_reward.setText("选择最佳答案");
            tv_is_response.setText("未完成");
            tv_is_response.setTextColor(activity.getResources().getColor(
                    R.color.font_red));

            // Each branch sets its own listener on every bind, so a reused button always opens the
            // screen for its current status.
            btn_reward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent t = new Intent(activity,
                            ChooseBestAnswerActivity.class);
                    t.putExtra("id", list.get(position).getId());
                    activity.startActivityForResult(t, 1);

                }
            });

        } else {
            btn_reward.setBackgroundResource(R.drawable.button_shape_gray);
            btn_reward.setText("查看");
            tv_is_response.setText("已完成");
            tv_is_response.setTextColor(activity.getResources().getColor(
                    R.color.font_color_two));

            btn_reward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent t = new Intent(activity, SelfSaleActivity.class);
                    t.putExtra("id", list.get(position).getId());
                    activity.startActivity(t);

                }
            });
        }

        // Set the same way for both statuses.
        ll_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent t = new Intent(activity, SelfSaleActivity.class);
                t.putExtra("id", list.get(position).getId());
                activity.startActivity(t);

            }
        });

    }

}
