/*
 * Runs a box's channel requests against a fresh Backend started and stopped around each test.
 * subscribe posts the add form and returns the rt field of the answer. channels reads a box's list
 * back through PingDaoParseDataUtil with no limit. The test then edits and cancels channels,
 * checking the list after each step.
 */
package com.dravovel.lhyt.pingdao;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.PingDaoItem;
import com.dravovel.lhyt.mode.SortItem;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A speaker box's channels: subscribed from an album, listed, edited and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRequestTest {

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

	/** Subscribes with the form SingleActivity posts; the answer's rt. */
	private String subscribe(String device, String columnId) throws Exception {
		return new JSONObject(Backend.post(net.getAddPingDaoPath(), "deviceId", device, "providerCode", "1001",
				"columnId", columnId, "columnName", "Album " + columnId, "playUrl", "", "phone", "")).getString("rt");
	}

	private List<PingDaoItem> channels(String device) throws Exception {
		return PingDaoParseDataUtil.getPingDaoData(Backend.get(net.getPingDaoPath(device)), -1).getList();
	}

	@Test
	public void channelsAreKeptPerBoxEditedAndCancelled() throws Exception {
		assertEquals("1", subscribe("box1", "2001"));
		assertEquals("1", subscribe("box1", "2002"));
		assertEquals("1", subscribe("box1", "2003"));
		// Subscribing box1 to 2003 a second time answers rt "0", while the same album 2001 on box2
		// is accepted, so duplicates are refused per box.
		assertEquals("0", subscribe("box1", "2003"));
		assertEquals("1", subscribe("box2", "2001"));
		List<PingDaoItem> mine = channels("box1");
		assertEquals(3, mine.size());
		// The list comes back in subscription order, with 2001 first.
		assertEquals("2001", mine.get(0).getColumnId());

		// PingDaoActivity's editor sends the deleted ids and the new order as one JSON parameter.
		SortItem si = new SortItem();
		// Starting from 2001, 2002, 2003, the middle channel's id is deleted and the order is set
		// to 2003 then 2001, which the list read back must match.
		si.setDelIds(new String[] { mine.get(1).getPdId() });
		si.setSortIds(new String[] { mine.get(2).getPdId(), mine.get(0).getPdId() });
		Backend.post(net.getEditPintDaoPath(), "param", new Gson().toJson(si));
		mine = channels("box1");
		assertEquals(2, mine.size());
		assertEquals("2003", mine.get(0).getColumnId());
		assertEquals("2001", mine.get(1).getColumnId());

		// SingleActivity cancels by device, provider and album in the path.
		Backend.get(net.getCancelPingDaoPath() + "box1/1001/2003");
		// Cancelling box1/1001/2003 leaves only 2001 on box1 and leaves box2's channel alone.
		assertEquals(1, channels("box1").size());
		assertEquals("2001", channels("box2").get(0).getColumnId());
	}
}
