/*
 * Fills comment rows with the avatar, nickname, content and like count, and lets the user like
 * each comment once. A like updates the row and the item, then sends message 1 with the comment id
 * to the handler. Tapping the avatar opens the author's profile through goPersonInfo.
 */
package com.lanvifen.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.LiteratureDetailItem;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

public class LiteratureDetailCommentAdapter extends Adapter<LiteratureDetailItem> {

	public LiteratureDetailCommentAdapter(BaseActivity mactivity,
			List<LiteratureDetailItem> mlist,Handler handler) {
		super(mactivity, mlist, R.layout.layout_comments_item,handler);
	}

	@Override
	public void getview(ViewHolder vh, int position, final LiteratureDetailItem T) {
		ImageView iv_head = (ImageView) vh.getView(R.id.iv_comments_img);
		ImageView iv_like = (ImageView) vh.getView(R.id.iv_comments_like);
		TextView tv_name = (TextView) vh.getView(R.id.tv_comments_name);
		TextView tv_content = (TextView) vh.getView(R.id.tv_comments_content);
		TextView tv_zan = (TextView) vh.getView(R.id.tv_comments_zan);
		LinearLayout ll_like = (LinearLayout) vh.getView(R.id.ll_comments_like);
		ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_head);
		tv_name.setText(T.getNickname());
		tv_zan.setText("赞("+T.getZan()+")");
		// The raw count is kept as a tag so the click can read the number without parsing the
		// "赞(n)" label.
		tv_zan.setTag(T.getZan());
		tv_content.setText(T.getContent());
		// The liked flag is stored as a Boolean tag and set again on every bind, because rows are
		// reused.
		ll_like.setTag(T.getIs_zan().equals("1")?true:false);
		iv_like.setImageResource(((boolean) ll_like.getTag()) ? R.drawable.icon_like_on : R.drawable.icon_like);
		ll_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinearLayout ll_zan=(LinearLayout)arg0;
				boolean state=(boolean)ll_zan.getTag();
				// An already-liked row ignores taps.
				if (!state) {
					// Depends on the layout putting the icon at child 0 and the count label at
					// child 1.
					ImageView iv=(ImageView)ll_zan.getChildAt(0);
					TextView tv=(TextView)ll_zan.getChildAt(1);
					String coutn=tv.getTag().toString();
					// A count of "4" becomes the label 赞(5) and sets zan to "5". A non-numeric
					// count leaves the number as it is, but the icon and flag still switch.
					if (StringUtil.isNum(coutn)) {
						int num=Integer.parseInt(coutn);
						num++;
						tv.setText("赞("+num+")");
						T.setZan(""+num);
					}
					iv.setImageResource(R.drawable.icon_like_on);
					arg0.setTag(true);
					T.setIs_zan("1");
					if (handler!=null) {
						handler.obtainMessage(1, T.getId()).sendToTarget();
					}
				}
			}
		});
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPersonInfo(T.getUid());
			}
		});
	}
	
}
