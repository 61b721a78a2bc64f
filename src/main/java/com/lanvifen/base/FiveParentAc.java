/*
 * Base FragmentActivity holding toast, log and navigation helpers, a simple fragment switcher and
 * the HTTP request plumbing that subclasses build on. httpGet and both httpPost methods wrap
 * HttpSender in a listener that routes success to requestBack, and failure to a toast plus
 * requestBackFailure. Subclasses override those empty hooks to read results. isShowLoadingDialog
 * decides whether the activity or null is passed to HttpSender.setContext after sending. The
 * fragment switcher needs fragmentId set to a container view id and list_frl filled before showFrl
 * is called.
 */
package com.lanvifen.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.LogUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FiveParentAc extends FragmentActivity {
    protected boolean isShowLoadingDialog = true;

    /**
     * A blank message is shown as an empty string.
     */
    protected void toast(String msg) {
        ToastUtil.show(this, StringUtil.isBlank(msg) ? "" : msg);
    }

    protected void log(String tag, String log) {
        LogUtil.i(tag, log);
    }

    protected void log(String log) {
        log("info", log);
    }

    protected void backActivity() {
        finish();
    }


    protected <T> void startActivity(Class<T> cls) {
        startActivity(null, cls);
    }

    /**
     * cls only builds the Intent when none is given; a passed Intent is started unchanged.
     */
    protected <T> void startActivity(Intent intent, Class<T> cls) {
        if (intent == null) {
            intent = new Intent(this, cls);
        }
        startActivity(intent);
    }

    /**
     * Fragments for showFrl, in index order; kept apart from BaseActivity's own list used by
     * showFragment.
     */
    protected List<Fragment> list_frl = new ArrayList<Fragment>();
    /**
     * Private here, so the index shown by showFrl is tracked apart from BaseActivity's; -1 forces
     * the first transaction.
     */
    private int cuurent = -1;// 还没有显示过
    /**
     * Container view id for both fragment switchers; 0 means unset, and they then only log.
     */
    protected int fragmentId = 0;

    /**
     * Switches the same way as BaseActivity.showFragment but without arguments. It skips when the
     * requested fragment is already shown, and either resumes an added fragment or adds it to
     * fragmentId. It then commits one show or hide per fragment before committing the add
     * transaction.
     */
    protected void showFrl(int index) {
        if (fragmentId == 0) {
            log("======ParentFragment 的资源id  is  null=============");
        } else if (cuurent == -1
                || getCurrentFrl() != list_frl.get(index)) {
            FragmentManager manage = getSupportFragmentManager();
            FragmentTransaction transaction = manage.beginTransaction();
            Fragment frl = list_frl.get(index);
            if (frl.isAdded()) {
                frl.onResume();
            } else {
                transaction.add(fragmentId, frl);
            }
            for (int i = 0; i < list_frl.size(); i++) {
                Fragment fragment = list_frl.get(i);
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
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

    private Fragment getCurrentFrl() {
        return list_frl.get(cuurent);
    }

    protected void httpGet(String url, String tag, HashMap<String, String> mapParam) {
        HttpSender httpSender = new HttpSender(url, tag, mapParam, new MyOnHttpResListener() {

            @Override
            public void doSuccess(String result, String method, String msg, int statusCode) {
                requestBack(result, msg, statusCode);
            }

            @Override
            public void doFailure(String result, String method, String msg, int statusCode) {
                // On failure, the listener's default doFailure runs first, then the toast shows
                // msg before requestBackFailure; both post methods call requestBackFailure before
                // the toast.
                super.doFailure(result, method, msg, statusCode);
                toast(msg);
                requestBackFailure(result, msg, statusCode);
            }

        });
        httpSender.send();
        httpSender.setContext(isShowLoadingDialog ? this : null);
    }

    protected void httpPost(String url, String tag, HashMap<String, String> mapParam, HashMap<String, File> mapFile) {
        HttpSender httpSender = new HttpSender(url, tag, mapParam, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String result, String method, String msg, int statusCode) {
                requestBack(result, msg, statusCode);
            }

            @Override
            public void doFailure(String result, String method, String msg, int statusCode) {
                super.doFailure(result, method, msg, statusCode);
                requestBackFailure(result, msg, statusCode);
                toast(msg);
            }

        });
        // Each map entry becomes one file under its own key; with a null map the post is sent with
        // parameters only.
        if (mapFile!=null) {
            Iterator iter = mapFile.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = entry.getKey().toString();
                File val = (File) entry.getValue();
                httpSender.addFile(key, val);
            }
        }
        httpSender.sendPost();
        httpSender.setContext(isShowLoadingDialog ? this : null);
    }

    List<File> baeListFiles;

    /**
     * All files are sent under one key, the first non-blank key met across the maps. When
     * listFiles is null or empty, no file is sent.
     */
    protected void httpPost(String url, String tag, HashMap<String, String> mapParam, List<HashMap<String, File>> listFiles) {
        HttpSender httpSender = new HttpSender(url, tag, mapParam, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String result, String method, String msg, int statusCode) {

                requestBack(result, msg, statusCode);
            }

            @Override
            public void doFailure(String result, String method, String msg, int statusCode) {
                super.doFailure(result, method, msg, statusCode);
                requestBackFailure(result, msg, statusCode);
                toast(msg);
            }

        });
        // For example, [{"img": a}, {"photo": b}] gives key "img" and files [a, b]; with no maps
        // the key stays empty and an empty list goes to addFiles.
        String key = "";
        // A field rebuilt on every call, so it holds only the files of the latest request.
        baeListFiles = new ArrayList<File>();
        if (listFiles != null && listFiles.size() > 0) {
            for (int i = 0; i < listFiles.size(); i++) {
                Iterator iter = listFiles.get(i).entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (StringUtil.isBlank(key)) {
                        key = entry.getKey().toString();
                    }
                    File val = (File) entry.getValue();
                    baeListFiles.add(val);
                }
            }
        }
        httpSender.addFiles(key, baeListFiles);
        httpSender.sendPost();
        httpSender.setContext(isShowLoadingDialog ? this : null);
    }

    /**
     * Empty success hook; subclasses override it to read result, info and status.
     */
    protected void requestBack(String result, String info, int status) {

    }

    /**
     * Empty failure hook, called after the listener's default failure handling.
     */
    protected void requestBackFailure(String result, String info, int status) {

    }

    /**
     * Ends both the footer load and header refresh states; a null view is ignored.
     */
    protected void requestOver(AbPullToRefreshView pull) {
        if (pull != null) {
            pull.onFooterLoadFinish();
            pull.onHeaderRefreshFinish();
        }
    }

    /**
     * Only ends the pull view's states, like requestOver; it does not forward to the
     * three-argument requestBack.
     */
    protected void requestBack(String result, String info, int status, AbPullToRefreshView pull) {
        if (pull != null) {
            pull.onFooterLoadFinish();
            pull.onHeaderRefreshFinish();
        }
    }

}
