package com.dravovel.lhyt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.UpdateItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The latest app version, and a firmware update offered only to an older box. */
@RunWith(RobolectricTestRunner.class)
public class VersionRequestTest {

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

	private String firmwareUrl(String softNo) throws Exception {
		// The box is the same model and hardware each time; only the software version changes.
		JsonResult<UpdateItem> jr = AboutMeParseUtil.getFirmwareVersion(Backend.post(net.getUpdateDevicePath(),
				"boxModel", "SB-1", "hardNo", "1.0", "softNo", softNo));
		return jr.getRetMap().get("url");
	}

	@Test
	public void theAppVersionCanBeDownloadedAndOnlyAnOldBoxIsOfferedFirmware() throws Exception {
		// The first list entry is the latest app version.
		UpdateItem app = AboutMeParseUtil.getAboutMeData(Backend.get(net.getUpdateUrlPath())).getList().get(0);
		assertEquals("1.0", app.getVersionNo());
		assertFalse(Backend.get(app.getDownUrl()).startsWith("failed"));
		// A software date older than the current firmware is offered a URL; the current
		// firmware_version gets "" back.
		assertFalse(firmwareUrl("2014-01-01 00:00").isEmpty());
		assertEquals("", firmwareUrl(HttpClentLinkNet.firmware_version));
	}
}
