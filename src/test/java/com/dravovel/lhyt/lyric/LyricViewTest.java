package com.dravovel.lhyt.lyric;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LyricViewTest {

	@Test
	public void theCurrentLineFollowsThePlayTimeAndGlidesToItsPlace() {
		LyricView view = new LyricView(RuntimeEnvironment.getApplication());
		// As the play page loads a song's lyrics: a tag line, a line sung twice, lines out of order.
		LyricView.read("[ti:Song]\n[00:10.50]second\n[00:05]first\n[00:20.00][01:00.25]chorus\n[00:30.1]third");
		view.SetTextSize(20);

		assertEquals(0, view.SelectIndex(0));
		assertEquals(0, view.SelectIndex(10499));
		assertEquals(1, view.SelectIndex(10500));
		assertEquals(2, view.SelectIndex(29999));
		assertEquals(3, view.SelectIndex(30100));
		// The chorus tagged twice appears as two lines, here index 4 at 60250.
		assertEquals(4, view.SelectIndex(60250));

		// The page puts line 1 at 80 px; when the time reaches line 2 it moves up half the way each tick.
		view.SelectIndex(10500);
		view.setOffsetY(80 - 1 * (view.getSIZEWORD() + 35 - 1));
		assertEquals(0f, view.SpeedLrc(), 0f);
		view.SelectIndex(20000);
		// One line step is 54 px here. The glide moves half the remaining way, so 27 and then
		// 13.5, and 0 once the line is in place.
		assertEquals(27f, view.SpeedLrc(), 0f);
		view.setOffsetY(view.getOffsetY() - view.SpeedLrc());
		assertEquals(13.5f, view.SpeedLrc(), 0f);
	}
}
