// Part of the backend stand-in (see BackendServer): the person module's commands.
// getuserinfo (uid) and edituserinfo (uid plus only the changed fields, named back in the reply's
// info) over the users' records; getcollect (uid, type, page) from CollectEndpoints' records, newest
// first, each item as the video or teacher lists give it; addguestbook (content), kept in
// person.guestbook; the help list (datalistapi/catid/6) from person.help; getversion from
// person.version, whose appurl names a file under stubs/backend/static.
package backend;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PersonEndpoints {
	/** Collected items per page of getcollect; help entries per page when a page is asked. */
	static final int PAGE_SIZE = 10;

	/** The app's field name, the user record's field it is kept in, and its name for the user. */
	private static final String[][] PROFILE = {
		{"username", "username", "账号"}, {"nickname", "name", "昵称"}, {"userpic", "pic", "头像"}, {"school", "school", "学校"},
		{"grade", "grade", "年级"}, {"city", "city", "城市"}, {"birthday", "birthday", "生日"}, {"gender", "sex", "性别"}};

	private final BackendServer server;

	PersonEndpoints(BackendServer server) {
		this.server = server;
		server.on("Api/index/getuserinfo", this::getUserInfo);
		server.on("Api/index/edituserinfo", this::editUserInfo);
		server.on("Api/index/getcollect", this::getCollect);
		server.on("Api/index/addguestbook", this::addGuestbook);
		server.on("Content/index/datalistapi/catid/6", this::getHelpList);
		server.on("Api/index/getversion", this::getVersion);
	}

	private JSONObject section() throws Exception {
		return server.data.getJSONObject("person");
	}

	private JSONObject getUserInfo(BackendServer.Request request) throws Exception {
		JSONObject user = server.userById(request.longParam("uid"));
		if (user == null) return BackendServer.fail("会员不存在！");
		JSONObject data = new JSONObject();
		for (String[] field : PROFILE) data.put(field[0], user.optString(field[1], ""));
		return BackendServer.ok().put("data", data);
	}

	private JSONObject editUserInfo(BackendServer.Request request) throws Exception {
		JSONObject user = server.userById(request.longParam("uid"));
		if (user == null) return BackendServer.fail("会员不存在！");
		StringBuilder changed = new StringBuilder();
		for (String[] field : PROFILE) {
			if (field[0].equals("username") || !request.form.containsKey(field[0])) continue;
			user.put(field[1], request.param(field[0]));
			changed.append(changed.length() > 0 ? "、" : "").append(field[2]);
		}
		if (changed.length() == 0) return BackendServer.fail("没有要修改的资料！");
		return BackendServer.ok().put("info", "资料已修改：" + changed);
	}

	private JSONObject getCollect(BackendServer.Request request) throws Exception {
		String type = request.param("type");
		boolean video = type.equals("video");
		if (!video && !type.equals("teacher")) return BackendServer.fail("收藏类型错误！");
		List<CollectEndpoints.Collect> list = server.collect.list(request.longParam("uid"), type);
		int from = (int) Math.max(request.longParam("page") - 1, 0) * PAGE_SIZE;
		JSONArray data = new JSONArray();
		for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) {
			CollectEndpoints.Collect collect = list.get(i);
			JSONObject info = video ? videoItem(request, collect.infoId) : teacherItem(request, collect.infoId);
			if (info == null) info = new JSONObject().put("sid", String.valueOf(collect.infoId));
			data.put(new JSONObject().put("clllectid", String.valueOf(collect.id)).put("info", info));
		}
		return BackendServer.ok().put("data", data);
	}

	/** A collected video as the video lists give it, or null when it is gone. */
	private JSONObject videoItem(BackendServer.Request request, long id) throws Exception {
		JSONObject record = VideoEndpoints.byId(server.video.videos(), id);
		return record == null ? null : VideoEndpoints.videoItem(request, record);
	}

	/** A collected teacher as the teacher list gives it, or null when it is gone. */
	private JSONObject teacherItem(BackendServer.Request request, long id) throws Exception {
		JSONObject record = server.teacher.teacherById(id);
		return record == null ? null : server.teacher.listItem(record, request);
	}

	private JSONObject addGuestbook(BackendServer.Request request) throws Exception {
		String content = request.param("content");
		if (content.isEmpty()) return BackendServer.fail("请输入您的建议！");
		JSONObject section = section();
		if (!section.has("guestbook")) section.put("guestbook", new JSONArray());
		section.getJSONArray("guestbook").put(new JSONObject().put("content", content).put("inputtime", System.currentTimeMillis() / 1000));
		return BackendServer.ok().put("info", "提交成功，感谢您的建议！");
	}

	private JSONObject getHelpList(BackendServer.Request request) throws Exception {
		JSONArray help = section().getJSONArray("help");
		long page = request.longParam("page");
		int from = page > 0 ? (int) (page - 1) * PAGE_SIZE : 0;
		int to = page > 0 ? from + PAGE_SIZE : help.length();
		JSONArray data = new JSONArray();
		for (int i = from; i < help.length() && i < to; i++) data.put(help.getJSONObject(i));
		return BackendServer.ok().put("count", String.valueOf(help.length())).put("data", data);
	}

	private JSONObject getVersion(BackendServer.Request request) throws Exception {
		JSONObject version = section().getJSONObject("version");
		JSONObject data = new JSONObject();
		for (Iterator<String> keys = version.keys(); keys.hasNext(); ) {
			String key = keys.next();
			data.put(key, version.get(key));
		}
		data.put("appurl", request.staticUrl(version.getString("appurl")));
		return BackendServer.ok().put("data", data);
	}
}
