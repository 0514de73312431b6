// Stand-in for the missing part of the bundled ad SDK: a wall item of an image list, shown
// as a plain item.
package com.taobao.newxp.view.handler.umwall.holder;

public class ImageListItemHolder extends ListItemHolder {
}
