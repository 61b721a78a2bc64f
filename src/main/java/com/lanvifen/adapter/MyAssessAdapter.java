/*
 * Lists the user's comments with title, avatar, name, content and date. Each comment can be
 * deleted after a confirmation dialog. The delete sends the login uid, token and item id, and on
 * success it removes the item and refreshes the list. The reply area is hidden on every bind; its
 * click would send message 1 with the item to the handler.
 */
package com.lanvifen.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.MyAssessmentObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

import java.util.HashMap;
import java.util.List;

public class MyAssessAdapter extends Adapter<MyAssessmentObj> {

	public MyAssessAdapter(BaseActivity mactivity, List<MyAssessmentObj> mlist)
	{
		super(mactivity, mlist, R.layout.layout_my_assess);
	}

	@Override
	public void getview(ViewHolder vh, final int position, final MyAssessmentObj T)
	{
		TextView my_assess_title = (TextView) vh.getView(R.id.my_assess_title);
		ImageView iv_fj_head = (ImageView) vh.getView(R.id.iv_fj_head);
		TextView tv_myassess_name = (TextView) vh.getView(R.id.tv_myassess_name);
		TextView tv_myassess_content = (TextView) vh.getView(R.id.tv_myassess_content);
		TextView tv_myassess_time = (TextView) vh.getView(R.id.tv_myassess_time);
		TextView tv_del = (TextView) vh.getView(R.id.my_assess_del);
		LinearLayout ll_reply = (LinearLayout) vh.getView(R.id.ll_reply);
		// Set explicitly on every bind, so a reused row can't keep an earlier visibility.
		ll_reply.setVisibility(View.GONE);
		ImageLoaderUtil.getInstance().setImagebyurl(T.getPic(), iv_fj_head);
		my_assess_title.setText(T.getTitle());
		tv_myassess_name.setText(T.getUname());
		tv_myassess_content.setText(T.getContent());
		tv_myassess_time.setText(DateUtil.dateToString(T.getCtime(), "yyyy-MM-dd"));
		ll_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				if (handler != null)
				{
					handler.obtainMessage(1, T).sendToTarget();
				}
			}
		});
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Uses the position captured when the row was bound.
				delCommtent(position);
			}
		});
	}

	private void delCommtent(final int index)
	{
		// The item is looked up before the dialog opens. The object removed on success is
		// therefore the one that was tapped, even if the list changes while the dialog or the
		// request is pending.
		final MyAssessmentObj item = mlist.get(index);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mactivity);
		dialog.setTitle("提示");
		dialog.setMessage("确认删除");
		// The negative slot carries the confirm action. The positive slot, labelled cancel, only
		// closes the dialog.
		dialog.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid", _SaveData.Login.getUserId());
				map.put("token", _SaveData.Login.getToke());
				map.put("id", item.getId());
				HttpSender sender = new HttpSender("http://api.example/app/dynamic/delmessage", "删除评论", map, new MyOnHttpResListener() {
					@Override
					public void doSuccess(String data, String name, String info, int status)
					{
						// Shows the message text returned by the server.
						toast(info);
						// Removes the item itself, wherever the list has moved it since.
						mlist.remove(item);
						notifyDataSetChanged();
					}
				});
				sender.setContext(mactivity);
				sender.send();
			}
		}).setPositiveButton("取消", null).show();
	}
}
