/*
 * Password-recovery screen. The code link asks for an SMS code with the "findpwd" type. Once
 * ReGistAc hands a code back through getCodeBack, the code field is filled and a 30-second
 * countdown locks the link. The submit button checks the four inputs in order and, only if all
 * pass, posts the phone, code and processed password to uurl.findpwd, closing the screen on
 * success.
 */
package com.lanvifen.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvifen.base.ReGistAc;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

public class ForgetPasswordActivity extends ReGistAc implements
        View.OnClickListener {

    private TextView tv_hqcode;
    private EditText et_forgetpass_phone;
    private EditText et_forgetpass_yzcode;
    private EditText et_forgetpass_setpass;
    private Button btn_forget_password;
    private EditText et_forgetpass_query;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Unlike RegistActivity, a code arriving here also starts the resend countdown (see
        // getCodeBack).
        initTitleIcon("忘记密码");
        findview();
    }

    private void findview() {
        et_forgetpass_phone= (EditText) findViewById(R.id.et_forgetpass_phone);
        et_forgetpass_yzcode= (EditText) findViewById(R.id.et_forgetpass_yzcode);
        et_forgetpass_setpass= (EditText) findViewById(R.id.et_forgetpass_setpass);
        et_forgetpass_query= (EditText) findViewById(R.id.et_forgetpass_query);
        btn_forget_password= (Button) findViewById(R.id.btn_forget_password);
        tv_hqcode= (TextView) findViewById(R.id.tv_hqcode);
        btn_forget_password.setOnClickListener(this);
        tv_hqcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hqcode:
                // The raw phone text is passed untrimmed, and tv_hqcode is handed over along with
                // it.
                sendcode(et_forgetpass_phone.getText().toString(),"findpwd",tv_hqcode);
                break;
            case R.id.btn_forget_password:
                    findPwd();
                break;
            default:
                break;
        }
    }



    /**
     * 密码找回方法
     */
    private void findPwd() {
        // The fields are read in one pass, and the checks below stop at the first failure, so only
        // one toast ever shows: bad phone, then missing code, then missing password, then
        // mismatch.
        final String tel=et_forgetpass_phone.getText().toString().trim();
        final String code=et_forgetpass_yzcode.getText().toString().trim();
        final String pwd=et_forgetpass_setpass.getText().toString().trim();
        String pwd1=et_forgetpass_query.getText().toString().trim();
        // A blank number is caught before isMobile is asked, so both failures give the same
        // message.
        if (StringUtil.isBlank(tel)||!StringUtil.isMobile(tel)) {
            toast("请填写正确的手机号");
        }else if (StringUtil.isBlank(code)) {
            toast("请输入验证码");
        }else if (StringUtil.isBlank(pwd,pwd1)) {
            toast("请输入密码");
        }else if (!pwd.equals(pwd1)) {
            toast("两次密码不一致");
        }else {
            // baseMap is shared with the base class, so it is cleared first to keep keys from an
            // earlier request out of this one.
            baseMap.clear();
            baseMap.put("mobile",tel);
            baseMap.put("code",code);
            // Only the value from getMd5Value is sent, never the typed password.
            baseMap.put("pwd",StringUtil.getMd5Value(pwd));
            HttpSender sender=new HttpSender(uurl.findpwd, "忘记密码", baseMap, new MyOnHttpResListener() {
                @Override
                public void doSuccess(String data, String name, String info,int status) {
                    toast(info);
                    // The screen closes only on success; on failure it stays open with the
                    // server's info message.
                    finish();
                }

                @Override
                public void doFailure(String data, String name, String info,int status) {
                    super.doFailure(data, name, info, status);
                    toast(info);
                }
            });
            sender.setContext(this);
            sender.send();
        }
    }

    @Override
    protected void getCodeBack(String code) {
        // Runs after the base class has handled the code; filling the field saves the user from
        // typing it.
        super.getCodeBack(code);
        et_forgetpass_yzcode.setText(code);
        getCode();
    }
    private	void getCode() {

        // 30000 ms total with 1000 ms ticks, so the label counts down from about 29 (e.g.
        // 29990/1000 = 29).
        CountDownTimer count = new CountDownTimer(30000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks keep firing after the activity is gone, so the timer cancels itself rather
                // than touching dead views.
                if (isDestroyed()) {// 页面已关闭
                    cancel();
                    return;
                }
                tv_hqcode.setText("距离重发还有"+millisUntilFinished/1000+"秒");
                // The link is disabled on every tick and re-enabled only in onFinish.
                tv_hqcode.setClickable(false);
                // On the last whole second the prompt text comes back early, but the link stays
                // unclickable until onFinish.
                if (millisUntilFinished/1000==1) {
                    tv_hqcode.setText("获取验证码");
                }
            }

            @Override
            public void onFinish() {
                tv_hqcode.setClickable(true);
            }
        };
        count.start();
    }


}
