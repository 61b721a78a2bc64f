/*
 * Renders each `LiteratureDetailItemObj` through the inherited `Adapter`'s `getview` callback,
 * using `layout_wxyyq_detail_item`, and nests its child comments below it via `addItem`. Actions
 * go back to the owning screen through the `Handler`. A reply sends `what` 1 with id and uid. A
 * like sends `what` 5 with `rid` and id, where `rid` is empty for the top-level entry and the
 * child's rid for a nested comment. Likes update the view at once: the icon switches on, the count
 * goes up and the view's tag becomes true, so further taps do nothing. Tapping the content opens
 * `LiteratureDetailCommentAc`, and tapping a photo calls `goPersonInfo` with that uid.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.LiteratureDetailItem;
import com.lanvifen.entity.LiteratureDetailItemObj;
import com.lanvifen.literaturecircle.LiteratureDetailCommentAc;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

import java.util.List;

public class WxyyqDetailAdapter extends Adapter<LiteratureDetailItemObj> {
    public WxyyqDetailAdapter(BaseActivity activity, List<LiteratureDetailItemObj> list, Handler handler) {
        super(activity, list, R.layout.layout_wxyyq_detail_item, handler);
        // Keeps the activity typed as `BaseActivity`. The code shown here uses the inherited
        // `mactivity` for intents and inflation.
        this.activity = activity;
    }

    private String uid = "";

    private BaseActivity activity;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void getview(ViewHolder vh, int position, final LiteratureDetailItemObj T) {


        final LinearLayout ll_content = (LinearLayout) vh.getView(R.id.ll_wx_detail);
        LinearLayout ll_zan = (LinearLayout) vh.getView(R.id.ll_xzl);
        ImageView iv_a = (ImageView) vh.getView(R.id.iv_a);
        TextView tv_wxyyq_name = (TextView) vh.getView(R.id.tv_wxyyq_name);
        TextView tv_xzl = (TextView) vh.getView(R.id.tv_xzl);
        TextView tv_reply = (TextView) vh.getView(R.id.tv_reply);
        TextView tv_wxyyq_time = (TextView) vh.getView(R.id.tv_wxyyq_time);
        TextView tv_user_name = (TextView) vh.getView(R.id.tv_user_name);
        ImageView iv_head = (ImageView) vh.getView(R.id.iv_fj_head);
        LinearLayout ll_reply = (LinearLayout) vh.getView(R.id.ll_reply);
        // The icon shows only when `is_scia` is exactly "1`"`; otherwise `GONE` removes it from
        // the layout.
        iv_a.setVisibility(T.getIs_scia().equals("1")?View.VISIBLE:View.GONE);
        tv_wxyyq_name.setText(T.getContent());
        tv_wxyyq_time.setText(DateUtil.dateToString(T.getTime(), "yyyy-MM-dd HH:mm"));

        tv_reply.setText(T.getNum());
        tv_xzl.setText(T.getZan());
        // The raw like count is kept on the tag because the like handler parses the tag, not the
        // displayed text. That handler reads the second child of `ll_zan`, so that child must be
        // the view carrying this tag.
        tv_xzl.setTag(T.getZan());

        tv_user_name.setText(T.getNickname());
        ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_head);
        ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // `T.getUid()` must not be null. Replying to one's own entry shows a toast and
                // sends nothing.
                if (T.getUid().equals(_SaveData.Login.getUserId())) {
                    toast("亲,自己不能给自己回复");
                } else {
                    // With no handler, the tap has no effect. Otherwise message 1 passes the
                    // entry's id and uid to the owning screen.
                    if (handler != null) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", T.getId());
                        bundle.putString("uid", T.getUid());
                        msg.what = 1;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }

            }
        });
        tv_wxyyq_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mactivity, LiteratureDetailCommentAc.class);
                intent.putExtra("id", T.getId());
                intent.putExtra("uid", T.getUid());
                mactivity.startActivity(intent);
            }
        });

        // The like state lives as a `Boolean` tag on `ll_zan`. The first child of `ll_zan` is
        // assumed to be the like icon.
        ll_zan.setTag(T.getIs_zan().equals("1"));
        ImageView iv = (ImageView) ll_zan.getChildAt(0);
        iv.setImageResource((Boolean) ll_zan.getTag() ? R.drawable.icon_like_on : R.drawable.icon_like);
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout ll_zan = (LinearLayout) v;
                // Only a not-yet-liked entry reacts. For example, a tag of "4" shows "5", switches
                // the icon on and sets the tag to true. A non-numeric count leaves the text
                // unchanged but still marks the entry liked and sends the message. A later rebind
                // restores both icon and count from `T`, which this handler does not change.
                boolean state = (boolean) v.getTag();
                if (!state) {
                    ImageView iv = (ImageView) ll_zan.getChildAt(0);
                    TextView tv = (TextView) ll_zan.getChildAt(1);
                    String coutn = tv.getTag().toString();
                    if (StringUtil.isNum(coutn)) {
                        int num = Integer.parseInt(coutn);
                        num++;
                        tv.setText(num + "");
                    }
                    iv.setImageResource(R.drawable.icon_like_on);
                    v.setTag(true);
                    // An empty `rid` with `what` 5 marks a like on the entry itself, not on one of
                    // its nested comments.
                    if (handler != null) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("rid", "");
                        bundle.putString("id", T.getId());
                        msg.what = 5;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } else {

                }
            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPersonInfo( T.getUid());
            }
        });

        // Nested comment rows are rebuilt on every bind, because the container may hold another
        // entry's rows from a recycled view.
        addItem(ll_content, T.getList(), T.getId());

    }

    /**
     * Clears the container, then inflates one `layout_comments_item` per child comment in list
     * order. A null or empty list leaves the container empty. `id` is the parent entry's id, which
     * every nested like passes on.
     */
    private void addItem(LinearLayout ll_content, List<LiteratureDetailItem> list, String id) {
        ll_content.removeAllViews();
        if (ll_content == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final LiteratureDetailItem obj = list.get(i);
            View chiView = LayoutInflater.from(mactivity).inflate(R.layout.layout_comments_item, null);
            ImageView iv_head = (ImageView) chiView.findViewById(R.id.iv_comments_img);
            ImageView iv_like = (ImageView) chiView.findViewById(R.id.iv_comments_like);
            TextView tv_name = (TextView) chiView.findViewById(R.id.tv_comments_name);
            TextView tv_content = (TextView) chiView.findViewById(R.id.tv_comments_content);

            TextView tv_zan = (TextView) chiView.findViewById(R.id.tv_comments_zan);
            LinearLayout ll_like = (LinearLayout) chiView.findViewById(R.id.ll_comments_like);
            ImageLoaderUtil.getInstance().setImagebyurl(obj.getPhoto(), iv_head);
            tv_name.setText(obj.getNickname());
            // The tag keeps the bare count for the click handler, while the text shows it wrapped
            // in a label.
            tv_zan.setTag(obj.getZan());
            tv_zan.setText("赞(" + obj.getZan() + ")");
            tv_content.setText(obj.getContent());
            // This uses the same like-state pattern as the entry. The handler reads children 0 and
            // 1 of `ll_like`, so they must be `iv_like` and `tv_zan`.
            ll_like.setTag(obj.getIs_zan().equals("1"));
            iv_like.setImageResource((Boolean) ll_like.getTag() ? R.drawable.icon_like_on : R.drawable.icon_like);
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout ll_zan = (LinearLayout) v;
                    boolean state = (boolean) v.getTag();
                    if (!state) {
                        ImageView iv = (ImageView) ll_zan.getChildAt(0);
                        TextView tv = (TextView) ll_zan.getChildAt(1);
                        String coutn = tv.getTag().toString();
                        // For example, a tag of "2" rewrites the label with 3 inside it. A
                        // non-numeric tag leaves the label as it was.
                        if (StringUtil.isNum(coutn)) {
                            int num = Integer.parseInt(coutn);
                            num++;
                            tv.setText("赞(" + num + ")");
                        }
                        iv.setImageResource(R.drawable.icon_like_on);
                        v.setTag(true);
                        if (handler != null) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            // The child's `rid` and the parent entry's id tell the handler which
                            // nested comment was liked.
                            bundle.putString("rid", obj.getRid());
                            bundle.putString("id", id);
                            msg.what = 5;
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } else {

                    }
                }
            });

            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPersonInfo(obj.getUid());
                }
            });
            // Rows are appended in list order, so display order follows `getList()`.
            ll_content.addView(chiView);
        }
    }

}
