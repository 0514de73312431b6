/*
 * Posts to the local picks address of a fresh local backend and parses the answer with
 * getChoicenessData. It checks the banner and section counts and one album title, and that text
 * which is not JSON gives null.
 */
package com.dravovel.lhyt.choiceness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local picks page: its banners and its sections, as ChoicenessFragment loads them. */
@RunWith(RobolectricTestRunner.class)
public class ChoisenessDataUtilTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		// A new backend per case, stopped in stop, so cases share no server state.
		backend = new Backend();
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void thePageGivesBannersAndSectionsAndABadAnswerNothing() throws Exception {
		ChoicenessData data = ChoisenessDataUtil.getChoicenessData(Backend.post(HttpClentLinkNet.getInstants().getChoicenessDataUrl()));
		assertEquals(1, data.getRet());
		assertEquals(2, data.getBannerList().size());
		assertEquals(6, data.getChoicenessList().size());
		// Index 1 is the second section: type "2", category 5001, three albums, the second named
		// "City Lights".
		ChoicenessTypeMode section = data.getChoicenessList().get(1);
		assertEquals("2", section.getType());
		assertEquals("5001", section.getCategoryId());
		assertEquals(3, section.getAlbumlist().size());
		assertEquals("City Lights", section.getAlbumlist().get(1).getAlbumName());
		// The kind of text a failed request returns is not JSON, so the parse yields null instead
		// of a result.
		assertNull(ChoisenessDataUtil.getChoicenessData("failed: timeout"));
	}
}
