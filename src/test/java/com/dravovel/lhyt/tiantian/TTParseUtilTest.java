package com.dravovel.lhyt.tiantian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.MusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTParseUtilTest {

	@Test
	public void pageKeepsItsValuesAndEntriesAndAFailedOneIsNull() {
		JsonResult<MusicItem> page = TTParseUtil.parseTTHotData("{\"rt\":\"1\",\"des\":\"ok\",\"count\":42,\"totalPage\":\"3\","
				+ "\"con\":[{\"id\":\"7\",\"name\":\"Hits\",\"type\":\"3\",\"sonCount\":\"12\"}]}");
		// count is a JSON number but the map holds it as the string "42".
		assertEquals("42", page.getRetMap().get("count"));
		assertEquals("3", page.getRetMap().get("totalPage"));
		assertEquals("Hits", page.getList().get(0).getName());
		assertEquals("12", page.getList().get(0).getSonCount());
		// ZhuanJiActivity takes null as a failed page and steps its page index back
		assertNull(TTParseUtil.parseTTHotData("{\"rt\":\"0\",\"des\":\"no data\"}"));
	}
}
