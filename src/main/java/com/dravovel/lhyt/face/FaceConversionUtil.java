package com.dravovel.lhyt.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The emoji set: the asset file "emoji" lists one emoji a line as "drawable name,emoji", and
 * text is shown with each emoji of the set replaced by its picture. getFileText reads the set
 * (the app does that at start, off the main thread).
 */
public class FaceConversionUtil {

	private static final char VARIATION_SELECTOR = '\uFE0F';
	private static FaceConversionUtil instance;

	/** Emoji (one code point, as a string) to the drawable that shows it. */
	private final Map<String, Integer> emojis = new HashMap<String, Integer>();

	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	public void getFileText(Context context) {
		Map<String, Integer> read = new HashMap<String, Integer>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					context.getAssets().open("emoji"), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					int comma = line.indexOf(',');
					if (comma <= 0) {
						continue;
					}
					int id = context.getResources().getIdentifier(line.substring(0, comma).trim(),
							"drawable", context.getPackageName());
					if (id != 0) {
						read.put(line.substring(comma + 1).trim(), id);
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (emojis) {
			emojis.putAll(read);
		}
	}

	/** The text with each emoji of the set shown as its picture, size pixels square. */
	public SpannableString getExpressionString(Context context, CharSequence text, int size) {
		SpannableString s = new SpannableString(text);
		addEmojis(context, s, size);
		return s;
	}

	/** Puts the pictures of the set's emoji over the text (replacing any put before). */
	public void addEmojis(Context context, Spannable text, int size) {
		for (ImageSpan old : text.getSpans(0, text.length(), ImageSpan.class)) {
			text.removeSpan(old);
		}
		synchronized (emojis) {
			int i = 0;
			while (i < text.length()) {
				int cp = Character.codePointAt(text, i);
				int end = i + Character.charCount(cp);
				Integer id = emojis.get(new String(Character.toChars(cp)));
				if (id != null) {
					if (end < text.length() && text.charAt(end) == VARIATION_SELECTOR) {
						end++;
					}
					Drawable d = context.getResources().getDrawable(id);
					d.setBounds(0, 0, size, size);
					text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), i, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				i = end;
			}
		}
	}
}
