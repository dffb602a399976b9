// Replacement server: the in-memory state (loaded from seed.json) and the reply beans computed from it.
package com.pelvetor.ayouvideo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
	static final int PAGE = 10;
	static final long DAY = 86_400_000L;

	static final class User {
		String id, phone, pwd, nickname, head, gender = "", trade = "", address = "", intro = "", deviceToken;
		boolean showSubscribed = true, pushSystem = true, pushSubscribed = true, pushCollected = true, pushRated = true;
		final Map<String, String[]> thirds = new LinkedHashMap<>(); // login_type -> {unionid, nickname}
		final Set<String> subUsers = new LinkedHashSet<>(), subSubjects = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
		final Set<String> blocked = new LinkedHashSet<>(), unUsers = new HashSet<>(), unStories = new HashSet<>(), readMsgs = new HashSet<>();
	}

	static final class Story {
		String id, upid, user, title, cover, status;
		List<String> items = new ArrayList<>();
		final List<Clip> clips = new ArrayList<>();
		long created, reviewAt;
		int plays, shares;
		boolean deleted;
		final Map<String, String> ratings = new LinkedHashMap<>(); // user id -> like|dislike
	}

	static final class Clip {
		String id, story, type, text, file;
	}

	static final class Subject {
		String id, tag;
	}

	/** An upload job: a story being created (or edited) and its clips. */
	static final class Up {
		String upid, user, title, story, cover, editTitle;
		List<String> items = new ArrayList<>(), editItems;
		boolean storyCommitted;
		final Map<String, Clip> clips = new LinkedHashMap<>();
	}

	/** One file being uploaded in chunks. */
	static final class Slot {
		String name, status = "UPLOADING", key;
		long size;
		byte[][] chunks;
	}

	static final class Msg {
		String id, to, type, title, desc, content, from, story;
		long time;
	}

	String base = "http://127.0.0.1/";
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, Story> stories = new LinkedHashMap<>();
	final Map<String, Clip> clips = new HashMap<>();
	final Map<String, Subject> subjects = new LinkedHashMap<>();
	final Map<String, List<String>> categories = new LinkedHashMap<>();
	final List<Msg> msgs = new ArrayList<>();
	final Map<String, Up> ups = new HashMap<>();
	final Map<String, Slot> slots = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, Integer> searches = new HashMap<>();
	final List<String> reports = new ArrayList<>();
	final List<String> trades = new ArrayList<>(), banned = new ArrayList<>();
	// SMS gateway and captcha state, keyed "use_type|phone"; lastSms/lastCaptcha keyed by phone
	final Map<String, String[]> codes = new HashMap<>();
	final Map<String, Integer> sends = new HashMap<>();
	final Map<String, String> captchas = new HashMap<>(), lastSms = new HashMap<>(), lastCaptcha = new HashMap<>();
	// Docin OAuth: code -> {openid, nickname}, token -> openid, openid -> nickname
	final Map<String, String[]> docinCodes = new HashMap<>();
	final Map<String, String> docinTokens = new HashMap<>(), docinNames = new HashMap<>();
	JsonObject update = new JsonObject();
	long reviewMs;
	private long seq = 60000;

	String next() {
		return String.valueOf(++seq);
	}

	static void log(String s) {
		System.out.println("[AyouServer] " + s);
	}

	// ---------------------------------------------------------------- seed

	static Store load(Path seed) throws IOException {
		Store st = new Store();
		JsonObject j = Json.parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
		long now = System.currentTimeMillis();
		st.reviewMs = (long) (Double.parseDouble(System.getProperty("ayou.reviewSeconds", Json.str(j, "review_seconds", "3"))) * 1000);
		st.trades.addAll(Json.strings(j.get("trades")));
		st.banned.addAll(Json.strings(j.get("banned_words")));
		if (j.has("update")) st.update = j.getAsJsonObject("update");
		if (j.has("hot_keywords")) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject("hot_keywords").entrySet())
			st.searches.put(e.getKey(), e.getValue().getAsInt());
		for (JsonElement e : j.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			st.categories.put(Json.str(c, "name", ""), Json.strings(c.get("tags")));
		}
		for (String tag : Json.strings(j.get("subjects"))) st.subject(tag);
		for (JsonElement e : j.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = Json.str(o, "id", st.next());
			u.phone = Json.str(o, "phone", null);
			u.pwd = Json.str(o, "pwd_md5", null);
			u.nickname = Json.str(o, "nickname", "用户" + u.id);
			u.gender = Json.str(o, "gender", "");
			u.trade = Json.str(o, "trade", "");
			u.address = Json.str(o, "address", "");
			u.intro = Json.str(o, "intro", "");
			u.showSubscribed = !"false".equals(Json.str(o, "show_subscribed", "true"));
			u.subUsers.addAll(Json.strings(o.get("subscribes")));
			for (String tag : Json.strings(o.get("subjects"))) u.subSubjects.add(st.subject(tag).id);
			u.collects.addAll(Json.strings(o.get("collects")));
			u.blocked.addAll(Json.strings(o.get("blocked")));
			if (o.has("third")) for (Map.Entry<String, JsonElement> t : o.getAsJsonObject("third").entrySet())
				u.thirds.put(t.getKey(), new String[]{Json.str(t.getValue()), u.nickname});
			st.users.put(u.id, u);
		}
		for (JsonElement e : j.getAsJsonArray("stories")) {
			JsonObject o = e.getAsJsonObject();
			Story s = new Story();
			s.id = Json.str(o, "id", st.next());
			s.upid = "up" + s.id;
			s.user = Json.str(o, "user", null);
			s.title = Json.str(o, "title", "");
			s.items = Json.strings(o.get("items"));
			s.status = Json.str(o, "status", "PUBLISHED");
			s.plays = (int) Json.num(o, "plays", 0);
			s.created = now - (long) (Json.num(o, "hours_ago", 24) * 3_600_000L);
			for (String text : Json.strings(o.get("clips"))) st.addClip(s, "image", text, null);
			for (String tag : s.items) st.subject(tag);
			if (o.has("ratings")) for (Map.Entry<String, JsonElement> r : o.getAsJsonObject("ratings").entrySet())
				s.ratings.put(r.getKey(), Json.str(r.getValue()));
			st.stories.put(s.id, s);
		}
		for (JsonElement e : j.getAsJsonArray("notices")) {
			JsonObject o = e.getAsJsonObject();
			Msg m = st.msg(null, "system", Json.str(o, "title", ""), Json.str(o, "desc", ""), null, null);
			m.content = Json.str(o, "content", m.desc);
			m.time = now - (long) (Json.num(o, "hours_ago", 0) * 3_600_000L);
		}
		return st;
	}

	Clip addClip(Story s, String type, String text, String file) {
		Clip c = new Clip();
		c.id = next();
		c.story = s.id;
		c.type = type;
		c.text = text;
		c.file = file;
		s.clips.add(c);
		clips.put(c.id, c);
		return c;
	}

	Subject subject(String tag) {
		for (Subject s : subjects.values()) if (s.tag.equals(tag)) return s;
		Subject s = new Subject();
		s.id = next();
		s.tag = tag;
		subjects.put(s.id, s);
		return s;
	}

	User byPhone(String phone) {
		for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
		return null;
	}

	User byThird(String type, String unionid) {
		for (User u : users.values()) {
			String[] t = u.thirds.get(type);
			if (t != null && t[0].equals(unionid)) return u;
		}
		return null;
	}

	String login(User u) {
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		return token;
	}

	// ---------------------------------------------------------------- rules

	/** The reviewer: a story waits reviewMs in review, then is published unless it holds a banned word. */
	void review() {
		long now = System.currentTimeMillis();
		for (Story s : stories.values()) {
			if (!"INREVIEW".equals(s.status) || now < s.reviewAt) continue;
			String text = s.title + " " + String.join(" ", s.items);
			boolean bad = banned.stream().anyMatch(text::contains);
			s.status = bad ? "REJECTED" : "PUBLISHED";
			log("review story " + s.id + " \"" + s.title + "\" -> " + s.status);
		}
	}

	/** Whether viewer v (null = logged out) may see story s in feeds, lists and search. */
	boolean visible(Story s, User v) {
		if (s.deleted || !"PUBLISHED".equals(s.status)) return false;
		if (v == null) return true;
		User a = users.get(s.user);
		return !v.unStories.contains(s.id) && !v.unUsers.contains(s.user) && !v.blocked.contains(s.user)
				&& (a == null || !a.blocked.contains(v.id));
	}

	List<Story> find(User v, Predicate<Story> p, Comparator<Story> order) {
		return stories.values().stream().filter(s -> visible(s, v) && p.test(s)).sorted(order).collect(Collectors.toList());
	}

	static final Comparator<Story> NEWEST = Comparator.comparingLong((Story s) -> s.created).reversed();

	final Comparator<Story> hot = Comparator.comparingInt(this::score).reversed().thenComparing(NEWEST);

	int score(Story s) {
		return s.plays + 10 * likes(s) + 5 * collectors(s) + 2 * s.shares;
	}

	int likes(Story s) {
		return (int) s.ratings.values().stream().filter("like"::equals).count();
	}

	int collectors(Story s) {
		return (int) users.values().stream().filter(u -> u.collects.contains(s.id)).count();
	}

	int storyNum(Subject sj) {
		return (int) stories.values().stream().filter(s -> !s.deleted && "PUBLISHED".equals(s.status) && s.items.contains(sj.tag)).count();
	}

	List<User> fans(User u) {
		return users.values().stream().filter(f -> f.subUsers.contains(u.id)).collect(Collectors.toList());
	}

	static <T> List<T> page(List<T> all, int pageNum) {
		int from = Math.max(0, (pageNum - 1) * PAGE);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	Msg msg(String to, String type, String title, String desc, String from, String story) {
		Msg m = new Msg();
		m.id = next();
		m.to = to;
		m.type = type;
		m.title = title;
		m.desc = desc;
		m.from = from;
		m.story = story;
		m.time = System.currentTimeMillis();
		msgs.add(m);
		return m;
	}

	/** An interaction notice for user `to`, pushed to their device when their switch for it is on. */
	void notice(User to, String type, User from, Story s, String desc, boolean pushOn) {
		if (to == null || to.id.equals(from.id)) return;
		msg(to.id, type, from.nickname, desc, from.id, s == null ? null : s.id);
		// The push is only written to the log here, so nothing reaches the device; a real push
		// service would deliver it.
		if (pushOn && to.deviceToken != null) log("push to device " + to.deviceToken + ": " + from.nickname + desc);
	}

	// ---------------------------------------------------------------- urls and beans

	String url(String key) {
		return base + "media/" + key;
	}

	String head(User u) {
		return url(u.head != null ? u.head : "gen/avatar/" + u.id + ".png");
	}

	String cover(Story s) {
		return url(s.cover != null ? s.cover : "gen/cover/" + s.id + ".png");
	}

	String preview(Clip c) {
		return url(c.file != null && "image".equals(c.type) ? c.file : "gen/clip/" + c.id + ".png");
	}

	JsonObject story(Story s, User v) {
		User a = users.get(s.user);
		return Json.obj("story_id", s.id, "title", s.title, "cover_url", cover(s), "clip_num", s.clips.size(),
				"play_count", s.plays, "like_count", likes(s), "collect_count", collectors(s), "status", s.status,
				"user_id", s.user, "nickname", a == null ? "" : a.nickname, "head_url", a == null ? null : head(a),
				"is_collect", v != null && v.collects.contains(s.id), "is_subscribe", v != null && v.subUsers.contains(s.user),
				"is_rate", v != null && s.ratings.containsKey(v.id));
	}

	List<JsonObject> stories(List<Story> list, User v) {
		return list.stream().map(s -> story(s, v)).collect(Collectors.toList());
	}

	JsonObject clip(Clip c) {
		List<JsonObject> videos = new ArrayList<>();
		if ("video".equals(c.type) && c.file != null) videos.add(Json.obj("resolution", "720p", "video_url", url(c.file)));
		return Json.obj("clip_id", c.id, "type", c.type, "text", c.text, "preview_url", preview(c),
				"clip_image", preview(c), "clip_videos", videos);
	}

	JsonObject user(User u, User v) {
		return Json.obj("user_id", u.id, "nickname", u.nickname, "head_url", head(u), "intro", u.intro,
				"is_subscribe", v != null && v.subUsers.contains(u.id));
	}

	List<JsonObject> users(List<User> list, User v) {
		return list.stream().map(u -> user(u, v)).collect(Collectors.toList());
	}

	JsonObject subject(Subject sj, User v, boolean related) {
		JsonObject o = Json.obj("subject_id", sj.id, "tag", sj.tag, "cover_url", url("gen/subject/" + sj.id + ".png"),
				"story_num", storyNum(sj), "is_subscribe", v != null && v.subSubjects.contains(sj.id));
		if (related) {
			Map<String, Integer> near = new TreeMap<>();
			for (Story s : stories.values())
				if (!s.deleted && "PUBLISHED".equals(s.status) && s.items.contains(sj.tag))
					for (String t : s.items) if (!t.equals(sj.tag)) near.merge(t, 1, Integer::sum);
			o.add("relative_list", Json.tree(near.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
					.limit(8).map(e -> Json.obj("subject_id", subject(e.getKey()).id, "tag", e.getKey())).collect(Collectors.toList())));
		}
		return o;
	}

	List<JsonObject> subjects(List<Subject> list, User v) {
		return list.stream().map(sj -> subject(sj, v, false)).collect(Collectors.toList());
	}

	JsonObject userInfo(User u) {
		return Json.obj("user_id", u.id, "nickname", u.nickname, "head_url", head(u), "phone_number", u.phone,
				"gender", u.gender, "intro", u.intro, "trade", u.trade, "address", u.address);
	}

	JsonObject center(User t, User v) {
		boolean self = v != null && v.id.equals(t.id);
		int storyNum = (int) stories.values().stream().filter(s -> s.user.equals(t.id) && !s.deleted
				&& (self || "PUBLISHED".equals(s.status))).count();
		return Json.obj("story_num", storyNum, "fans_num", fans(t).size(), "subscribe_num", t.subUsers.size(),
				"subject_num", t.subSubjects.size(), "collect_num", t.collects.size(),
				"is_block_me", v != null && t.blocked.contains(v.id), "is_block_user", v != null && v.blocked.contains(t.id),
				"is_subscribe", v != null && v.subUsers.contains(t.id), "is_show_subscribed", t.showSubscribed);
	}

	JsonObject inform(Msg m, User v) {
		User from = m.from == null ? null : users.get(m.from);
		Story s = m.story == null ? null : stories.get(m.story);
		return Json.obj("msg_id", m.id, "msg_type", m.type, "msg_title", m.title, "msg_desc", m.desc, "msg_time", m.time,
				"cover_url", s == null ? null : cover(s), "head_url", from == null ? null : head(from),
				"user_id", m.from, "story_id", m.story, "is_subscribe", String.valueOf(from != null && v.subUsers.contains(from.id)));
	}
}
