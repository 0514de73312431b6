package com.dravovel.lhyt.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.mode.ZhiBoType;
import com.dravovel.lhyt.playpage.PlayBillMode;
import com.dravovel.lhyt.playpage.PlayBillUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live screens: categories down to a channel's stations, a device's subscription, programmes. */
@RunWith(RobolectricTestRunner.class)
public class LiveRequestTest {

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

	private ZhiBoType child(String categoryId, String type) throws Exception {
		for (ZhiBoType t : ZhiBoType_ParseUtil.getZhiBoTypesList(Backend.get(net.getNewZhiBoPath(categoryId)))) {
			if (type.equals(t.getType())) {
				return t;
			}
		}
		throw new AssertionError("no " + type + " under " + categoryId);
	}

	@Test
	public void theTreeLeadsToStationsThatADeviceSubscribesToWithTheirProgrammes() throws Exception {
		// ZhiBoHomePageActivity starts from category 100002; a Category opens more, a Channel its stations.
		ZhiBoType channel = child(child("100002", "Category").getId(), "Channel");
		JsonResult<ZhiBo> stations = ZhiBoType_ParseUtil.getZhiBoList(Backend.get(net.getZhiBoListPath("box1",
				channel.getId(), 1)));
		assertEquals("1", stations.getRetMap().get("count"));
		ZhiBo station = stations.getList().get(0);
		assertEquals("0", station.getIsSubscribe());

		Backend.post(net.getAddPingDaoPath(), "deviceId", "box1", "providerCode", "",
				"columnId", station.getId(), "columnName", station.getName(), "playUrl", station.getPlayUrl(), "phone", "");
		station = ZhiBoType_ParseUtil.getZhiBoList(Backend.get(net.getZhiBoListPath("box1", channel.getId(), 1)))
				.getList().get(0);
		assertEquals("1", station.getIsSubscribe());
		assertFalse(station.getSubscribeId().isEmpty());
		assertEquals("0", ZhiBoType_ParseUtil.getZhiBoList(Backend.get(net.getZhiBoListPath("box2", channel.getId(), 1)))
				.getList().get(0).getIsSubscribe());

		final AtomicReference<List<PlayBillMode>> bills = new AtomicReference<List<PlayBillMode>>();
		PlayBillUtil util = new PlayBillUtil();
		util.setPlayBillListener(new PlayBillUtil.PlayBillListener() {
			@Override
			public void setLiveProgram(List<PlayBillMode> playBills) {
				bills.set(playBills == null ? new ArrayList<PlayBillMode>() : playBills);
			}
		});
		util.getPlaybillList(station.getId());
		List<PlayBillMode> programmes = Backend.await(bills);
		assertEquals(2, programmes.size());
		assertEquals("10:00", programmes.get(0).getStartTime());
	}
}
