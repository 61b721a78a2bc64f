/*
 * Help center with three tabs that share one fragment container: newbie guide, common problems,
 * and complaints. The fragments are registered in a fixed order, and that order defines the
 * indices the tab clicks pass to showFragment. Each tab click recolors the three labels, moves the
 * underline indicator, and then swaps the visible fragment. The guide is shown first.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.yidabang.R;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_new_person;
	private LinearLayout ll_usual_problem;
	private LinearLayout ll_complain_suggest;
	private TextView tv_new_person;
	private TextView tv_usual_problem;
	private TextView tv_complain_suggest;
	private View view_new_person;
	private View view_usual_problem;
	private View view_complain_suggest;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_help_center);
		initTitleIcon("帮助中心", 1, 0,
				0);
		findview();
		// Set before addFragment and showFragment run. The indices 0, 1 and 2 used later follow
		// the addFragment order, so reordering these lines changes which tab shows which page.
		fragmentId=R.id.fl_helpcenter;
		addFragment(new NewbieGuideFragment());
    	addFragment(new UsualProblemFragment());
    	addFragment(new ComplaintSuggestFragment());
    	showFragment(0);
	}
	private void findview(){
		ll_new_person = (LinearLayout) findViewById(R.id.ll_new_person);
		ll_usual_problem = (LinearLayout) findViewById(R.id.ll_usual_problem);
		ll_complain_suggest = (LinearLayout) findViewById(R.id.ll_complain_suggest);
		tv_new_person = (TextView) findViewById(R.id.tv_new_person);
		tv_usual_problem = (TextView) findViewById(R.id.tv_usual_problem);
		tv_complain_suggest = (TextView) findViewById(R.id.tv_complain_suggest);
		view_new_person = findViewById(R.id.view_new_person);
		view_usual_problem = findViewById(R.id.view_usual_problem);
		view_complain_suggest = findViewById(R.id.view_complain_suggest);
		// Only the three row containers take clicks. The labels and underline views inside them
		// are updated from onClick.
		ll_new_person.setOnClickListener(this);
		ll_usual_problem.setOnClickListener(this);
		ll_complain_suggest.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_new_person:
			// The selected tab label is painted font_red and the other two black. The same
			// three-way pattern repeats in every case.
			tv_new_person.setTextColor(getResources().getColor(R.color.font_red));
			tv_usual_problem.setTextColor(getResources().getColor(R.color.black));
			tv_complain_suggest.setTextColor(getResources().getColor(R.color.black));
			view_new_person.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps each underline's space, so the tab row does not
			// shift when the selection moves.
			view_usual_problem.setVisibility(View.INVISIBLE);
			view_complain_suggest.setVisibility(View.INVISIBLE);
			
			showFragment(0);
			break;
		case R.id.ll_usual_problem:
			tv_new_person.setTextColor(getResources().getColor(R.color.black));
			tv_usual_problem.setTextColor(getResources().getColor(R.color.font_red));
			tv_complain_suggest.setTextColor(getResources().getColor(R.color.black));
			view_new_person.setVisibility(View.INVISIBLE);
			view_usual_problem.setVisibility(View.VISIBLE);
			view_complain_suggest.setVisibility(View.INVISIBLE);
			showFragment(1);
			break;
		case R.id.ll_complain_suggest:
			tv_new_person.setTextColor(getResources().getColor(R.color.black));
			tv_usual_problem.setTextColor(getResources().getColor(R.color.black));
			tv_complain_suggest.setTextColor(getResources().getColor(R.color.font_red));
			view_new_person.setVisibility(View.INVISIBLE);
			view_usual_problem.setVisibility(View.INVISIBLE);
			view_complain_suggest.setVisibility(View.VISIBLE);
			showFragment(2);
			break;
		default:
			break;
		}
	}

}
