package com.dravovel.lhyt.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravovel.lhyt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The play page's lyrics: the lines of the song read (read, from LRC text: "[mm:ss.xx]line",
 * a line may carry several times) drawn one under another from offsetY, the current line
 * (SelectIndex, by the play time in ms) in the highlight colour. The page moves offsetY by
 * SpeedLrc each tick, so the current line glides up to near the top.
 */
public class LyricView extends View {

	/** Gap between lines; a line's pitch is SIZEWORD + INTERVAL - 1 px. */
	private static final int INTERVAL = 35;
	/** Where the current line comes to rest, px from the top. */
	private static final int CURRENT_Y = 80;

	/**
	 * Minutes, seconds and an optional fraction after '.' or ':'.
	 */
	private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
	/**
	 * Static, so every LyricView shares one set of lines and read replaces it for all of them.
	 * Access is guarded by locking this list.
	 */
	private static final List<Sentence> sentences = new ArrayList<Sentence>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintHL = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int SIZEWORD = 30;
	private float offsetY;
	private int lrcIndex;

	static class Sentence {
		final int time;
		final String text;

		Sentence(int time, String text) {
			this.time = time;
			this.text = text;
		}
	}

	public LyricView(Context context) {
		this(context, null);
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paintHL.setTextAlign(Paint.Align.CENTER);
		paint.setColor(context.getResources().getColor(R.color.lyric_text));
		paintHL.setColor(context.getResources().getColor(R.color.lyric_current));
	}

	/** Reads the song's lyrics, replacing the last song's. */
	public static void read(String lrc) {
		List<Sentence> read = new ArrayList<Sentence>();
		if (lrc != null) {
			for (String line : lrc.split("\r?\n")) {
				Matcher m = TIME.matcher(line);
				int textStart = 0;
				List<Integer> times = new ArrayList<Integer>();
				// Only tags at the start of the line and back to back count. A tag later in the
				// line stays part of the text.
				while (m.find() && m.start() == textStart) {
					String frac = m.group(3) == null ? "0" : m.group(3);
					// The fraction is scaled to ms by its digit count: "5" gives 500, "45" gives
					// 450, and "1234" gives 123.
					int ms = (int) (Integer.parseInt(frac) * Math.pow(10, 3 - frac.length()));
					// "[01:02.50]" gives (1*60 + 2)*1000 + 500 = 62500 ms.
					times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + ms);
					textStart = m.end();
				}
				// A line with no tag adds nothing. A line with several tags adds one line per
				// time, all with the same text.
				for (int t : times) {
					read.add(new Sentence(t, line.substring(textStart).trim()));
				}
			}
		}
		// The sort is stable, so lines with equal times keep their order in the file.
		Collections.sort(read, new Comparator<Sentence>() {
			@Override
			public int compare(Sentence a, Sentence b) {
				return a.time - b.time;
			}
		});
		// The new list is built outside the lock and swapped in whole, so drawing never sees
		// half-read lyrics.
		synchronized (sentences) {
			sentences.clear();
			sentences.addAll(read);
		}
	}

	/** Marks the line sung at time (ms): the last line starting at or before it. */
	public int SelectIndex(int time) {
		// Before the first line's time, or with no lyrics, the index is 0.
		int index = 0;
		synchronized (sentences) {
			for (int i = 0; i < sentences.size(); i++) {
				if (sentences.get(i).time <= time) {
					index = i;
				}
			}
		}
		lrcIndex = index;
		return index;
	}

	/** How far to move the lines up this tick: half the way from the current line to its rest. */
	public float SpeedLrc() {
		// This is where the current line is drawn now. With SIZEWORD 30 the pitch is 64, so
		// lrcIndex 3 and offsetY -50 give y = 142 and a move of (142 - 80) / 2 = 31.
		float y = offsetY + (SIZEWORD + INTERVAL - 1) * lrcIndex;
		// Never negative, so the lines never move down.
		return y > CURRENT_Y ? (y - CURRENT_Y) / 2 : 0;
	}

	public void setmTextSize(int size) {
		SetTextSize(size);
	}

	public void SetTextSize(int size) {
		// This also changes the line pitch, so every line shifts.
		SIZEWORD = size;
		paint.setTextSize(size);
		paintHL.setTextSize(size);
	}

	public int getSIZEWORD() {
		return SIZEWORD;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		synchronized (sentences) {
			for (int i = 0; i < sentences.size(); i++) {
				float y = offsetY + (SIZEWORD + INTERVAL - 1) * i;
				// Draws only the lines within one text size of the view's edges.
				if (y > -SIZEWORD && y < getHeight() + SIZEWORD) {
					canvas.drawText(sentences.get(i).text, x, y, i == lrcIndex ? paintHL : paint);
				}
			}
		}
	}
}
