/*
 * Checks PingDaoParseDataUtil.getPingDaoData on an answer built in the static block, with four
 * channels p1 to p4 whose columnId and index follow their position. A limit of -1 is expected to
 * keep all four and put rt in the result map; a limit of 2 keeps only the first two.
 */
package com.dravovel.lhyt.pingdao;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.PingDaoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingDaoParseDataUtilTest {

	private static final String JS;
	static {
		StringBuilder sb = new StringBuilder("{\"rt\":\"1\",\"des\":\"ok\",\"con\":[");
		// The i > 1 check puts a comma before every channel except the first, which keeps the
		// array valid JSON.
		for (int i = 1; i <= 4; i++) {
			sb.append(i > 1 ? "," : "").append("{\"id\":\"p").append(i).append("\",\"deviceId\":\"d\",\"providerCode\":\"2\",")
					.append("\"columnId\":\"c").append(i).append("\",\"columnName\":\"n\",\"index\":\"").append(i)
					.append("\",\"playUrl\":\"u\",\"playTime\":\"30\",\"isLast\":\"0\"}");
		}
		JS = sb.append("]}").toString();
	}

	@Test
	public void numKeepsTheFirstChannelsAndMinusOneKeepsAll() {
		JsonResult<PingDaoItem> all = PingDaoParseDataUtil.getPingDaoData(JS, -1);
		assertEquals("1", all.getRetMap().get("rt"));
		assertEquals(4, all.getList().size());
		assertEquals("p4", all.getList().get(3).getPdId());
		// The fourth channel's index field, "4", comes back through getSongIndex.
		assertEquals("4", all.getList().get(3).getSongIndex());
		JsonResult<PingDaoItem> two = PingDaoParseDataUtil.getPingDaoData(JS, 2);
		assertEquals(2, two.getList().size());
		assertEquals("c2", two.getList().get(1).getColumnId());
	}
}
