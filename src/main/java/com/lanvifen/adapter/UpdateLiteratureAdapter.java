/*
 * Binds each LiteratureCircleObj to a layout_wxyyq_item row. The slide and original icons are
 * hidden when their flags are "0". An identifier label and value are chosen by whether qid is
 * blank, and the row also shows the avatar, title, view, download and comment counts, and creation
 * time. Tapping the content area opens LiteratureDetailActivity with the displayed identifier as
 * "name" and the item id as "id". The title is finally reset as spannable text so its leading
 * label can be coloured black.
 */
package com.lanvifen.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.LiteratureCircleObj;
import com.lanvifen.literaturecircle.LiteratureDetailActivity;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.util.List;

/**
 * 
 *         <p>
 *         Description:文献圈适配器
 *         </p>
 */
public class UpdateLiteratureAdapter extends Adapter<LiteratureCircleObj> {
	private BaseActivity activity;

	public UpdateLiteratureAdapter(BaseActivity activity, List<LiteratureCircleObj> mlist) {
		super(activity, mlist, R.layout.layout_wxyyq_item);
		this.activity=activity;

	}

	@Override
	public void getview(ViewHolder vh, final int position,final LiteratureCircleObj T) {
		LinearLayout ll_content = (LinearLayout) vh.getView(R.id.ll_content);
		final TextView tv_wxyyq_name = (TextView) vh.getView(R.id.tv_wxyyq_name);
		TextView tv_wxyyq_content = (TextView) vh
				.getView(R.id.tv_wxyyq_content);
		ImageView iv_fj_head = (ImageView) vh
				.getView(R.id.iv_fj_head);
		ImageView iv_wxyyq_pdf = (ImageView) vh
				.getView(R.id.iv_wxyyq_pdf);
		ImageView iv_wxyyq_p = (ImageView) vh.getView(R.id.iv_wxyyq_p);
		TextView tv_wxyyq_time = (TextView) vh
				.getView(R.id.tv_wxyyq_time);
		TextView tv_djl=(TextView) vh.getView(R.id.tv_djl);
		TextView tv_xzl=(TextView) vh.getView(R.id.tv_xzl);
		TextView tv_id_name=(TextView) vh.getView(R.id.tv_wxyy_pmid_qid);
		TextView tv_reply=(TextView) vh.getView(R.id.tv_reply);

		// A flag of "0" removes the icon with GONE, so it takes no space; any other value shows
		// it.
		iv_wxyyq_p.setVisibility(T.getSlide().equals("0") ?View.GONE: View.VISIBLE);
		iv_wxyyq_pdf.setVisibility(T.getOriginal().equals("0") ?View.GONE: View.VISIBLE);
		// A blank qid labels the row PMID, otherwise QID; the value shown matches the label.
		tv_id_name.setText(StringUtil.isBlank(T.getQid()) ?"PMID:":"QID:");

		ImageLoaderUtil.getInstance().setImagebyurl(T.getPhoto(), iv_fj_head);
		tv_wxyyq_content.setText("Title:"+T.getTitle());
		tv_djl.setText(T.getViews());
		tv_xzl.setText(T.getDownload());
		tv_reply.setText(T.getCommentnum());
		// Uses the same blank-qid test as the label above, so a blank qid shows pmid and any other
		// shows qid.
		tv_wxyyq_name.setText(StringUtil.isBlank(T.getQid()) ? T.getPmid() : T.getQid());
		tv_wxyyq_time.setText(DateUtil.dateToString(T.getCtime()));
		ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						LiteratureDetailActivity.class);
				// The identifier is read from the bound view at click time; after binding, that
				// view holds the qid or pmid chosen above.
				intent.putExtra("name",tv_wxyyq_name.getText().toString());
				intent.putExtra("id", T.getId());
				activity.startActivity(intent);
			}
		});
		// The text always starts with the 6-character "Title:", and trimming cannot shorten that
		// prefix, so the span from 0 to 6 colours exactly the label even when the title is empty.
		String text=tv_wxyyq_content.getText().toString().trim();
		// SPANNABLE buffer type is what lets the next line cast getText() to Spannable.
		tv_wxyyq_content.setText(text, TextView.BufferType.SPANNABLE);
		Spannable sp = (Spannable) tv_wxyyq_content.getText();
		sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
