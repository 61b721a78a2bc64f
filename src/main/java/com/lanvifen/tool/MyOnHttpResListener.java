/*
 * Base HTTP callback that leaves only doSuccess(String, String, String, int) abstract and handles
 * failures itself. Status 502 sends the top activity to login, and server or local errors are
 * shown as a toast. The doSuccess overloads that take a pull view end its refresh and load-more
 * states, and subclasses call them from their success handlers.
 */
package com.lanvifen.tool;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lanvifen.main.OnHttpResListener;
import com.lanvifen.main._Toast;

public abstract class MyOnHttpResListener implements OnHttpResListener {


    @Override
    public void doFailure(String data, String name, String info, int status) {
        if (status == 502) {//没有登录
            ActUtil.getInstance().login(ActUtil.getInstance().getTopActivity());
        }
    }

    @Override
    public void serveError(String info, String url) {
        _Toast.show(info);
    }

    @Override
    public void localError(String info, String suorceData) {
        _Toast.show(info);
    }


    @Override
    public abstract void doSuccess(String data, String name, String info, int status);

    public void doSuccess(AbPullToRefreshView pull) {
        // The empty strings and zero status are ignored by the five-argument overload; only pull
        // is used.
        doSuccess("", "", "", 0, pull);
    }

    public void doSuccess(String data, String name, String info, int status, AbPullToRefreshView pull) {
        if (pull != null) {
            if (pull.isEnablePullRefresh())
                pull.onHeaderRefreshFinish();
            if (pull.isEnableLoadMore())
                pull.onFooterLoadFinish();
        }
    }



}
