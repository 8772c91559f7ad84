/*
 * Singleton that counts activities started but not yet stopped and keeps their distinct simple
 * class names in first-start order. Foreground means the count is above zero. The home check looks
 * at the last name in that list.
 */
package com.calroro.mobileapp.util;

import android.app.Activity;

import com.fe.calroro.ui.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
	private static ActivityTracker instance;

	private List<String> activityNames = new ArrayList<>();
	private int activityCount = 0;

	private ActivityTracker() {
		super();
	}

	public static ActivityTracker getInstance() {
		if (null == instance) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public synchronized void onActivityStarted(Activity activity) {
		String activityName = activity.getClass().getSimpleName();
		// The count counts every start, even though the name list below drops duplicates. Two live
		// instances of one class count as 2 but share one name entry.
		activityCount ++;
		// A name already present is not moved, so a restarted activity keeps its earlier position
		// in the list.
		if (getActivityNames().indexOf(activityName) < 0) {
			getActivityNames().add(activityName);
		}
	}

	public synchronized void onActivityStopped(Activity activity) {
		String activityName = activity.getClass().getSimpleName();
		// The count never drops below zero, even if a stop arrives without a matching start.
		if (activityCount > 0) {
			activityCount --;
		}
		if (getActivityNames().indexOf(activityName) > -1) {
			// Stopping any instance removes the shared name, even if another instance of that
			// class is still started.
			getActivityNames().remove(activityName);
		}
	}

	public synchronized boolean isInForeground() {
		return activityCount > 0;
	}

	private synchronized List<String> getActivityNames() {
		return activityNames;
	}

	// Checks whether the home page activity is on top of the tracked stack
	public boolean isHomeOnTop() {
		boolean result = false;
		if (getActivityNames() != null) {
			List<String> activityNames = getActivityNames();
			int activityCount = activityNames.size();
			if (!activityNames.isEmpty()) {
				// The last entry is the most recently added distinct name.
				String activityName = activityNames.get(activityCount - 1);
				if (HomePageActivity.class.getSimpleName().equals(activityName)) {
					result = true;
				}
			}
		}
		return result;
	}
}
