/*
 * Shows one literature record's detail and its paged comment list, both fetched from one endpoint.
 * onCreate reads the record id from the intent, wires the views in findview, then calls
 * getService, whose response arrives in requestBack. requestBack fills the header only for page 1
 * and hands the comment batch to getCommtent, which moves page forward only when rows arrive.
 * Every full reload (pull-down refresh, a posted reply, a result from the talk screen) sets page
 * to 1 and clears the adapter before calling getService. Footer load calls getService with the
 * current page. The title bar's right icon keeps the favourite flag in its tag: the collect click
 * reads it and backCollect flips it.
 */
package com.lanvifen.literaturecircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.WxyyqDetailAdapter;
import com.lanvifen.base.ReplayBaseAc;
import com.lanvifen.entity.LiteratureDetailItemObj;
import com.lanvifen.entity.LiteratureDetailObj;
import com.lanvifen.tool.DateUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.view.ListViewInScrollView;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

public class LiteratureDetailActivity extends ReplayBaseAc<LiteratureDetailItemObj> implements View.OnClickListener {

    /**
     * Record id taken from the intent extra "id". It is the request parameter and is also handed
     * to the reply, collect, download and talk actions and to the adapter.
     */
    String id;
    /**
     * Set only from a page-1 response, so a share click before the first load passes null.
     */
    String shareUrl;
    private ListViewInScrollView lv_detail_comments;
    private TextView tv_id_name;
    private TextView tv_title;
    private TextView tv_detail_time;
    private TextView tv_detail_djl;
    private TextView tv_detail_xzl;
    private TextView tv_detail_reply;
    private ImageView iv_detail_pdf;
    private ImageView iv_detail_p;
    private LinearLayout ll_more;
    private TextView tv_literature_content;
    /**
     * True while the description is expanded. Each ll_more click toggles it.
     */
    private boolean state;
    private WxyyqDetailAdapter adapter;
    AbPullToRefreshView pull;
    private LinearLayout ll_detail_reply;
    private int pageIndex = 1;
    private int pageStep = 1;
    private TextView tv_lit_detail_pmid;
    private TextView tv_talk;
    private Button btn_download_resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_detail);
        id = getIntent().getStringExtra("id");
        initTitleIcon("文献详情", 1, R.drawable.icon_sc, R.drawable.icon_share);
        // An empty tag stops the collect click from failing on getTag().toString() before the
        // first response. Because "" is not "1", collect gets false until the real flag arrives.
        iv_right.setTag("");
        findview();
        getService();
    }

    @Override
    protected void twoReplyBack(String data, String info) {
        // After a second-level reply, the list reloads from page 1. The adapter is cleared first
        // so the fresh batch does not append to the old rows.
        page = 1;
        adapter.clear();
        getService();
    }

    @Override
    protected void oneReplyBack(String data, String info) {
        page = 1;
        adapter.clear();
        getService();
    }

    /**
     * Rebuilds the shared baseMap on every call, so no parameters are left over from other
     * requests. page and pageSize come from the base class.
     */
    private void getService() {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        baseMap.put("id", id);
        baseMap.put("page", page + "");
        baseMap.put("pagesize", pageSize + "");
        httpGet("http://api.example/app/document/getinfo", "2、获取问问圈详情", baseMap);
    }

    @Override
    protected void requestBack(String data, String info, int statue) {
        super.requestBack(data, info, statue, pull);
        LiteratureDetailObj obj = gsonUtil.getInstance().json2Bean(data, LiteratureDetailObj.class);
        if (obj != null) {
            // Header fields are written only for the first page, so footer loads that bring more
            // comments do not rewrite them.
            if (page == 1) {
                tv_id_name.setText(StringUtil.isBlank(obj.getPmid()) ? "QID:" : "PMID:");
                // The download button is hidden only when both slide and original are "0". If
                // either is present it is shown.
                btn_download_resource.setVisibility((obj.getSlide().equals("0") && obj.getOriginal().equals("0")) ? View.GONE : View.VISIBLE);
                shareUrl = obj.getShareurl();
                // Uses the PMID when present, otherwise the QID, matching the label chosen above.
                // For example, a blank pmid with qid "123" shows "QID:" and "123".
                tv_lit_detail_pmid.setText(StringUtil.isBlank(obj.getPmid()) ? obj.getQid() : obj.getPmid());
                if (!StringUtil.isBlank(obj.getPmid()) && tv != null) {
                    tv.setText(obj.getPmid());
                }
                if (iv_right != null) {
                    // Stores isfav ("0" or "1") in the tag so the collect click knows the current
                    // state. "0" shows the plain star, any other value the filled star.
                    iv_right.setTag(obj.getIsfav());
                    iv_right.setImageResource(obj.getIsfav().equals("0") ? R.drawable.icon_sc : R.drawable.icon_big_star_on);
                }
                if (!StringUtil.isBlank(obj.getTitle())) {
                    tv_title.setText(obj.getTitle());
                }
                // A blank description hides both the text and the expand toggle, so there is
                // nothing to expand.
                if (StringUtil.isBlank(obj.getDescr())) {
                    tv_literature_content.setVisibility(View.GONE);
                    findViewById(R.id.ll_more).setVisibility(View.GONE);
                } else {
                    tv_literature_content.setText(obj.getDescr());
                }
                tv_detail_time.setText(DateUtil.dateToString(obj.getCtime(), "yyyy-MM-dd HH:mm"));
                tv_detail_djl.setText(obj.getViews());
                tv_detail_reply.setText(obj.getCommentnum());
                tv_detail_xzl.setText(obj.getDownload());
                iv_detail_pdf.setVisibility(obj.getOriginal().equals("0") ? View.GONE : View.VISIBLE);
                iv_detail_p.setVisibility((obj.getSlide().equals("0")) ? View.GONE : View.VISIBLE);
            }
            // Runs for every page, including page 1, so the first comments load together with the
            // header.
            getCommtent(obj);
        } else {
            // An unparsable response empties the list rather than keeping stale rows.
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * page is incremented only after a non-empty batch, so the next footer load asks for the
     * following page. For example, page 1 returning rows makes page 2. An empty or missing list
     * leaves page unchanged and only refreshes the view.
     */
    private void getCommtent(LiteratureDetailObj obj) {
        if (obj != null && obj.getList() != null && obj.getList().size() > 0) {
            page++;
            adapter.addAll(obj.getList());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void findview() {
        tv_lit_detail_pmid = (TextView) findViewById(R.id.tv_lit_detail_pmid);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_id_name = (TextView) findViewById(R.id.tv_liter_id_name);
        tv_detail_time = (TextView) findViewById(R.id.tv_detail_time);
        iv_detail_pdf = (ImageView) findViewById(R.id.iv_detail_pdf);
        iv_detail_p = (ImageView) findViewById(R.id.iv_detail_p);
        btn_download_resource = (Button) findViewById(R.id.btn_download_resource);
        tv_talk = (TextView) findViewById(R.id.tv_talk);
        lv_detail_comments = (ListViewInScrollView) findViewById(R.id.lv_detail_comments);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        tv_literature_content = (TextView) findViewById(R.id.tv_literature_content);
        ll_detail_reply = (LinearLayout) findViewById(R.id.ll_detail_reply);
        tv_detail_djl = (TextView) findViewById(R.id.tv_detail_djl);
        tv_detail_xzl = (TextView) findViewById(R.id.tv_detail_xzl);
        tv_detail_reply = (TextView) findViewById(R.id.tv_detail_reply);
        pull = (AbPullToRefreshView) findViewById(R.id.pull);
        setPullLisnter(pull);
        // The adapter shares baseList with the base class and gets handler so rows can post reply
        // and like requests back here.
        adapter = new WxyyqDetailAdapter(this, baseList, handler);
        adapter.setUid(id);
        lv_detail_comments.setAdapter(adapter);
        ll_more.setOnClickListener(this);
        btn_download_resource.setOnClickListener(this);
        add.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        tv_talk.setOnClickListener(this);
        ll_detail_reply.setOnClickListener(this);
        findViewById(R.id.rl_title_cliak_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is true when the tag is "1", that is, when the record is
                // currently a favourite.
                collect(id, false, iv_right.getTag().toString().equals("1"));
            }
        });
        findViewById(R.id.app_add_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("微医圈", "我在文献圈圈等你来", shareUrl);
            }
        });
    }

    @Override
    protected void backCollect(String data, String info) {
        super.backCollect(data, info);
        // Only the tag is flipped here after a collect response, so the next click sends the
        // opposite state.
        iv_right.setTag(iv_right.getTag().toString().equals("1") ? "0" : "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detail_reply:
                oneReply(id, true);
                break;
            case R.id.ll_more:
                // Collapses the description to 4 lines. Expanding instead gives the text view
                // wrap-content height and up to 70 lines.
                if (state) {
                    tv_literature_content.setMaxLines(4);
                    state = false;
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv_literature_content.setLayoutParams(params);
                    tv_literature_content.setMaxLines(70);
                    state = true;
                }
                break;
            case R.id.btn_download_resource:
                Intent intent = new Intent(this, DownloadActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_talk:
                // Talking requires a logged-in user id. The talk screen is started with request
                // code 2, which onActivityResult checks.
                if (StringUtil.isBlank(getUserId_2())) {
                    toast("您还未登陆,请先去登陆");
                } else {
                    Intent intent2 = new Intent(this, IwillTalkActivity.class);
                    intent2.putExtra("id", id);
                    startActivityForResult(intent2, 2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the talk screen returns result code 1. Any other result
        // leaves the list as it is.
        if (requestCode == 2 && resultCode == 1) {
            page = 1;
            adapter.clear();
            getService();
        }
    }

    // what 1: reply to a comment, what 5: like a comment
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply messages carry "id" and "uid" in their data bundle, like messages carry "id"
            // and "rid". Any other what value is ignored.
            if (msg.what == 1) {
                twoReply(msg.getData().getString("id"), msg.getData().getString("uid"), true);
            } else if (msg.what == 5) {
                zan(msg.getData().getString("id"), msg.getData().getString("rid"), false);
            }
        }
    };

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullView) {
        super.onHeaderRefresh(pullView);
        // Pull-down restarts paging: page is reset and the rows are cleared before the first page
        // is requested again.
        page = 1;
        adapter.clear();
        getService();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullView) {
        super.onFooterLoad(pullView);
        // No reset here: the request uses the page that getCommtent already advanced after the
        // previous batch.
        getService();
    }
}
