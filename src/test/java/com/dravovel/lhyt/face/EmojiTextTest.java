/*
 * Loads the emoji set, and then checks that EmojiTextView and EmojiEditText decorate each emoji of
 * the set with an ImageSpan while leaving the text itself unchanged.
 */
package com.dravovel.lhyt.face;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiTextTest {

	@Test
	public void emojiOfTheSetShowAsPicturesAndTheTextKeepsThem() {
		Application app = RuntimeEnvironment.getApplication();
		// The set must be loaded before the views are built, since they look up emoji in it.
		FaceConversionUtil.getInstace().getFileText(app);

		// A comment with two emoji of the set (the heart with its variation selector) and one not in it.
		String comment = "好听\uD83D\uDE04!\u2764\uFE0F\uD83D\uDE80";
		EmojiTextView view = new EmojiTextView(app);
		view.setText(comment);
		Spanned shown = (Spanned) view.getText();
		ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
		// The spans only decorate the text; they do not change it.
		assertEquals(comment, shown.toString());
		assertEquals(2, spans.length);
		// Two Chinese characters take indexes 0 and 1, so the first emoji covers indexes 2 and 3,
		// ending at 4.
		assertEquals(2, shown.getSpanStart(spans[0]));
		assertEquals(4, shown.getSpanEnd(spans[0]));
		// After the "!" at index 4, the emoji with its selector covers indexes 5 and 6; the last
		// emoji, at 7 and 8, gets no span.
		assertEquals(5, shown.getSpanStart(spans[1]));
		assertEquals(7, shown.getSpanEnd(spans[1]));

		EmojiEditText edit = new EmojiEditText(app);
		edit.setText("赞");
		// Appended text gets its spans too, not only text passed to setText.
		edit.getText().append("\uD83D\uDC4D\uD83D\uDC4D");
		assertEquals("赞\uD83D\uDC4D\uD83D\uDC4D", edit.getText().toString());
		assertEquals(2, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
	}
}
