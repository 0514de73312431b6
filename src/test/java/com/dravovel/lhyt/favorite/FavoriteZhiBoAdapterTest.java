package com.dravovel.lhyt.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dravovel.lhyt.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteZhiBoAdapterTest {

	@Test
	public void rowsReportTheirPositionAndDraggingReordersTheScreensList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<CollectZhiBo> list = new ArrayList<CollectZhiBo>();
		for (String name : new String[] { "a", "b", "c" }) {
			list.add(new Gson().fromJson("{\"broadcastingName\":\"" + name + "\"}", CollectZhiBo.class));
		}
		final List<String> calls = new ArrayList<String>();
		final View[] played = new View[1];
		FavoriteZhiBoAdapter adapter = new FavoriteZhiBoAdapter(activity, list);
		adapter.setFavoriteClick(new FavoriteZhiBoAdapter.FavoriteAlbumOnClick() {
			public void onClickDrag() {
				calls.add("drag");
			}

			public void onClickPlay(View view, int position) {
				played[0] = view;
				calls.add("play " + position);
			}

			public void onClickOpenAlbum(int position) {
				calls.add("cancel " + position);
			}

			public void onClickSelcetAlbum(int position) {
				calls.add("select " + position);
			}
		});
		FrameLayout parent = new FrameLayout(activity);

		View row = adapter.getView(1, null, parent);
		row.findViewById(R.id.favorite_img).performClick();
		row.findViewById(R.id.favorite_album_play).performClick();
		assertSame(row, played[0]);
		adapter.setSelectMany(true);
		row = adapter.getView(2, null, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.favorite_select_lly).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.favorite_album_play).getVisibility());
		row.findViewById(R.id.favorite_select_lly).performClick();
		assertEquals("[cancel 1, play 1, select 2]", calls.toString());

		// The drag list moves the first station to the end of the list the screen saves.
		adapter.update(0, 2);
		assertEquals("b", list.get(0).getBroadcastingName());
		assertEquals("a", list.get(2).getBroadcastingName());
	}
}
