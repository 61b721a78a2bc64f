/*
 * Binds each MyHjydObj to a layout_my_hjyd row, choosing the action button's colour, label and
 * click behaviour from the tag mode and the item's callanswer code. When tag is 1, a row with code
 * "2" gets a red button that opens the item's url in BaseWebviewAc. In any other mode, a row with
 * code "1" gets a red button that sends message 2 with the position to the inherited handler,
 * marks the item "2" in the list and redraws. The icon, pmid, title, time and tname views are
 * filled from the same item, and the time field is also chosen by tag.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.dailog.MyHiydDialog;
import com.lanvifen.entity.MyHjydObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

/**
 * 
 *         <p>
 *         Description:学术互动适配器
 *         </p>
 */
public class MyhjydAdapter extends Adapter<MyHjydObj> {
	private int tag;

	public MyhjydAdapter(BaseActivity activity, List<MyHjydObj> list,int tag) {
		super(activity, list, R.layout.layout_my_hjyd);
		this.tag=tag;
	}
	/**
	 * Only stores the new mode, so rows keep their old look until the adapter is next redrawn.
	 */
	public void setTag(int tag){
		this.tag=tag;
	}
	@Override
	public void getview(ViewHolder vh, final int position,final MyHjydObj T) {
		Button btn_hjyd = (Button) vh.getView(R.id.btn_hjyd);
		ImageView iv_p = (ImageView) vh.getView(R.id.iv_p);
		TextView tv_myhjyd_name = (TextView) vh.getView(R.id.tv_myhjyd_name);
		TextView tv_myhjyd_content = (TextView) vh
				.getView(R.id.tv_myhjyd_content);
		TextView tv_myhjyd_time = (TextView) vh.getView(R.id.tv_myhjyd_time);
		TextView tv_myhjyd_ks = (TextView) vh.getView(R.id.tv_myhjyd_ks);
		String type=T.getCallanswer();
		// The listener is cleared first because a reused row view could otherwise keep a click
		// handler from an earlier item on a button that should do nothing.
		btn_hjyd.setOnClickListener(null);

		if(tag==1) {//别人求助我
			if(type.equals("2")){//已应答
				btn_hjyd.setBackgroundResource(R.drawable.button_shape_red);
				btn_hjyd.setText("马上浏览");
				btn_hjyd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url=T.getUrl();
						// A blank url only shows a toast, and no page is opened.
						if(StringUtil.isBlank(url)){
							toast("文章有问题");
						}else{
							//跳转文章
							Intent intent=new Intent(mactivity, BaseWebviewAc.class);
							intent.putExtra(BaseWebviewAc.WEBTITLE,"文章");
							intent.putExtra(BaseWebviewAc.WEBURL,url);
							mactivity.startActivity(intent);
						}
					}
				});
			}else if(type.equals("1")){//未应答
				btn_hjyd.setBackgroundResource(R.drawable.button_shape_gray);
				btn_hjyd.setText("等待应答");
			}else{	//被拒绝
				btn_hjyd.setBackgroundResource(R.drawable.button_shape_gray);
				btn_hjyd.setText("被拒绝");
			}
		}else{					//我求助别人
			if(type.equals("1")){//未应答
				btn_hjyd.setBackgroundResource(R.drawable.button_shape_red);
				btn_hjyd.setText("马上应答");
				btn_hjyd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a handler the click is ignored. With one, it sends what=2 with
						// the position as obj, then sets the item's code to "2", so the redraw
						// shows the gray answered button with no listener.
						if(handler!=null){
							//改变状态
							handler.obtainMessage(2,position).sendToTarget();
							getList().get(position).setCallanswer("2");
							notifyDataSetChanged();
						}
					}
				});
			}else if(type.equals("2")){//已应答
				btn_hjyd.setBackgroundResource(R.drawable.button_shape_gray);
				btn_hjyd.setText("已应答");
			}else{	//被拒绝
				btn_hjyd.setBackgroundResource(R.drawable.button_shape_red);
				btn_hjyd.setText("马上应答");
			}
		}

		// Type "2" shows icon_p; any other type shows icon_pdf.
		iv_p.setBackgroundResource(T.getType().equals("2")?R.drawable.icon_p:R.drawable.icon_pdf);//图片显示
		tv_myhjyd_name.setText(T.getPmid());
		tv_myhjyd_content.setText(T.getTitle());


		// Mode 1 shows ctime and any other mode shows ptime, both formatted by
		// DateUtil.dateToString.
		tv_myhjyd_time.setText(DateUtil.dateToString(tag==1?T.getCtime():T.getPtime()));
		tv_myhjyd_ks.setText(T.getTname());
	}
	private void showDialog(){
		new MyHiydDialog(mactivity).show();
	}
}
