// Stand-in for the missing part of the bundled ad SDK: the settings of an ad view.
package com.taobao.newxp.view;

public interface ViewConfig {
}
