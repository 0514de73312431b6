package com.dravovel.lhyt.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsUtilTest {

	@Test
	public void albumPageComesWithTheAlbumsValuesAndAMissingAlbumFails() throws Exception {
		Backend backend = new Backend();
		// The backend is stopped even when an assertion fails.
		try {
			Object[] found = details("2001");
			assertEquals(true, found[1]);
			JsonResult<SingleSong> page = (JsonResult<SingleSong>) found[0];
			assertEquals("Morning Tunes", page.getRetMap().get("columnName"));
			assertEquals(3, page.getList().size());
			// An unknown album reports failure with a null list.
			Object[] missing = details("no-such-album");
			assertEquals(false, missing[1]);
			assertNull(missing[0]);
		} finally {
			backend.stop();
		}
	}

	/** The listener's two arguments for the album's first page, as SingleActivity asks for it. */
	private static Object[] details(String pid) throws InterruptedException {
		// Index 0 holds the listener's list and index 1 its success flag.
		final AtomicReference<Object[]> answer = new AtomicReference<Object[]>();
		AlbumDetailsUtil util = new AlbumDetailsUtil();
		util.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {
				answer.set(new Object[] { jsonList, isSuccess });
			}
		});
		RequestParam rp = new RequestParam();
		rp.setPid(pid);
		// Page "0" is the album's first page.
		rp.setProviderCode("1001");
		rp.setPageIndex("0");
		util.getAbumDetails(rp);
		return Backend.await(answer);
	}
}
