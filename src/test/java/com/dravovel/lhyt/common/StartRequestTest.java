/*
 * Runs the two requests made at start against an in-process backend: the start promotion from
 * GetPsBean and the ad slots from AdvertiseList. Each answer arrives through a listener, which
 * stores it in an AtomicReference. Backend.await then runs the main looper until that reference is
 * set.
 */
package com.dravovel.lhyt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravovel.lhyt.advertise.AdvertiseList;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.Backend;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the start asks: the start promotion and the ad slots. */
@RunWith(RobolectricTestRunner.class)
public class StartRequestTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void thePromotionLinksToAPageAndTheAdSlotsAreSet() throws Exception {
		// The listener fills this reference, and Backend.await polls it, so the test waits only
		// until the answer arrives.
		final AtomicReference<PsBean> ps = new AtomicReference<PsBean>();
		GetPsBean getPsBean = new GetPsBean();
		getPsBean.setPsBeanListener(new GetPsBean.GetPsBeanListener() {
			@Override
			public void setPsBean(PsBean psBean, boolean isSuc) {
				ps.set(psBean);
			}
		});
		getPsBean.sendGetPsBean("1.0");
		PsBean promotion = Backend.await(ps);
		// Fetches the page the promotion links to and checks that it names the promotion.
		assertTrue(Backend.get(promotion.getUrlInfo()).contains(promotion.getName()));
		// The picture address must point at the interface address of the server this test started.
		assertTrue(promotion.getPicAddress().startsWith(backend.server.getInterfaceIp()));

		// A non-empty value first, so the assertion below shows that the ad request reset it to
		// "".
		Constants.HOME_FEED = "old";
		final AtomicReference<Boolean> done = new AtomicReference<Boolean>();
		AdvertiseList ads = new AdvertiseList();
		ads.setAdvertiseListListener(new AdvertiseList.setAdvertiseListListener() {
			@Override
			public void setAdvertiseList() {
				done.set(true);
			}
		});
		ads.sendAdvertiseList("", "", "1");
		// The listener carries no data, so the test only waits for it to fire.
		Backend.await(done);
		assertEquals("", Constants.HOME_FEED);
	}
}
