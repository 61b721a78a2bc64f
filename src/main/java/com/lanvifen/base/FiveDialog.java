/*
 * Base Dialog with helpers shared by the app's dialogs: resource strings, toasts, logging,
 * starting activities from the dialog's context, screen size and window gravity. The constructors
 * chain so that the one-argument form passes true to the boolean form. The boolean form chooses
 * between the baseDialogAnimation and baseDialog styles.
 */
package com.lanvifen.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;

import com.lanvifen.tool.LogUtil;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.tool.ToastUtil;
import com.lanvifen.yidabang.R;

public class FiveDialog extends Dialog {

    public FiveDialog(Context pContext, int theme) {
        super(pContext, theme);
    }

    protected FiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FiveDialog(Context context) {
        this(context, true);
    }

    public FiveDialog(Context context, boolean createFromBottom) {
        this(context, createFromBottom ? R.style.baseDialogAnimation : R.style.baseDialog);
    }

    /**
     * Ids of 0 or below give an empty string instead of a resource lookup.
     */
    protected String getString(int id) {
        return id > 0 ? getContext().getString(id) : "";
    }

    /**
     * A blank message is shown as an empty string.
     */
    protected void toast(String message) {
        ToastUtil.show(getContext(), StringUtil.isBlank(message) ? "" : message);
    }

    protected void log(String tag, String log) {
        LogUtil.i(tag, log);
    }

    protected void log(String log) {
        log("info", log);
    }


    protected <T> void startActivity(Class<T> cls) {
        startActivity(null, cls);
    }

    /**
     * cls is only used to build an Intent when none is passed; a given Intent is started unchanged
     * through the dialog's context.
     */
    protected <T> void startActivity(Intent intent, Class<T> cls) {
        if (intent == null) {
            intent = new Intent(getContext(), cls);
        }
        getContext().startActivity(intent);
    }

    protected int getScreenWidth() {
        return getWindow().getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Both sizes come from the default display of the window's WindowManager.
     */
    protected int getScreenHetight() {
        return getWindow().getWindowManager().getDefaultDisplay().getHeight();
    }


    public enum DialogMode {
        TOP, BOTTOM, CENTER
    }

    /**
     * Gravity is set only for the three modes; a null mode leaves the window's gravity unchanged.
     */
    protected void setLocation(FiveDialog.DialogMode mode) {
        Window dialogWindow = this.getWindow();
        dialogWindow.getAttributes();
        if (mode == FiveDialog.DialogMode.TOP) {
            dialogWindow.setGravity(Gravity.TOP);
        } else if (mode == FiveDialog.DialogMode.CENTER) {
            dialogWindow.setGravity(Gravity.CENTER);
        } else if (mode == FiveDialog.DialogMode.BOTTOM) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }


}
