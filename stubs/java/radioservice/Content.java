/*
 * The content side of the radio service stand-in (RadioServer): categories, columns, albums with
 * songs and lyrics, live stations with their programme lists, DJs, events, photo news, topics,
 * search, versions, ad slots and the start promotion, each answer worked out from the data file
 * and the request, in the field names that the app's parsers and beans read.
 */
package radioservice;

import static radioservice.RadioServer.answer;
import static radioservice.RadioServer.array;
import static radioservice.RadioServer.esc;
import static radioservice.RadioServer.html;
import static radioservice.RadioServer.obj;
import static radioservice.RadioServer.paged;
import static radioservice.RadioServer.str;
import static radioservice.RadioServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Content {

	private final JsonObject data;
	private final Users users;

	Content(JsonObject data, Users users) {
		this.data = data;
		this.users = users;
	}

	void register(Map<String, RadioServer.Route> r) {
		r.put("radio/init/loadPage", this::promotion);
		r.put("classification/channelType", this::categories);
		r.put("classification/channelIndex", this::categoryIndex);
		r.put("classification/channelAlbumDetail/list", this::columnAlbums);
		r.put("radio/channelAlbumDetail/list", this::columnAlbums);
		r.put("wifimusicbox/demand/list", this::demandList);
		r.put("wifimusicbox/demand/search", this::hotLists);
		r.put("wifimusicbox/demand/detail", this::albumDetails);
		r.put("choice/album", this::albumResume);
		r.put("radio/index", this::choiceness);
		r.put("qt/radio/category", this::liveCategories);
		r.put("qt/radio/item", this::liveStations);
		r.put("radio/live/list", this::liveList);
		r.put("radio/program/list", this::programmes);
		r.put("radio/liveList_new", this::liveTopics);
		r.put("qt/radio/live/current", this::liveNow);
		r.put("wifimusicbox/live/current", this::liveNow);
		r.put("djStudio/list", this::djList);
		r.put("djStudio/details", this::djDetails);
		r.put("djStudio/clickMore", this::djMore);
		r.put("radio/coampaign_list", this::events);
		r.put("radio/news_list", this::news);
		r.put("radio/coampaign_detail", this::eventPage);
		r.put("radio/news_detail", this::newsPage);
		r.put("radio/vote_detail", this::otherPage);
		r.put("radio/game_detail", this::otherPage);
		r.put("radio/sendAppraise", this::appraisePage);
		r.put("radio/topic", this::topic);
		r.put("radio/topic_list", this::topicList);
		r.put("wifimusicbox/search", this::search);
		r.put("wifimusicbox/search/hotkey", this::hotKeys);
		r.put("wifimusicbox/song/lrc", this::lyric);
		r.put("wifimusicbox/sparkling_index", this::providers);
		r.put("sparkling/list", this::sparkling);
		r.put("wifimusicbox/demand/version", this::appVersion);
		r.put("wifimusicbox/box/version", this::firmware);
		r.put("advertise/list", this::adSlots);
	}

	// The data file

	List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	JsonObject find(String key, String id) {
		for (JsonObject o : id.isEmpty() ? new ArrayList<JsonObject>() : list(key)) {
			if (id.equals(str(o, "id")) || id.equals(str(o, "userId"))) {
				return o;
			}
		}
		return null;
	}

	private List<JsonObject> where(String key, String field, String value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : list(key)) {
			if (value.equals(str(o, field))) {
				l.add(o);
			}
		}
		return l;
	}

	private List<JsonObject> refs(JsonObject o, String field, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (o != null && o.has(field)) {
			for (JsonElement id : o.getAsJsonArray(field)) {
				JsonObject x = find(key, id.getAsString());
				if (x != null) {
					l.add(x);
				}
			}
		}
		return l;
	}

	static String img(String kind, String id) {
		return "@/img/" + kind + "-" + id + ".png";
	}

	String providerName(String code) {
		JsonObject p = null;
		for (JsonObject o : list("providers")) {
			if (code.equals(str(o, "code"))) {
				p = o;
			}
		}
		return str(p, "name");
	}

	/** The album and index of a song, or null. */
	Object[] song(String songId) {
		for (JsonObject a : list("albums")) {
			JsonArray songs = a.getAsJsonArray("songs");
			for (int i = 0; i < songs.size(); i++) {
				if (songId.equals(str(songs.get(i).getAsJsonObject(), "id"))) {
					return new Object[] { a, songs.get(i).getAsJsonObject(), i };
				}
			}
		}
		return null;
	}

	// The beans

	/**
	 * A song as parsePlayList1 reads it (id, name, index) and as the SingleSong bean names it; the
	 * index counts from 1, as the album page's cover play starts the box at song 1.
	 */
	JsonObject songBean(JsonObject a, JsonObject s, int index, String mobileId) {
		JsonObject fav = users.favoriteSong(mobileId, str(s, "id"));
		String prov = str(a, "providerCode");
		return obj("id", str(s, "id"), "songId", str(s, "id"), "name", str(s, "name"), "songName", str(s, "name"),
				"index", String.valueOf(index + 1), "playUrl", "@/audio/" + str(s, "id") + ".wav",
				"picUrl", img("album", str(a, "id")), "artist", str(s, "artist"), "providerCode", prov,
				"providerName", providerName(prov), "albumId", str(a, "id"), "albumName", str(a, "name"),
				"columnName", str(a, "name"), "favoriteId", fav == null ? "" : str(fav, "id"), "favorite", fav != null);
	}

	/** An album, event, photo news or live station as the AlbumMode bean of a section names it. */
	JsonObject albumMode(JsonObject a) {
		String prov = str(a, "providerCode");
		JsonArray songs = a.getAsJsonArray("songs");
		String play = songs.size() > 0 ? "@/audio/" + str(songs.get(0).getAsJsonObject(), "id") + ".wav" : "";
		return obj("id", str(a, "id"), "albumId", str(a, "id"), "albumName", str(a, "name"), "providerId", prov,
				"providerName", providerName(prov), "logo", img("album", str(a, "id")), "playUrl", play,
				"descriptions", str(a, "descriptions"), "createTime", str(a, "createTime"),
				"userNames", str(a, "userNames"), "linkUrl", "", "type", "1");
	}

	private JsonObject itemMode(String id, String name, String kind, String type, String linkUrl, String created) {
		return obj("id", id, "albumId", id, "albumName", name, "providerId", "", "providerName", "",
				"logo", img(kind, id), "playUrl", "", "descriptions", "", "createTime", created, "userNames", "",
				"linkUrl", linkUrl, "type", type);
	}

	private JsonObject stationMode(JsonObject st) {
		JsonObject o = itemMode(str(st, "id"), str(st, "name"), "live", "4", "", "");
		o.addProperty("providerId", str(st, "providerCode"));
		o.addProperty("providerName", providerName(str(st, "providerCode")));
		o.addProperty("playUrl", "@/live/" + str(st, "id") + ".wav");
		o.addProperty("descriptions", str(st, "descriptions"));
		return o;
	}

	private JsonObject banner(JsonObject b) {
		String pic = img("banner", str(b, "id"));
		return obj("id", str(b, "id"), "title", str(b, "title"), "linkType", str(b, "linkType"),
				"linkUrl", str(b, "linkUrl"), "columnId", str(b, "columnId"), "prividerCode", str(b, "prividerCode"),
				"url", pic, "androidMin", pic, "androidMinW", "320", "androidMinH", "130", "androidMedi", pic,
				"androidMediW", "480", "androidMediH", "200", "androidMax", pic, "androidMaxW", "720",
				"androidMaxH", "300");
	}

	/** A live station as the ZhiBo bean names it, with its subscription on the device. */
	JsonObject zhiBo(JsonObject st, String deviceId) {
		String prov = str(st, "providerCode");
		JsonObject sub = users.subscription(deviceId, prov, str(st, "id"));
		return obj("id", str(st, "id"), "name", str(st, "name"), "fm", str(st, "fm"), "logoUrl", img("live", str(st, "id")),
				"playUrl", "@/live/" + str(st, "id") + ".wav", "providerCode", prov, "providerName", providerName(prov),
				"descriptions", str(st, "descriptions"), "type", "Channel", "isSubscribe", sub == null ? "0" : "1",
				"subscribeId", str(sub, "id"));
	}

	JsonObject topicObject(JsonObject t) {
		return obj("id", str(t, "id"), "channelId", str(t, "channelId"), "title", str(t, "title"),
				"content", str(t, "content"), "cover", img("topic", str(t, "id")), "createTime", str(t, "createTime"),
				"commentCount", String.valueOf(users.commentCount(str(t, "id"))));
	}

	private List<JsonObject> topics(String channelId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : channelId.isEmpty() ? list("topics") : where("topics", "channelId", channelId)) {
			l.add(0, topicObject(t));
		}
		return l;
	}

	// Start promotion, categories and columns

	private Object promotion(Req req) {
		users.record("loadPage", req);
		JsonObject p = data.getAsJsonObject("promotion");
		return obj("rt", "1", "des", "", "pageId", str(p, "pageId"),
				"urlInfo", req.base() + "/radio/news_detail/" + str(p, "newsId"),
				"PicAddress", img("promotion", str(p, "pageId")), "beginTime", str(p, "beginTime"),
				"endTime", str(p, "endTime"), "popState", str(p, "popState"), "urlName", str(p, "urlName"));
	}

	private Object categories(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : list("categories")) {
			String pic = img("category", str(c, "id"));
			l.add(obj("id", str(c, "id"), "name", str(c, "name"), "androidLogoMin", pic, "androidLogoMinH", "80",
					"androidLogo", pic, "androidLogoH", "120", "androidLogoMax", pic, "androidLogoMaxH", "160"));
		}
		return answer(true, "", array(l));
	}

	private Object categoryIndex(Req req) {
		JsonObject c = find("categories", req.arg(0));
		if (c == null) {
			return answer(false, "No such category");
		}
		List<JsonObject> banners = new ArrayList<JsonObject>();
		for (JsonElement b : c.getAsJsonArray("banners")) {
			banners.add(banner(b.getAsJsonObject()));
		}
		List<JsonObject> columns = new ArrayList<JsonObject>();
		for (JsonObject col : refs(c, "columns", "columns")) {
			List<JsonObject> albums = new ArrayList<JsonObject>();
			for (JsonObject a : refs(col, "albums", "albums")) {
				albums.add(albumMode(a));
			}
			columns.add(obj("id", str(col, "id"), "name", str(col, "name"), "type", "2", "albumlist", array(albums)));
		}
		return answer(true, "", obj("bannerList", array(banners), "columns", array(columns)));
	}

	private Object columnAlbums(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject a : refs(find("columns", req.arg(0)), "albums", "albums")) {
			String prov = str(a, "providerCode");
			l.add(obj("albumId", str(a, "id"), "albumName", str(a, "name"), "logoUrl", img("album", str(a, "id")),
					"count", String.valueOf(a.getAsJsonArray("songs").size()), "providerId", prov,
					"providerName", providerName(prov)));
		}
		return paged(l, req.arg(1), 12, 0);
	}

	private JsonObject musicItem(JsonObject a) {
		return obj("id", str(a, "id"), "name", str(a, "name"), "logoUrl", img("album", str(a, "id")),
				"providerCode", str(a, "providerCode"), "sonCount", String.valueOf(a.getAsJsonArray("songs").size()),
				"type", "3");
	}

	private JsonObject columnItem(JsonObject col) {
		return obj("id", str(col, "id"), "name", str(col, "name"), "logoUrl", img("column", str(col, "id")),
				"providerCode", "1001", "sonCount", String.valueOf(col.getAsJsonArray("albums").size()), "type", "2");
	}

	/** The albums of a column, the columns of a category, or else the albums of a provider. */
	private Object demandList(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonObject col = find("columns", req.arg(1));
		JsonObject cat = find("categories", req.arg(1));
		if (col != null) {
			for (JsonObject a : refs(col, "albums", "albums")) {
				l.add(musicItem(a));
			}
		} else if (cat != null) {
			for (JsonObject c : refs(cat, "columns", "columns")) {
				l.add(columnItem(c));
			}
		} else {
			for (JsonObject a : where("albums", "providerCode", req.arg(0))) {
				l.add(musicItem(a));
			}
		}
		return paged(l, req.arg(2), 12, 0);
	}

	/** The hot lists: 26001 most played albums, 26003 most favoured, 26004 and 26005 the columns. */
	private Object hotLists(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		final String code = req.arg(0);
		if ("26001".equals(code) || "26003".equals(code)) {
			List<JsonObject> albums = list("albums");
			Collections.sort(albums, (x, y) -> "26001".equals(code)
					? users.looks(str(y, "id")) - users.looks(str(x, "id"))
					: users.albumFavoriteCount(str(y, "id")) - users.albumFavoriteCount(str(x, "id")));
			for (JsonObject a : albums) {
				l.add(musicItem(a));
			}
		} else if ("26004".equals(code) || "26005".equals(code)) {
			for (JsonObject c : list("columns")) {
				l.add(columnItem(c));
			}
		}
		return paged(l, req.arg(2), 12, 0);
	}

	// Albums

	/** The songs of an album (or of a user's favourites, or a live station's stream), a page of 20, with the album's state. */
	private Object albumDetails(Req req) {
		String pid = req.p("pid", "columnId", "albumId");
		String prov = req.p("providerCode");
		String dev = req.p("devId", "deviceId");
		String mobile = req.p("mobileId", "phone");
		JsonObject fp = data.getAsJsonObject("favoritesProvider");
		List<JsonObject> songs = new ArrayList<JsonObject>();
		String name, logo, des;
		JsonObject a = find("albums", pid);
		JsonObject st = a == null ? find("stations", pid) : null;
		if (str(fp, "code").equals(prov)) {
			for (JsonObject f : users.favoriteSongs(pid)) {
				Object[] s = song(str(f, "songId"));
				if (s != null) {
					songs.add(songBean((JsonObject) s[0], (JsonObject) s[1], songs.size(), pid));
				}
			}
			name = str(fp, "albumName");
			logo = img("favorites", pid);
			des = "";
		} else if (st != null) {
			// a live station subscribed as a channel: its stream is the one item
			prov = str(st, "providerCode");
			name = str(st, "name");
			logo = img("live", pid);
			des = str(st, "descriptions");
			songs.add(obj("id", pid, "songId", pid, "name", name, "songName", name, "index", "1",
					"playUrl", "@/live/" + pid + ".wav", "picUrl", logo, "providerCode", prov, "columnName", name));
		} else {
			if (a == null) {
				return answer(false, "No such album");
			}
			JsonArray s = a.getAsJsonArray("songs");
			for (int i = 0; i < s.size(); i++) {
				songs.add(songBean(a, s.get(i).getAsJsonObject(), i, mobile));
			}
			prov = str(a, "providerCode");
			name = str(a, "name");
			logo = img("album", pid);
			des = str(a, "descriptions");
		}
		JsonObject sub = users.subscription(dev, prov, pid);
		JsonObject o = paged(songs, req.p("pageIndex", "page"), 20, 0);
		o.addProperty("columnName", name);
		o.addProperty("logoUrl", logo);
		o.addProperty("descriptions", des);
		o.addProperty("providerCode", prov);
		o.addProperty("providerName", str(fp, "code").equals(prov) ? str(fp, "name") : providerName(prov));
		o.addProperty("isSubscribe", dev.isEmpty() ? "-1" : sub == null ? "0" : "1");
		o.addProperty("subscribeId", str(sub, "id"));
		o.addProperty("collect", users.albumFavorite(mobile, pid) == null ? "0" : "1");
		return o;
	}

	/** Where a device resumes an album: its subscription's song index, or the first song. */
	private Object albumResume(Req req) {
		JsonObject a = find("albums", req.arg(1));
		if (a == null) {
			a = find("albums", req.arg(0));
		}
		if (a == null) {
			return answer(false, "No such album");
		}
		JsonObject sub = users.subscription(req.arg(2), str(a, "providerCode"), str(a, "id"));
		List<JsonObject> songs = new ArrayList<JsonObject>();
		JsonArray s = a.getAsJsonArray("songs");
		for (int i = 0; i < s.size(); i++) {
			songs.add(songBean(a, s.get(i).getAsJsonObject(), i, ""));
		}
		return obj("rt", "1", "des", "", "count", String.valueOf(songs.size()), "isSubscribe", sub == null ? "0" : "1",
				"subscribeId", str(sub, "id"), "songIndex", sub == null ? "0" : str(sub, "index"), "songList", array(songs));
	}

	/** The home page: banners, and each section with the items its type draws from. */
	private Object choiceness(Req req) {
		JsonObject ch = data.getAsJsonObject("choiceness");
		List<JsonObject> banners = new ArrayList<JsonObject>();
		for (JsonElement b : ch.getAsJsonArray("banners")) {
			banners.add(banner(b.getAsJsonObject()));
		}
		List<JsonObject> sections = new ArrayList<JsonObject>();
		for (JsonElement e : ch.getAsJsonArray("sections")) {
			JsonObject s = e.getAsJsonObject();
			String type = str(s, "type");
			String cat = str(s, "categoryId");
			Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
			if ("1".equals(type)) {
				for (JsonObject col : refs(find("categories", cat), "columns", "columns")) {
					for (JsonObject a : refs(col, "albums", "albums")) {
						items.put(str(a, "id"), albumMode(a));
					}
				}
			} else if ("2".equals(type) || "6".equals(type)) {
				for (JsonObject a : refs(find("columns", cat), "albums", "albums")) {
					items.put(str(a, "id"), albumMode(a));
				}
			} else if ("3".equals(type)) {
				for (JsonObject ev : where("events", "category", cat)) {
					items.put(str(ev, "id"), itemMode(str(ev, "id"), str(ev, "title"), "event", "2", str(ev, "id"),
							str(ev, "createTime")));
				}
			} else if ("4".equals(type)) {
				for (JsonObject n : where("news", "category", cat)) {
					items.put(str(n, "id"), itemMode(str(n, "id"), str(n, "title"), "news", "3",
							"/radio/news_detail/" + str(n, "id"), str(n, "createTime")));
				}
			} else if ("5".equals(type)) {
				for (JsonObject st : list("stations")) {
					items.put(str(st, "id"), stationMode(st));
				}
			}
			sections.add(obj("id", str(s, "id"), "name", str(s, "name"), "type", type, "categoryId", cat,
					"channeled", cat, "latout", str(s, "latout"), "albumlist", array(new ArrayList<JsonObject>(items.values()))));
		}
		return answer(true, "", obj("bannerList", array(banners), "choicenessList", array(sections)));
	}

	// Live stations

	private Object liveCategories(Req req) {
		JsonObject c = find("liveCategories", req.arg(0));
		if (c == null) {
			return answer(false, "No such live category");
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject ch : refs(c, "children", "liveCategories")) {
			l.add(obj("id", str(ch, "id"), "name", str(ch, "name"), "itemtype", str(ch, "itemtype"),
					"pic", img("live", str(ch, "id"))));
		}
		return answer(true, "", array(l));
	}

	/** The stations of a channel, with their subscription on the device; pages count from 1. */
	private Object liveStations(Req req) {
		String dev = "deviceId".equals(req.arg(0)) ? "" : req.arg(0);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject st : where("stations", "channel", req.arg(1))) {
			JsonObject z = zhiBo(st, dev);
			z.add("pic", z.get("logoUrl"));
			z.add("frequency", z.get("fm"));
			l.add(z);
		}
		return paged(l, req.arg(2), 10, 1);
	}

	private Object liveList(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject st : list("stations")) {
			JsonObject z = zhiBo(st, "");
			z.add("remark", z.get("fm"));
			l.add(z);
		}
		return paged(l, req.arg(0), 12, 0);
	}

	private Object programmes(Req req) {
		JsonObject st = find("stations", req.arg(0));
		return st == null ? answer(false, "No such live station") : answer(true, "", st.getAsJsonArray("programmes"));
	}

	/** The newest topics of a live station, as many as asked (all for 0). */
	private Object liveTopics(Req req) {
		List<JsonObject> l = topics(req.arg(0));
		int sum = toInt(req.arg(1), 0);
		return answer(true, "", array(sum > 0 && sum < l.size() ? l.subList(0, sum) : l));
	}

	/** The live station that plays the given address, with its subscription on the device. */
	private Object liveNow(Req req) {
		JsonObject st = station(req.p("playUrl", "url", "currUrl"));
		st = st != null ? st : find("stations", req.p("id"));
		return st == null ? answer(false, "No live station plays this address")
				: answer(true, "", zhiBo(st, req.p("deviceId", "devId")));
	}

	/** The live station whose stream is at the address, or null. */
	JsonObject station(String url) {
		for (JsonObject st : list("stations")) {
			if (url.endsWith("/live/" + str(st, "id") + ".wav")) {
				return st;
			}
		}
		return null;
	}

	// DJs

	private JsonObject djBean(JsonObject d) {
		return obj("userId", str(d, "userId"), "userName", str(d, "userName"), "avatarUrl", img("dj", str(d, "userId")),
				"userCover", img("djcover", str(d, "userId")), "upDes", str(d, "upDes"), "downDes", str(d, "downDes"));
	}

	private Object djList(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject d : list("djs")) {
			l.add(djBean(d));
		}
		return answer(true, "", array(l));
	}

	/** A DJ's item as the SectionDetails and DJClassifyBean beans name it, for the given user. */
	private JsonObject section(JsonObject it, String mobile) {
		String type = str(it, "type");
		String res = str(it, "resourceId");
		JsonObject src = "5".equals(type) ? find("albums", res) : "0".equals(type) ? find("topics", res)
				: "1".equals(type) ? find("news", res) : "2".equals(type) ? find("events", res) : find("pages", res);
		String name = str(it, "name").isEmpty() ? str(src, "name") + str(src, "title") : str(it, "name");
		String cover = img("5".equals(type) ? "album" : "item", res);
		return obj("id", str(it, "id"), "name", name, "cover", cover, "conver", cover, "type", type,
				"linkType", str(it, "linkType").isEmpty() ? "0" : str(it, "linkType"), "linkUrl", "",
				"resourceId", res, "providerCode", "5".equals(type) ? str(src, "providerCode") : "",
				"createTime", str(src, "createTime"), "descriptions", str(src, "descriptions") + str(src, "summaryContent"),
				"isCollect", users.albumFavorite(mobile, res) == null ? "0" : "1",
				"collectNumber", String.valueOf(users.albumFavoriteCount(res)), "lookNumber", String.valueOf(users.looks(res)));
	}

	private Object djDetails(Req req) {
		JsonObject d = find("djs", req.p("userId"));
		if (d == null) {
			return answer(false, "No such DJ");
		}
		List<JsonObject> banners = new ArrayList<JsonObject>();
		List<JsonObject> cons = new ArrayList<JsonObject>();
		for (JsonElement e : d.getAsJsonArray("sections")) {
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonElement it : e.getAsJsonObject().getAsJsonArray("items")) {
				JsonObject sd = section(it.getAsJsonObject(), req.p("mobileId"));
				items.add(sd);
				if ("5".equals(str(sd, "type"))) {
					banners.add(obj("id", str(sd, "id"), "title", str(sd, "name"), "linkType", "1",
							"columnId", str(sd, "resourceId"), "prividerCode", str(sd, "providerCode"), "linkUrl", "",
							"url", str(sd, "cover"), "androidMin", str(sd, "cover"), "androidMedi", str(sd, "cover"),
							"androidMax", str(sd, "cover")));
				}
			}
			cons.add(obj("id", str(e.getAsJsonObject(), "id"), "name", str(e.getAsJsonObject(), "name"),
					"sectionDetails", array(items)));
		}
		JsonObject o = answer(true, "");
		o.add("userInfo", djBean(d));
		o.add("bannerList", array(banners));
		o.add("cons", array(cons));
		return o;
	}

	private Object djMore(Req req) {
		JsonObject d = find("djs", req.p("userId"));
		for (JsonElement e : d == null ? new JsonArray() : d.getAsJsonArray("sections")) {
			if (req.p("plateId").equals(str(e.getAsJsonObject(), "id"))) {
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (JsonElement it : e.getAsJsonObject().getAsJsonArray("items")) {
					items.add(section(it.getAsJsonObject(), req.p("mobileId")));
				}
				JsonObject o = answer(true, "");
				o.add("cons", array(items));
				return o;
			}
		}
		return answer(false, "No such plate");
	}

	// Events, photo news, topics and their pages

	private Object events(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject e : where("events", "category", req.arg(0))) {
			l.add(obj("id", str(e, "id"), "title", str(e, "title"), "cover", img("event", str(e, "id")),
					"conent", str(e, "content"), "createTime", str(e, "createTime"), "startDate", str(e, "startDate"),
					"endDate", str(e, "endDate"), "commentCount", String.valueOf(users.commentCount(str(e, "id"))),
					"type", "0"));
		}
		return answer(true, "", array(l));
	}

	private Object news(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject n : where("news", "category", req.arg(0))) {
			l.add(obj("id", str(n, "id"), "title", str(n, "title"), "cover", img("news", str(n, "id")),
					"con", str(n, "content"), "summaryContent", str(n, "summaryContent"), "createTime", str(n, "createTime"),
					"commentCount", String.valueOf(users.commentCount(str(n, "id"))), "type", "0"));
		}
		return answer(true, "", array(l));
	}

	/** An event's page; with the user's phone after the id it offers to sign up (?join=1). */
	private Object eventPage(Req req) {
		JsonObject e = find("events", req.arg(0));
		if (e == null) {
			return null;
		}
		String phone = req.arg(1);
		boolean open = str(e, "endDate").compareTo(RadioServer.now().substring(0, 10)) >= 0;
		if (open && "1".equals(req.p("join")) && users.user(phone) != null) {
			users.apply(str(e, "id"), phone);
		}
		String state = !open ? "This event has ended."
				: users.applied(str(e, "id"), phone) ? "You have signed up."
				: users.user(phone) != null ? "<a href=\"?join=1\">Sign up</a>" : "Log in to sign up.";
		return html(str(e, "title"), "<img src=\"" + req.origin + img("event", str(e, "id")).substring(1) + "\"><p>"
				+ esc(str(e, "content")) + "</p><p>" + esc(str(e, "startDate")) + " - " + esc(str(e, "endDate"))
				+ "</p><p>" + state + "</p>");
	}

	private Object newsPage(Req req) {
		JsonObject n = find("news", req.arg(0));
		return n == null ? null : html(str(n, "title"), "<img src=\"" + req.origin
				+ img("news", str(n, "id")).substring(1) + "\"><p>" + esc(str(n, "content")) + "</p>");
	}

	private Object otherPage(Req req) {
		JsonObject p = find("pages", req.arg(0));
		return p == null ? null : html(str(p, "title"), "<p>" + esc(str(p, "content")) + "</p>");
	}

	private Object appraisePage(Req req) {
		return html("Rate this programme", "<p>Rated " + users.ratingCount(req.arg(0)) + " times.</p>");
	}

	/** A WeChat share page (wx_ip): the album or song that the query names. */
	Object sharePage(Req req) {
		Object[] s = song(req.p("musicId", "songId"));
		JsonObject a = s != null ? (JsonObject) s[0] : find("albums", req.p("pid", "columnId"));
		if (a == null) {
			return html("Demo Radio", "<p>Nothing to share.</p>");
		}
		String title = s != null ? str((JsonObject) s[1], "name") + " - " + str(a, "name") : str(a, "name");
		return html(title, "<p>" + esc(str(a, "descriptions")) + "</p>");
	}

	/** A topic (by id, or the newest of a channel) in con, with its related topics and newest comments. */
	private Object topic(Req req) {
		JsonObject found = find("topics", req.p("topicId", "id"));
		String channel = req.p("channelId");
		if (found == null && !channel.isEmpty() && !topics(channel).isEmpty()) {
			found = topics(channel).get(0);
		}
		if (found == null) {
			return answer(false, "No topic");
		}
		final JsonObject t = found;
		List<JsonObject> related = topics(str(t, "channelId"));
		related.removeIf(x -> str(x, "id").equals(str(t, "id")));
		JsonObject o = answer(true, "", topicObject(t));
		o.add("relevantCon", array(related));
		o.add("commentCon", array(users.comments(str(t, "id"), req.p("mobileId", "code"), "0")));
		return o;
	}

	private Object topicList(Req req) {
		int sum = toInt(req.arg(2), 0);
		JsonObject o = paged(topics(req.arg(0)), req.arg(1), sum > 0 ? sum : 10, 0);
		o.add("relevantCon", o.get("con"));
		return o;
	}

	// Search, lyrics, providers, versions and ad slots

	private Object search(Req req) {
		String word = req.p("word", "key").toLowerCase();
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (!word.isEmpty()) {
			users.searched(req.p("word", "key"));
			for (JsonObject a : list("albums")) {
				String prov = str(a, "providerCode");
				if ((str(a, "name") + " " + str(a, "descriptions") + " " + str(a, "userNames")).toLowerCase().contains(word)) {
					JsonObject m = albumMode(a);
					l.add(obj("id", str(a, "id"), "name", str(a, "name"), "logoUrl", img("album", str(a, "id")),
							"parentId", prov, "playUrl", m.get("playUrl"), "providerCode", prov,
							"providerName", providerName(prov), "type", "3"));
				}
				for (JsonElement e : a.getAsJsonArray("songs")) {
					JsonObject s = e.getAsJsonObject();
					if ((str(s, "name") + " " + str(s, "artist")).toLowerCase().contains(word)) {
						l.add(obj("id", str(s, "id"), "name", str(s, "name"), "logoUrl", img("album", str(a, "id")),
								"parentId", str(a, "id"), "playUrl", "@/audio/" + str(s, "id") + ".wav",
								"providerCode", prov, "providerName", providerName(prov), "type", "4"));
					}
				}
			}
		}
		return paged(l, req.arg(1), 20, 0);
	}

	/** The hot search keys: those of the data file and those searched, the most searched first. */
	private Object hotKeys(Req req) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JsonElement k : data.getAsJsonArray("hotKeys")) {
			counts.put(k.getAsString(), 0);
		}
		for (Map.Entry<String, Integer> w : users.searchCounts().entrySet()) {
			String key = w.getKey();
			for (String k : counts.keySet()) {
				key = k.equalsIgnoreCase(w.getKey()) ? k : key;
			}
			counts.put(key, (counts.containsKey(key) ? counts.get(key) : 0) + w.getValue());
		}
		List<Map.Entry<String, Integer>> keys = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		Collections.sort(keys, (x, y) -> y.getValue() - x.getValue());
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (Map.Entry<String, Integer> k : keys) {
			l.add(obj("key", k.getKey(), "count", String.valueOf(k.getValue())));
		}
		return answer(true, "", array(l));
	}

	private Object lyric(Req req) {
		Object[] s = song(req.arg(1));
		if (s == null) {
			return answer(false, "No such song");
		}
		String lrc = str((JsonObject) s[1], "lrc");
		JsonObject o = answer(true, "");
		o.addProperty("data", lrc.isEmpty() ? "暂无歌词" : lrc);
		return o;
	}

	private Object providers(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : list("providers")) {
			l.add(obj("providerCode", str(p, "code"), "providerName", str(p, "name"), "logoUrl", str(p, "logo"),
					"deviceId", req.arg(0)));
		}
		return answer(true, "", array(l));
	}

	/** The highlights: each category (a list of its columns, type 1), then each column (a grid of its albums, type 2). */
	private Object sparkling(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : list("categories")) {
			l.add(obj("id", str(c, "id"), "name", str(c, "name"), "logoUrl", img("category", str(c, "id")),
					"providerCode", "1001", "sonCount", String.valueOf(c.getAsJsonArray("columns").size()), "type", "1"));
		}
		for (JsonObject col : list("columns")) {
			l.add(columnItem(col));
		}
		return answer(true, "", array(l));
	}

	private Object appVersion(Req req) {
		JsonObject v = data.getAsJsonObject("appVersion");
		JsonObject o = answer(true, "");
		o.add("obj", obj("id", str(v, "id"), "versionNo", str(v, "versionNo"), "updateDesc", str(v, "updateDesc"),
				"size", str(v, "size"), "platform", str(v, "platform"), "downUrl", "@/download/" + str(v, "file")));
		return o;
	}

	/** The firmware's address when the box's version is older than the latest, else "". */
	private Object firmware(Req req) {
		JsonObject f = data.getAsJsonObject("firmware");
		boolean model = str(f, "boxModel").isEmpty() || str(f, "boxModel").equals(req.p("boxModel"));
		boolean newer = model && req.p("softNo").compareTo(str(f, "softNo")) < 0;
		return obj("rt", "1", "des", newer ? "New firmware" : "Up to date", "path",
				newer ? "@/download/" + str(f, "file") : "", "softNo", str(f, "softNo"));
	}

	private Object adSlots(Req req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject s : list("adSlots")) {
			if (req.p("adId").isEmpty() || req.p("adId").equals(str(s, "adId"))) {
				l.add(obj("adId", str(s, "adId"), "slotId", str(s, "slotId"), "state", str(s, "state"),
						"appId", req.p("appId")));
			}
		}
		return answer(true, "", array(l));
	}
}
