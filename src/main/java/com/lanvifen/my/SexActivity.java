/*
 * Lets the user pick a gender and returns it: tapping either row puts "sex" ("男" or "女") into the
 * launching intent and finishes with result code 1.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.yidabang.R;

public class SexActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_sex_man;
	private LinearLayout ll_sex_women;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		initTitleIcon("请选择", 0, 0, 0);
		ll_sex_man = (LinearLayout) findViewById(R.id.ll_sex_man);
		ll_sex_women = (LinearLayout) findViewById(R.id.ll_sex_women);
		ll_sex_man.setOnClickListener(this);
		ll_sex_women.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sex_man:
			// Reuses the launching intent as the result data, so any extras the caller supplied
			// come back alongside sex.
			Intent t = getIntent();
			t.putExtra("sex", "男");
			setResult(1, t);
			finish();
			break;
		case R.id.ll_sex_women:
			Intent tt = getIntent();
			tt.putExtra("sex", "女");
			setResult(1, tt);
			finish();
			break;
		}
	}

}
