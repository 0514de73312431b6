/*
 * Checks that isUpdate is true only when the second version is newer by its numeric parts: 2.10
 * beats 2.9.1 and 2.3.1 beats 2.3, but 2.3 after 2.3.0 and an empty version are no update.
 */
package com.dravovel.lhyt.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CatogeryDataParseUtilTest {

	@Test
	public void onlyANewerServerVersionIsAnUpdate() {
		assertTrue(CatogeryDataParseUtil.isUpdate("2.9.1", "2.10"));
		assertTrue(CatogeryDataParseUtil.isUpdate("2.3", "2.3.1"));
		assertFalse(CatogeryDataParseUtil.isUpdate("2.10", "2.9.9"));
		assertFalse(CatogeryDataParseUtil.isUpdate("2.3.0", "2.3"));
		assertFalse(CatogeryDataParseUtil.isUpdate("1.0", ""));
	}
}
