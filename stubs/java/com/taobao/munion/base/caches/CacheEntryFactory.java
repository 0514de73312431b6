// Stand-in for the missing part of the bundled ad SDK: the index records of its file cache. It keeps
// no index on disk, so every change is kept in memory only and no stored record is read back.
package com.taobao.munion.base.caches;

import java.nio.channels.FileChannel;

class CacheEntryFactory {

	static CacheEntry create(int op, CacheEntry entry, FileChannel index) {
		return entry;
	}

	static CacheEntry create(byte[] data, int offset, int length) {
		return null;
	}
}
