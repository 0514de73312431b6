package com.dravovel.lhyt.search;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.SearchResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchParseDataUtilTest {

	/**
	 * parseSearchContent's result needs a cast to JsonResult<SearchResultItem>.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void resultsAreTypedAndAFailedSearchIsEmpty() {
		JsonResult<SearchResultItem> found = (JsonResult<SearchResultItem>) SearchParseDataUtil.parseSearchContent(
				"{\"rt\":\"1\",\"des\":\"ok\",\"con\":[{\"id\":\"9\",\"name\":\"Jazz\",\"type\":\"3\"},{\"id\":\"10\",\"type\":\"4\"}]}", false);
		assertEquals(2, found.getList().size());
		assertEquals("3", found.getList().get(0).getType());
		// SearchHotFragment reads the list's size whatever came back
		JsonResult<SearchResultItem> none = (JsonResult<SearchResultItem>) SearchParseDataUtil.parseSearchContent("not json", false);
		assertEquals(0, none.getList().size());
		// An answer with rt "0" and no con also gives an empty list rather than null.
		assertEquals(0, ((JsonResult<SearchResultItem>) SearchParseDataUtil.parseSearchContent("{\"rt\":\"0\",\"des\":\"x\"}", false)).getList().size());
	}
}
