/*
 * Calls GetDjStudio against an in-process backend: first the list of DJs, then a DJ's studio page.
 * Both answers arrive through the one listener set in start(), and each is stored in its own
 * reference for Backend.await. The test reads the first album's favourite flag and count before
 * and after a registered, logged-in user favourites it. Login is set directly on the static
 * Constants fields and cleared after each test.
 */
package com.dravovel.lhyt.dj.util;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dj.bean.DJBean;
import com.dravovel.lhyt.dj.bean.DJStudioBean;
import com.dravovel.lhyt.dj.bean.SectionDetails;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mycloudbox.UserMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DJ studios and a DJ's page, whose albums show the user's favourites and their count. */
@RunWith(RobolectricTestRunner.class)
public class DjRequestTest {

	private static final String PHONE = "13800000001";
	private Backend backend;
	private final AtomicReference<List<DJBean>> djs = new AtomicReference<List<DJBean>>();
	private final AtomicReference<DJStudioBean> studio = new AtomicReference<DJStudioBean>();
	/**
	 * A single instance for the whole test, so the listener set in start() receives both kinds of
	 * answer.
	 */
	private final GetDjStudio util = new GetDjStudio();

	@Before
	public void start() throws Exception {
		backend = new Backend();
		util.setDjStudioListener(new GetDjStudio.GetDjStudioListener() {
			@Override
			public void setDjStudioGet(List<DJBean> list, boolean b) {
				djs.set(list);
			}

			@Override
			public void setDjStudioPost(DJStudioBean djStudioBean, boolean b) {
				studio.set(djStudioBean);
			}
		});
	}

	@After
	public void stop() {
		backend.stop();
		Constants.userMode = null;
		// The login state is static, so it is cleared to keep it from carrying into later tests.
		Constants.isLogin = false;
	}

	private SectionDetails firstAlbum(String userId) throws Exception {
		// Clears the earlier answer, or else await would return it at once on the second call.
		studio.set(null);
		util.getDjStudioPost(userId);
		// Takes the first section of the first group on the DJ's page.
		return Backend.await(studio).getDjConsBeans().get(0).getSectionDetails().get(0);
	}

	@Test
	public void aDjsPageShowsItsAlbumsWithTheUsersFavourites() throws Exception {
		util.sendDjStudioGet();
		DJBean dj = Backend.await(djs).get(0);
		assertEquals("DJ Ann", dj.getUserName());
		SectionDetails album = firstAlbum(dj.getUserId());
		assertEquals("5", album.getType());
		// Nobody is logged in yet, so the album is not marked as a favourite.
		assertEquals("0", album.getIsCollect());

		backend.register(PHONE, "pw");
		UserMode me = new UserMode();
		me.setPhone(PHONE);
		// Logged in only through the static fields that the requests read.
		Constants.userMode = me;
		Constants.isLogin = true;
		// The album's resource id is the column id the favourite is kept under.
		Backend.post(HttpClentLinkNet.getInstants().getAlbumFavoriteUrl(), "mobileId", PHONE,
				"providerCode", album.getProviderCode(), "columnId", album.getResourceId());
		album = firstAlbum(dj.getUserId());
		// The same request now marks the album for this user and counts the one favourite.
		assertEquals("1", album.getIsCollect());
		assertEquals("1", album.getCollectNumber());
	}
}
