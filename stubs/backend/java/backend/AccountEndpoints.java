// Part of the backend stand-in (see BackendServer): the account module's commands.
// sendcode (to: makes a random 4-digit code for the phone, prints it in place of the SMS gateway and
// keeps it, see code(phone)), reg (phone, code, password, repassword), changepassw (the same fields,
// for a registered phone), login (username, password: data {userid, username}) and getselect
// (field kemu or grade: data [[label, value], ...] from the "dic" key of data.json).
package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountEndpoints {
	private final BackendServer server;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	AccountEndpoints(BackendServer server) {
		this.server = server;
		server.on("Api/index/sendcode", this::sendCode);
		server.on("Api/index/reg", this::register);
		server.on("Api/index/changepassw", this::changePassword);
		server.on("Api/index/login", this::login);
		server.on("Api/index/getselect", this::getSelect);
	}

	/** The last code sent to the phone and not used yet, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	private synchronized JSONObject sendCode(BackendServer.Request request) throws Exception {
		String phone = request.param("to");
		if (phone.isEmpty()) return BackendServer.fail("请输入手机号！");
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		System.out.println("sendcode: " + phone + " " + code);
		return BackendServer.ok().put("info", "验证码已发送，请注意查收！");
	}

	/** Checks the code and the two passwords; null when they are right, else the reply. */
	private synchronized JSONObject checkCodeAndPassword(BackendServer.Request request) throws Exception {
		String phone = request.param("phone");
		String code = codes.get(phone);
		if (code == null || !code.equals(request.param("code"))) return BackendServer.fail("验证码错误！");
		String password = request.form.get("password");
		if (password == null || password.isEmpty()) return BackendServer.fail("请输入密码！");
		if (!password.equals(request.form.get("repassword"))) return BackendServer.fail("两次输入的密码不一致！");
		return null;
	}

	private synchronized JSONObject register(BackendServer.Request request) throws Exception {
		String phone = request.param("phone");
		if (phone.isEmpty()) return BackendServer.fail("请输入手机号！");
		if (server.userByName(phone) != null) return BackendServer.fail("该手机号已经注册！");
		JSONObject failure = checkCodeAndPassword(request);
		if (failure != null) return failure;
		codes.remove(phone);
		JSONArray users = server.users();
		long userId = 0;
		for (int i = 0; i < users.length(); i++) userId = Math.max(userId, users.getJSONObject(i).getLong("userid"));
		JSONObject user = new JSONObject().put("userid", userId + 1).put("username", phone).put("password", request.form.get("password"));
		for (String key : new String[] { "name", "school", "grade", "sex", "city", "birthday", "pic" }) user.put(key, "");
		users.put(user);
		return BackendServer.ok().put("info", "注册成功！");
	}

	private synchronized JSONObject changePassword(BackendServer.Request request) throws Exception {
		String phone = request.param("phone");
		JSONObject user = server.userByName(phone);
		if (user == null) return BackendServer.fail("该手机号还没有注册！");
		JSONObject failure = checkCodeAndPassword(request);
		if (failure != null) return failure;
		codes.remove(phone);
		user.put("password", request.form.get("password"));
		return BackendServer.ok().put("info", "密码重置成功！");
	}

	private JSONObject login(BackendServer.Request request) throws Exception {
		JSONObject user = server.userByName(request.param("username"));
		if (user == null || !user.getString("password").equals(request.form.get("password"))) return BackendServer.fail("用户名或密码错误！");
		return BackendServer.ok().put("data", new JSONObject().put("userid", String.valueOf(user.getLong("userid"))).put("username", user.getString("username")));
	}

	private JSONObject getSelect(BackendServer.Request request) throws Exception {
		JSONObject dic = server.data.getJSONObject("dic");
		String field = request.param("field");
		if (!dic.has(field)) return BackendServer.fail("没有这个选项！");
		return BackendServer.ok().put("data", dic.getJSONArray(field));
	}
}
