/*
 * Shows one message fetched by id. onCreate reads the id extra that MyInformationActivity
 * supplies, binds the three text views and then requests the message detail. requestBack reads
 * title, content and time from the response and fills the views, formatting time with
 * DateUtil.dateToString.
 */
package com.lanvifen.my;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvifen.base.BaseActivity;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

/* 我的消息详情类 */
public class MyInformationDetailActivity extends BaseActivity<Object> {

    private TextView tv_infodetail_title;
    private TextView tv_infodetail_time;
    private TextView tv_infodetail_content;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information_detail);
        initTitleIcon("我的消息详情", 1, 0, 0);
        // The id must be read before getInfoDetail runs, because that method puts it into the
        // query; a missing extra leaves it null.
        id = getIntent().getStringExtra("id");
        init();
        getInfoDetail();
    }

    // 查找控件
    private void init() {
        tv_infodetail_title = (TextView) findViewById(R.id.tv_infodetail_title);
        tv_infodetail_time = (TextView) findViewById(R.id.tv_infodetail_time);
        tv_infodetail_content = (TextView) findViewById(R.id.tv_infodetail_content);
    }

    // 访问网络
    private void getInfoDetail() {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        baseMap.put("id", id);
        httpGet("http://api.example/app/dynamic/massageinfo", "消息详情", baseMap);
    }

    // 网络回调
    @Override
    protected void requestBack(String data, String info, int statue) {
        // Writes straight into the views, so init must have run before this callback.
        super.requestBack(data, info, statue);
        tv_infodetail_title.setText(gsonUtil.getInstance().getValue(data,
                "title"));
        tv_infodetail_content.setText(gsonUtil.getInstance().getValue(data,
                "content"));
        String time = gsonUtil.getInstance().getValue(data, "time");
        tv_infodetail_time.setText(DateUtil.dateToString(time));
    }
}
