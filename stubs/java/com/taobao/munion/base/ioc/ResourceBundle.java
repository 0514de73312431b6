// Stand-in for the missing part of the bundled ad SDK: a named set of bean config streams.
package com.taobao.munion.base.ioc;

import java.io.InputStream;

public interface ResourceBundle {
	InputStream[] getStreams();

	String getName();
}
