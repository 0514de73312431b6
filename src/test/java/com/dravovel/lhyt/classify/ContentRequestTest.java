/*
 * Requests real answers from a fresh local backend through HttpClentLinkNet's addresses and parses
 * them with each screen's parser. It covers the category list split into two columns, news and
 * event lists per category, and how a posted comment shows up in a news item's comment count.
 */
package com.dravovel.lhyt.classify;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.eventlist.EventListDataParseUtil;
import com.dravovel.lhyt.eventlist.EventListItem;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.ClassifyItem;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.photonews.PhotoNewsDataParseUtil;
import com.dravovel.lhyt.photonews.PhotoNewsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category screen's list, and the event and photo news lists with their comment counts. */
@RunWith(RobolectricTestRunner.class)
public class ContentRequestTest {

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

	@Test
	public void categoriesFillTheTwoColumns() throws Exception {
		// Three categories split as two in list1 and one in list, with 4001 first and "Stories"
		// the one in the second list.
		JsonResult<ClassifyItem> jr = ClassifyDataParseUtil.getClassifyData(Backend.get(net.getClassifyPath()));
		assertEquals(2, jr.getList1().size());
		assertEquals(1, jr.getList().size());
		assertEquals("4001", jr.getList1().get(0).getChannelId());
		assertEquals("Stories", jr.getList().get(0).getTitle());
	}

	@Test
	public void eventsAndNewsOfACategoryCountTheirComments() throws Exception {
		// Posts one type "1" comment on 9102 before listing category 9100. The second news item
		// then reports a count of 1 and the first reports 0.
		Backend.post(net.sendOrReplyCommentURL(), "correlateId", "9102", "content", "nice", "type", "1",
				"discussantId", "13800000001");
		JsonResult<PhotoNewsItem> news = PhotoNewsDataParseUtil.parseNewsListData(Backend.get(net.getNewsListUrl("9100")));
		assertEquals(2, news.getList().size());
		assertEquals("0", news.getList().get(0).getCommentCount());
		assertEquals("1", news.getList().get(1).getCommentCount());
		assertEquals("0", news.getList().get(1).getType());
		JsonResult<EventListItem> events = EventListDataParseUtil.parseNewsListData(Backend.get(net.getEventListUrl("9000")));
		assertEquals("Autumn concert", events.getList().get(0).getTitle());
		// Category 9100 has news but no events, so its event list parses to an empty list, not
		// null.
		assertEquals(0, EventListDataParseUtil.parseNewsListData(Backend.get(net.getEventListUrl("9100"))).getList().size());
	}
}
