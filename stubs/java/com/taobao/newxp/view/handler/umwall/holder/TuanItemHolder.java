// Stand-in for the missing part of the bundled ad SDK: a wall item of a group-buying list,
// shown as a plain item.
package com.taobao.newxp.view.handler.umwall.holder;

public class TuanItemHolder extends ListItemHolder {
}
