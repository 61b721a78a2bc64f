/*
 * Picks one of four share texts from the current time, and holds a private launcher that asks for
 * a JPEG image.
 */
package com.lanvifen.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanvifen.yidabang.R;

public class Tools {
    public static String changeShareContent(Context context) {
        // currentTimeMillis is positive, so t is 0 to 3 and picks share_content0 to
        // share_content3; for example, a time ending in ...1006 gives 1006 % 4 = 2, which picks
        // share_content2.
        int t = (int) (System.currentTimeMillis() % 4);
        String data = null;
        if (t % 4 == 0) {
            data = context.getString(R.string.share_content0);
        } else if ((t % 4) == 1) {
            data = context.getString(R.string.share_content1);
        } else if ((t % 4) == 2) {
            data = context.getString(R.string.share_content2);
        } else {
            data = context.getString(R.string.share_content3);
        }
        return data;
    }


    /**
     * Builds an openable-content request for JPEG images; the result comes back to the given
     * activity under request code 0.
     */
    private void chooseImage(Activity activity) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.startActivityForResult(intent, 0);
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intent, 0);
        }
    }
}
