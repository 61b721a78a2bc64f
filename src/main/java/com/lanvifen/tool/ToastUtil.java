/*
 * Shows short toasts through one shared Toast, updated with setText on later calls; a null context
 * shows nothing, and a blank message shows as empty text.
 */
package com.lanvifen.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void show(Context context, String message) {
        toastShow(context, message);
    }


    private static void toastShow(Context context, String toastString) {
        if (context != null) {
            if (StringUtil.isBlank(toastString)) {
                toastString = "";
            }

            // The first call's context creates the toast; later calls keep that instance and
            // ignore their own context.
            if (toast == null) {
                toast = Toast.makeText(context, toastString, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.setText(toastString);
                toast.show();
            }
        }
    }


}
