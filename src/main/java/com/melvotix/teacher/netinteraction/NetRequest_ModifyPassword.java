/*
 * Builds a password-change request under its own command code from a phone number, a verification
 * code and a new password. All fields are always sent, in both the JSON string and the parameter
 * map. The one password is sent under two keys, and reset empties all three fields.
 */
package com.melvotix.teacher.netinteraction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_ModifyPassword extends NetRequest {

	private final static String STRING_NET_CMDKEY_PHONE = "phone";
	private String phone = "";

	/**
	 * Null becomes empty and surrounding whitespace is trimmed.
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

	private final static String STRING_NET_CMDKEY_VERIFICATIONCODE = "code";
	private String verificationCode = "";

	/**
	 * Stored exactly as given, with no null handling or trimming, unlike phone and password.
	 */
	public void setVerificationCode(String newVerificationCode) {
		verificationCode = newVerificationCode;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	private final static String STRING_NET_CMDKEY_PASSWORD = "password";
	private final static String STRING_NET_CMDKEY_REPASSWORD = "repassword";
	private String password = "";

	/**
	 * Null becomes empty, but the password is not trimmed, so surrounding spaces are kept.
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

	public NetRequest_ModifyPassword() {
		super();
		this.cmdCode = 103;
		this.phone = "";
		this.verificationCode = "";
		this.password = "";
	}

	@Override
	public String getTotalString() {
		String totalString = "";
		try {
			JSONObject jsonTotal = new JSONObject();

			jsonTotal.put(STRING_NET_CMDKEY_PHONE, phone);
			jsonTotal.put(STRING_NET_CMDKEY_VERIFICATIONCODE, verificationCode);
			jsonTotal.put(STRING_NET_CMDKEY_PASSWORD, password);
			// The same password is sent under both password and repassword, so the two values
			// always match.
			jsonTotal.put(STRING_NET_CMDKEY_REPASSWORD, password);

			totalString += jsonTotal.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			totalString = "";
		}

		return totalString;
	}

	@Override
	public Map<String, String> getParamsNameValue() {
		// Writes the same four keys as getTotalString, including the password twice.
		Map<String, String> paramsNameValue = new HashMap<String, String>();
		paramsNameValue.put(STRING_NET_CMDKEY_PHONE, phone);
		paramsNameValue.put(STRING_NET_CMDKEY_VERIFICATIONCODE,
				verificationCode);
		paramsNameValue.put(STRING_NET_CMDKEY_PASSWORD, password);
		paramsNameValue.put(STRING_NET_CMDKEY_REPASSWORD, password);
		return paramsNameValue;
	}

	@Override
	public void reset() {
		// Clears the base class state first, then empties phone, verification code and password.
		super.reset();

		this.phone = "";
		this.verificationCode = "";
		this.password = "";
	}
}
