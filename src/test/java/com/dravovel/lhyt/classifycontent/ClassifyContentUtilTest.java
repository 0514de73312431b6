/*
 * Asks a fresh local backend for the content page of one category and parses it with
 * getClassifyData. It checks banner fields, including getPrividerCode as named, and the first
 * column's albums.
 */
package com.dravovel.lhyt.classifycontent;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category content page: its banners and its columns with their albums, as ClassifyContentActivity loads them. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyContentUtilTest {

	private final HttpClentLinkNet net = HttpClentLinkNet.getInstants();
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void aCategoryGivesBannersAndColumnsAndAnUnknownOneEmptyLists() throws Exception {
		// Category 4001 has two banners and two columns. The first column, "New albums", holds
		// three albums starting with "Morning Tunes" from "Demo Radio".
		ClassifyContentData data = ClassifyContentUtil.getClassifyData(Backend.get(net.getClassifyContentUrl("4001")));
		assertEquals(2, data.getBannerList().size());
		assertEquals("2002", data.getBannerList().get(0).getColumnId());
		assertEquals("1001", data.getBannerList().get(0).getPrividerCode());
		assertEquals(2, data.getColumns().size());
		ColumnMode column = data.getColumns().get(0);
		assertEquals("New albums", column.getName());
		assertEquals(3, column.getAlbumlist().size());
		assertEquals("Morning Tunes", column.getAlbumlist().get(0).getAlbumName());
		assertEquals("Demo Radio", column.getAlbumlist().get(0).getProviderName());

		// The activity adds both lists as they come, so a refused answer must give empty ones.
		data = ClassifyContentUtil.getClassifyData(Backend.get(net.getClassifyContentUrl("0")));
		assertEquals(0, data.getBannerList().size());
		assertEquals(0, data.getColumns().size());
	}
}
