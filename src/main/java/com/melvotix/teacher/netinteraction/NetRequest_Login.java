/*
 * Builds a login request under its own command code from a user name and a password. Both are
 * always sent, in both the JSON string and the parameter map, and reset empties them for reuse.
 */
package com.melvotix.teacher.netinteraction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_Login extends NetRequest {

	private final static String STRING_NET_CMDKEY_USERNAME = "username";
	private String userName = "";

	/**
	 * Null becomes empty and surrounding whitespace is trimmed from the user name.
	 */
	public void setUserName(String newUserName) {
		userName = newUserName;
		if (userName == null) {
			userName = "";
		}

		userName = userName.trim();
	}

	public String getUserName() {
		return userName;
	}

	private final static String STRING_NET_CMDKEY_PASSWORD = "password";
	private String password = "";

	/**
	 * Null becomes empty, but the password is not trimmed, so leading or trailing spaces stay part
	 * of it, unlike the user name.
	 */
	public void setPassword(String newPassword) {
		password = newPassword;
		if (password == null) {
			password = "";
		}

	}

	public String getPassword() {
		return password;
	}

	public NetRequest_Login() {
		super();
		this.cmdCode = 101;
		this.userName = "";
		this.password = "";
	}

	@Override
	public String getTotalString() {
		String totalString = "";
		try {
			JSONObject jsonTotal = new JSONObject();

			// Both keys are written even when empty; a JSON failure yields an empty string after
			// the trace is printed.
			jsonTotal.put(STRING_NET_CMDKEY_USERNAME, userName);
			jsonTotal.put(STRING_NET_CMDKEY_PASSWORD, password);

			totalString += jsonTotal.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			totalString = "";
		}

		return totalString;
	}

	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> paramsNameValue = new HashMap<String, String>();
		paramsNameValue.put(STRING_NET_CMDKEY_USERNAME, userName);
		paramsNameValue.put(STRING_NET_CMDKEY_PASSWORD, password);
		return paramsNameValue;
	}

	@Override
	public void reset() {
		super.reset();

		this.userName = "";
		this.password = "";
	}

}
