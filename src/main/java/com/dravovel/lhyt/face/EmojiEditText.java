package com.dravovel.lhyt.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit field (comments, replies, names) that shows the emoji of the app's set as pictures the
 * size of its text while they are typed; its text keeps the emoji characters.
 */
public class EmojiEditText extends EditText {

	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (lengthAfter > 0) {
			FaceConversionUtil.getInstace().addEmojis(getContext(), getText(), (int) getTextSize());
		}
	}
}
