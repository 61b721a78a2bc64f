/*
 * Binds each SelfSaleItemObj comment to a row showing author, content, time, like and reply
 * counts, avatar, and a nested ListView of secondary comments built with a CommentsAdapter that
 * shares this adapter's handler. The isMy and isOver flags, set from outside, decide the accept
 * button's label and visibility. User actions go out through the handler: what=1 with the comment
 * id to accept it, what=3 with the id after a local like, and what=2 with a Bundle of uid and id
 * to reply. Avatar taps go to goPersonInfo.
 */
package com.lanvifen.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.SelfSaleItemObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

import java.util.List;

/**
 * 
 *         <p>
 *         Description:学术互动二级评论适配器
 *         </p>
 */
public class SaleDetailCommentsAdapter extends Adapter<SelfSaleItemObj> {
	/**
	 * Defaults to true, so the accept button is shown unless setIsMy(false) is called.
	 */
	private boolean isMy=true;
	/**
	 * Defaults to false, meaning no answer has been accepted yet.
	 */
	private boolean isOver;
	private BaseActivity activity;

	public SaleDetailCommentsAdapter(BaseActivity activity, List<SelfSaleItemObj> list,Handler handler) {
		super(activity, list, R.layout.layout_selfsale_comments,handler);
		this.activity=activity;
	}

	public void setIsMy(boolean isMy){
		this.isMy=isMy;
	}

	public void setIsVoer(boolean isOver) {
		this.isOver = isOver;
	}

	@Override
	public void getview(ViewHolder vh, int position, final SelfSaleItemObj T) {
		ListView lv_comment=(ListView) vh.getView(R.id.lv_comment);
		TextView tv_name=(TextView) vh.getView(R.id.tv_selfsale_name);
		ImageView iv_fj_head=(ImageView) vh.getView(R.id.iv_fj_head);
		TextView tv_selfsale_title=(TextView) vh.getView(R.id.tv_selfsale_title);
		Button btn_selfsale_state=(Button) vh.getView(R.id.btn_selfsale_state);
		TextView tv_selfsale_time=(TextView) vh.getView(R.id.tv_selfsale_time);	
		LinearLayout ll_selfsale_likes=(LinearLayout) vh.getView(R.id.ll_selfsale_likes);
		LinearLayout ll_selfsale_comments=(LinearLayout) vh.getView(R.id.ll_selfsale_comments);
		TextView tv_selfsale_likes=(TextView) vh.getView(R.id.tv_selfsale_likes);
		TextView tv_selfsale_comments=(TextView) vh.getView(R.id.tv_selfsale_comments);
		tv_name.setText(T.getName());
		tv_selfsale_title.setText(T.getContent());
		tv_selfsale_time.setText(DateUtil.dateToString(T.getTime(), "yyyy-MM-dd HH:mm"));
		tv_selfsale_likes.setText(T.getZan());
		tv_name.setText(T.getName());
		tv_selfsale_comments.setText(T.getComment());
		ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_fj_head);
		// A new nested adapter is built on each bind, so a reused row always lists the current
		// item's secondary comments.
		lv_comment.setAdapter(new CommentsAdapter(activity, T.getSecondary(),handler));


		//自己发表的评论
		if(isMy){
			// With isOver true, the label reads "最佳答案" and shows only on rows whose is_adopt is
			// "2". With isOver false, the label reads "采纳" and shows on every row.
			btn_selfsale_state.setText(isOver ? "最佳答案" : "采纳");
			//是否已经采纳
			if(isOver) {
				//已经采纳了
				btn_selfsale_state.setVisibility(T.getIs_adopt().equals("2") ? View.VISIBLE : View.INVISIBLE);
			}else{//没有采纳可以体用回答
				btn_selfsale_state.setVisibility(View.VISIBLE);
			}

		}else{
			btn_selfsale_state.setVisibility(View.INVISIBLE);
			}

		// The id is stored on the button and read back from the clicked view in onClick.
		btn_selfsale_state.setTag(T.getId());
		btn_selfsale_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=v.getTag().toString();
				// Only items whose is_adopt is "1" send the accept message, so a visible
				// best-answer button on a "2" row does nothing when tapped.
				if(handler!=null&&T.getIs_adopt().equals("1")){
					handler.obtainMessage(1, id).sendToTarget();
				}
			}
		});

		// The like layout is expected to hold the icon at child 0 and the count text at child 1;
		// the click handler relies on the same order.
		ImageView iv_like= (ImageView) ll_selfsale_likes.getChildAt(0);
		// The liked state is kept as a Boolean tag on the layout (is_zan "1" means liked), so the
		// listener can check it without the item.
		ll_selfsale_likes.setTag(T.getIs_zan().equals("1"));
		iv_like.setBackgroundResource(((Boolean)ll_selfsale_likes.getTag())?R.drawable.icon_like_on:R.drawable.icon_like);
		ll_selfsale_likes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout ll_image= (LinearLayout) v;
				ImageView iv= (ImageView) ll_image.getChildAt(0);
				boolean state=(Boolean)v.getTag();
				// An already liked comment ignores further taps, so each item can be liked once
				// from this view.
				if(state){
					return;
				}else{
					TextView tv_cout=(TextView) ll_image.getChildAt(1);
					String coutn=tv_cout.getText().toString();
					// Example: count text "5" becomes "6" and is written back to zan. Non-numeric
					// text is left as is, but the icon, tag, is_zan and message still update.
					if(StringUtil.isNum(coutn)){
						int num=Integer.parseInt(coutn);
						num++;
						tv_cout.setText(""+num);
						T.setZan(""+num);
					}
					iv.setBackgroundResource(R.drawable.icon_like_on);
					v.setTag(true);
					T.setIs_zan("1");
					if (handler != null) {
						handler.obtainMessage(3, T.getId()).sendToTarget();
					}
				}
			}
		});

		ll_selfsale_comments.setTag(T.getUid());
		ll_selfsale_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid=(String) v.getTag();
				// Replying to one's own comment only shows a toast; a reply to someone else needs
				// a handler to be sent.
				if(_SaveData.Login.getUserId().equals(uid)){
					toast("亲,自己不能回复自己");
				}else{
					if(handler!=null){
						// A Bundle is used because the reply needs two strings, the author uid and
						// the comment id.
						Message msg=new Message();
						msg.what=2;
						Bundle bundle=new Bundle();
						bundle.putString("uid",T.getUid());
						bundle.putString("id", T.getId());
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}
		});

		iv_fj_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPersonInfo(T.getUid());
			}
		});
	}
}
