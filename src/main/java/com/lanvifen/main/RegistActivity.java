/*
 * Registration screen. The code link requests an SMS code with the "reg" type, and a returned code
 * is written into the code field with no countdown started. The register button checks phone, code
 * and matching passwords, then sends them through uurl.regist; on success the phone is saved for
 * the login screen and this screen closes. A separate link fetches the service agreement's url and
 * opens it in a web view.
 */
package com.lanvifen.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.ReGistAc;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

public class RegistActivity extends ReGistAc implements
        View.OnClickListener {

    private EditText et_regist_phone;
    private EditText et_regist_yzcode;
    private EditText tv_regist_setpassword;
    private EditText et_query_password;
    private TextView tv_regist_hqcode;
    private Button btn_regist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initTitleIcon("注册");
        findview();
    }

    private void findview() {
        et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
        et_regist_yzcode = (EditText) findViewById(R.id.et_regist_yzcode);
        tv_regist_setpassword = (EditText) findViewById(R.id.tv_regist_setpassword);
        et_query_password = (EditText) findViewById(R.id.et_query_password);
        tv_regist_hqcode = (TextView) findViewById(R.id.tv_regist_hqcode);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        tv_regist_hqcode.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        findViewById(R.id.tv_service_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist_hqcode:
                // Same base-class sendcode as ForgetPasswordActivity, with "reg" as the purpose
                // string.
                sendcode(et_regist_phone.getText().toString(),"reg",tv_regist_hqcode);
                break;
            case R.id.btn_regist:
                regist();
                break;
            case R.id.tv_service_info:
                getServiceInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getCodeBack(String code) {
        super.getCodeBack(code);
        // Only fills the field; no resend lock is started here.
        et_regist_yzcode.setText(code);
    }

    /**
     * 注册方法
     */
    private void regist() {

        // Phone and code are each checked only for blank; no mobile-format check is done.
        if (StringUtil.isBlank(et_regist_phone.getText()
                .toString().trim())) {
            toast("请输入电话号码!");
        } else if (StringUtil.isBlank(et_regist_yzcode.getText()
                .toString().trim())) {
            toast("请输入验证码!");
        } else {
            String pwd=tv_regist_setpassword.getText().toString().trim();
            String pwd1=et_query_password.getText().toString().trim();
            // Password checks run only after phone and code pass, and the two entries must match
            // exactly after trimming.
            if (StringUtil.isBlank(pwd,pwd1)) {
                toast("请输入密码!");
            }else if (!pwd.equals(pwd1)) {
                toast("两次密码不一致");
            }else {
                baseMap.put("mobile",et_regist_phone.getText().toString());
                baseMap.put("code",et_regist_yzcode.getText().toString());
                // The password goes through getMd5Value, the same way login does, so the later
                // login request can match it.
                baseMap.put("pwd",StringUtil.getMd5Value(pwd));
                HttpSender sender=new HttpSender(uurl.regist,"注册",baseMap,new MyOnHttpResListener(){
                    @Override
                    public void doSuccess(String data, String name, String info,int status) {
                        // Saving the mobile lets LoginActivity prefill it when that screen opens.
                        _SaveData.Login.saveMobile(et_regist_phone.getText().toString());
                        toast(info);
                        // The screen closes only on success; no doFailure override is given here.
                        finish();
                    }
                });
                sender.send(uurl.get);
                sender.setContext(this);
            }
        }
    }

    private void getServiceInfo() {
        // This request carries no parameter map, only the url, title and listener.
        HttpSender sender=new HttpSender(uurl.xieyi,"服务协议",new MyOnHttpResListener(){
            @Override
            public void doSuccess(String data, String name, String info,int status) {
                // The agreement page address comes from the response's "url" key and is shown
                // under the title "服务协议".
                String url= gsonUtil.getInstance().getValue(data,"url");
                startWebView("服务协议", url);
            }
        });
        sender.send(uurl.get);
        sender.setContext(this);
    }
}
