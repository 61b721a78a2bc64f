/*
 * Static logging wrapper over android.util.Log: each public i/e/v/d/w overload goes through a show
 * method that writes only while is_log is true. Blank tags become "info". A blank message becomes
 * a fixed notice when context is set and an empty string otherwise. is_log starts from
 * AppUtil.isDebug, and setNoshowLog turns it off for the rest of the process.
 */
package com.lanvifen.tool;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    /**
     * Read once when the class loads; afterwards only setNoshowLog changes it, and nothing here
     * turns it back on.
     */
    private static boolean is_log = AppUtil.isDebug;
    /**
     * Only checked to choose the filler text for blank messages.
     */
    private static Context context;

    public static void i(String msg) {
        showI("info", msg);
    }

    public static void i(String tag, String msg) {
        showI(tag, msg);
    }

    public static void e(String msg) {
        showE("info", msg);
    }

    public static void e(String tag, String msg) {
        showE(tag, msg);
    }

    public static void v(String msg) {
        showV("info", msg);
    }

    public static void v(String tag, String msg) {
        showV(tag, msg);
    }

    public static void d(String tag, String msg) {
        showD(tag, msg);
    }

    public static void d(String msg) {
        showD("info", msg);
    }

    public static void w(String tag, String msg) {
        showW(tag, msg);
    }

    public static void w(String msg) {
        showW("info", msg);
    }

    private static void showI(String tag, String msg) {
        if (is_log) {
            // showI repeats the tagIsNull and printInfo logic inline.
            tag = StringUtil.isBlank(tag) ? "info" : tag;
            if (StringUtil.isBlank(msg)) {
                if (context != null) {
                    msg = "打印么有任何信息=======String is null=========";
                } else {
                    msg = "";
                }
            }
            Log.i(tag, msg);
        }
    }

    private static void showE(String tag, String msg) {
        if (is_log)
            Log.e(tagIsNull(tag), printInfo(msg));
    }

    private static void showV(String tag, String msg) {
        if (is_log) {
            Log.v(tagIsNull(tag), printInfo(msg));
        }
    }

    private static void showW(String tag, String msg) {
        if (is_log)
            Log.w(tagIsNull(tag), printInfo(msg));
    }

    private static void showD(String tag, String msg) {
        if (is_log)
            Log.d(tagIsNull(tag), printInfo(msg));
    }

    //关闭日志输出
    public static void setNoshowLog() {
        is_log = false;
    }

    private static String tagIsNull(String tag) {
        return StringUtil.isBlank(tag) ? "info" : tag;
    }

    private static String printInfo(String msg) {
        if (StringUtil.isBlank(msg)) {
            if (context != null) {
                msg = "打印么有任何信息=======String is null=========";
            } else {
                msg = "";
            }
        }
        return msg;
    }

    /**
     * Writes to standard output regardless of is_log; a null object is replaced as in printInfo
     * before toString is called.
     */
    public static void printSystem(Object o) {
        if (o == null)
            if (context != null) {
                o = "打印么有任何信息=======String is null=========";
            } else {
                o = "";
            }
        System.out.println(o.toString());
    }

}
