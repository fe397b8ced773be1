// Part of the backend stand-in (see BackendServer): the qa module's commands.
// addqa (username, title, kemu, grade, pics: urls joined with "|"), myqa (username, isanswer 0/1,
// page from 1; 10 a page, newest first), showqa (pid, username: the question with its pics, answers
// and their replies), replay (userid, username, commentid, qaid, content: a reply to an answer) and
// adopt (userid, username, commentid, qaid: only the asker, once a question). The questions live in
// data.json's "qa" key; each answer and reply keeps its author's username, so "my answers" are the
// questions with an answer or a reply of the user. Pics without "://" are files under static/.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class QaEndpoints {
	static final int PAGE_SIZE = 10;

	private final BackendServer server;
	final JSONArray questions;
	private long nextQuestionId;
	private long nextReplyId;

	QaEndpoints(BackendServer server) throws Exception {
		this.server = server;
		questions = server.data.getJSONObject("qa").getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject question = questions.getJSONObject(i);
			nextQuestionId = Math.max(nextQuestionId, question.getLong("sid"));
			JSONArray comments = question.getJSONArray("comment");
			for (int j = 0; j < comments.length(); j++) {
				JSONArray replies = comments.getJSONObject(j).getJSONArray("child");
				for (int k = 0; k < replies.length(); k++) {
					nextReplyId = Math.max(nextReplyId, replies.getJSONObject(k).getLong("sid"));
				}
			}
		}
		server.on("Content/index/addqa", this::add);
		server.on("Content/index/myqa", this::mine);
		server.on("Content/index/showqa", this::show);
		server.on("Content/index/replay", this::reply);
		server.on("Content/index/adopt", this::adopt);
	}

	JSONObject question(long id) throws Exception {
		for (int i = 0; i < questions.length(); i++) {
			if (questions.getJSONObject(i).getLong("sid") == id) return questions.getJSONObject(i);
		}
		return null;
	}

	static JSONObject comment(JSONObject question, long id) throws Exception {
		JSONArray comments = question.getJSONArray("comment");
		for (int i = 0; i < comments.length(); i++) {
			if (comments.getJSONObject(i).getLong("sid") == id) return comments.getJSONObject(i);
		}
		return null;
	}

	/** The name of a subject or grade id in data.json's "dic" ([[name, id], ...]); "" if unknown. */
	private String dicName(String dic, long id) throws Exception {
		JSONArray items = server.data.getJSONObject("dic").getJSONArray(dic);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONArray(i).getLong(1) == id) return items.getJSONArray(i).getString(0);
		}
		return "";
	}

	private String picUrl(BackendServer.Request request, String pic) {
		return pic.contains("://") ? pic : request.staticUrl(pic);
	}

	private static boolean answeredBy(JSONObject question, String username) throws Exception {
		JSONArray comments = question.getJSONArray("comment");
		for (int i = 0; i < comments.length(); i++) {
			if (comments.getJSONObject(i).getString("username").equals(username)) return true;
			JSONArray replies = comments.getJSONObject(i).getJSONArray("child");
			for (int j = 0; j < replies.length(); j++) {
				if (replies.getJSONObject(j).getString("username").equals(username)) return true;
			}
		}
		return false;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private JSONObject add(BackendServer.Request request) throws Exception {
		String username = request.param("username");
		String title = request.param("title");
		long kemu = request.longParam("kemu");
		long grade = request.longParam("grade");
		if (server.userByName(username) == null) return BackendServer.fail("用户不存在！");
		if (title.length() < 10) return BackendServer.fail("问题不能少于10个字！");
		if (dicName("kemu", kemu).isEmpty() || dicName("grade", grade).isEmpty()) return BackendServer.fail("请选择科目和年级！");
		JSONArray pics = new JSONArray();
		for (String pic : request.param("pics").split("\\|")) {
			if (!pic.trim().isEmpty()) pics.put(pic.trim());
		}
		questions.put(new JSONObject().put("sid", ++nextQuestionId).put("username", username).put("title", title)
				.put("kemu", kemu).put("grade", grade).put("inputtime", now()).put("pics", pics).put("comment", new JSONArray()));
		return BackendServer.ok().put("info", "提问成功！");
	}

	private JSONObject mine(BackendServer.Request request) throws Exception {
		String username = request.param("username");
		boolean answers = request.param("isanswer").equals("1");
		long page = request.longParam("page");
		if (server.userByName(username) == null) return BackendServer.fail("用户不存在！");
		if (page < 1) return BackendServer.fail("参数错误！");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < questions.length(); i++) {
			JSONObject question = questions.getJSONObject(i);
			if (answers ? answeredBy(question, username) : question.getString("username").equals(username)) list.add(question);
		}
		list.sort((a, b) -> Long.compare(b.optLong("inputtime"), a.optLong("inputtime")) != 0
				? Long.compare(b.optLong("inputtime"), a.optLong("inputtime")) : Long.compare(b.optLong("sid"), a.optLong("sid")));
		JSONArray data = new JSONArray();
		for (int i = (int) ((page - 1) * PAGE_SIZE); i < list.size() && i < page * PAGE_SIZE; i++) {
			JSONObject question = list.get(i);
			JSONArray pics = question.getJSONArray("pics");
			data.put(new JSONObject().put("sid", String.valueOf(question.getLong("sid"))).put("title", question.getString("title"))
					.put("count", String.valueOf(question.getJSONArray("comment").length()))
					.put("inputtime", String.valueOf(question.getLong("inputtime")))
					.put("thumb", pics.length() > 0 ? picUrl(request, pics.getString(0)) : ""));
		}
		return BackendServer.ok().put("data", data);
	}

	private JSONObject show(BackendServer.Request request) throws Exception {
		JSONObject question = question(request.longParam("pid"));
		if (question == null) return BackendServer.fail("问题不存在！");
		JSONArray pics = new JSONArray();
		JSONArray stored = question.getJSONArray("pics");
		for (int i = 0; i < stored.length(); i++) pics.put(new JSONObject().put("url", picUrl(request, stored.getString(i))));
		JSONObject data = new JSONObject().put("sid", String.valueOf(question.getLong("sid"))).put("username", question.getString("username"))
				.put("title", question.getString("title")).put("count", String.valueOf(question.getJSONArray("comment").length()))
				.put("inputtime", String.valueOf(question.getLong("inputtime"))).put("thumb", pics.length() > 0 ? pics.getJSONObject(0).getString("url") : "")
				.put("kemu", dicName("kemu", question.getLong("kemu"))).put("grade", dicName("grade", question.getLong("grade"))).put("pics", pics);
		JSONArray comments = new JSONArray();
		JSONArray storedComments = question.getJSONArray("comment");
		for (int i = 0; i < storedComments.length(); i++) {
			JSONObject comment = storedComments.getJSONObject(i);
			JSONArray replies = new JSONArray();
			JSONArray storedReplies = comment.getJSONArray("child");
			for (int j = 0; j < storedReplies.length(); j++) {
				JSONObject reply = storedReplies.getJSONObject(j);
				replies.put(new JSONObject().put("sid", String.valueOf(reply.getLong("sid"))).put("content", reply.getString("content"))
						.put("author", reply.getString("author")).put("date", String.valueOf(reply.getLong("date"))));
			}
			comments.put(new JSONObject().put("sid", String.valueOf(comment.getLong("sid"))).put("content", comment.getString("content"))
					.put("isadopt", String.valueOf(comment.getInt("isadopt"))).put("author", comment.getString("author"))
					.put("date", String.valueOf(comment.getLong("date"))).put("child", replies));
		}
		return BackendServer.ok().put("data", data).put("comment", comments);
	}

	private JSONObject reply(BackendServer.Request request) throws Exception {
		JSONObject user = server.userByName(request.param("username"));
		if (user == null || user.getLong("userid") != request.longParam("userid")) return BackendServer.fail("用户不存在！");
		JSONObject question = question(request.longParam("qaid"));
		JSONObject comment = question == null ? null : comment(question, request.longParam("commentid"));
		if (comment == null) return BackendServer.fail("回答不存在！");
		String content = request.param("content");
		if (content.isEmpty()) return BackendServer.fail("请输入回复内容！");
		String author = user.optString("name", "").isEmpty() ? user.getString("username") : user.getString("name");
		comment.getJSONArray("child").put(new JSONObject().put("sid", ++nextReplyId).put("username", user.getString("username"))
				.put("author", author).put("content", content).put("date", now()));
		return BackendServer.ok().put("info", "回复成功！");
	}

	private JSONObject adopt(BackendServer.Request request) throws Exception {
		JSONObject user = server.userByName(request.param("username"));
		if (user == null || user.getLong("userid") != request.longParam("userid")) return BackendServer.fail("用户不存在！");
		JSONObject question = question(request.longParam("qaid"));
		JSONObject comment = question == null ? null : comment(question, request.longParam("commentid"));
		if (comment == null) return BackendServer.fail("回答不存在！");
		if (!question.getString("username").equals(user.getString("username"))) return BackendServer.fail("只有提问者才能采纳回答！");
		JSONArray comments = question.getJSONArray("comment");
		for (int i = 0; i < comments.length(); i++) {
			if (comments.getJSONObject(i).getInt("isadopt") == 1) return BackendServer.fail("该问题已经采纳过回答！");
		}
		comment.put("isadopt", 1);
		return BackendServer.ok().put("info", "采纳成功！");
	}
}
