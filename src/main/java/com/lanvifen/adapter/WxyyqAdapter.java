/*
 * Binds each literature-circle item in `list` to a recycled row view, caching the row's child
 * views in a `Hold` stored as the row's tag so later binds skip the lookups. Each bind fills the
 * row's photo, time, ID label and value, title, the download, view and comment counts, and two
 * indicator icons. Tapping the content area opens `LiteratureDetailActivity` with the item's id.
 * Tapping the photo opens `FriendIndexActivity` only when the item has a usable uid.
 */
package com.lanvifen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.FiveParentAdapter;
import com.lanvifen.dynamic.FriendIndexActivity;
import com.lanvifen.entity.LiteratureCircleObj;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.view.RoundImageView;
import com.lanvifen.yidabang.R;

import java.util.List;

public class WxyyqAdapter extends FiveParentAdapter<LiteratureCircleObj> {
    public WxyyqAdapter(Activity activity, List<LiteratureCircleObj> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView) {
        // A null `convertView` means a fresh row: inflate it, look up every child once and keep
        // the holder as its tag. A recycled row reuses that holder, so its views must all be
        // looked up in the first branch.
        Hold hold;
        if (convertView == null) {
            hold = new Hold();
            convertView = getInflateView(R.layout.layout_wxyyq_item);
            hold.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            hold.tv_wxyyq_name = (TextView) convertView.findViewById(R.id.tv_wxyyq_name);
            hold.tv_djl = (TextView) convertView.findViewById(R.id.tv_djl);
            hold.tv_id_name = (TextView) convertView.findViewById(R.id.tv_wxyy_pmid_qid);
            hold.tv_xzl = (TextView) convertView.findViewById(R.id.tv_xzl);
            hold.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            hold.tv_wxyyq_time = (TextView) convertView.findViewById(R.id.tv_wxyyq_time);
            hold.tv_wxyyq_content = (TextView) convertView.findViewById(R.id.tv_wxyyq_content);
            hold.iv_wxyyq_pdf = (ImageView) convertView.findViewById(R.id.iv_wxyyq_pdf);
            hold.iv_wxyyq_p = (ImageView) convertView.findViewById(R.id.iv_wxyyq_p);
            hold.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_fj_head);
            convertView.setTag(hold);
        } else {
            hold = (Hold) convertView.getTag();
        }
        // `position` indexes `list` directly and must lie within its bounds.
        LiteratureCircleObj bean = list.get(position);

        ImageLoaderUtil.getInstance().setHeadImagebyurl(bean.getPhoto(), hold.iv_head);


        hold.tv_wxyyq_time.setText(DateUtil.dateToString(bean.getCtime()));
        // The label reads "QID:" whenever the item has a non-blank QID, otherwise "PMID:"; the
        // value shown beside it is the matching field.
        hold.tv_id_name.setText(StringUtil.isBlank(bean.getQid())?"PMID:":"QID:");
        hold.tv_wxyyq_name.setText(StringUtil.isBlank(bean.getQid())?bean.getPmid():bean.getQid());
        hold.tv_wxyyq_content.setText(bean.getTitle());
        hold.tv_xzl.setText(bean.getDownload());
        hold.tv_djl.setText(bean.getViews());
        hold.tv_reply.setText(bean.getCommentnum()

        );
        // Only the exact string "0" hides an icon; any other value, including an empty string,
        // shows it. `INVISIBLE` keeps the icon's space, so the row layout does not shift.
        hold.iv_wxyyq_pdf.setVisibility(bean.getOriginal().equals("0") ? View.INVISIBLE : View.VISIBLE);
        hold.iv_wxyyq_p.setVisibility(bean.getSlide().equals("0") ? View.INVISIBLE : View.VISIBLE);

        // The position goes on the view's tag and the listener reads it at click time. This keeps
        // a recycled row from opening the item it showed before.
        hold.ll_content.setTag(position);
        hold.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                Intent intent = new Intent(activity, LiteratureDetailActivity.class);
                intent.putExtra("id", list.get(index).getId());
                activity.startActivity(intent);
            }
        });

        // Re-sets the title trimmed and held in a spannable buffer, so leading and trailing
        // whitespace never shows.
        String text = hold.tv_wxyyq_content.getText().toString().trim();
        hold.tv_wxyyq_content.setText(text, TextView.BufferType.SPANNABLE);

        hold.iv_head.setTag(position);
        hold.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = list.get((Integer) v.getTag()).getUid();
                // A blank uid or "0" means there is no profile to open, so the tap does nothing.
                if (StringUtil.isBlank(uid) || uid.equals("0")) {

                } else {
                    Intent intent = new Intent(activity, FriendIndexActivity.class);
                    intent.putExtra("id", uid);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views so `findViewById` runs only when a row is first inflated.
     */
    private class Hold {
        TextView tv_wxyyq_name, tv_wxyyq_time, tv_reply, tv_xzl, tv_wxyyq_content, tv_djl, tv_id_name;
        ImageView iv_wxyyq_pdf;
        ImageView iv_wxyyq_p;
        RoundImageView iv_head;
        LinearLayout ll_content;
    }

}
