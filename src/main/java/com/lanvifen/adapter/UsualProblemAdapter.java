/*
 * Lists frequently asked questions from maps holding "title" and "url". Rows are numbered from 1
 * with alternating backgrounds, and tapping a title opens its url in BaseWebviewAc titled "常见问题".
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.yidabang.R;

import java.util.List;
import java.util.Map;

/**
 * 
 *         <p>
 *         Description:常见问题适配器
 *         </p>
 */
public class UsualProblemAdapter extends Adapter<Map<String,String>> {
	private BaseActivity activity;
	private int count=1;
	public UsualProblemAdapter(BaseActivity activity, List<Map<String,String>> list) {
		super(activity, list, R.layout.usual_problem_item);
		this.activity=activity;
	}
	@Override
	public void getview(ViewHolder vh, int position,Map<String,String> T) {
		count++;
		LinearLayout ll_background=(LinearLayout) vh.getView(R.id.ll_background);
		TextView view=(TextView) vh.getView(R.id.tv_paixu);
		// The number is position plus one, so position 0 shows "1".
		view.setText(String.valueOf(position + 1));
		TextView tv_problem_title=(TextView) vh.getView(R.id.tv_problem_title);
		// Even positions (the 1st, 3rd, … rows) use background2, and odd ones use whilte.
		if(position%2==0)ll_background.setBackgroundColor(activity.getResources().getColor(R.color.background2));
		else ll_background.setBackgroundColor(activity.getResources().getColor(R.color.whilte));
		// Each map must hold non-null "title" and "url" values, because toString is called on
		// both.
		tv_problem_title.setText(T.get("title").toString());
		// The url is kept as the view's tag so the listener reads it from the clicked view.
		tv_problem_title.setTag(T.get("url").toString());
		tv_problem_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, BaseWebviewAc.class);
				intent.putExtra(BaseWebviewAc.WEBURL,v.getTag().toString());
				intent.putExtra(BaseWebviewAc.WEBTITLE,"常见问题");
				activity.startActivity(intent);
			}
		});
	}

}
