/*
 * Checks that the Robolectric application is the same instance CntCenteApp.getApplication returns,
 * and that its settings round-trip. A missing key gives the supplied default or an empty string,
 * and a value saved with SaveSlotId or SaveIsOK is read back under the same key by GetStrings or
 * GetIsOK.
 */
package com.dravovel.lhyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CntCenteAppTest {

	@Test
	public void settingSavedAsSlotIdIsReadBackByGetStrings() {
		// AppSetActivity saves the timer type with SaveSlotId and StartActivity reads it with GetStrings.
		CntCenteApp app = (CntCenteApp) RuntimeEnvironment.getApplication();
		assertSame(app, CntCenteApp.getApplication());
		assertEquals("1", app.GetStrings("TIMER_TYPE_SET", "1"));
		assertEquals("", app.GetSlotId("HOME_FEED"));
		app.SaveSlotId("TIMER_TYPE_SET", "3");
		assertEquals("3", app.GetStrings("TIMER_TYPE_SET", "1"));
		app.SaveIsOK("IS_OPEN_NETWORK_SET", true);
		assertEquals(true, app.GetIsOK("IS_OPEN_NETWORK_SET", false));
	}

}
