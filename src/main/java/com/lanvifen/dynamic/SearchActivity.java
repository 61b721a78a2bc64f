/*
 * Collects a search keyword and hands it back to the caller as the "data" extra with result code
 * 36. Both the search button and the keyboard search action go through searchs.
 */
package com.lanvifen.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_search_but;
    private EditText et_search;

    /**
     * 加载界面
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_search);
        initTitleIcon("搜索", 1, 0, 0);
        tv_search_but = (TextView) findViewById(R.id.tv_search_but);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search_but.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchs();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after searchs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_but:
                searchs();
                break;
        }
    }

    private void searchs() {
        String search = et_search.getText().toString();
        // Blank input only shows a toast and keeps the screen open, so the caller never receives
        // an empty keyword from here.
        if (StringUtil.isBlank(search)) {
            toast("搜索内容不能空");
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", search);
            // 36 is the result code that DynamicFragment checks for its request code 38.
            setResult(36, intent);
            finish();
        }
    }
}
