// Part of the backend stand-in (see BackendServer): the teacher module's commands.
// Data: data.json "teacher": {"contact": the number contactapi gives, "teachers": [records]}. A record
// holds the fields showapi/catid/3 answers with (its "id" is sent as "sid", its "thumb" is a file under
// stubs/backend/static), plus "gender" ("1" 男, "2" 女) and the teacher's time slots: "open" (the slots
// the teacher offers) and "booked" (those already taken), each {"day": days from today, "tzone"}, so
// the calendar always has slots around the day it is run on.
// datalistapi/catid/3: filters by kemu and grade (dictionary ids of data.json "dic", matched against the
// record's "数学/物理" names), gender, price (at most that much), classtime (a free slot 1 today,
// 2 tomorrow, 3 this weekend, 4 next weekend), sorts by order (id, price, totalteache) and by
// (asc/desc; id desc when none), pages by page (10 a page; an empty page past the end) and echoes
// what it applied as searchdata.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TeacherEndpoints {
	static final int PAGE_SIZE = 10;

	private final BackendServer server;

	TeacherEndpoints(BackendServer server) {
		this.server = server;
		server.on("Content/index/datalistapi/catid/3", this::list);
		server.on("Content/index/showapi/catid/3", this::show);
		server.on("Content/index/goclass", this::openSlots);
		server.on("Content/index/gettzonebydate", this::bookedSlots);
		server.on("Api/index/contactapi", request -> BackendServer.ok().put("data", teacherData().getString("contact")));
	}

	JSONObject teacherData() throws Exception {
		return server.data.getJSONObject("teacher");
	}

	JSONArray teachers() throws Exception {
		return teacherData().getJSONArray("teachers");
	}

	JSONObject teacherById(long id) throws Exception {
		JSONArray teachers = teachers();
		for (int i = 0; i < teachers.length(); i++) {
			if (teachers.getJSONObject(i).getLong("id") == id) return teachers.getJSONObject(i);
		}
		return null;
	}

	/** A teacher as a list row (datalistapi, and the collected teachers of getcollect). */
	JSONObject listItem(JSONObject teacher, BackendServer.Request request) throws Exception {
		JSONObject item = new JSONObject().put("sid", String.valueOf(teacher.getLong("id")));
		for (String key : new String[] {"title", "price", "inputtime", "area", "score", "totalteache", "kemu", "grade"}) {
			item.put(key, teacher.get(key).toString());
		}
		return item.put("thumb", request.staticUrl(teacher.getString("thumb")));
	}

	private JSONObject list(BackendServer.Request request) throws Exception {
		String kemu = dicName("kemu", request.param("kemu"));
		String grade = dicName("grade", request.param("grade"));
		String gender = request.param("gender");
		String price = request.param("price");
		String classTime = request.param("classtime");
		String order = Arrays.asList("id", "price", "totalteache").contains(request.param("order")) ? request.param("order") : "id";
		String by = request.param("by").equalsIgnoreCase("asc") ? "asc" : "desc";
		long page = Math.max(1, request.longParam("page"));

		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray teachers = teachers();
		for (int i = 0; i < teachers.length(); i++) {
			JSONObject teacher = teachers.getJSONObject(i);
			if (kemu != null && !Arrays.asList(teacher.getString("kemu").split("/")).contains(kemu)) continue;
			if (grade != null && !Arrays.asList(teacher.getString("grade").split("/")).contains(grade)) continue;
			if (!gender.isEmpty() && !teacher.getString("gender").equals(gender)) continue;
			if (!price.isEmpty() && teacher.getDouble("price") > Double.parseDouble(price)) continue;
			if (!classTime.isEmpty() && !hasFreeSlot(teacher, classTimeDays(classTime))) continue;
			found.add(teacher);
		}
		Comparator<JSONObject> comparator = Comparator.comparingDouble(teacher -> teacher.optDouble(order));
		found.sort(by.equals("asc") ? comparator : comparator.reversed());

		JSONArray data = new JSONArray();
		for (int i = (int) ((page - 1) * PAGE_SIZE); i < found.size() && i < page * PAGE_SIZE; i++) {
			data.put(listItem(found.get(i), request));
		}
		JSONObject searchData = new JSONObject().put("kemu", request.param("kemu")).put("grade", request.param("grade"))
				.put("gender", gender).put("price", price).put("classtime", classTime).put("order", order).put("by", by);
		return BackendServer.ok().put("count", String.valueOf(found.size())).put("searchdata", searchData).put("data", data);
	}

	private JSONObject show(BackendServer.Request request) throws Exception {
		JSONObject teacher = teacherById(request.longParam("sid"));
		if (teacher == null) return BackendServer.fail("老师不存在！");
		JSONObject data = listItem(teacher, request);
		for (String key : new String[] {"advantage", "experience", "chara", "honors"}) {
			data.put(key, teacher.getString(key));
		}
		return BackendServer.ok().put("data", data);
	}

	/** goclass: the teacher's price and every slot offered, booked ones included. */
	private JSONObject openSlots(BackendServer.Request request) throws Exception {
		JSONObject teacher = teacherById(request.longParam("tid"));
		if (teacher == null) return BackendServer.fail("老师不存在！");
		JSONArray dates = new JSONArray();
		JSONArray open = teacher.getJSONArray("open");
		for (int i = 0; i < open.length(); i++) {
			JSONObject slot = open.getJSONObject(i);
			dates.put(new JSONObject().put("date", LocalDate.now().plusDays(slot.getInt("day")).toString()).put("tzone", slot.getString("tzone")));
		}
		JSONObject data = new JSONObject().put("sid", String.valueOf(teacher.getLong("id")))
				.put("price", teacher.get("price").toString()).put("title", teacher.getString("title"));
		return BackendServer.ok().put("data", data).put("date", dates);
	}

	/** gettzonebydate: the slots of the teacher already booked on the date (yyyy-MM-dd). */
	private JSONObject bookedSlots(BackendServer.Request request) throws Exception {
		JSONObject teacher = teacherById(request.longParam("tid"));
		if (teacher == null) return BackendServer.fail("老师不存在！");
		LocalDate date;
		try {
			date = LocalDate.parse(request.param("date"));
		} catch (DateTimeParseException e) {
			return BackendServer.fail("日期错误！");
		}
		JSONArray zones = new JSONArray();
		JSONArray booked = teacher.getJSONArray("booked");
		for (int i = 0; i < booked.length(); i++) {
			JSONObject slot = booked.getJSONObject(i);
			if (LocalDate.now().plusDays(slot.getInt("day")).equals(date)) zones.put(new JSONObject().put("tzone", slot.getString("tzone")));
		}
		return BackendServer.ok().put("date", zones);
	}

	/** The name of a dictionary item by its id; null when no id is given. */
	private String dicName(String field, String id) throws Exception {
		if (id.isEmpty() || id.equals("0")) return null;
		JSONArray items = server.data.getJSONObject("dic").getJSONArray(field);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONArray(i).getString(1).equals(id)) return items.getJSONArray(i).getString(0);
		}
		return "";
	}

	/** The days from today that a class time covers. */
	private static List<Integer> classTimeDays(String classTime) {
		int toSaturday = DayOfWeek.SATURDAY.getValue() - LocalDate.now().getDayOfWeek().getValue();
		switch (classTime) {
		case "1":
			return Arrays.asList(0);
		case "2":
			return Arrays.asList(1);
		case "3":
			return toSaturday < 0 ? Arrays.asList(0) : Arrays.asList(toSaturday, toSaturday + 1);
		case "4":
			return Arrays.asList(toSaturday + 7, toSaturday + 8);
		default:
			return new ArrayList<Integer>();
		}
	}

	private static boolean hasFreeSlot(JSONObject teacher, List<Integer> days) throws Exception {
		JSONArray open = teacher.getJSONArray("open");
		JSONArray booked = teacher.getJSONArray("booked");
		for (int i = 0; i < open.length(); i++) {
			JSONObject slot = open.getJSONObject(i);
			if (!days.contains(slot.getInt("day"))) continue;
			boolean taken = false;
			for (int j = 0; j < booked.length(); j++) {
				taken |= booked.getJSONObject(j).getInt("day") == slot.getInt("day")
						&& booked.getJSONObject(j).getString("tzone").equals(slot.getString("tzone"));
			}
			if (!taken) return true;
		}
		return false;
	}
}
