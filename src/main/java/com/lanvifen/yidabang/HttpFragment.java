/*
 * Base fragment that gives subclasses toast and log shortcuts and a GET helper. httpGet sends the
 * request, successes come back through the overridable requestBack hook, and failures are shown as
 * a toast. isShowLoadingDialog decides whether the sender is given the activity as its context.
 */
package com.lanvifen.yidabang;

import android.support.v4.app.Fragment;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.main.HttpSender;
import com.lanvifen.tool.LogUtil;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool.ToastUtil;

import java.util.HashMap;

public class HttpFragment extends Fragment {
    protected boolean isShowLoadingDialog = true;

    protected void toast(String msg) {
        // A blank message is replaced by an empty string, so the toast helper never receives null.
        ToastUtil.show(getActivity(), StringUtil.isBlank(msg) ? "" : msg);
    }

    protected void log(String tag, String conent) {
        LogUtil.i(tag, conent);
    }

    protected void log(String conent) {
        log("info", conent);
    }

    protected void requestBack(String data, String info, int statue) {

    }

    /**
     * Stops both the pull-down and pull-up animations; a null view is skipped, so callers without
     * a refresh view can pass null.
     */
    protected void requestBack(String data, String info, int statue, AbPullToRefreshView pull) {
        if (pull != null) {
            pull.onHeaderRefreshFinish();
            pull.onFooterLoadFinish();
        }
    }

    protected void httpGet(String url, String name, HashMap<String, String> map) {
        HttpSender httpSender = new HttpSender(url, name, map, new MyOnHttpResListener() {
            @Override
            public void doSuccess(String result, String dialogMsg,
                                  String info, int statue) {
                // Only the three-argument hook is called here, so a subclass with a refresh view
                // must finish it itself.
                requestBack(result, info, statue);
            }

            @Override
            public void doFailure(String result, String dialogMsg,
                                  String info, int statue) {
                super.doFailure(result, dialogMsg, info, statue);
                toast(info);
            }


        });
        httpSender.send();
        httpSender.setContext(isShowLoadingDialog ? getActivity() : null);


    }

}
