/*
 * Requests a verification code for a phone number under its own command code. The number goes out
 * under the key "to" in both the JSON string and the parameter map.
 */
package com.melvotix.teacher.netinteraction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_GetVerificationCode extends NetRequest {

	private final static String STRING_NET_CMDKEY_PHONE = "to";
	private String phone = "";

	/**
	 * Null becomes empty and whitespace is trimmed. Because the phone is always sent, an unset
	 * phone goes out as an empty string.
	 */
	public void setPhone(String newPhone) {
		phone = newPhone;
		if (phone == null) {
			phone = "";
		}

		phone = phone.trim();
	}

	public String getPhone() {
		return phone;
	}

	public NetRequest_GetVerificationCode() {
		super();
		this.cmdCode = 105;
		this.phone = "";
	}

	@Override
	public String getTotalString() {
		String totalString = "";
		try {
			JSONObject jsonTotal = new JSONObject();

			jsonTotal.put(STRING_NET_CMDKEY_PHONE, phone);

			totalString += jsonTotal.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure yields an empty string after the trace is printed.
			totalString = "";
		}

		return totalString;
	}

	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> paramsNameValue = new HashMap<String, String>();
		paramsNameValue.put(STRING_NET_CMDKEY_PHONE, phone);
		return paramsNameValue;
	}

	@Override
	public void reset() {
		super.reset();
		this.phone = "";
	}
}
