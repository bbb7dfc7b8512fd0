/*
 * Stand-in for the app's backend server: a plain JDK HTTP server on this machine that answers
 * every address of common.URLS with the JSON (or the page) the app's code reads. It answers from
 * data.json and the files in upload/ (both next to this file), and keeps what the app sends
 * (users, codes, comments, favourites, votes, participations, draws, feedback, avatars) in memory.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONArray;
import org.json.JSONObject;

import com.seltatro.hechuan.common.URLS;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on the host and port of URLS.HOST. start() and stop() may be called any number of
 * times; reset() reloads the data and forgets every request.
 */
public class BackendServer {

	/** The folder of data.json and upload/: the setting "hechuan.server.dir". */
	private static final File DIR = new File(System.getProperty("hechuan.server.dir", "stubs/server"));
	private static final String[] PRIZES = { "很遗憾，您未中奖，请再接再厉", "恭喜你，获得一等奖", "恭喜你，获得二等奖", "恭喜你，获得三等奖" };

	/** Held while answering and resetting; start() and stop() hold the class, so stop() never waits on a request. */
	private static final Object LOCK = new Object();
	private static HttpServer server;
	private static JSONObject data;
	/** Every news, special news, life news, place, photo and video by id: what comments and favourites name. */
	private static Map<String, JSONObject> items;
	private static List<JSONObject> users, comments, collects, records, feedback;
	private static Map<String, String> codes;
	private static Map<String, Integer> votes, draws;
	private static Set<String> voted;
	private static Map<String, byte[]> uploads;

