/*
 * Walks the fields declared by the activity's own class and fills each annotated one with its view
 * by id. When a click name is given, it binds a listener that calls that method by reflection. A
 * lookup failure skips only that field, while an exception thrown inside the click method reaches
 * onClick's caller.
 */
package com.dorvabex.lib.annotation.view;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Fills the {@link ViewInject} fields of an Activity and binds their click methods. A missing
 * view or method is logged, never thrown.
 */
public class ViewInjectUtils {

	private static final String TAG = "ViewInjectUtils";

	/**
	 * Must run after setContentView, because each view comes from findViewById; fields inherited
	 * from superclasses are not visited.
	 */
	public static void initInjectedView(Activity activity) {
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = activity.findViewById(inject.id());
			if (view == null) {
				Log.w(TAG, "no view for field " + field.getName());
				continue;
			}
			try {
				// Lets private and protected fields be written.
				field.setAccessible(true);
				field.set(activity, view);
			} catch (Exception e) {
				Log.w(TAG, "cannot set field " + field.getName(), e);
				continue;
			}
			if (inject.click().length() > 0) {
				bindClick(activity, view, inject.click());
			}
		}
	}

	private static void bindClick(final Activity activity, View view, String methodName) {
		final Method method;
		try {
			// getMethod finds only public methods, inherited ones included, whose single parameter
			// is exactly View.
			method = activity.getClass().getMethod(methodName, View.class);
		} catch (NoSuchMethodException e) {
			Log.w(TAG, "no method " + methodName + "(View)");
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					method.invoke(activity, v);
				} catch (java.lang.reflect.InvocationTargetException e) {
					Throwable cause = e.getCause();
					// A runtime exception from the handler is rethrown unchanged, so it surfaces
					// as if thrown directly; a checked exception or an Error is wrapped.
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					throw new RuntimeException(cause);
				} catch (IllegalAccessException e) {
					Log.w(TAG, "cannot call " + method.getName(), e);
				}
			}
		});
	}
}
