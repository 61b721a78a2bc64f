/*
 * Shows long toasts through the first context given to getIntance; later contexts are ignored, and
 * show does nothing before one is set.
 */
package com.lanvifen.main;

import android.content.Context;
import android.widget.Toast;

public class _Toast {
	private static Context contexts;
	public static void getIntance(Context context){
		if(contexts==null)
		contexts=context;
	}
	public static void show(String msg){
		if(contexts!=null)
			Toast.makeText(contexts, msg, Toast.LENGTH_LONG).show();
	}
}
