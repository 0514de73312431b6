/*
 * Posts comments on one topic of a fresh local backend and reads them back through
 * CommentListUtil's listener. It then praises one comment twice as a logged-in user through
 * PraiseCommentUtil, and checks that the replied-to user's message list holds the reply. The
 * static login state set for praising is reset after each case.
 */
package com.dravovel.lhyt.comment;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.Backend;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.mynews.MyNewsItem;
import com.dravovel.lhyt.mynews.MyNewsParseDataUtil;
import com.dravovel.lhyt.topic.TopicCommentObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments on a topic, a reply, praise, and the reply among the replied user's messages. */
@RunWith(RobolectricTestRunner.class)
public class CommentRequestTest {

	private static final String TOPIC = "9501";
	private final HttpClentLinkNet net = HttpClentLinkNet.getInstants();
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
	}

	/**
	 * Constants.userMode and isLogin are static, so they are cleared here to keep later tests from
	 * starting logged in.
	 */
	@After
	public void stop() {
		backend.stop();
		Constants.userMode = null;
		Constants.isLogin = false;
	}

	/** Sends a comment with the form the topic and message screens post. */
	private void send(String content, String user, String replyUser, String replyComment) throws Exception {
		// An empty replyUserId and replyCommentId send a top-level comment, and filled ones send a
		// reply to that comment.
		Backend.post(net.sendOrReplyCommentURL(), "correlateId", TOPIC, "content", content, "type", "0",
				"supplierId", "", "discussantId", user, "songName", "", "replyUserId", replyUser,
				"replyCommentId", replyComment);
	}

	/**
	 * Returns the comments of the first list page and stores the total in count. A copy of the
	 * callback's list is stored, and Backend.await waits until the listener has set it.
	 */
	private List<TopicCommentObject> list(final AtomicReference<String> count) throws Exception {
		final AtomicReference<List<TopicCommentObject>> comments = new AtomicReference<List<TopicCommentObject>>();
		CommentListUtil util = new CommentListUtil();
		util.setDataListener(new CommentListUtil.CommentDataListener() {
			@Override
			public void setCommentList(List<TopicCommentObject> commentList, String sum) {
				count.set(sum);
				comments.set(new ArrayList<TopicCommentObject>(commentList));
			}
		});
		util.getCommentList(TOPIC, "0", "0", true);
		return Backend.await(comments);
	}

	private String praise(String commentId) throws Exception {
		final AtomicReference<String> result = new AtomicReference<String>();
		PraiseCommentUtil util = new PraiseCommentUtil();
		util.setPraiseCommentListener(new PraiseCommentUtil.PraiseCommentListener() {
			@Override
			public void praiseComment(boolean isSuccess, String tag, String sum) {
				result.set(isSuccess + " " + tag + " " + sum);
			}
		});
		util.sendSomePraise(commentId, "0", "");
		return Backend.await(result);
	}

	@Test
	public void aReplyListsFirstPraiseTogglesAndTheRepliedUserGetsAMessage() throws Exception {
		AtomicReference<String> count = new AtomicReference<String>();
		send("first", "13800000001", "", "");
		// The id of the first comment comes from the backend, so it is read from the list before
		// replying to it.
		String first = list(count).get(0).getId();
		send("second", "13800000002", "13800000001", first);
		List<TopicCommentObject> comments = list(count);
		assertEquals("2", count.get());
		// The list is newest first: the reply is at index 0, points back to the first comment's
		// id, and the total is "2".
		assertEquals("second", comments.get(0).getContent());
		assertEquals(first, comments.get(0).getReplyCommentId());
		assertEquals("first", comments.get(1).getContent());

		// Praising is done as the logged-in user 13800000002, set through the static Constants.
		UserMode me = new UserMode();
		me.setPhone("13800000002");
		Constants.userMode = me;
		Constants.isLogin = true;
		// The result is success, tag and sum joined by spaces. The first praise gives "true 1 1",
		// the list then marks the first comment (index 1) as praised, and a second praise undoes
		// it with "true 0 0".
		assertEquals("true 1 1", praise(first));
		assertEquals("1", list(count).get(1).getIsPraise());
		assertEquals("true 0 0", praise(first));

		// Page 0 of type 1 messages for 13800000001 holds one entry. It carries the reply's text,
		// the text it replied to and the replier 13800000002.
		JsonResult<MyNewsItem> news = MyNewsParseDataUtil.parseNewsData(Backend.post(net.getMyMessageUrl(null),
				"type", "1", "userId", "13800000001", "pageIndex", "0"));
		assertEquals("1", news.getRetMap().get("count"));
		assertEquals("second", news.getList().get(0).getContent());
		assertEquals("first", news.getList().get(0).getReplyContent());
		assertEquals("13800000002", news.getList().get(0).getReplyUserId());
	}
}
