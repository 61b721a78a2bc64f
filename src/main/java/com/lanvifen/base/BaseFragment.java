/*
 * Base for the app's fragments on top of HttpFragment. It keeps the host BaseActivity from
 * onAttach, builds request parameters from the saved login, holds paging state in baseList, page
 * and pageSize, and wires a shared title bar found under a given root view. A fragment that pages
 * calls setPullLisnter, overrides the empty onHeaderRefresh and onFooterLoad, and calls toastPage
 * when a reply brings no items.
 */
package com.lanvifen.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.HttpFragment;
import com.lanvifen.yidabang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment counterpart of BaseActivity: T is the item type of baseList for paged lists. It adds
 * login data, title-bar setup and pull-to-refresh hooks on top of HttpFragment.
 */
public class BaseFragment<T> extends HttpFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Any extra keys a caller adds for one request are gone after the next getUserBasemap call, so
     * add them after that call, not before it.
     */
    protected HashMap<String, String> baseMap = new HashMap<String, String>();

    protected List<T> baseList = new ArrayList<T>();
    /**
     * 1 means the first page. toastPage uses this to choose its message.
     */
    protected int page = 1;
    protected String pageSize = "10";

    /**
     * The host screen. It is set in onAttach, so it is already there in onCreateView.
     */
    protected BaseActivity activity;

    public LinearLayout back;
    public LinearLayout add;
    protected ImageView iv_left;
    protected ImageView iv_right;
    protected ImageView iv_right2;
    protected TextView tv;
    protected TextView tv_left;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    /**
     * Reuses the single baseMap and clears it on every call, as BaseActivity does.
     */
    protected HashMap<String, String> getUserBasemap() {
        baseMap.clear();
        // uid and token are read from the saved login on every call, so a new login takes effect
        // on the next request.
        baseMap.put("uid", getUserId());
        baseMap.put("token", getToken());
        return baseMap;
    }

    protected String getUserId() {
        return _SaveData.Login.getUserId();
    }

    protected String getToken() {
        return _SaveData.Login.getToke();
    }

    /**
     * Page 1 means the list has no data at all. A later page means paging ran past the end.
     */
    protected void toastPage() {
        // With page 1 and an empty reply the toast reports no data at all; with page 3 it reports
        // that there is no more data.
        toast(page == 1 ? "暂无数据" : "已无更多数据");
    }

    /**
     * A null view is ignored. Both load directions call back into this fragment.
     */
    protected void setPullLisnter(AbPullToRefreshView pull) {
        if (pull != null) {
            pull.setOnFooterLoadListener(this);
            pull.setOnHeaderRefreshListener(this);
        }
    }

    /**
     * Same codes as BaseActivity.initTitleIcon, but the title views are looked up under root. The
     * back area is not wired to finish(), since that would close the host screen.
     */
    public void initTitleIcon(View root, String tile, int left_drawable, int right_drawable, int right_drawable2) {
        tv = (TextView) root.findViewById(R.id.app_title);
        iv_right = (ImageView) root.findViewById(R.id.app_title_iv_right);
        iv_right2 = (ImageView) root.findViewById(R.id.app_title_iv_right2);
        iv_left = (ImageView) root.findViewById(R.id.app_title_iv_left);
        back = (LinearLayout) root.findViewById(R.id.app_back_click);
        add = (LinearLayout) root.findViewById(R.id.app_add_click);
        tv_left = (TextView) root.findViewById(R.id.app_title_tv_left);
        tv_left.setVisibility(View.INVISIBLE);

        // Only the exact empty string hides the title; any other value, including spaces, is set
        // as the text.
        if ("".equals(tile)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(tile);
        }

        // For left_drawable, 0 hides the icon and 1 shows the layout's icon together with the back
        // area. 3 makes the back area invisible but keeps its space. Any other value is treated as
        // a drawable resource and shown in the icon.
        switch (left_drawable) {
            case 0:
                iv_left.setVisibility(View.GONE);
                break;
            case 1:
                iv_left.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                break;
            case 3:
                back.setVisibility(View.INVISIBLE);
                break;
            default:
                iv_left.setVisibility(View.VISIBLE);
                iv_left.setImageResource(left_drawable);
                back.setVisibility(View.VISIBLE);
                break;
        }
        // For right_drawable, 0 hides the right icon and 1 shows it with the add area. A resource
        // id also reveals rl_title_cliak_search before setting the image. Case 0 leaves add as the
        // layout had it.
        switch (right_drawable) {
            case 0:
                iv_right.setVisibility(View.GONE);
                break;
            case 1:
                iv_right.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                break;
            default:
                root.findViewById(R.id.rl_title_cliak_search).setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setImageResource(right_drawable);
                break;
        }
        // The second right icon uses the same codes, and its 1 and resource cases also show add,
        // so add ends up visible if either right code is non-zero.
        switch (right_drawable2) {
            case 0:
                iv_right2.setVisibility(View.GONE);
                break;
            case 1:
                iv_right2.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                break;
            default:
                add.setVisibility(View.VISIBLE);
                iv_right2.setVisibility(View.VISIBLE);
                iv_right2.setImageResource(right_drawable2);
                break;
        }
    }

    public void startact(Class<?> cls) {
        startact(cls, null);
    }

    /**
     * The target class is set on the given intent, so any extras the caller put there are kept.
     */
    public void startact(Class<?> cls, Intent in) {
        if (in == null) {
            in = new Intent();
        }
        // startActivity needs the fragment to be attached, because getActivity() is null
        // otherwise.
        in.setClass(getActivity(), cls);
        startActivity(in);
    }

    /**
     * Both pull callbacks are empty defaults, so a fragment that registers through setPullLisnter
     * must override them for a pull to load anything.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView pull) {
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pull) {
    }
}
