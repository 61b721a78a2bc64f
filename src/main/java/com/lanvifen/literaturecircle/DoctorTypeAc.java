/*
 * Lets the user narrow an expert search with a keyword, one first-level category and any number of
 * second-level entries, then returns the choice to the caller. On start it reads the saved filter
 * for its type, builds the first-level rows from listBig, and opens the saved category, which
 * builds that category's second-level rows from listSmall and its keyword chips. Checking or
 * unchecking a row edits smallId, and opening a category sets bigId. The title button saves the
 * filter as JSON for types other than 100, then returns bigId, the keyword and smallId with result
 * code 18.
 */
package com.lanvifen.literaturecircle;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.DoctorTypeObj;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家筛选页面
 */
public class DoctorTypeAc extends BaseActivity<DoctorTypeObj> {
	/**
	 * 页面表示的type
	 */
	private int type = 100;
	/**
	 * Intent extra holding the page type; when absent, type stays 100 and the filter is neither
	 * loaded nor saved.
	 */
	public final static String FORM_KEY = "from";
	/**
	 * 搜索关键字 key
	 */
	public final static String KEY = "keys";
	/**
	 * bigid key
	 */
	public final static String BIGID_KEY = "bigIds";
	/**
	 * smallid key
	 */
	public final static String SMALLID_KEY = "smallIds";

	/**
	 * 是否显示搜索框
	 */
	public final static String SEARCH_KEY = "search";
	/**
	 * 返回码
	 */
	public final static int BACKCODE = 18;

