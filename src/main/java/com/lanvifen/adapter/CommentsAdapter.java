/*
 * Binds comment rows showing the commenter's photo, name, text and like count, with the like icon
 * chosen by whether is_zan equals "1". Tapping the like area raises the count shown and writes the
 * new count and like state back into the item. It then posts message 5 with the comment id to the
 * handler passed in.
 */
package com.lanvifen.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.SelfSaleItem;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class CommentsAdapter extends Adapter<SelfSaleItem> {
    public CommentsAdapter(BaseActivity activity, List<SelfSaleItem> list, Handler handler) {
        super(activity, list, R.layout.layout_comments_item, handler);
    }

    @Override
    public void getview(ViewHolder vh, int position, final SelfSaleItem T) {
        ImageView iv_comments_img = (ImageView) vh.getView(R.id.iv_comments_img);
        TextView tv_comments_name = (TextView) vh.getView(R.id.tv_comments_name);
        TextView tv_comments_content = (TextView) vh.getView(R.id.tv_comments_content);
        TextView tv_comments_zan = (TextView) vh.getView(R.id.tv_comments_zan);
        ImageView iv_comments_like = (ImageView) vh.getView(R.id.iv_comments_like);
        LinearLayout ll_comments_like = (LinearLayout) vh.getView(R.id.ll_comments_like);

        //评论人头像
        ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_comments_img);
        //评论人姓名
        tv_comments_name.setText(T.getName());
        //评论内容
        tv_comments_content.setText(T.getContent());
        //设置赞的数量
        tv_comments_zan.setTag(T.getZan());
        // The raw count string is kept in the tag because the click reads it back from there, not
        // from the displayed "赞(n)" text.
        tv_comments_zan.setText("赞(" + T.getZan() + ")");
        //设置赞的状态
        ll_comments_like.setTag(T.getIs_zan().equals("1"));
        // The like area's tag holds the liked flag, and the icon is drawn from that tag so the two
        // agree.
        iv_comments_like.setImageResource(((boolean) ll_comments_like.getTag()) ? R.drawable.icon_like_on
                : R.drawable.icon_like);
        ll_comments_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinearLayout ll_zan = (LinearLayout) v;
                boolean state = (boolean) ll_zan.getTag();

                // Only liking is handled, and a second click does nothing because the tag becomes
                // true. A non-numeric count leaves the text unchanged but still switches the icon.
                // T is updated too, so a rebind keeps the like.
                if (!state) {
                    // This relies on the like area having the icon as its first child and the
                    // count text as its second, the same view whose tag was set during binding.
                    ImageView iv = (ImageView) ll_zan.getChildAt(0);
                    TextView tv = (TextView) ll_zan.getChildAt(1);
                    String coutn = tv.getTag().toString();
                    if (StringUtil.isNum(coutn)) {
                        // Example: a tag of "3" becomes the text "赞(4)", and the item's zan
                        // becomes "4".
                        int num = Integer.parseInt(coutn);
                        num++;
                        tv.setText("赞(" + num + ")");
                        T.setZan("" + num);
                    }
                    iv.setImageResource(R.drawable.icon_like_on);
                    v.setTag(true);
                    T.setIs_zan("1");

                    // Without a handler the like is only shown on screen and stored in the item.
                    if (handler != null) {
                        handler.obtainMessage(5, T.getId()).sendToTarget();
                    }
                }
            }
        });
    }
}
