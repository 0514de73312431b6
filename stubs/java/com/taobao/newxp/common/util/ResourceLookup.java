// Stand-in for the missing part of the bundled ad SDK: finds the app's resources by name.
package com.taobao.newxp.common.util;

import android.content.Context;

public class ResourceLookup {
	private final Context context;

	private ResourceLookup(Context context) {
		this.context = context;
	}

	public static ResourceLookup getInstance(Context context) {
		return new ResourceLookup(context);
	}

	private int find(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int layout(String name) {
		return find(name, "layout");
	}

	public int id(String name) {
		return find(name, "id");
	}

	public int drawable(String name) {
		return find(name, "drawable");
	}

	public int attr(String name) {
		return find(name, "attr");
	}

	public int color(String name) {
		return find(name, "color");
	}

	public int dimen(String name) {
		return find(name, "dimen");
	}

	public int style(String name) {
		return find(name, "style");
	}

	public int string(String name) {
		return find(name, "string");
	}

	public int anim(String name) {
		return find(name, "anim");
	}
}
