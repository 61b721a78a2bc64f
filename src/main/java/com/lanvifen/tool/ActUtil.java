/*
 * Keeps a process-wide list of activities in opening order so the top one can be found and all can
 * be finished together. Every add and top lookup first drops activities that are finishing or
 * destroyed, so the list holds only live screens. login and AppExit finish everything, and
 * killAllActivity finishes everything but one.
 */
package com.lanvifen.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvifen.main.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the open activities (BaseActivity adds each one) so they can be finished together.
 */
public class ActUtil {

	private static final ActUtil instance = new ActUtil();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActUtil getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		removeFinished();
		activities.add(activity);
	}

	/**
	 * The most recently opened activity that is still running, or null.
	 */
	public Activity getTopActivity() {
		removeFinished();
		// The last live entry is the newest, since addActivity appends and removeFinished keeps
		// the order.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/**
	 * Opens LoginActivity and finishes every tracked activity. Callers pass getTopActivity(), which
	 * is null until LoginActivity starts, so several 502 replies at once open it only once.
	 */
	public void login(Activity activity) {
		if (activity == null || activity instanceof LoginActivity) {
			return;
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
		finishAll(null);
	}

	/**
	 * Finishes every tracked activity, which leaves the app.
	 */
	public void AppExit(Context context) {
		finishAll(null);
	}

	/**
	 * Finishes every tracked activity except keep, which the caller finishes itself.
	 */
	public void killAllActivity(Activity keep) {
		finishAll(keep);
	}

	private void finishAll(Activity keep) {
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a != keep) {
				a.finish();
			}
		}
		// Afterwards the list holds only keep, and only if keep is not itself finishing.
		activities.clear();
		if (keep != null && !keep.isFinishing()) {
			activities.add(keep);
		}
	}

	private void removeFinished() {
		// Walks backwards so removing index i never shifts an entry still to be checked.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i);
			if (a.isFinishing() || a.isDestroyed()) {
				activities.remove(i);
			}
		}
	}
}
