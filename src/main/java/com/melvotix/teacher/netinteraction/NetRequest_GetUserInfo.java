/*
 * Asks for one user's information by user id under its own command code. The id is always sent
 * under the uid key as a string built by DataTypeHelper, in both the JSON string and the parameter
 * map, and reset returns it to 0.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_GetUserInfo extends NetRequest {

	private final static String STRING_NET_CMDKEY_USERID = "uid";
	private long userId = 0;

	public void setUserId(long newUserId) {
		userId = newUserId;
	}

	public long getUserId() {
		return userId;
	}

	public NetRequest_GetUserInfo() {
		super();
		this.cmdCode = 202;
		this.userId = 0;
	}

	@Override
	public String getTotalString() {
		String totalString = "";
		try {
			JSONObject jsonTotal = new JSONObject();

			// The id is written even when it is 0, unlike the list requests, which skip unset
			// numbers.
			jsonTotal.put(STRING_NET_CMDKEY_USERID,
					DataTypeHelper.longToString(userId));
			
			totalString += jsonTotal.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON failure the trace is printed and an empty string is returned.
			totalString = "";
		}

		return totalString;
	}

	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> paramsNameValue = new HashMap<String, String>();
		paramsNameValue.put(STRING_NET_CMDKEY_USERID,
				DataTypeHelper.longToString(userId));
		return paramsNameValue;
	}

	@Override
	public void reset() {
		super.reset();
		this.userId = 0;
	}
	
}
