// Stand-in for the missing part of the bundled ad SDK: one record of its file cache.
package com.taobao.munion.base.caches;

import java.io.InputStream;

public class CacheEntry {
	public InputStream inputStream;
	private String key;
	private long offset;

	public String getKey() {
		return key;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public boolean isExpired() {
		return true;
	}
}
