package com.lanvifen.main;

/**
 * 自定义OnHttpResListener接口
 */
public interface OnHttpResListener {

    /**
     * 请求成功
     */
    public void doSuccess(String data, String name, String info, int status);

    /**
     * 请求失败
     */
    public void doFailure(String data, String name, String info, int status);

    /**
     * 本地异常
     */
    public void localError(String info, String suorceData);

    /**
     * 服务器异常
     */
    public void serveError(String info, String url);


}
