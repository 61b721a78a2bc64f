/*
 * Lets the user answer an offer by sending the typed text by GET, along with the id and type
 * extras the launching screen passed in. When the response comes back, it shows the server
 * message, returns result code 3 and closes. SelfSaleActivity starts this screen with type "2" and
 * reloads when it gets that code.
 */
package com.lanvifen.selfsale;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

/**
 * Description:我要回答
 */
public class IwillSpokeActivity extends BaseActivity<Object> {
    private EditText et_spoke_content;
    private Button btn_spoke_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwill_spoke);
        initTitleIcon("我要回答", 1, 0, 0);
        et_spoke_content = (EditText) findViewById(R.id.et_spoke_content);
        btn_spoke_submit = (Button) findViewById(R.id.btn_spoke_submit);
        btn_spoke_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInfo();
            }
        });
    }

    String type;

    private void sendInfo() {
        String content = et_spoke_content.getText().toString();
        // Blank text is rejected with a prompt, and no request is made.
        if (StringUtil.isBlank(content)) {
            toast("请输入你要回答的内容");
        } else {
            baseMap.put("uid", getUserId_2());
            baseMap.put("token", getToken());
            baseMap.put("content", content);
            // id and type are taken unchanged from the launching intent; getStringExtra gives null
            // for any the caller left out.
            baseMap.put("id", getIntent().getStringExtra("id"));
            baseMap.put("type", getIntent().getStringExtra("type"));
            httpGet("http://app-server.example/app/offer/answer", "我要回答", baseMap);
        }
    }

    @Override
    protected void requestBack(String str, String info, int status) {
        super.requestBack(str, info, status);
        toast(info);
        setResult(3);
        finish();
    }
}
