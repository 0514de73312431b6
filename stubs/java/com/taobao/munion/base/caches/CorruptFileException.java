// Stand-in for the missing part of the bundled ad SDK: a cache file that could not be written.
package com.taobao.munion.base.caches;

public class CorruptFileException extends Exception {

	public CorruptFileException(Throwable cause) {
		super(cause);
	}
}