	public static synchronized void start() {
		if (server != null)
			return;
		try {
			if (data == null)
				reset();
			URI host = URI.create(URLS.HOST);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host.getHost()), host.getPort()), 0);
			server.createContext("/", BackendServer::handle);
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("backend server stand-in: " + e, e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void reset() {
		synchronized (LOCK) {
			try {
				data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), UTF_8));
				items = new HashMap<>();
				for (String key : new String[] { "news", "specialNews", "lifeNews", "places", "photos", "videos" })
					for (JSONObject o : list(key))
						items.put(o.getString("id"), o);
				users = list("users");
				comments = new ArrayList<>();
				collects = new ArrayList<>();
				records = new ArrayList<>();
				feedback = new ArrayList<>();
				codes = new HashMap<>();
				votes = new HashMap<>();
				draws = new HashMap<>();
				voted = new HashSet<>();
				uploads = new HashMap<>();
			} catch (Exception e) {
				throw new IllegalStateException("backend server stand-in: " + e, e);
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			String name = ex.getRequestURI().getPath().substring(1);
			Map<String, String> p = params(ex);
			Object r;
			synchronized (LOCK) {
				r = name.endsWith(".do") ? answer(name, p) : file(name);
			}
			if (r == null) {
				code = 404;
				out = "not found".getBytes(UTF_8);
			} else if (r instanceof byte[]) {
				out = (byte[]) r;
				type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
			} else {
				out = r.toString().getBytes(UTF_8);
				if (r.toString().startsWith("<"))
					type = "text/html;charset=UTF-8";
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = e.toString().getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Query parameters and the form body (url-encoded or multipart), in one map. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/"))
			multipart(p, new String(body, ISO_8859_1), "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
		else
			form(p, new String(body, UTF_8));
		return p;
	}

	private static void form(Map<String, String> p, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	/** Text parts are read as UTF-8; a file part keeps its bytes, one char (ISO-8859-1) per byte. */
	private static void multipart(Map<String, String> p, String body, String boundary) {
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : body.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0 || !part.endsWith("\r\n"))
				continue;
			String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
			Matcher m = name.matcher(head);
			if (m.find())
				p.put(m.group(1), head.contains("filename=") ? value : new String(value.getBytes(ISO_8859_1), UTF_8));
		}
	}

	/** An uploaded avatar, a file of upload/, or an empty video; null when there is none. */
	private static Object file(String name) throws IOException {
		if (uploads.containsKey(name))
			return uploads.get(name);
		File f = new File(DIR, name);
		if (name.startsWith("upload/") && f.isFile())
			return Files.readAllBytes(f.toPath());
		return name.endsWith(".mp4") ? new byte[0] : null;
	}

	private static Object answer(String name, Map<String, String> p) throws Exception {
		String id = p.getOrDefault("id", ""), memberId = p.getOrDefault("memberId", "");
		JSONObject member = user("id", memberId);
		switch (name) {
		case "client_welcome!find.do":
			return ok(new JSONArray().put(new JSONObject().put("propagateImageUrl", data.getString("welcome"))));
		case "client_about!find.do":
			return ok(new JSONArray().put(data.getJSONObject("about")));

		case "client_news!type.do":
			return ok(data.getJSONArray("newsTypes"));
		case "client_news!list.do": {
			JSONArray heads = new JSONArray(), all = new JSONArray();
			for (JSONObject n : where("news", "fid", p.get("fid"))) {
				all.put(news(n));
				if (n.optBoolean("head"))
					heads.put(counted(n).put("type", 0));
			}
			JSONObject r = ok(page(all, p));
			return heads.length() > 0 ? r.put("headlist", heads) : r;
		}
		case "client_news!detail.do":
			return html(items.get(id));
		case "client_home!list.do": {
			JSONArray head = new JSONArray(), news = new JSONArray();
			String first = data.getJSONArray("newsTypes").getJSONObject(0).getString("id");
			for (JSONObject n : list("news"))
				if (n.optBoolean("head"))
					head.put(news(n));
				else if (n.getString("fid").equals(first) && n.optInt("delflag") == 0 && news.length() < 3)
					news.put(news(n));
			JSONObject home = new JSONObject().put("head", head).put("news", news)
					.put("special", first("specials", 2)).put("aroundNews", first("lifeNews", 2))
					.put("around", first("places", 2)).put("tour", first("photos", 3)).put("video", first("videos", 2));
			return ok(new JSONArray().put(home));
		}

		case "client_life!type.do": {
			JSONArray heads = new JSONArray();
			for (JSONObject n : list("lifeNews"))
				if (n.optBoolean("head"))
					heads.put(counted(n));
			return ok(data.getJSONArray("lifeTypes")).put("headlist", heads);
		}
		case "client_life!list.do": {
			JSONArray r = new JSONArray();
			String key = p.getOrDefault("name", "");
			for (JSONObject o : where("places", "categoryId", p.get("categoryId")))
				if (o.getString("name").contains(key))
					r.put(counted(o));
			return ok(page(r, p));
		}
		case "client_life!detail.do": {
			JSONObject o = items.get(id);
			return o == null ? fail("商家不存在") : ok(new JSONArray().put(counted(o).put("gallerylist", gallery(o))));
		}
		case "client_lifeNews!list.do":
			return ok(page(all("lifeNews"), p));
		case "client_lifeNews!detail.do":
		case "client_life!web.do":
		case "client_special!detail.do":
		case "client_photo!web.do":
			return html(items.get(id));

		case "client_special!type.do":
			return ok(page(all("specials"), p));
		case "client_special!list.do": {
			JSONArray r = new JSONArray();
			for (JSONObject n : where("specialNews", "specialId", p.get("specialId")))
				r.put(news(n));
			return ok(page(r, p));
		}

		case "client_photo!list.do": {
			JSONArray r = new JSONArray();
			for (JSONObject o : list("photos"))
				r.put(photo(o));
			return ok(page(r, p));
		}
		case "client_photo!detail.do":
			return items.containsKey(id) ? ok(photo(items.get(id))) : fail("图集不存在");

		case "client_video!type.do":
			return ok(data.getJSONArray("videoTypes"));
		case "client_video!list.do": {
			JSONArray r = new JSONArray();
			for (JSONObject o : where("videos", "categoryId", p.get("categoryId")))
				r.put(video(o));
			return ok(page(r, p));
		}
		case "client_video!detail.do":
			return items.containsKey(id) ? ok(video(items.get(id))) : fail("视频不存在");

		case "client_service!list.do": {
			JSONArray r = new JSONArray();
			for (JSONObject o : list("services"))
				r.put(copy(o).put("url", URLS.HOST + "client_service!page.do?id=" + o.getString("id")));
			return ok(r);
		}
		case "client_service!page.do": {
			JSONObject o = find("services", id);
			return html(o.getString("name"), "", o.getString("text"), new JSONArray());
		}

		case "client_vote!list.do": {
			JSONArray r = new JSONArray();
			for (JSONObject v : list("votes")) {
				int sum = 0;
				for (JSONObject o : array(v.getJSONArray("options")))
					sum += count(o);
				r.put(copy(v).put("countNum", sum));
			}
			return ok(page(r, p));
		}
		case "client_vote!detail.do": {
			JSONObject v = find("votes", id);
			if (v == null)
				return fail("投票不存在");
			JSONArray options = new JSONArray();
			for (JSONObject o : array(v.getJSONArray("options")))
				options.put(copy(o).put("count", count(o)).put("createDate", v.getString("createDate")));
			return ok(copy(v).put("list", options));
		}
		case "client_vote!vote.do": {
			String vote = p.getOrDefault("voteId", ""), option = p.getOrDefault("optionId", "");
			if (member == null)
				return fail("请先登录");
			if (!voted.add(vote + "/" + memberId))
				return fail("您已经投过票了");
			votes.merge(option, 1, Integer::sum);
			return ok(null).put("msg", "投票成功");
		}

		case "client_survey!list.do":
			return ok(page(all("surveys"), p));
		case "client_survey!detail.do": {
			JSONObject s = find("surveys", id);
			return s == null ? fail("问卷不存在") : ok(s);
		}
		case "client_survey!question.do": {
			JSONObject s = find("surveys", p.get("activityId"));
			return s == null ? fail("问卷不存在") : ok(s.getJSONArray("questions"));
		}
		case "client_survey!submit.do": {
			JSONObject s = find("surveys", p.get("activityId"));
			if (s == null)
				return fail("问卷不存在");
			Map<String, String> given = new HashMap<>();
			for (String a : p.getOrDefault("answers", "").split(","))
				given.put(a.replaceAll("@.*", ""), a.replaceAll(".*@", ""));
			for (JSONObject q : array(s.getJSONArray("questions")))
				if (!String.valueOf(q.getInt("answer")).equals(given.get(q.getString("id"))))
					return fail("答案有误，请重新作答");
			return ok(null);
		}
		case "client_school!area.do":
			return ok(data.getJSONArray("areas"));
		case "client_school!school.do": {
			JSONObject a = find("areas", p.get("areaId"));
			return a == null ? fail("暂无学校") : ok(a.getJSONArray("schools"));
		}
		case "client_school!classes.do":
			for (JSONObject a : list("areas"))
				for (JSONObject s : array(a.getJSONArray("schools")))
					if (s.getString("id").equals(p.get("schoolId")))
						return ok(s.getJSONArray("classes"));
			return fail("暂无班级");
		case "client_survey!saveRec.do": {
			String activity = p.getOrDefault("activityId", "");
			if (member == null)
				return fail("请先登录");
			for (JSONObject r : records)
				if (r.getString("activityId").equals(activity) && r.getString("memberId").equals(memberId))
					return fail("您已经参加过该活动");
			records.add(new JSONObject().put("activityId", activity).put("classId", p.getOrDefault("classId", ""))
					.put("name", p.getOrDefault("name", "")).put("memberId", memberId).put("createDate", now()));
			return ok(null).put("msg", "参加成功");
		}

		case "client_lottery!list.do":
			return ok(page(all("lotteries"), p));
		case "client_lottery!detail.do": {
			JSONObject l = find("lotteries", id);
			return l == null ? fail("活动不存在") : ok(l);
		}
		case "client_lottery!activity.do": {
			JSONObject l = find("lotteries", p.get("lotteryId"));
			if (l == null || member == null)
				return html("抽奖", "", l == null ? "活动不存在" : "请先登录后再抽奖", new JSONArray());
			String key = l.getString("id") + "/" + memberId;
			String text = "您已经抽过奖了：";
			if (!draws.containsKey(key)) {
				int n = 0;
				for (String k : draws.keySet())
					if (k.startsWith(l.getString("id") + "/"))
						n++;
				draws.put(key, (n + 1) % 4);
				text = "抽奖结果：";
			}
			return html(l.getString("title"), now(), text + PRIZES[draws.get(key)], new JSONArray());
		}
		case "client_lottery!record.do": {
			Integer level = draws.get(p.get("lotteryId") + "/" + memberId);
			return level == null ? fail("您还未参与抽奖") : new JSONObject().put("status", 0).put("msg", level.intValue());
		}

		case "client_comment!add.do": {
			String cid = p.getOrDefault("cid", ""), content = p.getOrDefault("content", "").trim();
			if (member == null || content.isEmpty())
				return fail(member == null ? "请先登录" : "评论内容不能为空");
			JSONObject item = items.get(cid);
			comments.add(0, new JSONObject().put("cid", cid).put("memberId", memberId).put("type", p.getOrDefault("type", ""))
					.put("content", content).put("createDate", now()).put("title", item == null ? "" : title(item)));
			return ok(null).put("msg", "评论成功");
		}
		case "client_comment!list.do":
		case "client_comment!myList.do": {
			boolean mine = name.contains("my");
			JSONArray r = new JSONArray();
			for (JSONObject c : comments)
				if (mine ? c.getString("memberId").equals(memberId) : c.getString("cid").equals(p.get("cid"))) {
					JSONObject u = user("id", c.getString("memberId"));
					r.put(copy(c).put("member", new JSONObject().put("users", u.getString("users")).put("avatar", u.getString("avatar"))));
				}
			return ok(page(r, p));
		}

		case "client_collect!add.do": {
			String cid = p.getOrDefault("cid", "");
			if (member == null)
				return fail("请先登录");
			if (collect(cid, memberId) != null)
				return fail("请勿重复收藏");
			JSONObject item = items.get(cid), c = new JSONObject().put("cid", cid).put("memberId", memberId)
					.put("type", p.getOrDefault("type", "news")).put("title", p.getOrDefault("title", item == null ? "" : title(item)))
					.put("guideRead", p.getOrDefault("guideRead", ""));
			if (item != null)
				c.put("listImg", URLS.HOST + image(item));
			collects.add(0, c);
			return ok(null).put("msg", "收藏成功");
		}
		case "client_collect!del.do":
			return collects.remove(collect(p.get("cid"), memberId)) ? ok(null).put("msg", "已取消收藏") : fail("未收藏");
		case "client_collect!find.do":
			return collect(p.get("cid"), memberId) != null ? ok(null) : fail("未收藏");
		case "client_collect!list.do": {
			JSONArray r = new JSONArray();
			for (JSONObject c : collects)
				if (c.getString("memberId").equals(memberId))
					r.put(copy(c).put("commentCounts", commentCount(c.getString("cid"))));
			return ok(page(r, p));
		}

		case "client_member!login.do": {
			JSONObject u = user("phone", p.get("phone"));
			if (u == null)
				return fail("该手机号尚未注册");
			if (!u.getString("password").equals(p.get("password")))
				return fail("密码错误");
			JSONObject r = copy(u);
			r.remove("password");
			return ok(new JSONArray().put(r));
		}
		case "client_member!getCode.do":
		case "client_member!getCode2.do": {
			String phone = p.getOrDefault("phone", "");
			boolean known = user("phone", phone) != null;
			if (known != name.contains("2"))
				return fail(known ? "该手机号已注册" : "该手机号尚未注册");
			String sms = String.format("%06d", new Random().nextInt(1000000));
			codes.put(phone, sms);
			System.out.println("[SMS service stand-in] to " + phone + ": 您的验证码是" + sms);
			return ok(null);
		}
		case "client_member!register.do":
		case "client_member!resetPwd.do": {
			String phone = p.getOrDefault("phone", ""), password = p.getOrDefault("password", "");
			JSONObject u = user("phone", phone);
			boolean register = name.contains("register");
			if (register && u != null)
				return fail("该手机号已注册");
			if (!register && u == null)
				return fail("该手机号尚未注册");
			if (!p.getOrDefault("code", "").equals(codes.get(phone)))
				return fail("验证码错误");
			if (password.length() < 6)
				return fail("密码为6-16位数字或字母");
			if (register)
				users.add(u = new JSONObject().put("id", String.valueOf(users.size() + 1)).put("users", p.getOrDefault("userName", phone))
						.put("phone", phone).put("email", "").put("name", "").put("avatar", "upload/avatar.png"));
			u.put("password", password);
			codes.remove(phone);
			return ok(null).put("msg", register ? "注册成功" : "密码重置成功");
		}
		case "client_member!updatePwd.do": {
			JSONObject u = user("id", id);
			if (u == null || !u.getString("password").equals(p.get("password")))
				return fail("原密码错误");
			if (p.getOrDefault("newpwd", "").length() < 6)
				return fail("密码为6-16位数字或字母");
			u.put("password", p.get("newpwd"));
			return ok(null).put("msg", "修改密码成功");
		}
		case "client_member!resetAvatar.do": {
			JSONObject u = user("id", id);
			if (u == null || !p.containsKey("avatarImg"))
				return fail("上传失败");
			String path = "upload/avatar_" + id + "_" + (uploads.size() + 1) + ".jpg";
			uploads.put(path, p.get("avatarImg").getBytes(ISO_8859_1));
			u.put("avatar", path);
			return ok(new JSONArray().put(new JSONObject().put("avatar", path))).put("msg", "上传成功");
		}
		case "client_feedback!add.do": {
			String content = p.getOrDefault("adviceContent", "").trim();
			if (content.isEmpty())
				return fail("反馈内容不能为空");
			feedback.add(new JSONObject().put("memberId", id).put("adviceContent", content).put("createDate", now()));
			return ok(null).put("msg", "感谢您的反馈！");
		}
		}
		return null;
	}

	// ----- answers

	private static JSONObject ok(Object content) throws Exception {
		JSONObject r = new JSONObject().put("status", 0).put("msg", "");
		return content == null ? r : r.put("content", content);
	}

	private static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("status", 1).put("msg", msg);
	}

	/** One page of PAGESIZE items, page "pager.pageNumber" (from 1; 1 when not sent). */
	private static JSONArray page(JSONArray a, Map<String, String> p) throws Exception {
		int n = Integer.parseInt(p.getOrDefault("pager.pageNumber", "1"));
		JSONArray r = new JSONArray();
		for (int i = (n - 1) * URLS.PAGESIZE; i < Math.min(a.length(), n * URLS.PAGESIZE); i++)
			r.put(a.get(i));
		return r;
	}

	/** A small page for the WebViews, with the resetFont(px) script NewsDetailActivity calls. */
	private static String html(String title, String date, String text, JSONArray images) throws Exception {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title>"
				+ "<script>function resetFont(s){document.body.style.fontSize=s+'px';}</script></head><body>"
				+ "<h3>" + title + "</h3><p style=\"color:#999\">" + date + "</p>");
		for (int i = 0; i < images.length(); i++)
			b.append("<p><img src=\"" + URLS.HOST + images.getString(i) + "\" width=\"100%\"></p>");
		return b.append("<p>" + text + "</p></body></html>").toString();
	}

	/** The page of a news, special news, life news, place or photo gallery. */
	private static String html(JSONObject o) throws Exception {
		if (o == null)
			return html("内容不存在", "", "", new JSONArray());
		String text = o.has("address") ? "地址：" + o.getString("address") + "<br>电话：" + o.getString("phone")
				+ "<br>营业时间：" + o.getString("businessHours") + "<br>" + o.getString("aboutus")
				: o.optString("contents", o.optString("guideRead", o.optString("description")));
		JSONArray images = o.has("gallery") ? o.getJSONArray("gallery") : new JSONArray().put(image(o));
		return html(title(o), o.getString("createDate"), text, images);
	}

	private static JSONObject news(JSONObject n) throws Exception {
		JSONObject r = counted(n);
		for (String k : new String[] { "listImg2", "listImg3" })
			if (!r.has(k))
				r.put(k, JSONObject.NULL);
		return r.put("delflag", n.optInt("delflag")).put("source", n.optString("source")).put("vote", 0).put("type", 0);
	}

	private static JSONObject photo(JSONObject o) throws Exception {
		return counted(o).put("picCount", o.getJSONArray("gallery").length()).put("galleryList", gallery(o));
	}

	private static JSONObject video(JSONObject o) throws Exception {
		return counted(o).put("url", URLS.HOST + o.getString("url"));
	}

	private static JSONArray gallery(JSONObject o) throws Exception {
		JSONArray g = o.getJSONArray("gallery"), r = new JSONArray();
		for (int i = 0; i < g.length(); i++)
			r.put(new JSONObject().put("id", o.getString("id") + "_" + i).put("cid", o.getString("id"))
					.put("path", g.getString(i)).put("memo", title(o)));
		return r;
	}

	/** The first n items of a list, with their comment counts. */
	private static JSONArray first(String key, int n) throws Exception {
		JSONArray r = new JSONArray();
		for (JSONObject o : list(key))
			if (r.length() < n)
				r.put(key.equals("photos") ? photo(o) : key.equals("videos") ? video(o) : counted(o));
		return r;
	}

	private static JSONArray all(String key) throws Exception {
		return first(key, Integer.MAX_VALUE);
	}

	// ----- data and state

	private static List<JSONObject> list(String key) throws Exception {
		return array(data.getJSONArray(key));
	}

	private static List<JSONObject> array(JSONArray a) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			r.add(a.getJSONObject(i));
		return r;
	}

	private static List<JSONObject> where(String key, String field, String value) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : list(key))
			if (o.getString(field).equals(value))
				r.add(o);
		return r;
	}

	private static JSONObject find(String key, String id) throws Exception {
		List<JSONObject> r = where(key, "id", id);
		return r.isEmpty() ? null : r.get(0);
	}

	private static JSONObject user(String field, String value) throws Exception {
		for (JSONObject u : users)
			if (u.getString(field).equals(value))
				return u;
		return null;
	}

	private static JSONObject collect(String cid, String memberId) throws Exception {
		for (JSONObject c : collects)
			if (c.getString("cid").equals(cid) && c.getString("memberId").equals(memberId))
				return c;
		return null;
	}

	private static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	private static JSONObject counted(JSONObject o) throws Exception {
		return copy(o).put("commentsCount", commentCount(o.getString("id")));
	}

	private static int commentCount(String cid) throws Exception {
		int n = 0;
		for (JSONObject c : comments)
			if (c.getString("cid").equals(cid))
				n++;
		return n;
	}

	private static int count(JSONObject option) throws Exception {
		return option.getInt("count") + votes.getOrDefault(option.getString("id"), 0);
	}

	private static String title(JSONObject o) {
		return o.optString("title", o.optString("name"));
	}

	private static String image(JSONObject o) {
		return o.optString("listImg1", o.optString("listImg", o.optString("logoImg")));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
