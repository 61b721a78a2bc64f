/*
 * List adapter for contact rows grouped by sort letter, with a letter header above the first row
 * of each group. The tag string picks one of three button layouts. Button clicks send a message to
 * the optional Handler, carrying an action code and the row position as its object, so the hosting
 * screen does the actual work. updateListView swaps in a new list and redraws.
 */
package sortlistview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvifen.dynamic.FriendIndexActivity;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.view.RoundImageView;
import com.lanvifen.yidabang.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;
	private Context mContext;
	private String tag;
	/**
	 * May stay null, in which case button clicks are ignored.
	 */
	Handler handler;

	public SortAdapter(Context mContext, List<SortModel> list, String tag) {
		this.mContext = mContext;
		this.list = list;
		this.tag = tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so every visibility, text, background and listener is set again on each
	 * call; skipping one would carry state over from the row this view showed before.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_myclasscircle, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_amm);
			viewHolder.ll_pinyin = (LinearLayout) view
					.findViewById(R.id.ll_pinyin);
			viewHolder.tv_pinyin = (TextView) view
					.findViewById(R.id.tv_myclass_letter);
			viewHolder.iv_head = (RoundImageView) view
					.findViewById(R.id.iv_fj_head);
			viewHolder.btn_addto_circle = (Button) view
					.findViewById(R.id.btn_addto_circle);
			viewHolder.btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			// The holder is stored on the row so that a recycled view skips the findViewById
			// lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		ImageLoaderUtil.getInstance().setHeadImagebyurl(mContent.getPhoto(), viewHolder.iv_head);
		// With tag "3" there is one follow button whose label, color and stored Boolean follow
		// is_friend. With tag "1" there is an unfollow button plus a circle button shown only for
		// friends. Any other tag gives a single remove-from-circle button.
		if (tag.equals("3")) {
			viewHolder.btn_addto_circle.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.VISIBLE);
			viewHolder.btn_cancel.setText(mContent.getIs_friend().equals("1") ? "取消关注"
					: "添加关注");
			viewHolder.btn_cancel
					.setBackgroundResource(mContent.getIs_friend()
							.equals("1") ? R.drawable.button_shape_gray
							: R.drawable.button_shape_red);
			// myFriend reads this Boolean back from the button tag, so it must be set first; a
			// missing tag would fail when unboxed.
			viewHolder.btn_cancel.setTag(mContent.getIs_friend().equals(
					"1"));
			myFriend(viewHolder, position);
		} else if (tag.equals("1")) {
			viewHolder.btn_addto_circle.setVisibility(mContent.getIs_friend()
					.equals("1") ? View.VISIBLE : View.GONE);
			viewHolder.btn_cancel.setVisibility(View.VISIBLE);
			viewHolder.btn_cancel.setText("取消关注");
			viewHolder.btn_cancel.setBackgroundResource(R.drawable.button_shape_gray);
			viewHolder.btn_addto_circle.setText(mContent.getCircle().equals(
					"1") ? "添加至课题圈" : "移除课题圈");
			viewHolder.btn_addto_circle
					.setBackgroundResource(mContent.getCircle()
							.equals("1") ? R.drawable.button_shape_red
							: R.drawable.button_shape_gray);
			// Stored so the click listener reads the circle state when clicked: true sends code 5
			// and false sends code 3.
			viewHolder.btn_addto_circle.setTag(mContent
					.getCircle().equals("1"));
			myAtten(viewHolder, position);
		} else {
			viewHolder.btn_addto_circle.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.VISIBLE);
			viewHolder.btn_cancel.setText("移除课题圈");
			viewHolder.btn_cancel
					.setBackgroundResource(R.drawable.button_shape_red);
			myCicle(viewHolder, position);
		}

		viewHolder.tvName.setText(mContent.getName());

		// Example with sort letters A, A, B: row 1 has section 65, but the first row with 'A' is
		// row 0, so its header is hidden; row 2 is the first 'B' and shows its header.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			viewHolder.ll_pinyin.setVisibility(View.VISIBLE);
			viewHolder.tv_pinyin.setText(mContent.getSortLetters());
		} else {
			viewHolder.ll_pinyin.setVisibility(View.GONE);
		}

		viewHolder.iv_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FriendIndexActivity.class);
				intent.putExtra("id", mContent.getUid());
				mContext.startActivity(intent);
			}
		});

		return view;

	}

	private void myFriend(ViewHolder holder, final int index) {
		// Captured at bind time, so a click sends code 1 when already following and code 4
		// otherwise.
		final boolean isFriend = (Boolean) holder.btn_cancel.getTag();
		holder.btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.obtainMessage(isFriend ? 1 : 4, index)
							.sendToTarget();
				}
			}
		});

	}

	private void myAtten(ViewHolder holder, final int index) {
		holder.btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (handler != null) {
					// In this mode the cancel button sends code 1 whatever the row's state.
					handler.obtainMessage(1, index).sendToTarget();
				}
			}
		});
		holder.btn_addto_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.obtainMessage(((Boolean) v.getTag()) ? 5 : 3, index)
							.sendToTarget();
				}
			}
		});
	}

	private void myCicle(ViewHolder holder, final int index) {

		holder.btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (handler != null) {
					// Sends code 3 with the row position, the same code the circle button sends
					// when circle is not "1".
					handler.obtainMessage(3, index).sendToTarget();
				}
			}
		});

	}

	class ViewHolder {
		TextView tvName;
		LinearLayout ll_pinyin;
		TextView tv_pinyin;
		RoundImageView iv_head;
		Button btn_addto_circle;
		Button btn_cancel;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter; an empty string would throw here.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose uppercased first letter equals the section,
		// or -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
