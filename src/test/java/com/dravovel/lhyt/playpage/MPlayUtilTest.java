/*
 * Checks that urlDecode turns + into a space and gives "" for null or empty input, and that
 * getSeekValue truncates: 33 of 120 is 27.5%, giving 27.
 */
package com.dravovel.lhyt.playpage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MPlayUtilTest {

	@Test
	public void decodesNamesAndEmptyGivesEmpty() {
		assertEquals("a b/歌", MPlayUtil.urlDecode("a+b%2F%E6%AD%8C"));
		assertEquals("", MPlayUtil.urlDecode(""));
		assertEquals("", MPlayUtil.urlDecode(null));
	}

	@Test
	public void seekValueIsATruncatedPercentage() {
		assertEquals(27, MPlayUtil.getSeekValue(33, 120));
		assertEquals(100, MPlayUtil.getSeekValue(120, 120));
	}
}
