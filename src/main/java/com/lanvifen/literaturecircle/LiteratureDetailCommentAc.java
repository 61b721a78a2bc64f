/*
 * Shows a single comment on a literature record together with its paged replies. onCreate reads
 * the comment id and author uid, loads the first page, and opens the reply input at once when the
 * "replay" extra is true. requestBack fills the head comment from the "comentInfo" object on page
 * 1 and appends reply rows, advancing page only when rows arrive. tv_zan's tag holds a Boolean
 * liked flag, which the like click and the like icon both read.
 */
package com.lanvifen.literaturecircle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.LiteratureDetailCommentAdapter;
import com.lanvifen.base.ReplayBaseAc;
import com.lanvifen.entity.JsonDataList;
import com.lanvifen.entity.LiteratureDetailItem;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;
import com.google.gson.reflect.TypeToken;

public class LiteratureDetailCommentAc extends ReplayBaseAc<LiteratureDetailItem>
        implements View.OnClickListener {
    /**
     * Comment id from the intent. It is the request parameter and the target of likes and replies.
     */
    private String id;
    /**
     * Starts as the intent's uid and is replaced by the author uid from each page-1 response.
     */
    private String uid;
    LiteratureDetailCommentAdapter adapter;
    ListView lv;
    AbPullToRefreshView pull;
    TextView tv_name, tv_content, tv_time, tv_zan, tv_relay;
    ImageView iv_head;
    ImageView iv_like;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_literuer_commtent);
        initTitleIcon("评论详情", 1, 0, 0);
        init();
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        getService();
        if (getIntent().getBooleanExtra("replay", false)) {
            twoReply(id, uid, true);
        }
    }

    private void init() {
        lv = (ListView) findViewById(R.id.lv_comment);
        pull = (AbPullToRefreshView) findViewById(R.id.pull);
        tv_name = (TextView) findViewById(R.id.tv_comm_user_name);
        tv_content = (TextView) findViewById(R.id.tv_comm_content);
        tv_time = (TextView) findViewById(R.id.tv_comm_time);
        tv_zan = (TextView) findViewById(R.id.tv_comm_zan);
        tv_relay = (TextView) findViewById(R.id.tv_comm_reply);
        iv_head = (ImageView) findViewById(R.id.iv_comm_head);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        adapter = new LiteratureDetailCommentAdapter(this, baseList, handler);
        lv.setAdapter(adapter);
        // The tag starts as false so the Boolean cast in the like click works before any response
        // arrives.
        tv_zan.setTag(false);
        setPullLisnter(pull);
        findViewById(R.id.ll_xzl).setOnClickListener(this);
        findViewById(R.id.ll_reply).setOnClickListener(this);
        iv_head.setOnClickListener(this);
    }

    private void getService() {
        // getUserBasemap supplies a fresh map with the user fields, to which the id and paging
        // values are added.
        baseMap = getUserBasemap();
        baseMap.put("id", id);
        baseMap.put("page", page + "");
        baseMap.put("pagesize", pageSize);
        httpGet("http://api.example/app/document/getReply", "评论详情", baseMap);
    }

    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue, pull);
        JsonDataList<LiteratureDetailItem> list = gsonUtil.getInstance().json2List(
                data, new TypeToken<JsonDataList<LiteratureDetailItem>>() {
                }.getType());
        // The head comment is read only on page 1. uid is overwritten here, so the avatar click
        // and reply button use the author returned by the server.
        if (page == 1) {
            String user = gsonUtil.getInstance().getValue(data, "comentInfo");
            uid = gsonUtil.getInstance().getValue(user, "uid");
            tv_content.setText(gsonUtil.getInstance().getValue(user, "content"));
            tv_name.setText(gsonUtil.getInstance().getValue(user, "nickname"));
            tv_relay.setText(gsonUtil.getInstance().getValue(user, "num"));
            // The liked flag is true only when is_zan is exactly "1".
            tv_zan.setTag(gsonUtil.getInstance().getValue(user, "is_zan")
                    .equals("1"));
            tv_zan.setText(gsonUtil.getInstance().getValue(user, "zan"));
            tv_time.setText(DateUtil.dateToString(
                    gsonUtil.getInstance().getValue(user, "time"), "yyyy-MM-dd"));
            ImageLoaderUtil.getInstance().setImagebyurl(
                    gsonUtil.getInstance().getValue(user, "photo"), iv_head);
            iv_like.setImageResource(((boolean) tv_zan.getTag()) ? R.drawable.icon_like_on : R.drawable.icon_like);
        }
        if (list != null && list.getList() != null && list.getList().size() > 0) {
            page++;
            adapter.addAll(list.getList());
        } else {
            // With no rows, page stays unchanged and toastPage is shown. A later footer load asks
            // for the same page again.
            toastPage();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comm_head:
                goPersonInfo(uid);
                break;
            case R.id.ll_xzl:
                boolean isZan = (boolean) tv_zan.getTag();
                // Likes only when not yet liked, then updates the screen locally without waiting
                // for the server. It swaps the first child's icon, assumed to be an ImageView, and
                // adds one to the count, so "12" becomes "13".
                if (!isZan) {
                    zan(id, "", false);
                    LinearLayout ll = (LinearLayout) v;
                    ((ImageView) ll.getChildAt(0)).setImageResource(R.drawable.icon_like_on);
                    String coutn = tv_zan.getText().toString();
                    if (StringUtil.isNum(coutn)) {
                        int num = Integer.parseInt(coutn);
                        tv_zan.setText((num + 1) + "");
                        // The tag becomes true only when the count was numeric. With a non-numeric
                        // count, another click sends another like.
                        tv_zan.setTag(true);
                    }
                }
                break;
            case R.id.ll_reply:
                twoReply(id, uid, true);
                break;
        }
    }

    @Override
    protected void twoReplyBack(String data, String info) {
        super.twoReplyBack(data, info);
        // After a reply is posted, paging restarts so the new reply appears in the freshly loaded
        // list.
        page = 1;
        adapter.clear();
        getService();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the id of the reply row being liked. It is sent together with this
            // comment's id.
            if (msg.what == 1) {
                zan(id, msg.obj.toString(), false);
            }
        }
    };

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullView) {
        super.onHeaderRefresh(pullView);
        page = 1;
        adapter.clear();
        getService();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullView) {
        super.onFooterLoad(pullView);
        getService();
    }
}
