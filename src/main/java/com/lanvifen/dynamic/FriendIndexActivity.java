/*
 * Shows another user's profile above a list of that user's dynamic posts, loaded 20 at a time,
 * with a follow button; the user's id comes from the "id" intent extra. getService requests one
 * page, and requestBack fills the profile header only from the page 1 reply, appends the list
 * items and advances page. The button's tag carries the follow state: it stays "" until the first
 * reply, then holds a Boolean that onClick passes to atten. On success, atten flips the tag, the
 * label and the fan count together. Pull-to-refresh is off, so page only grows through footer
 * loading.
 */
package com.lanvifen.dynamic;

import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.adapter.DynamicAdapter;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.entity.DynamicObj;
import com.lanvifen.entity.FriendIndexObj;
import com.lanvifen.main.HttpSender;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

public class FriendIndexActivity extends BaseActivity<DynamicObj> implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_atten;
    private TextView tv_fans;
    private TextView tv_sign;
    AbPullToRefreshView pull;
    String id;
    private DynamicAdapter adapter;
    private ListView lv_friend_item;
    ImageView iv_head;
    Button btn_atten;

    /**
     * 加载界面
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_friend_index);
        initTitleIcon("好友主页", 1, 0, 0);
        // The id is needed by findview, to hide the button on one's own page, and by every
        // request, so it is read before either.
        id = getIntent().getStringExtra("id");
        findview();
        getService();
    }

    private void getService() {
        baseMap = getUserBasemap();
        baseMap.put("otheruid", id);
        baseMap.put("page", page + "");
        baseMap.put("pagesize", "20");
        httpGet(uurl.friends, "好友主页", baseMap);
    }

    @Override
    protected void requestBack(String result, String info, int code) {
        super.requestBack(result, info, code, pull);
        FriendIndexObj obj = gsonUtil.getInstance().json2List(result, FriendIndexObj.class);
        // Header fields are filled only from the first page; later page replies only extend the
        // list.
        if (page == 1 && obj != null) {
            tv_name.setText(obj.getUname());
            tv_atten.setText(obj.getAttNum());
            tv_fans.setText(obj.getFansNum());
            tv_sign.setText("个性签名:" + obj.getSignature());
            setfontcolor(R.id.tv_self_sign, getResources().getColor(R.color.black), 5);
            ImageLoaderUtil.getInstance().setImagebyurl(obj.getPhoto(), iv_head);
            // is_attention "1" means already following, so the button offers to cancel and the tag
            // becomes true.
            btn_atten.setText(obj.getIs_attention().equals("1") ? "取消关注" : "关注");
            btn_atten.setTag(obj.getIs_attention().equals("1"));
        }
        if (obj != null && obj.getList().size() > 0) {
            page++;
            // Items go straight into baseList, which the adapter shares, so notifyDataSetChanged
            // is needed to redraw.
            baseList.addAll(obj.getList());
            adapter.notifyDataSetChanged();

        } else {
            // An empty first page shows no toast; only an empty later page reports that there is
            // no more data.
            if (page > 1) {
                toast("已无更多数据");
            }
        }
    }

    private void findview() {
        tv_sign = (TextView) findViewById(R.id.tv_self_sign);
        tv_atten = (TextView) findViewById(R.id.tv_friend_atten);
        tv_fans = (TextView) findViewById(R.id.tv_frend_fans);
        tv_name = (TextView) findViewById(R.id.tv_frend_name);
        tv_sign = (TextView) findViewById(R.id.tv_self_sign);
        iv_head = (ImageView) findViewById(R.id.iv_fj_head);
        btn_atten = (Button) findViewById(R.id.btn_atten);
        pull = (AbPullToRefreshView) findViewById(R.id.pull_freids);
        // The empty-string tag marks the state before the profile has loaded.
        btn_atten.setTag("");
        pull.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
                getService();
            }
        });
        // Only footer loading is enabled, so page never goes back to 1 while the screen is open.
        pull.setPullRefreshEnable(false);
        pull.setLoadMoreEnable(true);
        btn_atten.setOnClickListener(this);
        lv_friend_item = (ListView) findViewById(R.id.lv_friend_item);
        adapter = new DynamicAdapter(this, baseList);
        adapter.setIsMyInfo();
        lv_friend_item.setAdapter(adapter);
        // Viewing one's own profile hides the follow button; the id extra must not be null here.
        if (id.equals(getUserId_2())) {
            btn_atten.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colours the first count characters of the view's trimmed text. With count 5 and the text
     * "个性签名:" plus the signature, the five-character label is recoloured and the signature keeps
     * its default colour.
     */
    private void setfontcolor(int tv_id, int color, int count) {
        // 为文字前 count 个字符设置颜色
        TextView nameView = (TextView) findViewById(tv_id);
        String str = nameView.getText().toString().trim();
        nameView.setText(str, TextView.BufferType.SPANNABLE);
        Spannable sp = (Spannable) nameView.getText();
        sp.setSpan(new ForegroundColorSpan(color), 0, count,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * isAtten is the current state. True sends the cancel request with the id under "otheruid";
     * false sends the follow request with the id under "id".
     */
    private void atten(final boolean isAtten) {
        baseMap = getUserBasemap();
        baseMap.put(isAtten ? "otheruid" : "id", id);
        HttpSender httpSender = new HttpSender(isAtten ? uurl.cancelfriend
                : uurl.attention, "关注与取消关注", baseMap, new MyOnHttpResListener() {

            @Override
            public void doSuccess(String result, String method, String info, int status) {
                toast(isAtten ? "取消关注成功" : "关注成功");
                // The stored state is flipped so that the next click sends the opposite request.
                btn_atten.setTag(!isAtten);
                btn_atten.setText(isAtten ? "关注" : "取消关注");
                String num = tv_fans.getText().toString();
                if (StringUtil.isNum(num)) {
                    int ss = Integer.parseInt(num);
                    // The fan count changes only when the shown text is numeric. Following adds
                    // one, and unfollowing subtracts one only from a positive count, so "5"
                    // becomes "4" while "0" stays "0".
                    if (!isAtten || ss > 0) {
                        tv_fans.setText(!isAtten ? ss + 1 + "" : ss - 1 + "");
                    }
                }
            }
        });
        httpSender.send();
        httpSender.setContext(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_atten:
                if (v.getTag() instanceof Boolean) { // still "" until the page has loaded
                    atten((Boolean) v.getTag());
                }
                break;
        }
    }
}
