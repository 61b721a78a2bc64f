/*
 * Login screen. It prefills the phone and password saved by _SaveData.Login and routes its links
 * to ForgetPasswordActivity or RegistActivity. Its login button posts the phone and processed
 * password to uurl.login; on success it stores the returned user fields and opens MainTab. Back
 * presses are captured so that two presses within two seconds exit the whole app.
 */
package com.lanvifen.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.ActUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

public class LoginActivity extends BaseActivity<Object> implements
        View.OnClickListener {

    private EditText et_login_phone;
    private EditText et_login_password;
    private TextView tv_forget_password;
    private LinearLayout app_add_click;
    private Button btn_login;

    /**
     * Time of the last back press that showed the exit hint; 0 means the first press always shows
     * the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleIcon("登录", 0, 0, 0);
        initTitleText("", "注册");
        // When the launching intent carries the type "WelcomeActivity", there is no screen to go
        // back to, so the back icon is hidden.
        if (getIntent().getType() != null
                && getIntent().getType().equals("WelcomeActivity")) {
            back.setVisibility(View.INVISIBLE);
        }
        findview();
        // Prefills only when a mobile has been saved; RegistActivity saves one on successful
        // registration.
        if (!StringUtil.isBlank(_SaveData.Login.getMobile())) {
            et_login_phone.setText(_SaveData.Login.getMobile());
            et_login_password.setText(_SaveData.Login.getPass());
        }
        // The third-party login row is hidden, and onClick has no case for its icons, so their
        // clicks fall to default.
        findViewById(R.id.ll_thrid_login).setVisibility(View.INVISIBLE);
    }

    private void findview() {
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        et_login_phone.setText(_SaveData.Login.getMobile());
        et_login_password.setText(_SaveData.Login.getPass());
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        app_add_click = (LinearLayout) findViewById(R.id.app_add_click);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_forget_password.setOnClickListener(this);
        app_add_click.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        findViewById(R.id.iv_weichat).setOnClickListener(this);
        findViewById(R.id.iv_sina).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only navigation cases set cls; the login case leaves it null, so nothing is started
        // after login().
        Class<? extends BaseActivity> cls = null;
        switch (v.getId()) {
            case R.id.tv_forget_password:
                cls = ForgetPasswordActivity.class;
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.app_add_click:
                cls = RegistActivity.class;
                break;
            default:
                break;
        }
        if (cls != null) {
            startact(cls);
        }
    }

    /**
     * 登陆方法
     */
    private void login() {

        // The checks run on trimmed text and stop at the first empty field.
        if (StringUtil
                .isBlank(et_login_phone.getText().toString().trim())) {
            toast("请输入手机号码!");
        } else if (StringUtil.isBlank(et_login_password.getText()
                .toString().trim())) {
            toast("请输入密码!");
        } else {
            baseMap.put("mobile",et_login_phone.getText().toString());
            // As in registration, the password goes through getMd5Value before it is sent.
            baseMap.put("pwd",StringUtil.getMd5Value(et_login_password.getText().toString().trim()));
            HttpSender sender=new HttpSender(uurl.login,"登陆",baseMap,new MyOnHttpResListener(){
                @Override
                public void doSuccess(String data, String name, String info,int status) {
                    //登陆成功
                    _SaveData.Login.saveUserName(gsonUtil.getInstance().getValue(data, "realname"));
                    _SaveData.Login.saveUserId(gsonUtil.getInstance().getValue(data, "uid"));
                    _SaveData.Login.saveToke(gsonUtil.getInstance().getValue(data, "token"));
                    _SaveData.Login.saveMobile(gsonUtil.getInstance().getValue(data, "mobile"));
                    _SaveData.Login.saveState(gsonUtil.getInstance().getValue(data, "state"));
                    // The typed password is stored as entered, which is what onCreate puts back
                    // into the field next time.
                    _SaveData.Login.savePass(et_login_password.getText().toString().trim());
                    // MainTab is started before this screen finishes, so the back stack never sits
                    // empty between them.
                    startact(MainTab.class);
                    toast(info);
                    finish();
                }

                @Override
                public void doFailure(String data, String name, String info,int status) {
                    super.doFailure(data, name, info, status);
                    toast(info);
                }
            });
            sender.send();
            sender.setContext(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the activity is not closed by default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackExit() {
        // Example: a press at t=10000 shows the hint and sets exitTime; a press at 11500 (gap
        // 1500, not over 2000) exits; a press at 12500 instead (gap 2500) shows the hint again and
        // resets.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActUtil.getInstance().AppExit(self);
        }
    }
}
