// Stand-in for the missing part of the bundled ad SDK: opens its config files from the app's assets.
package com.taobao.munion.base;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetOpener {
	public void setSettings(Settings2 settings) {
	}

	public InputStream openStream(Context context, String name) throws IOException {
		return context.getAssets().open(name);
	}
}
