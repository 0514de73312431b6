/*
 * Checks the events list the user's events come from, against a fresh Backend started before each
 * test and stopped after it. myEvents posts the list request for one tab with this user's id and
 * page 0, then parses the answer with MyEventParseDataUtil into a list and a result map.
 */
package com.dravovel.lhyt.myevent;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing up on an event's page, and the user's events under review. */
@RunWith(RobolectricTestRunner.class)
public class MyEventRequestTest {

	private static final String PHONE = "13800000001";
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private JsonResult<EventItem> myEvents(String tab) throws Exception {
		return MyEventParseDataUtil.parseEventData(Backend.post(HttpClentLinkNet.getInstants().getMyEventListUrl(),
				"type", tab, "userId", PHONE, "pageIndex", "0"));
	}

	@Test
	public void anOpenEventSignedUpForIsUnderReview() throws Exception {
		backend.register(PHONE, "pw");
		// The event pages get the logged-in user's phone after the event id; their sign-up link adds join=1.
		Backend.get(HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/9001/" + PHONE + "?join=1");
		Backend.get(HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/9002/" + PHONE + "?join=1");
		// Two events are signed up for, yet tab 1 is expected to hold only 9001, with status "0",
		// and tab 2's result map is expected to report a count of "0".
		JsonResult<EventItem> reviewing = myEvents("1");
		assertEquals(1, reviewing.getList().size());
		assertEquals("9001", reviewing.getList().get(0).getCampaignId());
		assertEquals("0", reviewing.getList().get(0).getStatus());
		assertEquals("0", myEvents("2").getRetMap().get("count"));
	}
}
