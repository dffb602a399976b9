// Replacement server: accounts (SMS/image codes, passwords, third-party binding), profile, settings, messages, update config, Docin OAuth.
package com.pelvetor.ayouvideo.server;

import com.google.gson.JsonObject;
import com.pelvetor.ayouvideo.server.AyouServer.Fail;
import com.pelvetor.ayouvideo.server.AyouServer.Part;
import com.pelvetor.ayouvideo.server.AyouServer.Raw;
import com.pelvetor.ayouvideo.server.AyouServer.Req;
import com.pelvetor.ayouvideo.server.Store.Msg;
import com.pelvetor.ayouvideo.server.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

final class AccountRoutes {
	/** Sends per use_type and phone allowed before an image code is required. */
	static final int FREE_SENDS = 2;
	static final long CODE_TTL = 10 * 60_000L;
	static final List<String> USE_TYPES = Arrays.asList("register", "quick_login", "pwd_reset", "change_pwd", "bind_phone");
	static final List<String> PLATFORMS = Arrays.asList("qq", "wechat", "weibo", "docin");
	private static final Random RND = new SecureRandom();

	private AccountRoutes() {
	}

	static void register(AyouServer s) {
		s.on("auth/send_code", AccountRoutes::sendCode);
		s.on("auth/verify_image", AccountRoutes::verifyImage);
		s.on("auth/verify_code", r -> {
			check(r, r.s("use_type") == null ? "bind_phone" : r.s("use_type"), phone(r));
			return null;
		});
		s.on("auth/register", AccountRoutes::register);
		s.on("auth/login", AccountRoutes::login);
		s.on("auth/quick_login", AccountRoutes::quickLogin);
		s.on("auth/bind_login", AccountRoutes::bindLogin);
		s.on("auth/change_pwd", AccountRoutes::changePwd);
		s.on("auth/find_pwd", AccountRoutes::findPwd);
		s.on("auth/check_bind", AccountRoutes::checkBind);
		s.on("auth/third_login", AccountRoutes::thirdLogin);
		s.on("auth/bind_third", AccountRoutes::bindThird);
		s.on("auth/bind_list", AccountRoutes::bindList);
		s.on("auth/unbind", AccountRoutes::unbind);
		s.on("auth/bind_phone", AccountRoutes::bindPhone);
		s.on("account/account_info", r -> r.st.userInfo(r.me()));
		s.on("account/setting_info", AccountRoutes::settings);
		s.on("account/edit_setting", AccountRoutes::editSettings);
		s.on("account/my_center", r -> r.st.center(r.me(), r.me()));
		s.on("user/user_center", r -> r.st.center(r.user("user_id"), r.opt()));
		s.on("profile/profile_info", r -> {
			User u = r.me();
			return Json.obj("nickname", u.nickname, "gender", u.gender, "head_url", r.st.head(u), "trade", u.trade,
					"address", u.address, "intro", u.intro);
		});
		s.on("profile/edit_profile", AccountRoutes::editProfile);
		s.on("profile/upload_photo", AccountRoutes::uploadPhoto);
		s.on("profile/trade_list", r -> Json.obj("trade_list", r.st.trades));
		s.on("message/msg_count", AccountRoutes::msgCount);
		s.on("message/msg_list", AccountRoutes::msgList);
		s.on("message/msg_detail", AccountRoutes::msgDetail);
		s.on("message/update_msg", AccountRoutes::updateMsg);
		s.on("message/register_notification", AccountRoutes::registerDevice);
		s.on("common/update_app", AccountRoutes::updateApp);
		s.on("docin/authorize", AccountRoutes::docinAuthorize);
		s.on("docin/accessToken", AccountRoutes::docinToken);
		s.on("docin/getUserInfo", AccountRoutes::docinUser);
	}

	// ---------------------------------------------------------------- codes

	static String phone(Req r) throws Fail {
		String phone = r.need("phone_number");
		if (!phone.matches("1\\d{10}")) throw new Fail("1001", "请输入正确的手机号");
		return phone;
	}

