package com.dravovel.lhyt.face;
public class EmojiTextView extends android.widget.TextView {
public EmojiTextView(android.content.Context c){super(c);} public EmojiTextView(android.content.Context c, android.util.AttributeSet a){super(c,a);}
}
