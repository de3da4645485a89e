/*
 * Resolves resource IDs by name at runtime.
 */
package com.eu.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 按名称查找资源，名称形如"R.layout.name"
 */
public class ResourceHelper {

	public static int getIdentifier(Context context, String name) {
		String[] parts = name.split("\\.");
		// For "R.layout.main", parts[1] is layout and parts[2] is main; a name with fewer than
		// three parts throws, and an unknown one gives 0.
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}

	public static View getView(Activity activity, String name) {
		return activity.findViewById(getIdentifier(activity, name));
	}
}
