/*
 * Reusable single-field input screen. The caller sets the hint, numeric input, maximum length and
 * title action label through intent extras, and gets the trimmed text back under "back" with
 * result code 36. With no label, the screen is titled and acts as a search box. Otherwise it acts
 * as an editor that shows the given label.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

public class EditAc extends BaseActivity<String>
{
	EditText et_search;

	public static final String	HITE		= "hite";
	public static final String	TYPETEL		= "typetel";
	public static final String	LENGHT		= "lenght";
	public static final String	RIGHTTEXT	= "righttext";
	public static final String	BACKSTRING	= "back";
	public static final int		BACKCODE	= 36;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.ac_search);
		init();
	}

	private void init()
	{
		et_search = (EditText) findViewById(R.id.et_search);
		Intent intent = getIntent();
		String hite = intent.getStringExtra(HITE);
		String type = intent.getStringExtra(TYPETEL);
		// The length cap defaults to 10 characters when the caller passes none, and the
		// LengthFilter set below enforces it while typing.
		int lenght = intent.getIntExtra(LENGHT, 10);
		String ok = intent.getStringExtra(RIGHTTEXT);
		if (!StringUtil.isBlank(hite))
		{
			et_search.setHint(hite);
		}
		// Any non-blank value switches to number-only input. What the value contains is ignored.
		if (!StringUtil.isBlank(type))
		{
			et_search.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (StringUtil.isBlank(ok))
		{
			initTitleIcon("搜索");
			initTitleText("", "搜索");
		} else
		{
			initTitleIcon("编辑");
			initTitleText("", ok);
		}
		et_search.setFilters(new InputFilter[] {new InputFilter.LengthFilter(lenght) });
		add.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				String ss = et_search.getText().toString().trim();
				if (StringUtil.isBlank(ss))
				{
					toast("请输入");
				} else
				{
					Intent intent = new Intent();
					intent.putExtra(BACKSTRING, ss);
					setResult(BACKCODE, intent);
					finish();
				}
			}
		});
	}

}
