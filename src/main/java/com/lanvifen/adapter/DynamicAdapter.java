/*
 * Binds feed rows whose layout depends on the item's type code. "1" and "5" show a literature
 * block with click, download and reply counts and a PMID or QID. "3" shows a reward price line and
 * a click count. "4" shows plain content with like and reply counts, and any other code shows
 * those counts together with the literature fields. Each branch also picks a detail code that
 * goDeatail turns into the screen opened when the content area is tapped. Tapping the avatar opens
 * the poster's FriendIndexActivity unless setIsMyInfo has been called.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.dynamic.FriendIndexActivity;
import com.lanvifen.entity.DynamicObj;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.selfsale.SelfSaleActivity;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.view.RoundImageView;
import com.lanvifen.yidabang.R;

import java.util.List;

public class DynamicAdapter extends Adapter<DynamicObj> {

    private BaseActivity activity;

    public DynamicAdapter(BaseActivity activity, List<DynamicObj> list) {
        super(activity, list, R.layout.layout_dynamic_item);
        this.activity = activity;
    }

    /**
     * One-way switch: once it is set, rows bound afterwards get no avatar listener.
     */
    private boolean isMyInfo = false;

    public void setIsMyInfo() {
        isMyInfo = true;
    }

    @Override
    public void getview(ViewHolder vh, int position, final DynamicObj T) {
        RoundImageView iv_fj_head = (RoundImageView) vh.getView(R.id.iv_fj_head);
        ImageView iv_pdf = (ImageView) vh.getView(R.id.iv_pdf);
        ImageView iv_ppt = (ImageView) vh.getView(R.id.iv_ppt);
        TextView tv_dynamic_xs = (TextView) vh.getView(R.id.tv_dynamic_xs);
        TextView tv_dynamic_title = (TextView) vh.getView(R.id.tv_dynamic_title);
        TextView tv_dynamic_time = (TextView) vh.getView(R.id.tv_dynamic_time);
        TextView tv_pmid = (TextView) vh.getView(R.id.tv_pmid);
        TextView tv_name = (TextView) vh.getView(R.id.tv_dynamic_name);

        //悬赏积分
        TextView tv_money = (TextView) vh.getView(R.id.tv_dynamic_money);
        TextView tv_money_look = (TextView) vh.getView(R.id.tv_gzl);
        TextView tv_pdf_left = (TextView) vh.getView(R.id.tv_ppt_left);
        TextView tv_pdf_middle = (TextView) vh.getView(R.id.tv_ppt_middle);
        TextView tv_pdf_right = (TextView) vh.getView(R.id.tv_ppt_right);
        TextView tv_pmid_name = (TextView) vh.getView(R.id.tv_pdf_pmid);

        TextView tv_dis_left = (TextView) vh.getView(R.id.tv_dis_left);
        TextView tv_dis_right = (TextView) vh.getView(R.id.tv_dis_right);

        LinearLayout ll_pdf = (LinearLayout) vh.getView(R.id.ll_loading_ppt);
        LinearLayout ll_price = (LinearLayout) vh.getView(R.id.ll_price);
        LinearLayout ll_dis = (LinearLayout) vh.getView(R.id.ll_dis);
        LinearLayout ll_pdf_text = (LinearLayout) vh.getView(R.id.ll_pmid);

        LinearLayout ll_content = (LinearLayout) vh.getView(R.id.ll_content);


        String type = T.getType();
        // Each branch sets all four section visibilities because a reused row may still carry
        // another type's layout.
        if (type.equals("1")
                || type.equals("5")) {
            ll_pdf.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.GONE);
            ll_dis.setVisibility(View.GONE);
            ll_pdf_text.setVisibility(View.VISIBLE);

            tv_pdf_left.setText(T.getClick());
            tv_pdf_middle.setText(T.getDownload());
            tv_pdf_right.setText(T.getReply());

            tv_dynamic_xs.setText(T.getLiterature());

            // Ptype "1" labels the id as PMID; any other value labels it QID.
            tv_pmid_name.setText(T.getPtype().equals("1") ? "PMID:" : "QID:");
            tv_pmid.setText(T.getPmid());

            // The PDF and slide icons appear only when their flag is exactly "1".
            iv_pdf.setVisibility(T.getPdf().equals("1") ? View.VISIBLE : View.GONE);
            iv_ppt.setVisibility(T.getSlide().equals("1") ? View.VISIBLE : View.GONE);
            goDeatail(ll_content, T.getVid(), "1");
        } else if (type.equals("3")) {
            ll_pdf.setVisibility(View.GONE);
            ll_price.setVisibility(View.VISIBLE);
            ll_dis.setVisibility(View.GONE);
            ll_pdf_text.setVisibility(View.GONE);
            // Example: integral "100" and money "5" give "悬赏:100积分+5知本币".
            tv_money.setText("悬赏:" + T.getIntegral() + "积分+" + T.getMoney() + "知本币");
            tv_money_look.setText(T.getClick());
            tv_dynamic_xs.setText(T.getLiterature());
            goDeatail(ll_content, T.getVid(), "2");
        } else {
            ll_pdf.setVisibility(View.GONE);
            ll_price.setVisibility(View.GONE);
            ll_dis.setVisibility(View.VISIBLE);
            // Type "4" hides the id line; other codes that reach here keep it and fill it below.
            ll_pdf_text.setVisibility(type.equals("4") ? View.GONE : View.VISIBLE);

            if (type.equals("4")) {
                tv_dynamic_xs.setText(T.getContent());
            } else {
                tv_pmid_name.setText(T.getPtype().equals("1") ? "PMID:" : "QID:");
                tv_pmid.setText(T.getPmid());

                iv_pdf.setVisibility(T.getPdf().equals("1") ? View.VISIBLE : View.GONE);
                iv_ppt.setVisibility(T.getSlide().equals("1") ? View.VISIBLE : View.GONE);
                tv_dynamic_xs.setText(T.getLiterature());
            }
            tv_dis_left.setText(T.getZan());
            tv_dis_right.setText(T.getReply());

            // The detail code is "3" for type 4 and "1" otherwise, which opens the literature
            // detail screen.
            goDeatail(ll_content, T.getVid(), type.equals("4") ? "3" : "1");
        }
        tv_name.setText(T.getName());
        ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_fj_head);
        tv_dynamic_title.setText(T.getTitle());
        // Only the date part of the time is shown.
        tv_dynamic_time.setText(DateUtil.dateToString(T.getTime(), "yyyy-MM-dd"));

        if (!isMyInfo)
            iv_fj_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The poster's uid, not the item's vid, picks whose page opens.
                    Intent t = new Intent(activity, FriendIndexActivity.class);
                    t.putExtra("id", T.getUid());
                    activity.startActivity(t);
                }
            });
    }

    /**
     * Detail code "1" opens LiteratureDetailActivity and every other code opens SelfSaleActivity,
     * so "2" and "3" lead to the same screen; the id is passed as the "id" extra either way.
     */
    private void goDeatail(LinearLayout ll_content, final String id, final String type) {
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                if (type.equals("1")) {
                    intent.setClass(mactivity, LiteratureDetailActivity.class);
                } else if (type.equals("2")) {
                    intent.setClass(mactivity, SelfSaleActivity.class);
                } else {
                    intent.setClass(mactivity, SelfSaleActivity.class);
                }
                intent.putExtra("id", id);
                mactivity.startActivity(intent);
            }
        });
    }
}
