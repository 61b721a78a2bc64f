/*
 * Builds the home tab from layout_index and routes its three clickable areas through one onClick.
 * The search button starts LiteratureCircleAc and passes the trimmed query as the extra "key". The
 * ll_wx area opens UpdateLiteratureActivity. The ll_selfsale area messages the handler given to
 * the two-argument constructor, and the no-argument constructor leaves that handler null.
 */
package com.lanvifen.TabIndex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvifen.base.BaseFragment;
import com.lanvifen.dynamic.UpdateLiteratureActivity;
import com.lanvifen.home.LiteratureCircleAc;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

/**
 * Home tab: a literature search box and entries to the literature updates and the reward tab.
 */
public class IndexFragment extends BaseFragment<Object> implements View.OnClickListener {
	/**
	 * MainTab's handler; what 2 makes it show the reward tab.
	 */
	private Handler handler;
	private EditText et_search;

	public IndexFragment() {
	}

	public IndexFragment(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the layout parameters on its root element are
		// not applied.
		View view = inflater.inflate(R.layout.layout_index, null);
		et_search = (EditText) view.findViewById(R.id.et_title_search);
		view.findViewById(R.id.tv_home_search).setOnClickListener(this);
		view.findViewById(R.id.ll_wx).setOnClickListener(this);
		view.findViewById(R.id.ll_selfsale).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_home_search:
				// The text is trimmed before the blank check, so a query of only spaces gets the
				// prompt toast instead of starting a search.
				String key = et_search.getText().toString().trim();
				if (StringUtil.isBlank(key)) {
					toast("请输入搜索内容");
				} else {
					Intent intent = new Intent();
					intent.putExtra("key", key);
					startact(LiteratureCircleAc.class, intent);
				}
				break;
			case R.id.ll_wx:
				startact(UpdateLiteratureActivity.class);
				break;
			case R.id.ll_selfsale:
				// A fragment restored by the system has no handler; the tab bar still works then.
				if (handler != null) {
					handler.sendEmptyMessage(2);
				}
				break;
		}
	}
}
