// Replacement server: stories and clips, chunked upload and commit, home, categories, search, subjects,
// subscriptions, collections, ratings, reports, not-interested, blacklist, and the stored media.
package com.pelvetor.ayouvideo.server;

import com.google.gson.JsonObject;
import com.pelvetor.ayouvideo.server.AyouServer.Fail;
import com.pelvetor.ayouvideo.server.AyouServer.Part;
import com.pelvetor.ayouvideo.server.AyouServer.Raw;
import com.pelvetor.ayouvideo.server.AyouServer.Req;
import com.pelvetor.ayouvideo.server.Store.Clip;
import com.pelvetor.ayouvideo.server.Store.Slot;
import com.pelvetor.ayouvideo.server.Store.Story;
import com.pelvetor.ayouvideo.server.Store.Subject;
import com.pelvetor.ayouvideo.server.Store.Up;
import com.pelvetor.ayouvideo.server.Store.User;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class StoryRoutes {
	static final int HOME_SECTION = 6;
	static final long MAX_FILE = 200L * 1024 * 1024;

	private StoryRoutes() {
	}

	static void register(AyouServer s) {
		s.on("media/", StoryRoutes::media);
		s.on("story/home_list", StoryRoutes::homeList);
		s.on("story/category_list", r -> Json.obj("category_list", r.st.categories.entrySet().stream()
				.map(e -> Json.obj("category_name", e.getKey(), "tag_list", e.getValue())).collect(Collectors.toList())));
		s.on("story/story_list", StoryRoutes::categoryStories);
		s.on("story/story_detail", r -> r.st.story(story(r, r.need("story_id")), r.opt()));
		s.on("story/clip_list", r -> Json.obj("list", story(r, r.need("story_id")).clips.stream().map(r.st::clip).collect(Collectors.toList())));
		s.on("story/clip_detail", StoryRoutes::clipDetail);
		s.on("story/visit_state", StoryRoutes::visit);
		s.on("story/delete_story", StoryRoutes::deleteStory);
		s.on("user/story_list", StoryRoutes::userStories);
		s.on("collection/story_list", StoryRoutes::collections);
		s.on("collection/collect_story", StoryRoutes::collect);
		s.on("user/rate_story", StoryRoutes::rate);
		s.on("user/report_story", StoryRoutes::report);
		s.on("user/uninterest_story", r -> {
			r.me().unStories.add(story(r, r.need("story_id")).id);
			return null;
		});
		s.on("user/uninterest_user", r -> {
			User me = r.me(), u = r.user("user_id");
			if (u == me) throw new Fail("3001", "不能对自己操作");
			me.unUsers.add(u.id);
			return null;
		});
		s.on("user/block_user", StoryRoutes::block);
		s.on("user/blacklist", r -> {
			User me = r.me();
			List<User> list = me.blocked.stream().map(r.st.users::get).filter(Objects::nonNull).collect(Collectors.toList());
			Collections.reverse(list);
			int n = page(r);
			return Json.obj("page_num", n, "list", Store.page(list, n).stream().map(u -> Json.obj("user_id", u.id,
					"nickname", u.nickname, "head_url", r.st.head(u), "intro", u.intro, "notBlack", false)).collect(Collectors.toList()));
		});
		s.on("subscription/subscribe_user", StoryRoutes::subscribeUser);
		s.on("subscription/subscribe_subject", StoryRoutes::subscribeSubject);
		s.on("subscription/user_list", r -> {
			User t = target(r), v = r.opt();
			List<User> list = shown(t, v) ? ids(r.st.users, t.subUsers) : new ArrayList<>();
			return page(r, r.st.users(list, v));
		});
		s.on("subscription/subject_list", r -> {
			User t = target(r), v = r.opt();
			List<Subject> list = shown(t, v) ? ids(r.st.subjects, t.subSubjects) : new ArrayList<>();
			return page(r, r.st.subjects(list, v));
		});
		s.on("subscription/fans", r -> {
			List<User> fans = r.st.fans(target(r));
			Collections.reverse(fans);
			return page(r, r.st.users(fans, r.opt()));
		});
		s.on("subject/subject_list", r -> page(r, r.st.subjects(r.st.subjects.values().stream()
				.sorted(Comparator.comparingInt(r.st::storyNum).reversed()).collect(Collectors.toList()), r.opt())));
		s.on("subject/subject_center", r -> r.st.subject(subject(r), r.opt(), true));
		s.on("subject/story_list", r -> {
			Subject sj = subject(r);
			return storyPage(r, r.st.find(r.opt(), st -> st.items.contains(sj.tag), "newest".equals(r.s("sort")) ? Store.NEWEST : r.st.hot));
		});
		s.on("search/story_list", StoryRoutes::searchStories);
		s.on("search/user_list", r -> {
			String kw = r.need("keyword");
			List<User> list = r.st.users.values().stream().filter(u -> has(u.nickname, kw)).collect(Collectors.toList());
			int n = page(r);
			return Json.obj("page_num", n, "user_list", r.st.users(Store.page(list, n), r.opt()));
		});
		s.on("search/subject_list", r -> {
			String kw = r.need("keyword");
			List<Subject> list = r.st.subjects.values().stream().filter(sj -> has(sj.tag, kw))
					.sorted(Comparator.comparingInt(r.st::storyNum).reversed()).collect(Collectors.toList());
			int n = page(r);
			return Json.obj("page_num", n, "subject_list", r.st.subjects(Store.page(list, n), r.opt()));
		});
		s.on("search/hot_keywords", r -> {
			List<String> ranked = r.st.searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
					.limit(10).map(e -> e.getKey()).collect(Collectors.toList());
			// The app's two-column grid numbers the even positions 1..⌈n/2⌉ and the odd positions the rest.
			List<String> list = new ArrayList<>();
			int half = (ranked.size() + 1) / 2;
			for (int i = 0; i < ranked.size(); i++) list.add(ranked.get(i % 2 == 0 ? i / 2 : half + i / 2));
			return Json.obj("hot_keywords", list);
		});
		s.on("search/suggetion_list", StoryRoutes::suggestions);
		s.on("upload/add_story", StoryRoutes::addStory);
		s.on("upload/add_clip", StoryRoutes::addClip);
		s.on("upload/upload_file", StoryRoutes::uploadFile);
		s.on("upload/file_status", r -> {
			Slot slot = r.st.slots.get(slotKey(r, up(r)));
			return Json.obj("file_status", slot == null ? "NOT_UPLOAD" : slot.status);
		});
		s.on("upload/commit", StoryRoutes::commit);
		s.on("upload/story_list", r -> {
			User me = r.me();
			List<JsonObject> list = new ArrayList<>();
			for (String upid : r.list("story_upids")) {
				Up up = r.st.ups.get(upid);
				if (up != null && up.user.equals(me.id))
					list.add(Json.obj("story_upid", upid, "status", up.storyCommitted ? "COMMIT" : "UNCOMMIT"));
			}
			return Json.obj("story_list", list);
		});
		s.on("upload/edit/story_info", StoryRoutes::editInfo);
		s.on("upload/edit/clip_covers", r -> {
			Up up = up(r);
			List<String> covers = new ArrayList<>(); // the clips' frames; the app shows the story's own cover before them
			Story st = up.story == null ? null : r.st.stories.get(up.story);
			for (Clip c : st != null ? st.clips : up.clips.values()) if (c.type != null) covers.add(r.st.preview(c));
			return Json.obj("cover_list", covers);
		});
		s.on("upload/edit/update_story", r -> {
			Up up = up(r);
			String title = title(r);
			List<String> items = items(r);
			if (up.story == null) {
				up.title = title;
				up.items = items;
			} else {
				up.editTitle = title;
				up.editItems = items;
			}
			return null;
		});
	}

	// ---------------------------------------------------------------- helpers

	static int page(Req r) {
		return Math.max(1, r.i("page_num", 1));
	}

	static JsonObject page(Req r, List<JsonObject> all) {
		int n = page(r);
		return Json.obj("page_num", n, "list", Store.page(all, n));
	}

	static JsonObject storyPage(Req r, List<Story> all) {
		int n = page(r);
		return Json.obj("page_num", n, "story_list", r.st.stories(Store.page(all, n), r.opt()));
	}

	static boolean has(String text, String kw) {
		return text != null && text.toLowerCase().contains(kw.toLowerCase());
	}

	static <T> List<T> ids(java.util.Map<String, T> map, Set<String> ids) {
		List<T> list = ids.stream().map(map::get).filter(Objects::nonNull).collect(Collectors.toList());
		Collections.reverse(list);
		return list;
	}

	/** The user named by user_id, or the token user when absent. */
	static User target(Req r) throws Fail {
		return r.s("user_id") == null || r.s("user_id").isEmpty() ? r.me() : r.user("user_id");
	}

	/** Whether v may see t's subscriptions (t's show_subscribed switch). */
	static boolean shown(User t, User v) {
		return t.showSubscribed || (v != null && v.id.equals(t.id));
	}

	/** A story the viewer may open: published, or their own. */
	static Story story(Req r, String id) throws Fail {
		Story s = r.st.stories.get(id);
		User v = r.opt();
		if (s == null || s.deleted || (!"PUBLISHED".equals(s.status) && (v == null || !v.id.equals(s.user))))
			throw new Fail("2404", "故事不存在或已下架");
		return s;
	}

	static Subject subject(Req r) throws Fail {
		Subject sj = r.st.subjects.get(r.need("subject_id"));
		if (sj == null) throw new Fail("2405", "标签不存在");
		return sj;
	}

	static String title(Req r) throws Fail {
		String title = r.need("title");
		if (title.length() > 50) throw new Fail("4006", "标题不能超过50个字");
		return title;
	}

	static List<String> items(Req r) throws Fail {
		List<String> items = new ArrayList<>(new LinkedHashSet<>(r.list("items")));
		for (String t : items) if (t.length() > 16) throw new Fail("4013", "标签不能超过16个字");
		return items;
	}

	// ---------------------------------------------------------------- stories

	static Object media(Req r) {
		String key = r.s("_path").substring("media/".length());
		Store st = r.st;
		byte[] data = st.files.get(key);
		String[] p = key.split("/");
		if (data == null && p.length == 3 && p[0].equals("gen") && p[2].endsWith(".png")) {
			String id = p[2].substring(0, p[2].length() - 4);
			boolean known = p[1].equals("cover") ? st.stories.containsKey(id) : p[1].equals("clip") ? st.clips.containsKey(id)
					: p[1].equals("avatar") ? st.users.containsKey(id) : p[1].equals("subject") ? st.subjects.containsKey(id)
					: p[1].equals("docin") && st.docinNames.containsKey(id);
			boolean square = p[1].equals("avatar") || p[1].equals("docin") || p[1].equals("subject");
			if (known) data = Media.placeholder(key, square ? 200 : 360, square ? 200 : 640);
		} else if (data == null && key.equals("apk/AYOU_" + Json.str(st.update, "version", "") + ".apk")) {
			data = Media.apk(Json.str(st.update, "version", ""));
		}
		if (data == null) return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
		return new Raw(200, Media.type(key), data, null);
	}

	static Object homeList(Req r) {
		Store st = r.st;
		User v = r.opt();
		List<JsonObject> sections = new ArrayList<>();
		section(r, sections, "热门故事", "大家都在看", st.find(v, s -> true, st.hot));
		section(r, sections, "最新发布", "新鲜出炉的故事", st.find(v, s -> true, Store.NEWEST));
		if (v != null) section(r, sections, "我的订阅", "来自你订阅的作者和标签", st.find(v, s -> v.subUsers.contains(s.user)
				|| s.items.stream().anyMatch(t -> v.subSubjects.contains(st.subject(t).id)), Store.NEWEST));
		st.categories.forEach((name, tags) -> section(r, sections, name, String.join(" · ", tags),
				st.find(v, s -> s.items.stream().anyMatch(tags::contains), st.hot)));
		return Json.obj("section_list", sections);
	}

	static void section(Req r, List<JsonObject> out, String title, String subtitle, List<Story> list) {
		if (!list.isEmpty()) out.add(Json.obj("title", title, "subtitle", subtitle,
				"story_list", r.st.stories(list.subList(0, Math.min(HOME_SECTION, list.size())), r.opt())));
	}

	static Object categoryStories(Req r) throws Fail {
		String cat = r.s("category"), tag = r.s("tag");
		List<String> tags = cat == null ? null : r.st.categories.get(cat);
		if (cat != null && tags == null) throw new Fail("2406", "分类不存在");
		Predicate<Story> p = tag != null ? s -> s.items.contains(tag) : tags != null ? s -> s.items.stream().anyMatch(tags::contains) : s -> true;
		return storyPage(r, r.st.find(r.opt(), p, cat == null ? r.st.hot : Store.NEWEST));
	}

	static Object clipDetail(Req r) throws Fail {
		Clip c = r.st.clips.get(r.need("clip_id"));
		if (c == null || c.story == null) throw new Fail("2407", "片段不存在");
		story(r, c.story);
		return r.st.clip(c);
	}

	static Object visit(Req r) throws Fail {
		Story s = story(r, r.need("story_id"));
		String type = r.need("type");
		if (type.equals("play")) s.plays++;
		else if (type.equals("share")) s.shares++;
		else throw new Fail("400", "未知的访问类型");
		if (type.equals("share")) Store.log("story " + s.id + " shared to " + r.s("share_to"));
		return null;
	}

	static Object deleteStory(Req r) throws Fail {
		User me = r.me();
		Story s = r.st.stories.get(r.need("story_id"));
		if (s == null || s.deleted) throw new Fail("2404", "故事不存在或已下架");
		if (!s.user.equals(me.id)) throw new Fail("2002", "只能删除自己的故事");
		s.deleted = true;
		return null;
	}

	static Object userStories(Req r) throws Fail {
		String type = r.need("type");
		Store st = r.st;
		if (type.equals("my")) {
			User me = r.me();
			return storyPage(r, st.stories.values().stream().filter(s -> s.user.equals(me.id) && !s.deleted)
					.sorted(Store.NEWEST).collect(Collectors.toList()));
		}
		User t = r.user("user_id"), v = r.opt();
		boolean blockedMe = v != null && t.blocked.contains(v.id);
		return storyPage(r, st.stories.values().stream().filter(s -> !blockedMe && s.user.equals(t.id) && !s.deleted
				&& "PUBLISHED".equals(s.status)).sorted(Store.NEWEST).collect(Collectors.toList()));
	}

	static Object collections(Req r) throws Fail {
		User me = r.me();
		List<Story> list = ids(r.st.stories, me.collects).stream().filter(s -> !s.deleted && "PUBLISHED".equals(s.status))
				.collect(Collectors.toList());
		return storyPage(r, list);
	}

	static Object collect(Req r) throws Fail {
		User me = r.me();
		String action = r.need("action");
		if (action.equals("cancel")) {
			if (!me.collects.remove(r.need("story_id"))) throw new Fail("2008", "还没有收藏这个故事");
			return null;
		}
		if (!action.equals("add")) throw new Fail("400", "未知的操作");
		Story s = story(r, r.need("story_id"));
		if (s.user.equals(me.id)) throw new Fail("2003", "不能收藏自己的故事");
		if (!me.collects.add(s.id)) throw new Fail("2009", "已经收藏过这个故事");
		User a = r.st.users.get(s.user);
		r.st.notice(a, "collected", me, s, "收藏了你的故事《" + s.title + "》", a != null && a.pushCollected);
		return null;
	}

	static Object rate(Req r) throws Fail {
		User me = r.me();
		Story s = story(r, r.need("story_id"));
		String type = r.need("rate_type");
		if (!type.equals("like") && !type.equals("dislike")) throw new Fail("400", "未知的评价类型");
		if (s.user.equals(me.id)) throw new Fail("2004", "不能评价自己的故事");
		if (s.ratings.containsKey(me.id)) throw new Fail("2005", "你已经评价过这个故事了");
		s.ratings.put(me.id, type);
		Store.log("rating of story " + s.id + " by " + me.id + ": " + type + " clip " + r.s("clip_id") + " improve " + r.list("improve_list"));
		User a = r.st.users.get(s.user);
		r.st.notice(a, "rated", me, s, (type.equals("like") ? "赞了你的故事《" : "评价了你的故事《") + s.title + "》", a != null && a.pushRated);
		return null;
	}

	static Object report(Req r) throws Fail {
		Story s = story(r, r.need("story_id"));
		String type = r.need("report_type");
		if (r.i("report_type", 0) < 1 || r.i("report_type", 0) > 8) throw new Fail("400", "未知的举报原因");
		User me = r.opt();
		String entry = (me == null ? "guest" : me.id) + "|" + s.id;
		if (me != null && r.st.reports.stream().anyMatch(x -> x.startsWith(entry + "|"))) throw new Fail("2006", "你已经举报过这个故事");
		r.st.reports.add(entry + "|" + type);
		Store.log("report of story " + s.id + " by " + entry.split("\\|")[0] + ", reason " + type);
		return null;
	}

	static Object block(Req r) throws Fail {
		User me = r.me(), t = r.user("user_id");
		if (t == me) throw new Fail("3001", "不能对自己操作");
		String action = r.need("action");
		if (action.equals("add")) {
			me.blocked.add(t.id);
			me.subUsers.remove(t.id);
			t.subUsers.remove(me.id);
		} else if (action.equals("cancel")) {
			me.blocked.remove(t.id);
		} else {
			throw new Fail("400", "未知的操作");
		}
		return null;
	}

	static Object subscribeUser(Req r) throws Fail {
		User me = r.me(), t = r.user("user_id");
		String action = r.need("action");
		if (t == me) throw new Fail("3001", "不能订阅自己");
		if (action.equals("cancel")) {
			me.subUsers.remove(t.id);
			return null;
		}
		if (!action.equals("add")) throw new Fail("400", "未知的操作");
		if (t.blocked.contains(me.id)) throw new Fail("3002", "对方已将你加入黑名单");
		me.blocked.remove(t.id); // the app asks "unblock?" first, then subscribes
		if (me.subUsers.add(t.id)) r.st.notice(t, "subscribed", me, null, "订阅了你", t.pushSubscribed);
		return null;
	}

	static Object subscribeSubject(Req r) throws Fail {
		User me = r.me();
		Subject sj = subject(r);
		String action = r.need("action");
		if (action.equals("add")) me.subSubjects.add(sj.id);
		else if (action.equals("cancel")) me.subSubjects.remove(sj.id);
		else throw new Fail("400", "未知的操作");
		return null;
	}

	// ---------------------------------------------------------------- search

	static Object searchStories(Req r) throws Fail {
		String kw = r.need("keyword");
		if (page(r) == 1) r.st.searches.merge(kw, 1, Integer::sum);
		Store st = r.st;
		return storyPage(r, st.find(r.opt(), s -> has(s.title, kw) || s.items.stream().anyMatch(t -> has(t, kw))
				|| has(st.users.get(s.user) == null ? null : st.users.get(s.user).nickname, kw), st.hot));
	}

	static Object suggestions(Req r) throws Fail {
		String kw = r.need("keyword");
		Store st = r.st;
		List<String> pool = new ArrayList<>(st.searches.keySet());
		st.find(r.opt(), s -> true, st.hot).forEach(s -> pool.add(s.title));
		st.subjects.values().forEach(sj -> pool.add(sj.tag));
		st.users.values().forEach(u -> pool.add(u.nickname));
		String low = kw.toLowerCase();
		return Json.obj("suggestion_list", pool.stream().filter(x -> has(x, kw)).distinct()
				.sorted(Comparator.comparing((String x) -> !x.toLowerCase().startsWith(low)).thenComparing(String::length))
				.limit(10).collect(Collectors.toList()));
	}

	// ---------------------------------------------------------------- upload

	static Up up(Req r) throws Fail {
		User me = r.me();
		Up up = r.st.ups.get(r.need("story_upid"));
		if (up == null || !up.user.equals(me.id)) throw new Fail("4404", "上传任务不存在");
		return up;
	}

	static Object addStory(Req r) throws Fail {
		Up up = new Up();
		up.user = r.me().id;
		up.title = title(r);
		up.items = items(r);
		up.upid = "up" + r.st.next();
		r.st.ups.put(up.upid, up);
		return Json.obj("story_upid", up.upid);
	}

	static Object addClip(Req r) throws Fail {
		Up up = up(r);
		Clip c = new Clip();
		c.id = r.st.next();
		String text = r.s("text");
		c.text = text == null || text.equals("null") ? "" : text;
		up.clips.put(c.id, c);
		return Json.obj("clip_upid", c.id);
	}

	/** The slot of the file named by type, story_upid and clip_upid. */
	static String slotKey(Req r, Up up) throws Fail {
		String type = r.need("type");
		if (type.equals("story_cover")) return "cover|" + up.upid;
		if (!type.equals("clip_video") && !type.equals("clip_image")) throw new Fail("400", "未知的文件类型");
		String clip = r.need("clip_upid");
		if (!up.clips.containsKey(clip)) throw new Fail("4011", "片段不存在");
		return "clip|" + up.upid + "|" + clip;
	}

	static Object uploadFile(Req r) throws Fail {
		Up up = up(r);
		String key = slotKey(r, up), action = r.need("action");
		Store st = r.st;
		Slot slot = st.slots.get(key);
		if (action.equals("start")) {
			int count = r.i("chunk_count", 0);
			long size = Json.num(r.p, "file_size", 0);
			if (count <= 0 || size <= 0) throw new Fail("4007", "文件为空");
			if (size > MAX_FILE) throw new Fail("4014", "文件太大");
			slot = new Slot();
			slot.name = r.need("filename");
			slot.size = size;
			slot.chunks = new byte[count][];
			st.slots.put(key, slot);
			return Json.obj("file_status", slot.status);
		}
		if (slot == null || !slot.status.equals("UPLOADING")) throw new Fail("4001", "请先开始上传");
		if (action.equals("upload")) {
			int n = r.i("chunk_num", -1);
			if (n < 0 || n >= slot.chunks.length) throw new Fail("4008", "分片序号错误");
			Part part = r.files.get("file");
			if (part == null) throw new Fail("400", "缺少分片数据");
			if (r.s("chunk_size") != null && r.i("chunk_size", -1) != part.data.length) throw new Fail("4002", "分片大小不符");
			if (r.s("chunk_md5") != null && !r.s("chunk_md5").equalsIgnoreCase(Media.md5(part.data))) throw new Fail("4009", "分片校验失败");
			slot.chunks[n] = part.data;
			return Json.obj("file_status", slot.status);
		}
		if (!action.equals("end")) throw new Fail("400", "未知的上传动作");
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (byte[] c : slot.chunks) {
			if (c == null) throw new Fail("4003", "分片不完整");
			all.write(c, 0, c.length);
		}
		byte[] data = all.toByteArray();
		String type = r.s("type"), why = null;
		if (data.length != slot.size) why = "size " + data.length + " != " + slot.size;
		else if (!Media.md5(data).equalsIgnoreCase(r.need("file_md5"))) why = "md5 mismatch";
		else if (!type.equals("clip_video") && !Media.isImage(data)) why = "not an image";
		if (why == null) {
			String ext = slot.name.contains(".") ? slot.name.substring(slot.name.lastIndexOf('.')).toLowerCase() : "";
			slot.key = "upload/" + up.upid + "/" + (type.equals("story_cover") ? "cover" : r.s("clip_upid")) + "-" + st.next() + ext;
			st.files.put(slot.key, data);
			if (type.equals("story_cover")) {
				up.cover = slot.key;
			} else {
				Clip c = up.clips.get(r.s("clip_upid"));
				c.file = slot.key;
				c.type = type.equals("clip_video") ? "video" : "image";
			}
		}
		slot.status = why == null ? "SUCCESS" : "FAILURE";
		slot.chunks = new byte[0][];
		Store.log("upload " + key + " (" + slot.name + ", " + data.length + " bytes) -> " + slot.status + (why == null ? "" : ": " + why));
		return Json.obj("file_status", slot.status);
	}

	static Object commit(Req r) throws Fail {
		Up up = up(r);
		Store st = r.st;
		String type = r.need("type");
		if (type.equals("story")) {
			if (up.story == null && up.cover == null) throw new Fail("4010", "请先上传封面");
			up.storyCommitted = true;
			return null;
		}
		if (!type.equals("publish")) throw new Fail("400", "未知的提交类型");
		if (!up.storyCommitted) throw new Fail("4004", "请先提交故事信息");
		Story s = up.story == null ? null : st.stories.get(up.story);
		if (s == null) {
			List<String> order = r.list("clip_upids");
			if (order.isEmpty()) order = new ArrayList<>(up.clips.keySet());
			List<Clip> clips = new ArrayList<>();
			for (String id : order) {
				Clip c = up.clips.get(id);
				if (c == null) throw new Fail("4011", "片段不存在");
				if (c.file == null) throw new Fail("4005", "片段未上传完成");
				clips.add(c);
			}
			if (clips.isEmpty()) throw new Fail("4012", "故事至少需要一个片段");
			s = new Story();
			s.id = st.next();
			s.upid = up.upid;
			s.user = up.user;
			s.title = up.title;
			s.items = up.items;
			s.cover = up.cover;
			s.created = System.currentTimeMillis();
			for (Clip c : clips) {
				c.story = s.id;
				s.clips.add(c);
				st.clips.put(c.id, c);
			}
			st.stories.put(s.id, s);
			up.story = s.id;
		} else {
			if (up.editTitle != null) s.title = up.editTitle;
			if (up.editItems != null) s.items = up.editItems;
			if (up.cover != null) s.cover = up.cover;
		}
		s.items.forEach(st::subject);
		s.status = "INREVIEW";
		s.reviewAt = System.currentTimeMillis() + st.reviewMs;
		Store.log("story " + s.id + " \"" + s.title + "\" submitted for review (" + s.clips.size() + " clips)");
		return null;
	}

	static Object editInfo(Req r) throws Fail {
		User me = r.me();
		Story s = r.st.stories.get(r.need("story_id"));
		if (s == null || s.deleted) throw new Fail("2404", "故事不存在或已下架");
		if (!s.user.equals(me.id)) throw new Fail("2002", "只能编辑自己的故事");
		Up up = r.st.ups.get(s.upid);
		if (up == null) {
			up = new Up();
			up.upid = s.upid;
			up.user = s.user;
			up.story = s.id;
			r.st.ups.put(up.upid, up);
		}
		up.cover = null;
		up.editTitle = null;
		up.editItems = null;
		up.storyCommitted = false;
		return Json.obj("story_upid", up.upid, "title", s.title, "cover_url", r.st.cover(s), "items", s.items);
	}
}
