/*
 * Shows the posting leaderboard and the user's own rank. onCreate binds the list to BaseActivity's
 * baseList through MyPublishAdapter, then requests the ranking. requestBack appends the returned
 * entries to the adapter. It also splits the user's rank string into four single-digit boxes, tv1
 * to tv4.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.adapter.MyPublishAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.PublishedListObj;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

public class PublishedListActivity extends BaseActivity<PublishedListObj> {

	private MyPublishAdapter adapter;
	private ListView lv_bhb;

	TextView tv1, tv2, tv3, tv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_list);

		initTitleIcon("发表排行榜", 1, 0, 0);
		lv_bhb = (ListView) findViewById(R.id.lv_bhb);
		tv1 = (TextView) findViewById(R.id.tv_num1);
		tv2 = (TextView) findViewById(R.id.tv_num2);
		tv3 = (TextView) findViewById(R.id.tv_num3);
		tv4 = (TextView) findViewById(R.id.tv_num4);
		// The adapter wraps the inherited baseList, so requestBack's addAll fills the list shown.
		adapter = new MyPublishAdapter(this, this.baseList);
		lv_bhb.setAdapter(adapter);
		getService();
	}

	/*
	 * 获取数据列表
	 */
	private void getService() {
		httpGet("http://api.example/app/dynamic/ranking", "14、个人中心->发表排行榜",
				getUserBasemap());
	}

	@Override
	protected void requestBack(String result, String info, int status) {
		super.requestBack(result, info, status);

		JsonDataList<PublishedListObj> rankingList = gsonUtil
				.getInstance().json2List(result,
						new TypeToken<JsonDataList<PublishedListObj>>() {
						}.getType());

		// A missing or empty list shows a no-data toast, but the rank digits below are still
		// processed.
		if (rankingList != null && rankingList.getList() != null
				&& rankingList.getList().size() > 0) {
			adapter.addAll(rankingList.getList());
		} else {
			toast("暂无数据");
		}
		// Digits are right-aligned, one per box, with tv4 holding the last: "57" gives tv3 "5" and
		// tv4 "7", and "1234" gives tv1 to tv4 "1", "2", "3", "4". Boxes left of a shorter number
		// keep their layout text.
		String number = gsonUtil.getInstance().getValue(result, "ranking");
		if (!StringUtil.isBlank(number)) {
			switch (number.length()) {
			case 1:
				tv4.setText(number);
				break;
			case 2:
				tv3.setText(number.substring(number.length() - 2,
						number.length() - 1));
				tv4.setText(number.substring(number.length() - 1,
						number.length()));
				break;
			case 3:
				tv2.setText(number.substring(number.length() - 3,
						number.length() - 2));
				tv3.setText(number.substring(number.length() - 2,
						number.length() - 1));
				tv4.setText(number.substring(number.length() - 1,
						number.length()));
				break;
			case 4:
				tv1.setText(number.substring(0, number.length() - 3));
				tv2.setText(number.substring(number.length() - 3,
						number.length() - 2));
				tv3.setText(number.substring(number.length() - 2,
						number.length() - 1));
				tv4.setText(number.substring(number.length() - 1,
						number.length()));
				break;
			// A rank of five or more characters is shown as 9999.
			default:
				tv1.setText("9");
				tv2.setText("9");
				tv3.setText("9");
				tv4.setText("9");
				break;
			}
		}
	}

}
