package com.dravovel.lhyt.player;
public class ResizeLayout extends android.widget.RelativeLayout {
public ResizeLayout(android.content.Context c){super(c);} public ResizeLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} public interface OnResizeListener {}
}
