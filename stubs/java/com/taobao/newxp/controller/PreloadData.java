// Stand-in for the missing part of the bundled ad SDK: ad data fetched ahead of a wall.
package com.taobao.newxp.controller;

public interface PreloadData {
	void clear();
}
