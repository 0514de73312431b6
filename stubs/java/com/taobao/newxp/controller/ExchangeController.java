// Stand-in for the missing part of the bundled ad SDK: opens an ad wall with its preloaded data, of
// which there is none here.
package com.taobao.newxp.controller;

public class ExchangeController implements PreloadData {

	@Override
	public void clear() {
	}
}
