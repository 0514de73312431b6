/*
 * The user side of the radio service stand-in (RadioServer), all kept in memory: SMS codes (logged
 * instead of sent), accounts with register, login, WeChat binding, password reset and profile and
 * head image changes; favourite songs, albums and live stations; the channels each speaker box
 * subscribes to; the home sections each user keeps; comments, replies and praise; device
 * passwords; ratings, feedback, event sign-ups and the records of what users do; and the messages
 * made from them.
 */
package radioservice;

import static radioservice.RadioServer.answer;
import static radioservice.RadioServer.array;
import static radioservice.RadioServer.now;
import static radioservice.RadioServer.obj;
import static radioservice.RadioServer.paged;
import static radioservice.RadioServer.str;
import static radioservice.RadioServer.toInt;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Users {

	private final JsonObject data;
	Content content;
	private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Set<String> verified = new LinkedHashSet<String>();
	private final List<JsonObject> favSongs = new ArrayList<JsonObject>();
	private final List<JsonObject> favAlbums = new ArrayList<JsonObject>();
	private final List<JsonObject> favLive = new ArrayList<JsonObject>();
	private final List<JsonObject> subs = new ArrayList<JsonObject>();
	private final Map<String, Set<String>> homeSections = new HashMap<String, Set<String>>();
	private final List<JsonObject> bespoke = new ArrayList<JsonObject>();
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private final Map<String, Set<String>> praise = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> ratings = new HashMap<String, Set<String>>();
	private final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();
	private final Map<String, String> devicePasswords = new HashMap<String, String>();
	private final Map<String, byte[]> icons = new HashMap<String, byte[]>();
	private final List<JsonObject> applications = new ArrayList<JsonObject>();
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	private final List<JsonObject> actions = new ArrayList<JsonObject>();
	private final Random random = new Random();
	private int nextId = 10000;

	Users(JsonObject data) {
		this.data = data;
	}

	void register(Map<String, RadioServer.Route> r) {
		r.put("phoneUser/sendSMS", this::sendSms);
		r.put("phoneUser/valiCode", this::checkCode);
		r.put("phoneUser/register", this::signUp);
		r.put("phoneUser/login", this::login);
		r.put("phoneUser/updateInfo", this::updateInfo);
		r.put("phoneUser/resetPassword", this::resetPassword);
		r.put("phoneUser/vsWechat", this::weChatLogin);
		r.put("phoneUser/reWechat", this::weChatBind);
		r.put("phoneUser/icon", this::uploadIcon);
		for (String kind : new String[] { "phoneUser/iphoneStart", "phoneUser/iphoneOnline", "phoneUser/iphoneClose",
				"phoneUser/record", "advertise/add" }) {
			r.put(kind, req -> answer(true, "Recorded " + record(kind, req)));
		}
		r.put("wifimusicbox/proposal/add", this::feedback);
		r.put("radio/appraise", req -> answer(true, req.base() + "/radio/sendAppraise/" + req.p("pId")));
		r.put("radio/addAppraise", this::rate);
		r.put("message/list", this::messages);
		r.put("campaign/user/list", this::myEvents);
		r.put("radio/comment_list", this::commentList);
		r.put("commentary/speak", this::speak);
		r.put("commentary/praise", this::praise);
		r.put("commentary/vsPraise", this::praiseState);
		r.put("radio/praise_user", this::praisers);
		r.put("collect/add", this::addSong);
		r.put("collect/remove", this::remove);
		r.put("collect/songList", this::songList);
		r.put("collect/sort", this::sortSongs);
		r.put("collect/check", req -> answer(favoriteSong(req.p("mobileId"), req.p("songId")) != null, ""));
		// rt "1" when the station is not a favourite, as the play pages read it
		r.put("collect/isCollect", req -> answer(find(favLive, req.p("mobileId"), "broadcastingId", req.p("broadcastingId")) == null, ""));
		r.put("collect/addBroadcasting", this::addLive);
		r.put("collect/broadcastingList", req -> answer(true, "", array(mine(favLive, req.p("mobileId")))));
		r.put("collect/editBroadcasting", req -> keep(favLive, req));
		r.put("collect/addAlbum", this::addAlbum);
		r.put("collect/deleteAlbum", req -> answer(favAlbums.remove(albumFavorite(req.p("mobileId"), req.p("columnId", "albumId"))), ""));
		r.put("collect/editList", req -> keep(favAlbums, req));
		r.put("collect/albumList", req -> answer(true, "", array(mine(favAlbums, req.p("mobileId")))));
		r.put("subscribe/add", this::subscribe);
		r.put("subscribe/remove", this::unsubscribe);
		r.put("subscribe/list", this::subscriptions);
		r.put("subscribe/sort", this::sortSubscriptions);
		r.put("radio/userSubscribeList", this::userChannels);
		r.put("radio/addUserSubscribe", this::saveUserChannels);
		r.put("bespoke/list", this::bespokeList);
		r.put("bespoke/recommend/list", this::bespokeChoices);
		r.put("bespoke/save", this::book);
		r.put("bespoke/delete", this::unbook);
		r.put("activation/message", req -> answer(devicePasswords.containsKey(req.p("deviceId")), ""));
		r.put("activation/verification", this::checkDevicePassword);
		r.put("activation/command", this::setDevicePassword);
		r.put("activation/empty", req -> devicePasswords.remove(req.p("deviceId")) != null ? answer(true, "Password cleared")
				: answer(false, "No password set"));
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject users(JsonObject o, String des, JsonObject user) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (user != null) {
			l.add(user);
		}
		o.add("con", array(l));
		o.addProperty("des", des);
		return o;
	}

	// What the content side asks

	JsonObject user(String phone) {
		return accounts.get(phone);
	}

	String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	byte[] icon(String name) {
		return icons.get(name);
	}

	private static JsonObject find(List<JsonObject> l, String mobileId, String field, String value) {
		for (JsonObject o : l) {
			if (str(o, "mobileId").equals(mobileId) && str(o, field).equals(value) && !value.isEmpty()) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> mine(List<JsonObject> l, String mobileId) {
		List<JsonObject> m = new ArrayList<JsonObject>();
		for (JsonObject o : l) {
			if (str(o, "mobileId").equals(mobileId)) {
				m.add(o);
			}
		}
		return m;
	}

	JsonObject favoriteSong(String mobileId, String songId) {
		return find(favSongs, mobileId, "songId", songId);
	}

	List<JsonObject> favoriteSongs(String mobileId) {
		List<JsonObject> l = mine(favSongs, mobileId);
		Collections.sort(l, (x, y) -> toInt(str(x, "index"), 0) - toInt(str(y, "index"), 0));
		return l;
	}

	JsonObject albumFavorite(String mobileId, String albumId) {
		return find(favAlbums, mobileId, "columnId", albumId);
	}

	int albumFavoriteCount(String albumId) {
		int n = 0;
		for (JsonObject o : favAlbums) {
			n += str(o, "columnId").equals(albumId) ? 1 : 0;
		}
		return n;
	}

	JsonObject subscription(String deviceId, String providerCode, String columnId) {
		for (JsonObject s : subs) {
			if (!deviceId.isEmpty() && str(s, "deviceId").equals(deviceId) && str(s, "columnId").equals(columnId)
					&& (providerCode.isEmpty() || str(s, "providerCode").isEmpty()
							|| str(s, "providerCode").equals(providerCode))) {
				return s;
			}
		}
		return null;
	}

	/** How often the records of user actions name the item. */
	int looks(String id) {
		int n = 0;
		for (JsonObject a : actions) {
			for (Map.Entry<String, JsonElement> e : a.entrySet()) {
				n += !"kind".equals(e.getKey()) && e.getValue().getAsString().equals(id) ? 1 : 0;
			}
		}
		return n;
	}

	String record(String kind, Req req) {
		JsonObject a = obj("kind", kind, "time", now());
		for (Map.Entry<String, String> p : req.params.entrySet()) {
			a.addProperty(p.getKey(), p.getValue());
		}
		actions.add(a);
		return kind.substring(kind.indexOf('/') + 1);
	}

	void searched(String word) {
		Integer n = searches.get(word);
		searches.put(word, n == null ? 1 : n + 1);
	}

	Map<String, Integer> searchCounts() {
		return searches;
	}

	void apply(String eventId, String phone) {
		if (!applied(eventId, phone)) {
			applications.add(obj("campaignId", eventId, "userId", phone, "applyDate", now().substring(0, 10)));
		}
	}

	boolean applied(String eventId, String phone) {
		for (JsonObject a : applications) {
			if (str(a, "campaignId").equals(eventId) && str(a, "userId").equals(phone)) {
				return true;
			}
		}
		return false;
	}

	int ratingCount(String pId) {
		return ratings.containsKey(pId) ? ratings.get(pId).size() : 0;
	}

	// Accounts

	private boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** Registering (businessType 1) needs a new number, finding the password (2) a known one. */
	private Object sendSms(Req req) {
		String phone = req.p("phone");
		String kind = req.p("businessType", "type");
		if (!isPhone(phone)) {
			return answer(false, "Invalid phone number");
		} else if ("1".equals(kind) && accounts.containsKey(phone)) {
			return answer(false, "This phone number is already registered");
		} else if ("2".equals(kind) && !accounts.containsKey(phone)) {
			return answer(false, "This phone number is not registered");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		verified.remove(phone);
		System.out.println("[radio service] SMS code for " + phone + ": " + code);
		return answer(true, "Code sent");
	}

	private Object checkCode(Req req) {
		String phone = req.p("phone");
		if (smsCodes.containsKey(phone) && smsCodes.get(phone).equals(req.p("code"))) {
			verified.add(phone);
			return answer(true, "Code checked");
		}
		return answer(false, "Wrong code");
	}

	private void profile(JsonObject u, Req req) {
		for (String k : new String[] { "nickName", "name", "sex", "birthday", "address", "icon" }) {
			if (req.params.containsKey(k) && !("icon".equals(k) && req.p(k).isEmpty())) {
				u.addProperty(k, req.params.get(k));
			}
		}
	}

	private Object signUp(Req req) {
		String phone = req.p("phone");
		if (accounts.containsKey(phone)) {
			return users(answer(false, ""), "This phone number is already registered", null);
		} else if (!verified.contains(phone)) {
			return users(answer(false, ""), "Check the SMS code first", null);
		} else if (req.p("password").isEmpty()) {
			return users(answer(false, ""), "Enter a password", null);
		}
		JsonObject u = obj("id", newId(), "phone", phone, "password", md5(req.p("password")), "nickName", "",
				"name", "", "sex", "0", "birthday", "", "address", "", "icon", "");
		profile(u, req);
		accounts.put(phone, u);
		verified.remove(phone);
		return users(answer(true, ""), "Registered", u);
	}

	private Object login(Req req) {
		JsonObject u = accounts.get(req.p("phone"));
		if (u == null || !md5(req.params.containsKey("password") ? req.params.get("password") : "").equals(str(u, "password"))) {
			return users(answer(false, ""), "Wrong phone number or password", null);
		}
		return users(answer(true, ""), "Logged in", u);
	}

	private JsonObject byId(String id) {
		for (JsonObject u : accounts.values()) {
			if (str(u, "id").equals(id) || str(u, "phone").equals(id)) {
				return u;
			}
		}
		return null;
	}

	private Object updateInfo(Req req) {
		JsonObject u = byId(req.p("id", "phone"));
		if (u == null) {
			return users(answer(false, ""), "No such user", null);
		}
		profile(u, req);
		return users(answer(true, ""), "Saved", u);
	}

	/** Sets a new password for a registered number (after its SMS code, or from the settings). */
	private Object resetPassword(Req req) {
		JsonObject u = accounts.get(req.p("phone"));
		if (u == null) {
			return users(answer(false, ""), "This phone number is not registered", null);
		} else if (req.p("password").isEmpty()) {
			return users(answer(false, ""), "Enter a password", null);
		}
		u.addProperty("password", md5(req.p("password")));
		verified.remove(req.p("phone"));
		return users(answer(true, ""), "Password changed", u);
	}

	private Object weChatLogin(Req req) {
		for (JsonObject u : accounts.values()) {
			if (!req.p("weixinId").isEmpty() && str(u, "weixinId").equals(req.p("weixinId"))) {
				return users(answer(true, ""), "Logged in", u);
			}
		}
		return users(answer(false, ""), "This WeChat account is not bound to a phone number", null);
	}

	/** Binds a WeChat account to a phone number, making the account when the number is new. */
	private Object weChatBind(Req req) {
		String phone = req.p("phone");
		if (req.p("weixinId").isEmpty() || !isPhone(phone)) {
			return users(answer(false, ""), "A WeChat id and a phone number are needed", null);
		}
		JsonObject u = accounts.get(phone);
		if (u == null) {
			u = obj("id", newId(), "phone", phone, "password", "", "nickName", "", "name", "", "sex", "0",
					"birthday", "", "address", "", "icon", "");
			accounts.put(phone, u);
		}
		u.addProperty("weixinId", req.p("weixinId"));
		profile(u, req);
		return users(answer(true, ""), "Bound", u);
	}

	/** Keeps the uploaded head image (the file part of a multipart form) and points the user at it. */
	private Object uploadIcon(Req req) {
		JsonObject u = byId(req.p("phone", "mobileId", "id", "userId"));
		if (u == null || req.files.isEmpty()) {
			return users(answer(false, ""), "A user and an image are needed", null);
		}
		String name = str(u, "id") + "-" + newId() + ".png";
		icons.put(name, req.files.values().iterator().next());
		u.addProperty("icon", "@/upload/" + name);
		return users(answer(true, ""), "Head image saved", u);
	}

	private Object feedback(Req req) {
		if (req.p("content").isEmpty()) {
			return answer(false, "Empty feedback");
		}
		JsonObject f = obj("time", now());
		for (Map.Entry<String, String> p : req.params.entrySet()) {
			f.addProperty(p.getKey(), p.getValue());
		}
		feedback.add(f);
		return answer(true, "Feedback " + feedback.size() + " received");
	}

	/** A user rates a programme once: "2" when this user has already rated it. */
	private Object rate(Req req) {
		Set<String> s = ratings.get(req.p("pId"));
		if (s == null) {
			s = new LinkedHashSet<String>();
			ratings.put(req.p("pId"), s);
		}
		return s.add(req.p("user")) ? answer(true, "Rated") : obj("rt", "2", "des", "Already rated");
	}

	// Messages and events

	private List<JsonObject> systemMessages() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("systemMessages")) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/**
	 * GET with the last message id seen: the newer system messages. POST with a type: a page of the
	 * user's messages, the replies to their comments (type 1) or the system notices (type 0).
	 */
	private Object messages(Req req) {
		if (!req.params.containsKey("type")) {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject m : systemMessages()) {
				if (toInt(str(m, "id"), 0) > toInt(req.arg(0), 0)) {
					l.add(m);
				}
			}
			return answer(true, "", array(l));
		}
		String me = req.p("userId");
		List<JsonObject> l = new ArrayList<JsonObject>();
		if ("1".equals(req.p("type"))) {
			for (JsonObject c : comments) {
				if (!me.isEmpty() && str(c, "replyUserId").equals(me)) {
					JsonObject mine = comment(str(c, "replyCommentId"));
					JsonObject from = accounts.get(str(c, "discussantId"));
					l.add(0, obj("type", "1", "title", "", "content", str(c, "content"), "replyContent", str(mine, "content"),
							"replyId", str(c, "id"), "replyUserId", str(c, "discussantId"),
							"replyUserName", displayName(str(c, "discussantId")), "icon", str(from, "icon"),
							"isPresenter", isPresenter(str(c, "discussantId")), "correlateId", str(c, "correlateId"),
							"correlateType", str(c, "type"), "songName", str(c, "songName"), "supplierId",
							str(c, "supplierId"), "createTime", str(c, "createTime")));
				}
			}
		} else {
			for (JsonObject m : systemMessages()) {
				l.add(0, obj("type", "0", "title", str(m, "title"), "content", str(m, "content"), "icon", "",
						"isPresenter", 0, "createTime", str(m, "updateTime")));
			}
		}
		return paged(l, req.p("pageIndex"), 10, 0);
	}

	/** The user's event sign-ups: under review while the event runs (type 1), expired after (2). */
	private Object myEvents(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject a : applications) {
			JsonObject ev = null;
			for (JsonElement e : data.getAsJsonArray("events")) {
				ev = str(e.getAsJsonObject(), "id").equals(str(a, "campaignId")) ? e.getAsJsonObject() : ev;
			}
			boolean ended = str(ev, "endDate").compareTo(now().substring(0, 10)) < 0;
			if (str(a, "userId").equals(req.p("userId")) && ended == "2".equals(req.p("type"))) {
				l.add(0, obj("campaignId", str(a, "campaignId"), "title", str(ev, "title"),
						"cover", Content.img("event", str(a, "campaignId")),
						"linkUrl", "/radio/coampaign_detail/" + str(a, "campaignId"), "applyDate", str(a, "applyDate"),
						"status", ended ? "3" : "0"));
			}
		}
		return paged(l, req.p("pageIndex"), 10, 0);
	}

	// Comments

	private JsonObject comment(String id) {
		for (JsonObject c : comments) {
			if (str(c, "id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	private String displayName(String user) {
		JsonObject u = accounts.get(user);
		return u == null ? "Guest" : !str(u, "nickName").isEmpty() ? str(u, "nickName") : str(u, "phone");
	}

	/** 1 when the user is one of the DJs of the data file. */
	private int isPresenter(String user) {
		for (JsonElement d : data.getAsJsonArray("djs")) {
			if (str(d.getAsJsonObject(), "userId").equals(user)) {
				return 1;
			}
		}
		return 0;
	}

	int commentCount(String correlateId) {
		int n = 0;
		for (JsonObject c : comments) {
			n += str(c, "correlateId").equals(correlateId) ? 1 : 0;
		}
		return n;
	}

	/** Twenty comments on the item, the newest first, after comment fromId when one is given. */
	List<JsonObject> comments(String correlateId, String viewer, String fromId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		boolean after = fromId.isEmpty() || "0".equals(fromId) || "-1".equals(fromId);
		for (int i = comments.size() - 1; i >= 0 && l.size() < 20; i--) {
			JsonObject c = comments.get(i);
			if (!str(c, "correlateId").equals(correlateId)) {
				continue;
			}
			if (after) {
				Set<String> p = praisers(str(c, "id"));
				JsonObject u = accounts.get(str(c, "discussantId"));
				l.add(obj("id", str(c, "id"), "correlateId", correlateId, "type", str(c, "type"),
						"content", str(c, "content"), "createTime", str(c, "createTime"),
						"discussantId", str(c, "discussantId"), "discussantName", displayName(str(c, "discussantId")),
						"discussantIcon", str(u, "icon"), "isPresenter", String.valueOf(isPresenter(str(c, "discussantId"))),
						"praiseCount", String.valueOf(p.size()), "isPraise", p.contains(viewer) ? "1" : "0",
						"replyCommentId", str(c, "replyCommentId").isEmpty() ? "-1" : str(c, "replyCommentId"), "replyUserId", str(c, "replyUserId"),
						"replyUserName", str(c, "replyUserId").isEmpty() ? "" : displayName(str(c, "replyUserId"))));
			}
			after = after || str(c, "id").equals(fromId);
		}
		return l;
	}

	private Object commentList(Req req) {
		String id = req.p("correlateId");
		return answer(true, String.valueOf(commentCount(id)), array(comments(id, req.p("mobileId"), req.p("fId"))));
	}

	private Object speak(Req req) {
		if (req.p("correlateId").isEmpty() || req.p("content").isEmpty() || req.p("discussantId").isEmpty()) {
			return answer(false, "A comment needs its item, its text and its author");
		}
		JsonObject c = obj("id", newId(), "createTime", now());
		for (String k : new String[] { "correlateId", "content", "type", "supplierId", "discussantId", "songName",
				"replyUserId", "replyCommentId" }) {
			c.addProperty(k, req.p(k));
		}
		comments.add(c);
		return answer(true, "Comment sent");
	}

	private Set<String> praisers(String commentId) {
		Set<String> s = praise.get(commentId);
		if (s == null) {
			s = new LinkedHashSet<String>();
			praise.put(commentId, s);
		}
		return s;
	}

	/** Praises the comment for the user, or takes the praise back: tag "1" praised, "0" not. */
	private Object praise(Req req) {
		if (comment(req.p("commentReplyId")) == null || req.p("code").isEmpty()) {
			return obj("rt", "0", "des", "No such comment", "tag", "0", "sum", "0");
		}
		Set<String> s = praisers(req.p("commentReplyId"));
		boolean praised = !s.remove(req.p("code")) && s.add(req.p("code"));
		return obj("rt", "1", "des", "", "tag", praised ? "1" : "0", "sum", String.valueOf(s.size()));
	}

	private Object praiseState(Req req) {
		boolean known = comment(req.p("commentReplyId")) != null;
		Set<String> s = praisers(req.p("commentReplyId"));
		return obj("rt", known ? "1" : "0", "des", "", "tag", s.contains(req.p("code")) ? "1" : "0",
				"sum", String.valueOf(s.size()));
	}

	/** The head images of those who praised the comment, as many as asked (all for 0). */
	private Object praisers(Req req) {
		List<JsonElement> l = new ArrayList<JsonElement>();
		int max = toInt(req.p("sum"), 0);
		for (String user : praisers(req.p("commentReplyId"))) {
			if (max <= 0 || l.size() < max) {
				JsonObject u = accounts.get(user);
				l.add(new JsonPrimitive(u != null && !str(u, "icon").isEmpty() ? str(u, "icon") : Content.img("user", user)));
			}
		}
		return answer(comment(req.p("commentReplyId")) != null, "", array(l));
	}

	// Favourites

	/** Keeps a song of the catalogue among the user's favourites, last in their order. */
	private Object addSong(Req req) {
		String me = req.p("mobileId");
		Object[] s = content.song(req.p("songId"));
		if (!accounts.containsKey(me) || s == null) {
			return answer(false, "Log in and name a song");
		} else if (favoriteSong(me, req.p("songId")) != null) {
			return answer(false, "Already a favourite");
		}
		JsonObject song = content.songBean((JsonObject) s[0], (JsonObject) s[1], 0, "");
		JsonObject f = obj("id", newId(), "mobileId", me, "index", String.valueOf(mine(favSongs, me).size()),
				"logo", song.get("picUrl"));
		for (String k : new String[] { "songId", "songName", "albumId", "albumName", "providerCode", "providerName",
				"playUrl" }) {
			f.add(k, song.get(k));
		}
		favSongs.add(f);
		return answer(true, "Added");
	}

	/** Removes favourite songs by their ids, or one song or live station of the user. */
	private Object remove(Req req) {
		if (!req.p("broadcastingId").isEmpty()) {
			boolean done = favLive.remove(find(favLive, req.p("mobileId"), "broadcastingId", req.p("broadcastingId")));
			return obj("rt", done ? "1" : "0", "des", "0");
		}
		int before = favSongs.size();
		if (!req.p("ids").isEmpty()) {
			List<String> ids = Arrays.asList(req.p("ids").split(","));
			favSongs.removeIf(f -> ids.contains(str(f, "id")));
		} else {
			favSongs.remove(favoriteSong(req.p("mobileId"), req.p("songId")));
		}
		return answer(favSongs.size() < before, favSongs.size() < before ? "Removed" : "Not a favourite");
	}

	/** The user's favourite songs as one album of the favourites provider, with its subscription. */
	private Object songList(Req req) {
		String me = req.p("mobileId");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject f : favoriteSongs(me)) {
			JsonObject o = f.deepCopy();
			o.addProperty("index", String.valueOf(l.size()));
			l.add(o);
		}
		if (l.isEmpty()) {
			return obj("rt", "1", "des", "No favourites", "con", JsonNull.INSTANCE);
		}
		JsonObject fp = data.getAsJsonObject("favoritesProvider");
		JsonObject sub = subscription(req.p("deviceId"), str(fp, "code"), me);
		JsonObject o = answer(true, "", array(l));
		o.addProperty("mobileId", me);
		o.addProperty("virtualProviderCode", str(fp, "code"));
		o.addProperty("virtualProviderName", str(fp, "name"));
		o.addProperty("virtualAlbumName", str(fp, "albumName"));
		o.addProperty("isSubscribe", sub == null ? "0" : "1");
		o.addProperty("subscribeId", str(sub, "id"));
		return o;
	}

	/** Puts the favourite songs in the order of the given ids. */
	private Object sortSongs(Req req) {
		List<String> ids = Arrays.asList(req.p("ids").split(","));
		for (JsonObject f : favSongs) {
			if (ids.contains(str(f, "id"))) {
				f.addProperty("index", String.valueOf(ids.indexOf(str(f, "id"))));
			}
		}
		return answer(true, "Sorted");
	}

	/** Switches a live station in or out of the user's favourites: des "1" in, "0" out. */
	private Object addLive(Req req) {
		String me = req.p("mobileId");
		String id = req.p("broadcastingId", "id");
		JsonObject st = null;
		for (JsonElement e : data.getAsJsonArray("stations")) {
			st = str(e.getAsJsonObject(), "id").equals(id) ? e.getAsJsonObject() : st;
		}
		if (!accounts.containsKey(me) || st == null) {
			return answer(false, "Log in and name a live station");
		} else if (favLive.remove(find(favLive, me, "broadcastingId", id))) {
			return answer(true, "0");
		}
		favLive.add(obj("id", newId(), "mobileId", me, "broadcastingId", id, "broadcastingName", str(st, "name"),
				"broadcastingAdderss", "@/live/" + id + ".wav", "pic", Content.img("live", id)));
		return answer(true, "1");
	}

	private Object addAlbum(Req req) {
		String me = req.p("mobileId", "phone");
		String id = req.p("columnId", "albumId");
		JsonObject a = null;
		for (JsonElement e : data.getAsJsonArray("albums")) {
			a = str(e.getAsJsonObject(), "id").equals(id) ? e.getAsJsonObject() : a;
		}
		if (!accounts.containsKey(me) || a == null) {
			return answer(false, "Log in and name an album");
		} else if (albumFavorite(me, id) != null) {
			return answer(false, "Already a favourite");
		}
		favAlbums.add(obj("id", newId(), "mobileId", me, "columnId", id, "columnName", str(a, "name"),
				"pic", Content.img("album", id), "providerCode", str(a, "providerCode")));
		return answer(true, "Added");
	}

	/** Keeps only the user's entries whose ids are given, in the given order. */
	private Object keep(List<JsonObject> l, Req req) {
		List<String> ids = req.p("ids").isEmpty() ? new ArrayList<String>() : Arrays.asList(req.p("ids").split(","));
		List<JsonObject> kept = new ArrayList<JsonObject>();
		for (String id : ids) {
			for (JsonObject o : mine(l, req.p("mobileId"))) {
				if (str(o, "id").equals(id)) {
					kept.add(o);
				}
			}
		}
		l.removeAll(mine(l, req.p("mobileId")));
		l.addAll(kept);
		return answer(true, "Saved");
	}

	// Channel subscriptions of the speaker boxes

	/** A live station comes with columnId "-1" and is named by its stream; the answer's con is the subscription. */
	private Object subscribe(Req req) {
		String dev = req.p("deviceId");
		String column = req.p("columnId");
		if ("-1".equals(column)) {
			column = str(content.station(req.p("playUrl")), "id");
		}
		if (dev.isEmpty() || column.isEmpty()) {
			return answer(false, "A device and a channel are needed");
		} else if (subscription(dev, req.p("providerCode"), column) != null) {
			return answer(false, "Already subscribed");
		}
		JsonObject s = obj("id", newId(), "index", "0", "playTime", "0");
		for (String k : new String[] { "deviceId", "providerCode", "columnId", "columnName", "playUrl", "phone" }) {
			s.addProperty(k, req.p(k));
		}
		s.addProperty("columnId", column);
		subs.add(s);
		return answer(true, "Subscribed", s);
	}

	/** POST with ids, or GET .../deviceId/providerCode/columnId. */
	private Object unsubscribe(Req req) {
		int before = subs.size();
		if (!req.p("ids").isEmpty()) {
			List<String> ids = Arrays.asList(req.p("ids").split(","));
			subs.removeIf(s -> ids.contains(str(s, "id")));
		} else {
			subs.remove(subscription(req.arg(0), req.arg(1), req.arg(2)));
		}
		return answer(subs.size() < before, subs.size() < before ? "Unsubscribed" : "Not subscribed");
	}

	private Object subscriptions(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject s : subs) {
			if (!req.arg(0).isEmpty() && str(s, "deviceId").equals(req.arg(0))) {
				JsonObject o = s.deepCopy();
				o.addProperty("isLast", "0");
				l.add(o);
			}
		}
		if (!l.isEmpty()) {
			l.get(l.size() - 1).addProperty("isLast", "1");
		}
		return answer(true, "", array(l));
	}

	private static class SortItem {
		String[] delIds;
		String[] sortIds;
	}

	/** The channel editor's answer: the ids to drop and the order of the rest. */
	private Object sortSubscriptions(Req req) {
		SortItem si = new Gson().fromJson(req.p("param"), SortItem.class);
		if (si == null) {
			return answer(false, "Nothing to sort");
		}
		final List<String> del = Arrays.asList(si.delIds == null ? new String[0] : si.delIds);
		final List<String> order = Arrays.asList(si.sortIds == null ? new String[0] : si.sortIds);
		subs.removeIf(s -> del.contains(str(s, "id")));
		Collections.sort(subs, (x, y) -> order.indexOf(str(x, "id")) - order.indexOf(str(y, "id")));
		return answer(true, "Saved");
	}

	// The home sections each user keeps (the local page editor)

	/** The home's sections, isSubscribe "1" for those the user keeps (all before any choice is saved). */
	private Object userChannels(Req req) {
		String me = req.p("mobileId");
		if (!accounts.containsKey(me)) {
			return answer(false, "Log in first");
		}
		Set<String> mine = homeSections.get(me);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonObject("choiceness").getAsJsonArray("sections")) {
			String id = str(e.getAsJsonObject(), "id");
			l.add(obj("id", id, "name", str(e.getAsJsonObject(), "name"), "isSubscribe", mine == null || mine.contains(id) ? "1" : "0"));
		}
		return answer(true, "", array(l));
	}

	/** Keeps the home sections of the comma-joined ids as the user's choice. */
	private Object saveUserChannels(Req req) {
		String me = req.p("mobileId");
		if (!accounts.containsKey(me)) {
			return answer(false, "Log in first");
		}
		List<String> ids = Arrays.asList(req.p("ids").split(","));
		Set<String> mine = new LinkedHashSet<String>();
		for (JsonElement e : data.getAsJsonObject("choiceness").getAsJsonArray("sections")) {
			if (ids.contains(str(e.getAsJsonObject(), "id"))) {
				mine.add(str(e.getAsJsonObject(), "id"));
			}
		}
		homeSections.put(me, mine);
		return answer(true, "Saved " + mine.size());
	}

	// Timed plays of the speaker boxes

	/** A device's timed plays, the earliest in the day first. */
	private Object bespokeList(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject b : bespoke) {
			if (!req.arg(0).isEmpty() && str(b, "deviceId").equals(req.arg(0))) {
				l.add(b);
			}
		}
		Collections.sort(l, (x, y) -> str(x, "playTime").compareTo(str(y, "playTime")));
		return answer(true, "", array(l));
	}

	/** What can be booked: the albums and the live stations. */
	private Object bespokeChoices(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String kind : new String[] { "albums", "stations" }) {
			for (JsonObject o : content.list(kind)) {
				l.add(obj("pdId", "", "columnId", str(o, "id"), "columnName", str(o, "name"),
						"providerCode", str(o, "providerCode"), "playTime", ""));
			}
		}
		return answer(true, "", array(l));
	}

	/** Books an album or live station on the device at playTime ("HH:mm"), once a day. */
	private Object book(Req req) {
		String dev = req.p("deviceId");
		String column = req.p("columnId");
		String time = req.p("playTime");
		if (dev.isEmpty() || (content.find("albums", column) == null && content.find("stations", column) == null)) {
			return answer(false, "A device and a programme are needed");
		} else if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
			return answer(false, "The time must be HH:mm");
		}
		for (JsonObject b : bespoke) {
			if (str(b, "deviceId").equals(dev) && str(b, "playTime").equals(time)) {
				return answer(false, "Something is already booked at " + time);
			}
		}
		JsonObject b = obj("pdId", newId(), "deviceId", dev, "columnId", column, "columnName", req.p("columnName"),
				"providerCode", req.p("providerCode"), "playTime", time);
		bespoke.add(b);
		return answer(true, "Booked", b);
	}

	/** Removes the timed plays of the comma-joined ids. */
	private Object unbook(Req req) {
		List<String> ids = Arrays.asList(req.arg(0).split(","));
		int before = bespoke.size();
		bespoke.removeIf(b -> ids.contains(str(b, "pdId")));
		return answer(bespoke.size() < before, bespoke.size() < before ? "Removed" : "Not booked");
	}

	/** rt "1" the right password, "2" a wrong one, "3" the device has none (it was reset). */
	private Object checkDevicePassword(Req req) {
		String pass = devicePasswords.get(req.p("deviceId"));
		return pass == null ? obj("rt", "3", "des", "No password set")
				: pass.equals(req.p("pass")) ? answer(true, "") : obj("rt", "2", "des", "Wrong password");
	}

	private Object setDevicePassword(Req req) {
		if (req.p("deviceId").isEmpty() || req.p("pass").isEmpty()) {
			return answer(false, "A device and a password are needed");
		}
		devicePasswords.put(req.p("deviceId"), req.p("pass"));
		return answer(true, "Password set");
	}
}
