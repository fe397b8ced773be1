// Part of the backend stand-in (see BackendServer): the video module's commands.
// Data: the "video" key of data.json: "videos" (id, title, kemu and grade as dictionary ids of
// "dic", teacher, views, price, thumb: a file in stubs/backend/static, video: the media URL),
// "lessons" (id, title, teacher, thumb, inputtime, btime, address, content: HTML) and "phonenum",
// the number shown for paid videos. Replies name the id "sid" and give thumb as a full URL.
// Content/index/datalistapi/catid/1: videos filtered by kemu and grade, sorted by order ("views"
// or "id") and by ("desc" or "asc"), 10 a page (page from 1; an empty page past the end), with
// the applied filter echoed as searchdata. showapi/catid/1: one video (sid), kemu and grade as
// names. morelistapi/catid/1: the newest limit videos. datalistapi/catid/2 and showapi/catid/2:
// the same for lessons.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoEndpoints {
	static final int PAGE_SIZE = 10;

	private final BackendServer server;

	VideoEndpoints(BackendServer server) {
		this.server = server;
		server.on("Content/index/datalistapi/catid/1", this::videoList);
		server.on("Content/index/showapi/catid/1", this::videoInfo);
		server.on("Content/index/morelistapi/catid/1", this::moreVideoList);
		server.on("Content/index/datalistapi/catid/2", this::lessonList);
		server.on("Content/index/showapi/catid/2", this::lessonInfo);
	}

	JSONArray videos() throws JSONException {
		return server.data.getJSONObject("video").getJSONArray("videos");
	}

	JSONArray lessons() throws JSONException {
		return server.data.getJSONObject("video").getJSONArray("lessons");
	}

	static JSONObject byId(JSONArray records, long id) throws JSONException {
		for (int i = 0; i < records.length(); i++) {
			if (records.getJSONObject(i).getLong("id") == id) return records.getJSONObject(i);
		}
		return null;
	}

	/** A video as the lists give it: sid, title, price, thumb. */
	static JSONObject videoItem(BackendServer.Request request, JSONObject video) throws JSONException {
		return new JSONObject().put("sid", video.getLong("id")).put("title", video.getString("title"))
				.put("price", video.get("price")).put("thumb", request.staticUrl(video.getString("thumb")));
	}

	/** The label of a dictionary ("kemu" or "grade") entry, "" when unknown. */
	private String dicName(String field, int id) throws JSONException {
		JSONArray dic = server.data.getJSONObject("dic").getJSONArray(field);
		for (int i = 0; i < dic.length(); i++) {
			if (dic.getJSONArray(i).getInt(1) == id) return dic.getJSONArray(i).getString(0);
		}
		return "";
	}

	private static List<JSONObject> list(JSONArray records) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < records.length(); i++) list.add(records.getJSONObject(i));
		return list;
	}

	private static int page(BackendServer.Request request) {
		return Math.max(1, (int) request.longParam("page"));
	}

	private static <T> List<T> pageOf(List<T> list, int page) {
		int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
		return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	private JSONObject videoList(BackendServer.Request request) throws Exception {
		int kemu = (int) request.longParam("kemu");
		int grade = (int) request.longParam("grade");
		String order = request.param("order");
		String by = request.param("by");
		if (!order.equals("views") && !order.equals("id")) order = "";
		if (order.isEmpty()) by = "";
		else if (!by.equals("asc")) by = "desc";
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject video : list(videos())) {
			if ((kemu <= 0 || video.getInt("kemu") == kemu) && (grade <= 0 || video.getInt("grade") == grade)) found.add(video);
		}
		if (!order.isEmpty()) {
			final String key = order;
			Comparator<JSONObject> comparator = Comparator.comparingLong(video -> video.optLong(key));
			found.sort(by.equals("desc") ? comparator.reversed() : comparator);
		}
		JSONArray data = new JSONArray();
		for (JSONObject video : pageOf(found, page(request))) data.put(videoItem(request, video));
		JSONObject searchData = new JSONObject().put("kemu", String.valueOf(Math.max(kemu, 0)))
				.put("grade", String.valueOf(Math.max(grade, 0))).put("order", order).put("by", by);
		return BackendServer.ok().put("count", String.valueOf(found.size())).put("searchdata", searchData).put("data", data);
	}

	private JSONObject videoInfo(BackendServer.Request request) throws Exception {
		JSONObject video = byId(videos(), request.longParam("sid"));
		if (video == null) return BackendServer.fail("视频不存在！");
		JSONObject data = videoItem(request, video)
				.put("kemu", dicName("kemu", video.getInt("kemu"))).put("grade", dicName("grade", video.getInt("grade")))
				.put("video", video.getString("video")).put("teacher", video.getString("teacher"))
				.put("views", video.getInt("views")).put("phonenum", server.data.getJSONObject("video").getString("phonenum"));
		return BackendServer.ok().put("data", data);
	}

	private JSONObject moreVideoList(BackendServer.Request request) throws Exception {
		List<JSONObject> newest = list(videos());
		newest.sort(Comparator.comparingLong((JSONObject video) -> video.optLong("id")).reversed());
		int limit = (int) request.longParam("limit");
		JSONArray data = new JSONArray();
		for (JSONObject video : newest.subList(0, Math.min(newest.size(), Math.max(limit, 0)))) data.put(videoItem(request, video));
		return BackendServer.ok().put("data", data);
	}

	private JSONObject lessonItem(BackendServer.Request request, JSONObject lesson) throws JSONException {
		return new JSONObject().put("sid", lesson.getLong("id")).put("title", lesson.getString("title"))
				.put("teacher", lesson.getString("teacher")).put("thumb", request.staticUrl(lesson.getString("thumb")))
				.put("inputtime", lesson.getString("inputtime")).put("btime", lesson.getString("btime"));
	}

	private JSONObject lessonList(BackendServer.Request request) throws Exception {
		List<JSONObject> all = list(lessons());
		JSONArray data = new JSONArray();
		for (JSONObject lesson : pageOf(all, page(request))) data.put(lessonItem(request, lesson));
		return BackendServer.ok().put("count", String.valueOf(all.size())).put("data", data);
	}

	private JSONObject lessonInfo(BackendServer.Request request) throws Exception {
		JSONObject lesson = byId(lessons(), request.longParam("sid"));
		if (lesson == null) return BackendServer.fail("公开课不存在！");
		JSONObject data = lessonItem(request, lesson).put("address", lesson.getString("address")).put("content", lesson.getString("content"));
		return BackendServer.ok().put("data", data);
	}
}
