/*
 * Shows the signed-in user's profile page: a header with avatar, real name, nickname and follow
 * counts, four badge counters, and menu rows that each open another screen. Every onResume sends a
 * GET to the profile centre endpoint. requestBack then updates the counts on every reply, but
 * updates the avatar and names only while the avatar's tag is blank. That tag is state shared
 * between requestBack and onActivityResult: loading the header stores the photo URL in it, and
 * result code 3 from the profile editor empties it so the next resume reloads the header. The
 * logout row clears the saved login data and returns to the login screen.
 */
package com.lanvifen.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.base.BaseFragment;
import com.lanvifen.base.BaseWebviewAc;
import com.lanvifen.main.LoginActivity;
import com.lanvifen.tool.ActUtil;
import com.lanvifen.tool.ImageLoaderUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

/**
 * The fragment is its own click listener, so one onClick switch on view id serves every row
 * registered in findview.
 */
public class MySelfFragment extends BaseFragment<String> implements View.OnClickListener {
    private View view;

    ImageView iv_head;
    TextView tv_name, tv_nickName;
    TextView tv_atten, tv_fouse;

    //消息数字
    TextView tv_info_count;

    TextView tv_price_count;

    TextView tv_ask_count;

    //我的评论
    TextView tv_comm_count;

    private LinearLayout ll_myinfo;
    private LinearLayout ll_my_collection;
    private LinearLayout ll_my_reward;
    private LinearLayout ll_my_account, ll_information, ll_my_assest,
            ll_my_Database;
    private LinearLayout ll_my_hjyd, ll_publish_list;
    private LinearLayout ll_myfriend_circle;
    private LinearLayout ll_helpcenter;
    private LinearLayout ll_account_safe;
    private LinearLayout ll_out;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_five, null);
        initTitleIcon(view, "我的资料", 0, 0, 0);
        findview();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so counts changed in a child screen show up here.
        // The header is redrawn only if its tag has been reset.
        getUserInfo();
    }

    private void findview() {
        ll_myinfo = (LinearLayout) view.findViewById(R.id.ll_myinfo);
        ll_my_account = (LinearLayout) view.findViewById(R.id.ll_my_account);
        ll_my_collection = (LinearLayout) view
                .findViewById(R.id.ll_my_collection);
        ll_my_Database = (LinearLayout) view.findViewById(R.id.ll_my_Database);
        ll_information = (LinearLayout) view.findViewById(R.id.ll_information);
        ll_account_safe = (LinearLayout) view
                .findViewById(R.id.ll_account_safe);
        ll_helpcenter = (LinearLayout) view.findViewById(R.id.ll_helpcenter);
        ll_publish_list = (LinearLayout) view
                .findViewById(R.id.ll_publish_list);
        ll_myfriend_circle = (LinearLayout) view
                .findViewById(R.id.ll_myfriend_circle);
        ll_my_hjyd = (LinearLayout) view.findViewById(R.id.ll_my_hjyd);
        ll_my_reward = (LinearLayout) view.findViewById(R.id.ll_my_reward);
        ll_my_assest = (LinearLayout) view.findViewById(R.id.ll_my_assest);
        ll_out = (LinearLayout) view.findViewById(R.id.ll_out);

        iv_head = (ImageView) view.findViewById(R.id.iv_my_head);
        tv_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_nickName = (TextView) view.findViewById(R.id.tv_user_nickname);
        tv_atten = (TextView) view.findViewById(R.id.tv_user_atten);
        tv_fouse = (TextView) view.findViewById(R.id.tv_user_fouse);

        tv_ask_count = (TextView) view.findViewById(R.id.tv_info_ask_count);
        tv_info_count = (TextView) view.findViewById(R.id.tv_info_msg_count);
        tv_price_count = (TextView) view.findViewById(R.id.tv_info_price_count);
        tv_comm_count = (TextView) view.findViewById(R.id.tv_info_comment_count);

        // Seeds the tag with an empty string, which requestBack reads as "header not loaded yet".
        // Without it getTag() would return null and the toString() call in requestBack would
        // throw.
        iv_head.setTag("");

        // The about row is not kept in a field because only its click is needed.
        view.findViewById(R.id.ll_about_me).setOnClickListener(this);

        ll_myinfo.setOnClickListener(this);
        ll_my_account.setOnClickListener(this);
        ll_my_collection.setOnClickListener(this);
        ll_my_Database.setOnClickListener(this);
        ll_information.setOnClickListener(this);
        ll_account_safe.setOnClickListener(this);
        ll_helpcenter.setOnClickListener(this);
        ll_publish_list.setOnClickListener(this);
        ll_myfriend_circle.setOnClickListener(this);
        ll_my_hjyd.setOnClickListener(this);
        ll_my_reward.setOnClickListener(this);
        ll_my_assest.setOnClickListener(this);
        ll_out.setOnClickListener(this);
    }

    private void getUserInfo() {
        // Clears the base class's isShowLoadingDialog flag, so this request, which runs on every
        // resume, goes out with the flag off.
        isShowLoadingDialog = false;
        // The parameters come from getUserBasemap(), and the reply is delivered to requestBack
        // below.
        httpGet("http://api.example/app/dynamic/centre", "个人中心", getUserBasemap());
    }

    @Override
    protected void requestBack(String data, String info, int status) {
        super.requestBack(data, info, status);

        // Only the first reply after the tag is emptied updates the avatar and names and saves
        // them; later replies skip this block. If the photo value is blank, the tag stays blank
        // and the header is reloaded on the next reply.
        if (StringUtil.isBlank(iv_head.getTag().toString())) {
            String photo = gsonUtil.getInstance().getValue(data, "photo");
            String realName = gsonUtil.getInstance().getValue(data, "realname");
            String nickname = gsonUtil.getInstance().getValue(data, "nickname");

            ImageLoaderUtil.getInstance().setImagebyurl(photo, iv_head);

            tv_name.setText(realName);
            tv_nickName.setText(nickname);

            // Stores the real name and photo URL in _SaveData.Login, the same store that exit()
            // clears on logout.
            _SaveData.Login.saveUserName(realName);
            _SaveData.Login.saveUserHead(photo);
            // The tag is set last, so the block above runs once per reset.
            iv_head.setTag(photo);
        }

        String focus = gsonUtil.getInstance().getValue(data, "focus");
        String fans = gsonUtil.getInstance().getValue(data, "fans");
        String message = gsonUtil.getInstance().getValue(data, "message");
        String price_count = gsonUtil.getInstance().getValue(data, "myrewardNum");
        String ask_count = gsonUtil.getInstance().getValue(data, "hjydNum");
        String comm_count = gsonUtil.getInstance().getValue(data, "my_commentNum");


        tv_atten.setText(focus);
        tv_fouse.setText(fans);

        // Each flag becomes true when its count is blank or exactly "0", and a true flag hides
        // that badge.
        boolean isPriceFalse = false;
        boolean isCommFalse = false;
        boolean isAskFalse = false;
        boolean isInfoFalse = false;


        if (StringUtil.isBlank(price_count) || price_count.equals("0")) {
            isPriceFalse = true;
        }
        if (StringUtil.isBlank(ask_count) || ask_count.equals("0")) {
            isAskFalse = true;
        }
        if (StringUtil.isBlank(comm_count) || comm_count.equals("0")) {
            isCommFalse = true;
        }
        if (StringUtil.isBlank(message) || message.equals("0")) {
            isInfoFalse = true;
        }

        // INVISIBLE rather than GONE keeps each badge's space in the layout, so the rows do not
        // shift when a count appears.
        tv_info_count.setVisibility(isInfoFalse ? View.INVISIBLE : View.VISIBLE);
        tv_price_count.setVisibility(isPriceFalse ? View.INVISIBLE : View.VISIBLE);
        tv_ask_count.setVisibility(isAskFalse ? View.INVISIBLE : View.VISIBLE);
        tv_comm_count.setVisibility(isCommFalse ? View.INVISIBLE : View.VISIBLE);

        // Message counts longer than two characters show as "+99": "100" becomes "+99", while "42"
        // and "7" are shown as they are. The other three badges show their raw text with no cap.
        tv_info_count.setText(message.length() > 2 ? "+99" : message);
        tv_price_count.setText(price_count);
        tv_ask_count.setText(ask_count);
        tv_comm_count.setText(comm_count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_myinfo:
                // 个人资料
                Intent intent = new Intent(getActivity(),
                        PersonalInfoActivity.class);
                // Request code 2 is paired with onActivityResult, which resets the header tag when
                // this screen returns result code 3.
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_myfriend_circle:
                // 朋友圈
                startact(MyFriendCircleActivity.class);
                break;
            case R.id.ll_my_account:
                // 我的账户
                startact(MyAccountActivity.class);
                break;
            case R.id.ll_my_collection:
                // 我的收藏
                startact(MyCollectActivity.class);
                break;
            case R.id.ll_publish_list:
                startact(PublishedListActivity.class);
                break;
            case R.id.ll_information:
                // 我的消息
                startact(MyInformationActivity.class);
                break;
            case R.id.ll_my_hjyd:
                startact(MyHjydActivity.class);
                break;
            case R.id.ll_my_reward:
                // 我的悬赏
                startact(MyRewardActivity.class);
                break;
            case R.id.ll_my_assest:
                // 我的评价
                startact(MyAssessmentActivity.class);
                break;
            case R.id.ll_my_Database:
                // 我的数据库
                startact(MyDatabaseActivity.class);
                break;
            case R.id.ll_account_safe:
                // 账号安全
                startact(AccountSafeActivity.class);
                break;
            case R.id.ll_helpcenter:
                // 帮助中心
                startact(HelpCenterActivity.class);
                break;
            case R.id.ll_about_me:
                //关于我们
                Intent intent2 = new Intent(getActivity(), BaseWebviewAc.class);
                intent2.putExtra(BaseWebviewAc.WEBTITLE, "关于我们");
                intent2.putExtra(BaseWebviewAc.WEBURL, "http://api.example/appwap/help/?id=22");
                startActivity(intent2);
                break;
            case R.id.ll_out:
                exit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3 from the profile screen empties the tag. The onResume that follows then redraws
        // the avatar and names and saves them again.
        if (requestCode == 2 && resultCode == 3) {
            iv_head.setTag("");
        }
    }

    private void exit() {
        // 退出当前账号，返回登录界面
        ActUtil.getInstance().killAllActivity(activity);
        Intent t = new Intent(getActivity(), LoginActivity.class);
        startActivity(t);
        _SaveData.Login.clearUserInfo();
        getActivity().finish();
    }

}
