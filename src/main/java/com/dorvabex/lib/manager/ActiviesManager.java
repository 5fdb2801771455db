/*
 * A single shared registry keeps a stack of activities that callers add and remove by hand.
 * finishActivity finishes and unregisters every registered instance whose class is exactly the one
 * given.
 */
package com.dorvabex.lib.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import android.app.Activity;

/**
 * Keeps the live activities of the app.
 */
public class ActiviesManager {

	/**
	 * Created lazily by the synchronized getAppManager.
	 */
	private static ActiviesManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActiviesManager() {
	}

	public static synchronized ActiviesManager getAppManager() {
		if (instance == null) {
			instance = new ActiviesManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Removes without finishing. */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** Finishes every live instance of cls. */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy so that removing from the stack inside the loop cannot break
		// iteration; subclasses of cls do not match equals and are left running.
		List<Activity> copy = new ArrayList<Activity>(activityStack);
		for (Activity activity : copy) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}
}
