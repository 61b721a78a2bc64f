/*
 * Two small lookups from the Context: the display size in pixels and this package's version.
 */
package com.lanvifen.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AndroidUtil {

	/**
	 * which: 1 = screen width, 2 = screen height, in pixels.
	 */
	public static int getScreenSize(Context context, int which) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Any value other than 1, not just 2, gives the height.
		return which == 1 ? dm.widthPixels : dm.heightPixels;
	}

	/**
	 * isName false gives the versionCode, true the versionName; "0" when the package is unknown.
	 */
	public static String getVersionCode(Context context, boolean isName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionCode is an int turned into text, e.g. 12 becomes "12".
			return isName ? info.versionName : info.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}
}
