package com.dravovel.lhyt.single;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.mode.SingleSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleAdapterTest {

	@Test
	public void theFavouriteButtonAsksToAddANewSongAndToCancelAFavourite() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<SingleSong> songs = new ArrayList<SingleSong>();
		songs.add(new SingleSong());
		songs.add(new SingleSong());
		songs.get(1).setFavorite(true);
		final List<String> asked = new ArrayList<String>();
		SingleAdapter adapter = new SingleAdapter(activity, songs);
		adapter.setFavoriteSong(new SingleAdapter.FavoriteSong() {
			public void onClickFavoriteSong(int pos, boolean isFavorite) {
				asked.add(pos + (isFavorite ? " add" : " cancel"));
			}
		});
		FrameLayout parent = new FrameLayout(activity);
		adapter.getView(0, null, parent).findViewById(R.id.favorite_btn).performClick();
		adapter.getView(1, null, parent).findViewById(R.id.favorite_btn).performClick();
		assertEquals("[0 add, 1 cancel]", asked.toString());
	}
}
