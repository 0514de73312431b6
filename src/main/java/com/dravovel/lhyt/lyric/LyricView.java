package com.dravovel.lhyt.lyric;
public class LyricView extends android.view.View {
public LyricView(android.content.Context c){super(c);} public LyricView(android.content.Context c, android.util.AttributeSet a){super(c,a);}
}