	/** Checks and uses up the SMS code sent for this use and phone. */
	static void check(Req r, String use, String phone) throws Fail {
		String code = r.need("verify_code");
		String key = use + "|" + phone;
		String[] c = r.st.codes.get(key);
		if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1]))
			throw new Fail("1007", "验证码错误或已过期");
		r.st.codes.remove(key);
	}

	static Object sendCode(Req r) throws Fail {
		String use = r.need("use_type");
		if (!USE_TYPES.contains(use)) throw new Fail("400", "未知的验证码用途");
		String phone = phone(r);
		User u = r.st.byPhone(phone);
		if ("register".equals(use) && u != null) throw new Fail("1003", "该手机号已注册");
		if ("pwd_reset".equals(use) && u == null) throw new Fail("1004", "该手机号未注册");
		if ("change_pwd".equals(use) && !phone.equals(r.me().phone)) throw new Fail("1005", "手机号与当前账号不符");
		String key = use + "|" + phone;
		String image = r.s("image_code");
		if (image != null && !image.trim().isEmpty()) {
			String want = r.st.captchas.remove(key);
			if (want == null || !want.equalsIgnoreCase(image.trim())) throw new Fail("1006", "图形验证码错误");
			r.st.sends.put(key, 0);
		} else if (r.st.sends.getOrDefault(key, 0) >= FREE_SENDS) {
			return Json.obj("status", "NEED_IMAGE_CODE", "needImageCode", true);
		}
		String code = String.format("%06d", RND.nextInt(1_000_000));
		r.st.codes.put(key, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
		r.st.sends.merge(key, 1, Integer::sum);
		r.st.lastSms.put(phone, code);
		// No SMS goes out here. The code is only written to the server log and kept in lastSms,
		// where AyouServer.lastSmsCode reads it. A real SMS verification service delivers it to
		// the phone.
		Store.log("SMS to " + phone + ": 您的验证码是 " + code + " (" + use + ")");
		return Json.obj("status", "OK", "needImageCode", false);
	}

	static Object verifyImage(Req r) throws Fail {
		String use = r.need("use_type"), phone = r.need("phone_number");
		String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4; i++) text.append(alphabet.charAt(RND.nextInt(alphabet.length())));
		r.st.captchas.put(use + "|" + phone, text.toString());
		r.st.lastCaptcha.put(phone, text.toString());
		Store.log("image code for " + phone + " (" + use + "): " + text);
		return new Raw(200, "image/png", Media.captcha(text.toString()), null);
	}

	// ---------------------------------------------------------------- login

	static User newUser(Store st, String phone, String pwd, String nickname) {
		User u = new User();
		u.id = st.next();
		u.phone = phone;
		u.pwd = pwd;
		u.nickname = nickname == null || nickname.isEmpty() ? "用户" + phone.substring(7) : nickname;
		st.users.put(u.id, u);
		Store.log("new user " + u.id + " phone " + phone);
		return u;
	}

	static Object token(Req r, User u) {
		return Json.obj("accessToken", r.st.login(u));
	}

	static Object register(Req r) throws Fail {
		String phone = phone(r);
		if (r.st.byPhone(phone) != null) throw new Fail("1003", "该手机号已注册");
		String pwd = r.need("pwd");
		check(r, "register", phone);
		return token(r, newUser(r.st, phone, pwd, null));
	}

	static Object login(Req r) throws Fail {
		User u = r.st.byPhone(phone(r));
		String pwd = r.need("pwd");
		if (u == null || u.pwd == null || !u.pwd.equalsIgnoreCase(pwd)) throw new Fail("1002", "手机号或密码错误");
		return token(r, u);
	}

	static Object quickLogin(Req r) throws Fail {
		String phone = phone(r);
		check(r, "quick_login", phone);
		User u = r.st.byPhone(phone);
		return token(r, u != null ? u : newUser(r.st, phone, null, null));
	}

	static Object changePwd(Req r) throws Fail {
		User me = r.me();
		String phone = phone(r);
		if (!phone.equals(me.phone)) throw new Fail("1005", "手机号与当前账号不符");
		String pwd = r.need("new_pwd");
		check(r, "change_pwd", phone);
		me.pwd = pwd;
		return null;
	}

	static Object findPwd(Req r) throws Fail {
		String phone = phone(r);
		User u = r.st.byPhone(phone);
		if (u == null) throw new Fail("1004", "该手机号未注册");
		String pwd = r.need("new_pwd");
		check(r, "pwd_reset", phone);
		u.pwd = pwd;
		return null;
	}

	static Object bindPhone(Req r) throws Fail {
		User me = r.me();
		String phone = phone(r);
		User other = r.st.byPhone(phone);
		if (other != null && other != me) throw new Fail("1003", "该手机号已注册");
		check(r, "bind_phone", phone);
		me.phone = phone;
		return null;
	}

	// ---------------------------------------------------------------- third party

	static String platform(Req r) throws Fail {
		String type = r.need("login_type");
		if (type.equals("sina")) type = "weibo";
		if (!PLATFORMS.contains(type)) throw new Fail("400", "不支持的登录方式");
		return type;
	}

	static JsonObject third(Req r) throws Fail {
		JsonObject info = Json.object(r.p.get("third_info"));
		if (info == null || Json.str(info, "unionid", "").isEmpty()) throw new Fail("400", "缺少第三方账号信息");
		return info;
	}

	static Object checkBind(Req r) throws Fail {
		String type = platform(r), unionid = r.need("unionid");
		User u = r.st.byPhone(phone(r)), owner = r.st.byThird(type, unionid);
		String status;
		if (u == null) status = owner != null ? "BINDED_OTHER_PHONE_NUMBER" : "UNREGISTER";
		else if (owner == u) status = "BINDED";
		else if (owner != null) status = "BINDED_OTHER_PHONE_NUMBER";
		else if (u.thirds.containsKey(type)) status = "BINDED_OTHER_THIRD_ACCOUNT";
		else status = "UNBIND";
		return Json.obj("status", status);
	}

	static Object thirdLogin(Req r) throws Fail {
		String type = platform(r);
		User u = r.st.byThird(type, Json.str(third(r), "unionid", ""));
		return u == null ? Json.obj("accessToken", null, "bindPhone", false)
				: Json.obj("accessToken", r.st.login(u), "bindPhone", u.phone != null);
	}

	static Object bindLogin(Req r) throws Fail {
		String type = platform(r);
		JsonObject info = third(r);
		String unionid = Json.str(info, "unionid", "");
		if (r.st.byThird(type, unionid) != null) throw new Fail("1008", "该第三方账号已绑定其他手机号");
		String phone = phone(r), mode = r.need("bind_mode");
		User u = r.st.byPhone(phone);
		if ("bind_regd".equals(mode)) {
			if (u == null) throw new Fail("1004", "该手机号未注册");
			if (u.pwd == null || !u.pwd.equalsIgnoreCase(r.need("pwd"))) throw new Fail("1002", "手机号或密码错误");
			if (u.thirds.containsKey(type)) throw new Fail("1009", "该手机号已绑定其他同类账号");
		} else if ("bind_unreg".equals(mode)) {
			if (u != null) throw new Fail("1003", "该手机号已注册");
			String pwd = r.need("pwd");
			check(r, "bind_phone", phone);
			u = newUser(r.st, phone, pwd, Json.str(info, "nickname", null));
			u.gender = Json.str(info, "gender", "");
		} else {
			throw new Fail("400", "未知的绑定方式");
		}
		u.thirds.put(type, new String[]{unionid, Json.str(info, "nickname", "")});
		return token(r, u);
	}

	static Object bindThird(Req r) throws Fail {
		User me = r.me();
		String type = platform(r);
		JsonObject info = third(r);
		String unionid = Json.str(info, "unionid", "");
		User owner = r.st.byThird(type, unionid);
		if (owner != null && owner != me) throw new Fail("1008", "该第三方账号已绑定其他手机号");
		me.thirds.put(type, new String[]{unionid, Json.str(info, "nickname", "")});
		return null;
	}

	static Object bindList(Req r) throws Fail {
		User me = r.me();
		List<JsonObject> list = new ArrayList<>();
		for (String type : PLATFORMS) {
			String[] t = me.thirds.get(type);
			list.add(Json.obj("login_type", type, "nickname", t == null ? "" : t[1], "status", t == null ? "UNBIND" : "BINDED"));
		}
		return Json.obj("bind_list", list);
	}

	static Object unbind(Req r) throws Fail {
		if (r.me().thirds.remove(platform(r)) == null) throw new Fail("1010", "未绑定该账号");
		return null;
	}

	// ---------------------------------------------------------------- profile and settings

	static Object settings(Req r) throws Fail {
		User u = r.me();
		return Json.obj("show_subscribed", u.showSubscribed, "msg_push_system", u.pushSystem,
				"msg_push_subscribed", u.pushSubscribed, "msg_push_collected", u.pushCollected, "msg_push_rated", u.pushRated);
	}

	static Object editSettings(Req r) throws Fail {
		User u = r.me();
		if (r.s("show_subscribed") != null) u.showSubscribed = r.b("show_subscribed");
		if (r.s("msg_push_system") != null) u.pushSystem = r.b("msg_push_system");
		if (r.s("msg_push_subscribed") != null) u.pushSubscribed = r.b("msg_push_subscribed");
		if (r.s("msg_push_collected") != null) u.pushCollected = r.b("msg_push_collected");
		if (r.s("msg_push_rated") != null) u.pushRated = r.b("msg_push_rated");
		return null;
	}

	static Object editProfile(Req r) throws Fail {
		User u = r.me();
		String nickname = r.need("nickname"), gender = r.s("gender"), intro = r.s("intro");
		if (nickname.length() > 20) throw new Fail("1012", "昵称不能超过20个字");
		if (gender != null && !gender.isEmpty() && !gender.equals("male") && !gender.equals("female"))
			throw new Fail("400", "性别只能是 male 或 female");
		if (intro != null && intro.length() > 100) throw new Fail("1013", "简介不能超过100个字");
		u.nickname = nickname;
		u.gender = gender == null ? "" : gender;
		u.trade = r.s("trade") == null ? "" : r.s("trade");
		u.address = r.s("address") == null ? "" : r.s("address");
		u.intro = intro == null ? "" : intro;
		return null;
	}

	static Object uploadPhoto(Req r) throws Fail {
		User u = r.me();
		Part file = r.files.get("file");
		if (file == null || file.data.length == 0) throw new Fail("400", "缺少头像文件");
		if (!Media.isImage(file.data)) throw new Fail("1011", "头像必须是图片");
		String name = file.filename.toLowerCase();
		u.head = "avatar/" + u.id + "-" + r.st.next() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
		r.st.files.put(u.head, file.data);
		return Json.obj("photo_url", r.st.url(u.head));
	}

	// ---------------------------------------------------------------- messages

	static boolean isSystem(Msg m) {
		return m.to == null;
	}

	static List<Msg> unread(Req r, User u, boolean system) {
		return r.st.msgs.stream().filter(m -> isSystem(m) == system && (system || u.id.equals(m.to)) && !u.readMsgs.contains(m.id))
				.sorted(Comparator.comparingLong((Msg m) -> m.time).reversed()).collect(Collectors.toList());
	}

	static Object msgCount(Req r) throws Fail {
		User u = r.me();
		return Json.obj("system_msg_count", unread(r, u, true).size(), "interact_msg_count", unread(r, u, false).size());
	}

	static Object msgList(Req r) throws Fail {
		User u = r.me();
		String type = r.need("type");
		if (!type.equals("system") && !type.equals("interact")) throw new Fail("400", "未知的消息类型");
		return Json.obj("msg_list", unread(r, u, type.equals("system")).stream().map(m -> r.st.inform(m, u)).collect(Collectors.toList()));
	}

	static Object msgDetail(Req r) throws Fail {
		User u = r.me();
		String id = r.need("msg_id");
		Msg m = r.st.msgs.stream().filter(x -> x.id.equals(id) && (isSystem(x) || u.id.equals(x.to))).findFirst()
				.orElseThrow(() -> new Fail("5404", "消息不存在"));
		JsonObject d = r.st.inform(m, u);
		d.addProperty("msg_content", m.content != null ? m.content : m.desc);
		return Json.obj("msg_detail", d);
	}

	static Object updateMsg(Req r) throws Fail {
		User u = r.me();
		if (!"readed".equals(r.need("type"))) throw new Fail("400", "未知的操作");
		for (String id : r.list("msg_ids"))
			if (r.st.msgs.stream().anyMatch(m -> m.id.equals(id) && (isSystem(m) || u.id.equals(m.to)))) u.readMsgs.add(id);
		return null;
	}

	static Object registerDevice(Req r) throws Fail {
		String device = r.need("device_token");
		User u = r.opt();
		for (User other : r.st.users.values()) if (device.equals(other.deviceToken) && other != u) other.deviceToken = null;
		if (u != null) u.deviceToken = device;
		Store.log("device " + device + " registered for " + (u == null ? "no user" : "user " + u.id));
		return null;
	}

	// ---------------------------------------------------------------- update config

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	static Object updateApp(Req r) {
		JsonObject up = r.st.update;
		String latest = Json.str(up, "version", "1.0.0");
		String mine = r.s("app_version");
		String type = mine != null && compareVersion(mine, latest) >= 0 ? "none"
				: "true".equals(Json.str(up, "force", "false")) ? "required" : "optional";
		return Json.obj("update_info", Json.obj("type", type, "version", latest, "title", Json.str(up, "title", ""),
				"desc", Json.str(up, "desc", ""), "app_url", r.st.url("apk/AYOU_" + latest + ".apk")));
	}

	// ---------------------------------------------------------------- Docin OAuth (unwrapped replies)

	static Object docinAuthorize(Req r) throws Fail {
		// client_id is never checked, and any redirect_uri is used exactly as given. An OAuth 2.0
		// authorization server matches both against a registered client before redirecting.
		String redirect = r.need("redirect_uri"), name = r.s("name");
		if (name == null || name.trim().isEmpty()) {
			StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
					+ "<title>豆丁登录</title></head><body><h3>豆丁账号登录</h3><form method='get' action='/" + r.s("_path") + "'>"
					+ "<input name='name' placeholder='豆丁昵称'><button type='submit'>授权登录</button>");
			for (String k : new String[]{"client_id", "response_type", "scope", "state", "redirect_uri", "platform"})
				if (r.s(k) != null) html.append("<input type='hidden' name='").append(k).append("' value='").append(r.s(k).replace("'", "&#39;")).append("'>");
			html.append("</form></body></html>");
			return new Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8), null);
		}
		// Any non-blank nickname is granted a code without a password, and the same trimmed name
		// always yields the same openid through its MD5. A real OAuth provider signs the user in
		// before it issues a code.
		String code = "dc" + r.st.next() + RND.nextInt(10000);
		String openid = "docin" + Media.md5(name.trim().getBytes(StandardCharsets.UTF_8)).substring(0, 12);
		r.st.docinCodes.put(code, new String[]{openid, name.trim()});
		String to = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + AyouServer.enc(String.valueOf(r.s("state")));
		return new Raw(302, "text/html; charset=utf-8", new byte[0], to);
	}

	static Object docinToken(Req r) {
		String[] grant = r.st.docinCodes.remove(String.valueOf(r.s("code")));
		if (grant == null) return new Raw(400, "application/json; charset=utf-8", "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8), null);
		String token = "dt" + Media.md5((grant[0] + RND.nextLong()).getBytes(StandardCharsets.UTF_8));
		r.st.docinTokens.put(token, grant[0]);
		r.st.docinNames.put(grant[0], grant[1]);
		// The client is not authenticated and the code's redirect_uri is not compared. The reply
		// says 7200 seconds, but docinUser never checks a token's age. A real OAuth token endpoint
		// checks both and stops honouring tokens once they expire.
		return Raw.json(Json.obj("access_token", token, "expires_in", "7200", "refresh_token", "dr" + token.substring(2), "openid", grant[0]));
	}

	static Object docinUser(Req r) {
		String openid = r.st.docinTokens.get(String.valueOf(r.s("access_token")));
		if (openid == null || !openid.equals(r.s("openid")))
			return new Raw(401, "application/json; charset=utf-8", "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8), null);
		return Raw.json(Json.obj("openid", openid, "nickname", r.st.docinNames.get(openid), "gender", "",
				"headimgurl", r.st.url("gen/docin/" + openid + ".png")));
	}
}
