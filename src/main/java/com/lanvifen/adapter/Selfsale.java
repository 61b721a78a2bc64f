/*
 * Binds each GetSelfSale entry to a layout_selfsale_item row, showing name, avatar, time, title,
 * remark, and a reward line built from its integral and money strings. Apart from the name, fields
 * are read from the constructor's list at the given position. Tapping the avatar calls
 * goPersonInfo with the entry's uid.
 */
package com.lanvifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.GetSelfSale;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

/**
 * 
 *         <p>
 *         Description:个人采纳适配器
 *         </p>
 */
public class Selfsale extends Adapter<GetSelfSale> {
	private int pageNumber = 1;
	private int pageCount = 1;
	private List<GetSelfSale> list;// 问题列表
	private BaseActivity activity;
	public Selfsale(BaseActivity ac,List<GetSelfSale> mlist) {
		super(ac,mlist, R.layout.layout_selfsale_item);
		activity=ac;
		list=mlist;
	}


	@Override
	public void getview(ViewHolder vh, int position, final GetSelfSale T) {
		TextView tv_xs=(TextView) vh.getView(R.id.tv_xs);
		TextView tv_name=(TextView) vh.getView(R.id.tv_selfsale_name);
		ImageView iv_fj_head=(ImageView) vh.getView(R.id.iv_fj_head);
		TextView tv_selfsale_time=(TextView) vh.getView(R.id.tv_selfsale_time);
		TextView tv_selfsale_xs=(TextView) vh.getView(R.id.tv_selfsale_xs);
		TextView tv_selfsale_dp=(TextView) vh.getView(R.id.tv_selfsale_dp);
		//赋值
		tv_name.setText(T.getName());
		ImageLoaderUtil.getInstance().setImagebyurl(list.get(position).getPhoto(), iv_fj_head);
		tv_selfsale_time.setText(DateUtil.dateToString(list.get(position).getTime()));
		//显示传过来的是 积分还是知本币
		String integral=list.get(position).getIntegral(),money=list.get(position).getMoney();
		String ss="";
		// Points are included only when integral parses as a number above zero; a parse failure is
		// swallowed and leaves ss empty.
		try {
			if(!StringUtil.isBlank(integral)){
				float integr=Float.parseFloat(integral);
				if(integr>0){
					ss="悬赏:"+integral +"积分+";
				}
			}
		}catch (Exception e){}
		try {
			if(!StringUtil.isBlank(money)){
				float mon=Float.parseFloat(money);
				if(mon>0){
					// Examples: integral "10" and money "5" give "悬赏:10积分+5知本币"; integral "0" and
					// money "5" give "悬赏:5知本币"; integral "10" and money "0" give "悬赏:10积分+".
					if(ss.length()>0){
						ss+=money+"知本币";
					}else{
						ss="悬赏:"+money+"知本币";
					}

				}
			}
		}catch (Exception e){}
		// When both values are blank, non-positive or unparseable, the line falls back to a zero
		// reward.
		if(StringUtil.isBlank(ss))ss="悬赏:0积分 0知本币";
		tv_selfsale_xs.setText(ss);
		tv_selfsale_dp.setText(list.get(position).getRemark());
		String title=list.get(position).getTitle();
		tv_xs.setText(title);
		//点击头像

		iv_fj_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPersonInfo(T.getUid());
			}
		});

	}

}
