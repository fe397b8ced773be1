// Part of the backend stand-in (see BackendServer): collecting videos and teachers.
// addcollect (uid, tid, type), getiscollect (uid, sid, type: status 0 when collected),
// delcollect (uid, type, scid: collect ids joined with ","). The list itself (getcollect) is
// answered by PersonEndpoints from the records kept here.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class CollectEndpoints {
	/** One collected item. */
	static class Collect {
		final long id;
		final long userId;
		final String type;
		final long infoId;

		Collect(long id, long userId, String type, long infoId) {
			this.id = id;
			this.userId = userId;
			this.type = type;
			this.infoId = infoId;
		}
	}

	final List<Collect> collects = new ArrayList<Collect>();
	private long nextId = 1;

	CollectEndpoints(BackendServer server) {
		server.on("Api/index/addcollect", this::add);
		server.on("Api/index/getiscollect", this::isCollected);
		server.on("Api/index/delcollect", this::delete);
	}

	Collect find(long userId, String type, long infoId) {
		for (Collect collect : collects) {
			if (collect.userId == userId && collect.type.equals(type) && collect.infoId == infoId) return collect;
		}
		return null;
	}

	/** The user's collected items of a type, newest first. */
	List<Collect> list(long userId, String type) {
		List<Collect> list = new ArrayList<Collect>();
		for (Collect collect : collects) {
			if (collect.userId == userId && collect.type.equals(type)) list.add(0, collect);
		}
		return list;
	}

	private JSONObject add(BackendServer.Request request) throws Exception {
		long userId = request.longParam("uid");
		long infoId = request.longParam("tid");
		String type = request.param("type");
		if (userId <= 0 || infoId <= 0 || type.isEmpty()) return BackendServer.fail("参数错误！");
		if (find(userId, type, infoId) != null) return BackendServer.fail("已经收藏过了！");
		collects.add(new Collect(nextId++, userId, type, infoId));
		return BackendServer.ok().put("info", "收藏成功！");
	}

	private JSONObject isCollected(BackendServer.Request request) throws Exception {
		boolean collected = find(request.longParam("uid"), request.param("type"), request.longParam("sid")) != null;
		return new JSONObject().put("status", collected ? 0 : 1).put("info", collected ? "已收藏" : "未收藏");
	}

	private JSONObject delete(BackendServer.Request request) throws Exception {
		long userId = request.longParam("uid");
		String type = request.param("type");
		List<String> ids = Arrays.asList(request.param("scid").split(","));
		int removed = 0;
		for (Collect collect : new ArrayList<Collect>(collects)) {
			if (collect.userId == userId && collect.type.equals(type) && ids.contains(String.valueOf(collect.id))) {
				collects.remove(collect);
				removed++;
			}
		}
		return removed > 0 ? BackendServer.ok().put("info", "删除成功！") : BackendServer.fail("没有找到要删除的收藏！");
	}
}
