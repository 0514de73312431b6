/*
 * Feeds getClassifyData literal JSON. Items alternate between the two lists: index 0 and 2 (A and
 * C) go to list1, and index 1 (B) goes to list. name maps to title, id to channelId, and
 * androidLogoMax to imgMaxUrl.
 */
package com.dravovel.lhyt.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravovel.lhyt.mode.ClassifyItem;
import com.dravovel.lhyt.mode.JsonResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifyDataParseUtilTest {

	@Test
	public void itemsAlternateBetweenTheTwoColumns() {
		JsonResult<ClassifyItem> jr = ClassifyDataParseUtil.getClassifyData("{\"rt\":\"1\",\"des\":\"ok\",\"con\":["
				+ "{\"id\":\"a\",\"name\":\"A\",\"androidLogoMax\":\"http://h/a.png\"},"
				+ "{\"id\":\"b\",\"name\":\"B\"},{\"id\":\"c\",\"name\":\"C\"}]}");
		assertEquals("1", jr.getRetMap().get("rt"));
		assertEquals(2, jr.getList1().size());
		assertEquals("A", jr.getList1().get(0).getTitle());
		assertEquals("http://h/a.png", jr.getList1().get(0).getImgMaxUrl());
		assertEquals("C", jr.getList1().get(1).getTitle());
		assertEquals(1, jr.getList().size());
		assertEquals("b", jr.getList().get(0).getChannelId());
	}

	@Test
	public void anotherRtOrBadJsonLeavesTheResultEmpty() {
		// An rt other than "1" returns a result whose retMap and list stay null, not empty. Text
		// that is not JSON still returns a result object, with list1 null.
		JsonResult<ClassifyItem> jr = ClassifyDataParseUtil.getClassifyData("{\"rt\":\"0\",\"des\":\"no\",\"con\":[]}");
		assertNull(jr.getRetMap());
		assertNull(jr.getList());
		assertNull(ClassifyDataParseUtil.getClassifyData("not json").getList1());
	}
}
