/*
 * Base for the app's activities, with T as the element type of baseList for paged lists. onCreate
 * registers the activity with ActUtil, sets up _SaveData and locks portrait orientation.
 * Subclasses then call setContentView and initTitleIcon to bind the shared title bar views, and
 * optionally initTitleText, which needs the back, iv_right and add views that initTitleIcon binds.
 * Fragments are collected with addFragment and switched with showFragment in the fragmentId
 * container set in FiveParentAc. getDoctor fills listBig and listSmall from the doctor-type JSON
 * stored in _SaveData, and the empty search, onFooterLoad and onHeaderRefresh hooks are for
 * subclasses to override.
 */
package com.lanvifen.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.dailog.ShareDialog;
import com.lanvifen.dynamic.FriendIndexActivity;
import com.lanvifen.entity.DoctorTypeObj;
import com.lanvifen.tool.ActUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity<T> extends FiveParentAc implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Set to this in onCreate; used as the Context for the Intents built here and by
     * ImageActivity's adapter.
     */
    protected BaseActivity self;
    /**
     * Fragments for showFragment, in index order; created lazily by addFragment, so showFragment
     * needs at least one addFragment call first.
     */
    private List<Fragment> list_fgment;
    /**
     * Index of the fragment last shown by showFragment; -1 makes the first request always run its
     * transaction.
     */
    private int cuurent = -1;// 还没有显示过

    /**
     * Single map reused by getUserBasemap, which clears it on each call, so a map returned earlier
     * changes for anyone still holding it.
     */
    protected HashMap<String, String> baseMap = new HashMap<String, String>();

    protected List<T> baseList = new ArrayList<T>();
    /**
     * Paging state for subclasses: page starts at 1, and toastPage reads it to pick its message.
     */
    protected int page = 1;
    protected String pageSize = "10";

    /**
     * Filled by getDoctor with types whose sub is blank, each carrying its list and zlist strings;
     * listSmall gets the types with a non-blank sub.
     */
    protected List<DoctorTypeObj> listBig = new ArrayList<DoctorTypeObj>();

    protected List<DoctorTypeObj> listSmall = new ArrayList<DoctorTypeObj>();
    protected ImageView iv_left;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtil.getInstance().addActivity(this);
        _SaveData.getIntance(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        self = this;
    }

    /**
     * Returns the shared baseMap holding only uid and token from the stored login; callers add
     * their own keys to the same instance.
     */
    protected HashMap<String, String> getUserBasemap() {
        baseMap.clear();
        baseMap.put("uid", getUserId_2());
        baseMap.put("token", getToken());
        return baseMap;
    }

    protected String getUserId_2() {
        return _SaveData.Login.getUserId();
    }

    protected String getToken() {
        return _SaveData.Login.getToke();
    }

    /**
     * Page 1 means the first request found nothing, so the no-data message is shown; any later
     * page shows the no-more-data message.
     */
    protected void toastPage() {
        toast(page == 1 ? "暂无数据" : "已无更多数据");
    }

    /**
     * Opens BaseWebviewAc. A blank url only shows a toast and starts nothing.
     */
    protected void startWebView(String title, String url) {
        if (StringUtil.isBlank(url)) {
            toast("信息有误");
        } else {
            Intent in = new Intent(self, BaseWebviewAc.class);
            in.putExtra(BaseWebviewAc.WEBTITLE, title);
            in.putExtra(BaseWebviewAc.WEBURL, url);
            startActivity(in);
        }
    }

    protected void addFragment(Fragment fragment) {
        if (list_fgment == null) {
            list_fgment = new ArrayList<Fragment>();
        }
        list_fgment.add(fragment);
    }

    public void showFragment(int index) {
        showFragment(index, null);
    }

    /**
     * Needs fragmentId set to the container view id; while it is 0 this only logs. Once a fragment
     * is shown, the transaction is skipped when the requested fragment is already current. Each
     * show or hide gets its own committed transaction, and the add transaction is committed after
     * them. A non-null bundle replaces the fragment's arguments before it is shown.
     */
    public void showFragment(int index, Bundle bundle) {
        if (fragmentId == 0) {
            log("======ParentFragment 的资源id  is  null=============");
        } else {
            // The fragment is compared by identity with the one at cuurent, so asking again for
            // the shown index does nothing; getCurrentFrl is only reached once cuurent is not -1.
            if (cuurent == -1 || getCurrentFrl() != list_fgment.get(index)) {
                FragmentManager manage = getSupportFragmentManager();
                FragmentTransaction transaction = manage.beginTransaction();
                Fragment frl = list_fgment.get(index);
                if (bundle != null) {
                    frl.setArguments(bundle);
                }
                if (frl.isAdded()) {
                    // An already added fragment is not added again; its onResume is called
                    // directly instead.
                    frl.onResume();
                } else {
                    transaction.add(fragmentId, frl);
                }
                for (int i = 0; i < list_fgment.size(); i++) {
                    Fragment fragment = list_fgment.get(i);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if (index == i) {
                        ft.show(fragment);
                    } else {
                        ft.hide(fragment);
                    }
                    ft.commit();
                }
                transaction.commit();
                cuurent = index;
            }
        }
    }

    protected Fragment getCurrentFrl() {
        return list_fgment.get(cuurent);
    }

    public void startact(Class<? extends BaseActivity> cls) {
        startact(cls, null);
    }

    /**
     * setClass replaces any component already on the passed Intent with cls; its extras are kept.
     */
    public void startact(Class<? extends BaseActivity> cls, Intent in) {
        if (in == null) {
            in = new Intent();
        }
        in.setClass(self, cls);
        startActivity(in);
    }

    /**
     * Shows the title with the back arrow (left code 1) and no right icons, then hides both title
     * texts through initTitleText with empty strings.
     */
    public void initTitleIcon(String tile) {
        initTitleIcon(tile, 1, 0, 0);
        initTitleText("", "");
    }


    public LinearLayout back;


    public LinearLayout add;


    protected ImageView iv_right;


    protected ImageView iv_right2;


    protected TextView tv;
    protected TextView tv_left;
    protected TextView tv_right;

    /**
     * Views are looked up only on the first call, while tv is still null, and later calls reuse
     * them. Left code 0 hides the icon, 1 shows icon and back area, 3 makes the back area
     * invisible, and any other value is set as the icon image. right and right2 use 0 to hide, 1
     * to show with the add area, and otherwise treat the value as the image. For example,
     * initTitleIcon("t", 1, 0, 0) shows the back arrow and hides both right icons.
     */
    public void initTitleIcon(String tile, int left_drawable, int right_drawable, int right_drawable2) {
        if (tv == null) {
            tv = (TextView) findViewById(R.id.app_title);
            iv_right = (ImageView) findViewById(R.id.app_title_iv_right);
            iv_right2 = (ImageView) findViewById(R.id.app_title_iv_right2);
            iv_left = (ImageView) findViewById(R.id.app_title_iv_left);
            back = (LinearLayout) findViewById(R.id.app_back_click);
            add = (LinearLayout) findViewById(R.id.app_add_click);
            tv_left = (TextView) findViewById(R.id.app_title_tv_left);
            tv_left.setVisibility(View.INVISIBLE);

        }
        // Only the exact empty string hides the title view; any other value is set as its text.
        if ("".equals(tile)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(tile);

        }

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
        switch (right_drawable) {
            case 0:
                iv_right.setVisibility(View.GONE);
                break;
            case 1:
                iv_right.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                break;
            default:
                // Only a right icon given as a drawable makes the search click area visible;
                // right2 does not touch it.
                findViewById(R.id.rl_title_cliak_search).setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setImageResource(right_drawable);
                break;
        }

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

        // Listeners are set again on every call, replacing the previous ones; a click on the
        // search area goes to the overridable search hook.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.rl_title_cliak_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                search();
            }
        });
    }


    /**
     * Empty hook run when the title bar search area is clicked; subclasses override it.
     */
    protected void search() {

    }

    /**
     * Parses the JSON string stored in _SaveData.DoctorType as an object whose "list" array holds
     * objects with id, name and sub. Entries are appended without clearing, so a second call adds
     * the same types again. A blank stored string returns with both lists unchanged.
     */
    protected void getDoctor() {
        String type = _SaveData.DoctorType.getType();
        if (StringUtil.isBlank(type)) {
            return;
        } else {


            try {
                JSONArray listObj = new JSONObject(type).getJSONArray("list");
                for (int i = 0; i < listObj.length(); i++) {
                    DoctorTypeObj typeObj = new DoctorTypeObj();
                    typeObj.setId(listObj.getJSONObject(i).getString("id"));
                    typeObj.setName(listObj.getJSONObject(i).getString("name"));
                    typeObj.setSub(listObj.getJSONObject(i).getString("sub"));

                    // Only types with a blank sub read their own list and zlist arrays;
                    // getJSONArray throws when a key is missing, which ends parsing in the catch
                    // below.
                    if (StringUtil.isBlank(typeObj.getSub())) {
                        JSONArray list1 = listObj.getJSONObject(i).getJSONArray("list");
                        if (list1 != null && list1.length() > 0) {
                            for (int j = 0; j < list1.length(); j++) {
                                typeObj.getList().add(list1.getString(j));
                            }
                        }
                        JSONArray zlist1 = listObj.getJSONObject(i).getJSONArray("zlist");
                        if (zlist1 != null && zlist1.length() > 0) {
                            for (int j = 0; j < zlist1.length(); j++) {
                                typeObj.getZlist().add(zlist1.getString(j));
                            }
                        }
                        listBig.add(typeObj);
                    } else {
                        listSmall.add(typeObj);
                    }

                }


                return;
            } catch (JSONException e) {
                // On malformed JSON, the types parsed before the failing entry stay in listBig and
                // listSmall.
                e.printStackTrace();
            }
        }

    }


    /**
     * Must run after initTitleIcon, since it uses back, iv_right and add from that call. Blank
     * left text makes tv_left invisible but keeps its space, while blank right text removes
     * tv_right with GONE. A right text sets the right icon to GONE.
     */
    public void initTitleText(String tv_left_text, String tv_right_text) {
        tv_left = (TextView) findViewById(R.id.app_title_tv_left);

        tv_right = (TextView) findViewById(R.id.app_title_tv_right);
        if (!StringUtil.isBlank(tv_left_text)) {
            tv_left.setText(tv_left_text);
            tv_left.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
        } else {
            tv_left.setVisibility(View.INVISIBLE);
        }

        if (!StringUtil.isBlank(tv_right_text)) {
            tv_right.setText(tv_right_text);
            tv_right.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }

    }


    /**
     * Registers this activity for both pull actions; a null view is ignored.
     */
    protected void setPullLisnter(AbPullToRefreshView pull) {
        if (pull != null) {
            pull.setOnFooterLoadListener(this);
            pull.setOnHeaderRefreshListener(this);
        }
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView pull) {
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pull) {
    }


    /**
     * A new ShareDialog is created for every call.
     */
    public void share(String title, String content, String url) {
        ShareDialog dialog = new ShareDialog(this);
        dialog.showContent(title, content, url);
    }

    /**
     * Opens FriendIndexActivity with the user id under the "id" extra; a blank id only shows a
     * toast.
     */
    public void goPersonInfo(String userId) {
        if (StringUtil.isBlank(userId)) {
            toast("好友信息有误");
        } else {
            Intent intent = new Intent(self, FriendIndexActivity.class);
            intent.putExtra("id", userId);
            startActivity(intent);
        }
    }


}