	private LinearLayout ll_two, ll_one, ll_keys;
	private EditText et_search;
	private String bigId = "";
	private ArrayList<String> smallId = new ArrayList<String>();
	String key;
	String[] ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_type);
		initTitleIcon("筛选", 1, 0, 0);
		initTitleText("", "确定");
		boolean is_search=getIntent().getBooleanExtra(SEARCH_KEY, true);
		type=getIntent().getIntExtra(FORM_KEY, 100);
		findViewById(R.id.ll_doctor_search).setVisibility(is_search?View.VISIBLE:View.GONE);
		// History must load before init, which copies key into the search box, and before
		// addTypeOne, which uses bigId to reopen the saved category; addTypeOne runs after
		// getDoctor and reads listBig.
		getSaveHostory();
		init();
		getDoctor();
		addTypeOne();
	}

	/**
	 * Saved form is {"keys":..., "ids":[...], "bigId":...}. The saved ids go into smallId right
	 * away, so they are returned even if their category is never opened. ids is kept only to
	 * restore check marks.
	 */
	private void getSaveHostory() {
		String hostory = "";
		// Only types 0, 1 and 2 read history; any other type leaves hostory empty and starts with
		// no filter.
		if (type == 0) {
			hostory = _SaveData.Filtrate.getFilrate(0);
		} else if (type == 1) {
			hostory = _SaveData.Filtrate.getFilrate(1);
		} else if (type == 2) {
			hostory = _SaveData.Filtrate.getFilrate(2);
		}
		if (!StringUtil.isBlank(hostory)) {
			try {
				JSONObject object = new JSONObject(hostory);
				if (object.has("keys")) {
					key = object.getString("keys");
				}
				if (object.has("ids")) {
					JSONArray array = object.getJSONArray("ids");
					if (array != null && array.length() > 0) {
						ids = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							ids[i] = array.getString(i);
							smallId.add(array.getString(i));
						}
					}
				}
				if (object.has("bigId")) {
					bigId = object.getString("bigId");
				}
			} catch (JSONException e) {
				toast("数据格式有误");
				e.printStackTrace();
			}
		}
	}

	private void init() {
		et_search = (EditText) findViewById(R.id.et_search);
		ll_two = (LinearLayout) findViewById(R.id.ll_doctor_two_type);
		ll_one = (LinearLayout) findViewById(R.id.ll_doctor_one_type);
		ll_keys = (LinearLayout) findViewById(R.id.ll_keys);
		String hite = getIntent().getStringExtra("hite");
		if (!StringUtil.isBlank(hite)) {
			et_search.setHint(hite);
		}
		if (!StringUtil.isBlank(key)) {
			et_search.setText(key);
		}
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String keys = et_search.getText().toString().trim();
				if (StringUtil.isBlank(keys) && smallId.size() == 0) {
					keys = "";
				}
				// Types 0 to 2 overwrite their saved filter on every confirm, even when keyword
				// and ids are empty.
				if (type != 100) {
					try {
						JSONObject jObject_save = new JSONObject();
						jObject_save.put("keys", keys);
						jObject_save.put("ids", new JSONArray(smallId));
						jObject_save.put("bigId", bigId);
						_SaveData.Filtrate.saveFiltrate(jObject_save.toString(), type);
					} catch (JSONException e) {
						toast("数据格式有误");
						e.printStackTrace();
					}
				}
				Intent intent = new Intent();
				intent.putExtra(BIGID_KEY, bigId);
				intent.putExtra(KEY, keys);
				intent.putStringArrayListExtra(SMALLID_KEY, smallId);
				setResult(BACKCODE, intent);
				finish();
			}
		});
	}

	private void addTypeOne() {
		ll_one.removeAllViews();
		for (int i = 0; i < listBig.size(); i++) {
			View chiView = LayoutInflater.from(this).inflate(R.layout.item_doctor_type, null);
			RelativeLayout rl = (RelativeLayout) chiView.findViewById(R.id.rl_content);
			TextView tv_name = (TextView) chiView.findViewById(R.id.tv_doctor_type);
			tv_name.setText(listBig.get(i).getName());
			chiView.setTag(i);
			chiView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag equals the row's child index in ll_one because rows are added in
					// loop order, so index can be compared directly with j.
					int index = (Integer) v.getTag();// 整个布局的tag
					for (int j = 0; j < ll_one.getChildCount(); j++) {
						RelativeLayout rl = (RelativeLayout) ll_one.getChildAt(j).findViewById(R.id.rl_content);
						TextView tv = (TextView) rl.getChildAt(0);
						if (index == j) {
							tv.setTextColor(getResources().getColor(R.color.whilte));
							rl.setBackgroundResource(R.color.app_title_color);
							// Type 2 takes its keyword chips from getZlist, every other type from
							// getList.
							addKeys(type==2?listBig.get(j).getZlist():listBig.get(j).getList());
							addTypeTwo(listBig.get(j).getId());
						} else {
							rl.setBackgroundResource(R.color.whilte);
							tv.setTextColor(getResources().getColor(R.color.black));
						}
					}
				}
			});
			// Restores the saved category while the rows are built: it highlights that row and
			// builds its second level and chips, as a click would.
			if (!StringUtil.isBlank(bigId)) {
				if (listBig.get(i).getId().equals(bigId)) {
					rl.setBackgroundResource(R.color.app_title_color);
					addKeys(type==2?listBig.get(i).getZlist():listBig.get(i).getList());
					addTypeTwo(listBig.get(i).getId());
				}
			}
			ll_one.addView(chiView);
		}
	}

	private void addTypeTwo(String id) {
		baseList.clear();
		ll_two.removeAllViews();
		// bigId follows the last category opened, so that category is returned even if none of its
		// entries are checked.
		bigId = id;
		for (int i = 0; i < listSmall.size(); i++) {
			if (listSmall.get(i).getSub().equals(id)) {
				// Each saved id that matches marks its listSmall item once and is then blanked in
				// ids. Example: ids ["5","9"]; opening a category with item 5 checks it and leaves
				// ["","9"]. The check state lives on the listSmall objects, so it survives
				// switching categories.
				if (ids != null && ids.length > 0) {
					if (!listSmall.get(i).isCheck()) {
						for (int j = 0; j < ids.length; j++) {
							if (ids[j].equals(listSmall.get(i).getId())) {
								listSmall.get(i).setCheck(true);
								ids[j] = "";
							}
						}
					}
				}
				baseList.add(listSmall.get(i));
			}
		}
		for (int i = 0; i < baseList.size(); i++) {
			final View chiView = LayoutInflater.from(this).inflate(R.layout.item_doctor_type, null);
			TextView tv_name = (TextView) chiView.findViewById(R.id.tv_doctor_type);
			final Button btn_check = (Button) chiView.findViewById(R.id.btn_check);
			tv_name.setText(baseList.get(i).getName());
			btn_check.setVisibility(baseList.get(i).isCheck() ? View.VISIBLE : View.GONE);
			chiView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked row's position j in ll_two matches its position in baseList,
					// since rows are added in the same order.
					for (int j = 0; j < ll_two.getChildCount(); j++) {
						if (ll_two.getChildAt(j) == chiView) {
							if (btn_check.getVisibility() == View.VISIBLE) {
								btn_check.setVisibility(View.GONE);
								baseList.get(j).setCheck(false);
								// remove takes out only the first matching id; ids restored from
								// history are already in smallId, so unchecking them here drops
								// them.
								smallId.remove(baseList.get(j).getId());
							} else {
								baseList.get(j).setCheck(true);
								btn_check.setVisibility(View.VISIBLE);
								smallId.add(baseList.get(j).getId());
							}
						}
					}
				}
			});
			ll_two.addView(chiView);
		}
	}

	private void addKeys(List<String> list) {
		ll_keys.removeAllViews();
		if (list != null && list.size() > 0) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// One params object with a 20-pixel right margin is shared by every chip.
			params.setMargins(0, 0, 20, 0);
			for (int i = 0; i < list.size(); i++) {
				final String ss = list.get(i);
				// Blank entries are skipped; if every entry is blank, ll_keys keeps whatever
				// visibility it had before.
				if (StringUtil.isBlank(ss)) {
					continue;
				}
				TextView tv = new TextView(this);
				tv.setText(ss);
				tv.setPadding(5, 0, 5, 0);
				tv.setBackgroundResource(R.color.whilte);

				tv.setLayoutParams(params);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				tv.setTextColor(getResources().getColor(R.color.black));
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a chip replaces the search text with that chip's keyword.
						et_search.setText(ss);
					}
				});
				ll_keys.addView(tv);
				ll_keys.setVisibility(View.VISIBLE);
			}
		} else {
			ll_keys.setVisibility(View.GONE);
		}
	}
}
