/*
 * Full-width chooser at the bottom of the screen with two rows. It reports which row was tapped
 * through SexDialogCickBack and then dismisses itself.
 */
package com.lanvifen.dailog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.base.BaseDialog;
import com.lanvifen.base.FiveDialog;
import com.lanvifen.yidabang.R;

public class SexDialog extends BaseDialog implements View.OnClickListener {
	SexDialogCickBack back;
	TextView tv_woman, tv_man;

	public SexDialog(Context context, SexDialogCickBack back) {
		super(context, true);
		this.back = back;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_dialog_sex);
		init();
	}

	void init() {
		tv_woman = (TextView) findViewById(R.id.tv_sex_dialog_woman);
		tv_man = (TextView) findViewById(R.id.tv_sex_dialog_man);
		findViewById(R.id.ll_sex_dialog_man).setOnClickListener(this);
		findViewById(R.id.ll_sex_dialog_woman).setOnClickListener(this);
		getWindow().getAttributes().width = getScreenWidth();
		setLocation(FiveDialog.DialogMode.BOTTOM);
	}

	/**
	 * 设置上下两个的内容
	 * @param up
	 * @param down
	 */
	public void setTextviewContent(String up,String down)
	{
		// The views exist only after onCreate, so calling this before the dialog is shown changes
		// nothing. up goes to tv_man and down goes to tv_woman.
		if(tv_woman!=null)
		{
			tv_woman.setText(down);
		}
		if (tv_man!=null)
		{
			tv_man.setText(up);
		}
	}
	/**
	 * 设置两个选项的背景
	 * @param down
	 * @param up
	 */
	public void setTextviewContent(int down,int up)
	{
		// Parameter order is the reverse of the text overload: down comes first, then up.
		if(tv_woman!=null)
		{
			tv_woman.setBackgroundResource(down);
		}
		if (tv_man!=null)
		{
			tv_man.setBackgroundResource(up);
		}
	}
	@Override
	public void onClick(View view) {
		// Any click other than the man row counts as the woman row, since those two rows are the
		// only registered views. Both paths dismiss the dialog.
		if (view.getId()== R.id.ll_sex_dialog_man)
		{
			if (back!=null)
				back.clickBack(true);
		}else {
			if (back!=null)
				back.clickBack(false);
		}
		dismiss();
	}

	public interface SexDialogCickBack{
		void clickBack(boolean isMan);
	}
}
