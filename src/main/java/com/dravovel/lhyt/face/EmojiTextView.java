package com.dravovel.lhyt.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view (names and comments) that shows the emoji of the app's set as pictures the size of
 * its text.
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text != null && text.length() > 0) {
			text = FaceConversionUtil.getInstace().getExpressionString(getContext(), text, (int) getTextSize());
			type = BufferType.SPANNABLE;
		}
		super.setText(text, type);
	}
}
