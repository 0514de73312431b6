package com.dravovel.lhyt.face;
public class EmojiEditText extends android.widget.EditText {
public EmojiEditText(android.content.Context c){super(c);} public EmojiEditText(android.content.Context c, android.util.AttributeSet a){super(c,a);}
}
