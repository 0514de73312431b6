package com.dravovel.lhyt.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class RelativeDateFormatUtilTest {

	private static String ago(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void formatsTheTimeSinceAsTheListsShowIt() {
		long min = 60000L, hour = 60 * min;
		assertEquals("", RelativeDateFormatUtil.format(null));
		assertEquals("", RelativeDateFormatUtil.format("NULL"));
		assertEquals("1分钟前", RelativeDateFormatUtil.format(ago(10000)));
		assertEquals("1分钟前", RelativeDateFormatUtil.format(ago(-hour)));
		assertEquals("5分钟前", RelativeDateFormatUtil.format(ago(5 * min + 30000)));
		assertEquals("1小时前", RelativeDateFormatUtil.format(ago(50 * min)));
		assertEquals("23小时前", RelativeDateFormatUtil.format(ago(23 * hour + 30 * min)));
		assertEquals("昨天", RelativeDateFormatUtil.format(ago(30 * hour)));
		assertEquals("2天前", RelativeDateFormatUtil.format(ago(50 * hour)));
		assertEquals("2015-03-04", RelativeDateFormatUtil.format("2015-03-04 10:20:30"));
	}
}
