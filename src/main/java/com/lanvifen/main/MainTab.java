/*
 * Main tabbed screen. onCreate fires a department-type request and a version check, then registers
 * five fragments in tab order and binds five icon/label pairs. showFrag recolours the tab bar and
 * switches fragments. Index 0 is shared by fragment, icon and label arrays, so every list below
 * must keep the same order. The Handler lets IndexFragment jump to tab 2, and activity results are
 * passed to the current fragment.
 */
package com.lanvifen.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvifen.TabIndex.IndexFragment;
import com.lanvifen.base.BaseActivity;
import com.lanvifen.dynamic.DynamicFragment;
import com.lanvifen.literaturecircle.LiteratureCircleFragment;
import com.lanvifen.my.MySelfFragment;
import com.lanvifen.selfsale.SelfSaleFragment;
import com.lanvifen.tool.ActUtil;
import com.lanvifen.tool.AndroidUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool._SaveData;
import com.lanvifen.yidabang.R;
import com.lanvifen.yidabang.gsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

//主页
public class MainTab extends BaseActivity<Object> implements
        View.OnClickListener {


    private ImageView main_iv_home;
    private TextView main_tv_home;
    private ImageView main_iv_two;
    private TextView main_tv_two;
    private ImageView main_iv_three;
    private TextView main_tv_three;
    private ImageView main_iv_four;
    private TextView main_tv_four;
    private ImageView main_iv_five;
    private TextView main_tv_five;
    /**
     * Filled in onCreate before the first showFrag; showFrag reads every slot, so an unset slot
     * would fail.
     */
    ImageView[] imag = new ImageView[5];
    TextView[] text = new TextView[5];
    /**
     * Normal and selected drawables, kept in the same index order as the tabs.
     */
    Integer[] tabIcons;
    Integer[] tabIconsOn;
    /**
     * Given to IndexFragment; a message with what == 2 selects the third tab as if it were tapped,
     * and any other what is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                showFrag(2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Both requests are started before the views exist; their responses arrive through
        // callbacks later.
        getDoctorType();
        updateVerison();
        // Must be set before addFragment, which needs a container id for the fragments.
        fragmentId = R.id.main_fl_fragment;
        // Add order sets each fragment's index: 0 home, 1 literature circle, 2 self-sale, 3
        // dynamic, 4 self.
        addFragment(new IndexFragment(handler));
        addFragment(new LiteratureCircleFragment());
        addFragment(new SelfSaleFragment());
        addFragment(new DynamicFragment());
        addFragment(new MySelfFragment());
        findview();
        text[0] = main_tv_home;
        text[1] = main_tv_two;
        text[2] = main_tv_three;
        text[3] = main_tv_four;
        text[4] = main_tv_five;
        imag[0] = main_iv_home;
        imag[1] = main_iv_two;
        imag[2] = main_iv_three;
        imag[3] = main_iv_four;
        imag[4] = main_iv_five;
        tabIcons = new Integer[5];
        tabIcons[0] = R.drawable.tab01;
        tabIcons[1] = R.drawable.tab02;
        tabIcons[2] = R.drawable.tab03;
        tabIcons[3] = R.drawable.tab04;
        tabIcons[4] = R.drawable.tab05;
        tabIconsOn = new Integer[5];
        tabIconsOn[0] = R.drawable.index_on;
        tabIconsOn[1] = R.drawable.tab02_on;
        tabIconsOn[2] = R.drawable.tab03_on;
        tabIconsOn[3] = R.drawable.tab04_on;
        tabIconsOn[4] = R.drawable.tab05_on;
        // Runs last, because it needs the view, icon and fragment tables already in place.
        showFrag(0);
    }

    private void findview() {
        main_iv_home = (ImageView) findViewById(R.id.main_iv_home);
        main_iv_two = (ImageView) findViewById(R.id.main_iv_two);
        main_iv_three = (ImageView) findViewById(R.id.main_iv_three);
        main_iv_four = (ImageView) findViewById(R.id.main_iv_four);
        main_iv_five = (ImageView) findViewById(R.id.main_iv_five);
        main_tv_home = (TextView) findViewById(R.id.main_tv_home);
        main_tv_two = (TextView) findViewById(R.id.main_tv_two);
        main_tv_three = (TextView) findViewById(R.id.main_tv_three);
        main_tv_four = (TextView) findViewById(R.id.main_tv_four);
        main_tv_five = (TextView) findViewById(R.id.main_tv_five);
        findViewById(R.id.main_ll_home).setOnClickListener(this);
        findViewById(R.id.main_ll_two).setOnClickListener(this);
        findViewById(R.id.main_ll_three).setOnClickListener(this);
        findViewById(R.id.main_ll_four).setOnClickListener(this);
        findViewById(R.id.main_ll_five).setOnClickListener(this);
    }

    /**
     * 获取科室类型
     */
    private void getDoctorType() {
        // The loading dialog is turned off before this background fetch.
        isShowLoadingDialog = false;
        httpGet(uurl.gettypess, "获取科室类型", getUserBasemap());
    }

    @Override
    protected void requestBack(String data, String info, int statue) {
        // Gets the result of the httpGet in getDoctorType.
        super.requestBack(data, info, statue);
        try {
            // The JSONObject is built only to check the data; the raw string is saved only if it
            // parses, and otherwise nothing is stored.
            new JSONObject(data);
            _SaveData.DoctorType.saveType(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_ll_home:
                showFrag(0);
                break;
            case R.id.main_ll_two:
                showFrag(1);
                break;
            case R.id.main_ll_three:
                showFrag(2);
                break;
            case R.id.main_ll_four:
                showFrag(3);
                break;
            case R.id.main_ll_five:
                showFrag(4);
                break;
            default:
                break;
        }
    }

    public void showFrag(int index) {
        showFrag(index, null);

    }

    /**
     * Exactly one tab is highlighted when index is in 0..4. Any other index leaves all five in the
     * normal style before showFragment is asked for that index.
     */
    public void showFrag(int index, Bundle bundle) {
        for (int i = 0; i < imag.length; i++) {
            if (index == i) {
                text[i].setTextColor(getResources().getColor(R.color.font_red));
                imag[i].setBackgroundResource(tabIconsOn[i]);
            } else {
                text[i].setTextColor(getResources().getColor(R.color.black));
                imag[i].setBackgroundResource(tabIcons[i]);
            }
        }
        showFragment(index, bundle);
    }

    private void updateVerison() {
        // The version code string is parsed as a float, e.g. "12" becomes 12.0 and is sent as
        // "12.0".
        final float code = Float.parseFloat(AndroidUtil.getVersionCode(this,
                false));
        // baseMap is cleared so only version and type go into this request.
        baseMap.clear();
        baseMap.put("version", code + "");
        baseMap.put("type", "Android");
        HttpSender sender = new HttpSender(uurl.versionIndex, "版本更新",
                baseMap, new MyOnHttpResListener(){
            @Override
            public void doSuccess(String data, String name, String info,
                    int status) {
                String backCode = gsonUtil.getInstance().getValue(data,
                        "version");
                final String url = gsonUtil.getInstance().getValue(data, "url");
                final String desc = gsonUtil.getInstance().getValue(data,
                        "desc");
                // A prompt shows only when a download url exists and the server version is higher.
                // Example: local 12.0 and server "13" gives 13.0 > 12.0, so a dialog appears; an
                // equal version shows nothing. A version that is not numeric makes parseFloat
                // throw.
                if (!(StringUtil.isBlank(url)) && (Float.parseFloat(backCode) > code)) {
                    // "active" equal to "1" marks a forced update: the dialog cannot be cancelled
                    // and its only button leads to the download.
                    if (gsonUtil.getInstance().getValue(data, "active")
                            .equals("1")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                self);
                        dialog.setTitle("提示");
                        dialog.setMessage(desc);
                        dialog.setCancelable(false);
                        dialog.setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                            int which) {
                                        dialogInterface.dismiss();
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW);
                                        // Opens the returned url with ACTION_VIEW, then finishes
                                        // this screen.
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        dialog.show();
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                self);
                        dialog.setTitle("提示");
                        dialog.setMessage(desc);
                        // Optional update: "取消" only closes the dialog and the user keeps using
                        // the app.
                        dialog.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                            int which) {
                                        dialogInterface.dismiss();
                                    }
                                });
                        dialog.setPositiveButton("升级",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                            int which) {
                                        dialogInterface.dismiss();
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        dialog.show();
                    }
                }
            }
        });
        sender.send();
    }

    /**
     * Same two-press exit timer as LoginActivity: a second back press within 2000 ms exits the
     * app.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackExit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActUtil.getInstance().AppExit(self);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to whichever fragment getCurrentFrl returns, so fragments that
        // launched activities get it back.
        getCurrentFrl().onActivityResult(requestCode, resultCode, data);
    }
}
