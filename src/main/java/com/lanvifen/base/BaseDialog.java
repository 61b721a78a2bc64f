/*
 * FiveDialog subclass whose one-argument constructor uses the ActionSheetDialogStyle theme, while
 * the boolean constructor keeps FiveDialog's style choice.
 */
package com.lanvifen.base;

import android.content.Context;

import com.lanvifen.yidabang.R;

public class BaseDialog extends FiveDialog {
    public BaseDialog(Context context, boolean createFromBottom) {
        super(context, createFromBottom);
    }

    public BaseDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }
}
