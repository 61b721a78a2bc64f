/*
 * Lets the user post a reward request with integral and coin amounts, a requirement text, a
 * department picked in a two-wheel dialog, a choice between two radio buttons and up to five
 * pictures. findview wires the widgets. A picture is chosen through BitmapUtil.chosepicture; its
 * result comes back in onActivityResult, and addImage turns it into a thumbnail and an entry in
 * files. sendMoney checks the fields and posts them together with the pictures. requestBack then
 * shows the server message, sets result code 3 and closes the screen.
 */
package com.lanvifen.selfsale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.dailog.TwoWheelDialog;
import com.lanvifen.tool.AndroidUtil;
import com.lanvifen.tool.BitmapUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:我要悬赏
 */
public class IwillRewardActivity extends BaseActivity<Object> implements View.OnClickListener {
    private ImageView iv_add_pic;
    private LinearLayout ll_pic;
    private EditText et_reward_jf, et_reward_zbb, et_reward_requre;
    private RadioButton rb_gk, rb_no_gk;
    private RadioGroup rg_answer;
    /**
     * Pictures picked so far, in the order they were added. sendMoney sends them as pic[0], pic[1]
     * and so on, and addImage hides the add button once the list holds five.
     */
    private List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwill_reward);
        initTitleIcon("我要悬赏", 1, 0, 0);
        initTitleText("", "提交");
        findview();
    }

    private void findview() {
        iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        et_reward_jf = (EditText) findViewById(R.id.et_reward_jf);
        et_reward_zbb = (EditText) findViewById(R.id.et_reward_zbb);
        et_reward_requre = (EditText) findViewById(R.id.et_reward_requre);

        tv_type = (TextView) findViewById(R.id.tv_write_departments);
        rg_answer = (RadioGroup) findViewById(R.id.rg_answer);
        rb_gk = (RadioButton) findViewById(R.id.rb_gk);
        rb_no_gk = (RadioButton) findViewById(R.id.rb_no_gk);
        // The tag carries the department id that is sent as cid. It starts as an empty string so
        // getTag().toString() never meets null before the dialog has run.
        tv_type.setTag("");
        rg_answer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps statue in step with the radio group: "1" for rb_gk and "2" for any other
                // choice. Until the checked button changes, statue keeps its initial "1".
                if (checkedId == R.id.rb_gk) {
                    statue = "1";
                } else {
                    statue = "2";
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMoney();
            }
        });
        iv_add_pic.setOnClickListener(this);
        findViewById(R.id.ll_doctor_type).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_doctor_type:
                // The dialog reports the picked name and id. The name is shown and is what
                // sendMoney checks; the id goes into the tag and is sent as cid.
                new TwoWheelDialog(self, new TwoWheelDialog.TwoWheelJoinedBack() {
                    @Override
                    public void back(String name, String id) {
                        tv_type.setText(name);
                        tv_type.setTag(id);
                    }
                }).show();
                break;
            case R.id.iv_add_pic:
                addItemImage();
                break;
        }

    }

    TextView tv_type;

    /**
     * Sent as "state". It starts at "1" and only the radio group listener rewrites it.
     */
    String statue = "1";

    private void sendMoney() {
        String integral = et_reward_jf.getText().toString();
        String coin = et_reward_zbb.getText().toString();
        String content = et_reward_requre.getText().toString();
        String type = tv_type.getText().toString();
        // The checks run in order, so only the first missing field is reported, and no request is
        // made until all of them pass.
        if (StringUtil.isBlank(coin, integral)) {
            toast("积分和知本币不能为空");
        } else if (StringUtil.isBlank(content)) {
            toast("悬赏内容不能为空");
        } else if (StringUtil.isBlank(type)) {
            toast("请选择科室");
        } else {
            baseMap.put("uid", getUserId_2());
            baseMap.put("token", getToken());
            baseMap.put("coin", coin);
            baseMap.put("integral", integral);
            baseMap.put("state", statue);
            baseMap.put("content", content);
            baseMap.put("cid", tv_type.getTag().toString());
            // Pictures are keyed by list position, pic[0], pic[1] and so on. With no pictures an
            // empty map is passed.
            HashMap<String, File> map_files = new HashMap<>();
            if (files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    map_files.put("pic[" + i + "]", files.get(i));
                }
            }
            httpPost("http://app-server.example/app/offer/release", "我要悬赏", baseMap, map_files);
        }
    }

    @Override
    protected void requestBack(String str, String info, int status) {
        super.requestBack(str, info, status);
        toast(info);
        // Result code 3 is what callers check. SelfSaleActivity, for one, reloads its details when
        // IwillSpokeActivity returns the same code.
        setResult(3);
        finish();
    }

    private void addItemImage() {
        BitmapUtil.chosepicture(self);
    }

    private void addImage(final File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        final View view_temporary = LayoutInflater.from(self).inflate(R.layout.imageview, null);
        RelativeLayout rl = (RelativeLayout) view_temporary.findViewById(R.id.rl_images);
        // Thumbnails are square, a fifth of getScreenSize(self, 1) less 40. For 1080 the integer
        // result is 1080/5 - 40 = 176 pixels.
        int widht = AndroidUtil.getScreenSize(self, 1) / 5 - 40;
        rl.getLayoutParams().width = widht;
        rl.getLayoutParams().height = widht;
        final ImageView iv_temporary = (ImageView) view_temporary.findViewById(R.id.image);
        final ImageView iv_del = (ImageView) view_temporary.findViewById(R.id.iv_del);
        iv_del.setVisibility(View.VISIBLE);
        iv_temporary.setImageBitmap(bitmap);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting a thumbnail also drops its file, so the upload matches what is shown.
                // The add button reappears because the count is now below five.
                if (files.contains(file)) {
                    files.remove(file);
                }
                ll_pic.removeView(view_temporary);
                iv_add_pic.setVisibility(View.VISIBLE);
            }
        });
        ll_pic.addView(view_temporary);
        // The file is counted only after its view is added. At exactly five the add button is
        // hidden, and that is what caps the list at five.
        files.add(file);
        if (files.size() == 5) {
            iv_add_pic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getpicture decides from requestCode and data whether a picture came back. On null
        // nothing is added.
        File file = BitmapUtil.getpicture(self, requestCode, data);
        if (file != null) {
            addImage(file);
        }
    }
}
