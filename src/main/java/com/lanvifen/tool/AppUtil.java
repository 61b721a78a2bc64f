/*
 * Holds the debug switch, taken from the build config and reassignable.
 */
package com.lanvifen.tool;

import com.lanvifen.yidabang.BuildConfig;

public class AppUtil {

	/**
	 * LogUtil prints only while this is true.
	 */
	public static boolean isDebug = BuildConfig.DEBUG;
}
