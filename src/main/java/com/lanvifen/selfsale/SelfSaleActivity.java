/*
 * Shows the details of one offer, loaded from the server by the id in the intent, and handles what
 * the user can do with it. getService sends the detail request, and requestBack parses the reply
 * into obj and fills the header, the answer list adapter and the picture grid. The answer adapter
 * reports taps back through handler, which accepts an answer, opens a reply or sends a like. Each
 * successful action calls getService again so the screen shows fresh data. obj stays null until
 * the first response, so the click handlers check it first.
 */
package com.lanvifen.selfsale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.adapter.ImageAdapter;
import com.lanvifen.adapter.SaleDetailCommentsAdapter;
import com.lanvifen.base.ReplayBaseAc;
import com.lanvifen.entity.SelfSaleItemObj;
import com.lanvifen.entity.SelfSaleObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.AndroidUtil;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool._SaveData;
import com.lanvifen.view.ListViewInScrollView;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:自贸区详情
 */
public class SelfSaleActivity extends ReplayBaseAc<SelfSaleItemObj> implements View.OnClickListener {
    private TextView tv_i_will_talk, tv_content, tv_name, tv_time, tv_self_xs, tv_self_dp;
    private ListViewInScrollView lv_saledetail_comments;
    private SaleDetailCommentsAdapter adapter;
    ImageView iv_fj_head;
    String id;
    GridView gv_imags;
    List<String> list = new ArrayList<>();
    ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_sale);
        initTitleIcon("详情", 1, 1, R.drawable.icon_share);
        id = getIntent().getStringExtra("id");
        findview();
        getService();
    }

    private void getService() {
        // baseMap is inherited and may still hold keys from earlier requests, so it is cleared
        // first and only uid, token and id are sent.
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        baseMap.put("id", id);
        httpGet("http://app-server.example/app/offer/detail", "自贸区详情", baseMap);
    }

    /**
     * 分享的地址
     */
    String shareUrl = "";

    SelfSaleObj obj;

    @Override
    protected void requestBack(String str, String info, int status) {
        super.requestBack(str, info, status);
        obj = gsonUtil.getInstance().json2Bean(str, SelfSaleObj.class);
        if (obj != null) {
            shareUrl = obj.getShareurl();
            tv_content.setText(obj.getTitle());
            tv_name.setText(obj.getName());
            tv_self_dp.setText(obj.getClick());
            // Joins the two amounts into one line: for example, 10 and 5 give "10积分+5知本币".
            tv_self_xs.setText(obj.getIntegral() + "积分+" + obj.getMoney() + "知本币");
            tv_time.setText(DateUtil.dateToString(obj.getTime()));
            ImageLoaderUtil.getInstance().setImagebyurl(obj.getPhoto(), iv_fj_head);
            if (iv_right != null) {
                // isfav "0" shows the icon_sc icon, and any other value shows the filled star.
                iv_right.setImageResource(obj.getIsfav().equals("0") ? R.drawable.icon_sc : R.drawable.icon_big_star_on);
            }
            if (obj.getList() != null && obj.getList().size() > 0) {
                // The answer rows are replaced only when the response has answers; an empty or
                // missing list leaves the old rows in place. isme "1" and isfinish "2" are passed
                // as the setIsMy and setIsVoer flags.
                adapter.clear();
                adapter.setIsMy(obj.getIsme().equals("1"));
                adapter.setIsVoer(obj.getIsfinish().equals("2"));
                adapter.addAll(obj.getList());
            }
            if (obj.getPic() != null && obj.getPic().size() > 0) {
                // Pictures are added only while the grid is empty, so a reload after an answer or
                // a like does not list them twice.
                if (imageAdapter.getList().size() == 0) {
                    imageAdapter.addAll(obj.getPic());
                }

            }
        } else {
            toast("获取数据失败");
        }
    }

    @Override
    protected void twoReplyBack(String str, String name) {
        super.twoReplyBack(str, name);
        getService();
    }

    /**
     * 确定答案
     */
    private void setOkAsn(String answerId) {
        HashMap<String, String> map = new HashMap<>();
        // Credentials come from _SaveData.Login here. The body carries the answer id as id and the
        // offer id as pid.
        map.put("uid", _SaveData.Login.getUserId());
        map.put("token", _SaveData.Login.getToke());
        map.put("id", answerId);
        map.put("pid", id);
        HttpSender sender = new HttpSender("http://app-server.example/app/offer/accept", "接受悬赏", map, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String str, String name, String info, int status) {
                toast(info);
                // Reloading makes the screen show the answer's new accepted state.
                getService();
            }


            @Override
            public void doFailure(String str, String name, String info, int status) {
                super.doFailure(str, name, info, status);
                toast(info);
            }
        });
        sender.send();
        sender.setContext(this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from the answer adapter, which is given this handler. Code 1 carries
            // an answer id to accept, and code 2 a bundle with id and uid for a reply. Codes 3 and
            // 5 carry a value passed to zan as its first or second argument.
            if (msg.what == 1) {
                setOkAsn(msg.obj.toString());
            } else if (msg.what == 2) {
                twoReply(msg.getData().getString("id"), msg.getData().getString("uid"), false);

            } else if (msg.what == 3) {
                zan(msg.obj.toString(), "", true);
            } else if (msg.what == 5) {
                zan("", msg.obj.toString(), true);
            }
        }
    };


    private void findview() {
        iv_fj_head = (ImageView) findViewById(R.id.iv_fj_head);
        tv_self_xs = (TextView) findViewById(R.id.tv_self_xs);
        tv_self_dp = (TextView) findViewById(R.id.tv_self_dp);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_send_name);
        tv_time = (TextView) findViewById(R.id.tv_selftsae_time);
        gv_imags = (GridView) findViewById(R.id.gv_imags);
        imageAdapter = new ImageAdapter(self, list);
        // Each grid cell is a fifth of getScreenSize(self, 1): for example, 1080 gives 216 pixels
        // square.
        int widht = AndroidUtil.getScreenSize(self, 1) / 5;
        imageAdapter.setImageWidthHeight(widht, widht);
        gv_imags.setAdapter(imageAdapter);
        tv_i_will_talk = (TextView) findViewById(R.id.tv_i_will_talk);
        lv_saledetail_comments = (ListViewInScrollView) findViewById(R.id.lv_saledetail_comments);
        adapter = new SaleDetailCommentsAdapter(this, baseList, handler);
        lv_saledetail_comments.setAdapter(adapter);
        tv_i_will_talk.setOnClickListener(this);
        findViewById(R.id.rl_title_cliak_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (obj != null) {
                    // The current favourite state is passed along. backCollect flips it
                    // afterwards, so the next tap sends the new state.
                    collect(id, true, obj.getIsfav().equals("1"));
                }
            }
        });
        findViewById(R.id.app_add_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareUrl stays empty until the first detail response arrives.
                share("微医圈", "我在使用医大帮,赶快来", shareUrl);
            }
        });

        iv_fj_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (obj != null) {
                    goPersonInfo(obj.getUid());
                }
            }
        });
    }

    @Override
    protected void backCollect(String str, String name) {
        super.backCollect(str, name);
        if (obj != null) {
            // Flips the local flag without a reload: "1" becomes "0", and any other value becomes
            // "1".
            obj.setIsfav(obj.getIsfav().equals("1") ? "0" : "1");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_i_will_talk:
                // details not loaded yet
                if (obj == null) {
                    break;
                }
                // The poster of the offer cannot answer it. Anyone else opens IwillSpokeActivity
                // with request code 2 and type "2".
                if (obj.getIsme().equals("1")) {
                    toast("亲,不能给自己评论");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("type", "2");
                    intent.setClass(this, IwillSpokeActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 returning result 3, which IwillSpokeActivity sets once its request
        // returns, triggers a reload.
        if (requestCode == 2 && resultCode == 3) {
            getService();
        }
    }

}
