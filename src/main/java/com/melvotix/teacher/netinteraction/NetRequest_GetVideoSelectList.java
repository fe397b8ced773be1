/*
 * Requests a selection list under its own command code. It sends a fixed mid value together with a
 * caller-set field, in both the JSON string and the parameter map. reset clears only field,
 * because mid is a constant.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_GetVideoSelectList extends NetRequest {

	private final static String STRING_NET_CMDKEY_MID = "mid";
	/**
	 * Static and final at 4, so every request sends the same mid, and reset has nothing to clear
	 * for it.
	 */
	private final static int mid = 4;

	private final static String STRING_NET_CMDKEY_FIELD = "field";
	private String field = "";

	/**
	 * Null becomes empty and whitespace is trimmed.
	 */
	public void setField(String newField) {
		field = newField;
		if (field == null) {
			field = "";
		}

		field = field.trim();
	}

	public String getField() {
		return field;
	}

	public NetRequest_GetVideoSelectList() {
		super();
		this.cmdCode = 303;
		this.field = "";
	}

	@Override
	public String getTotalString() {
		String totalString = "";
		try {
			JSONObject jsonTotal = new JSONObject();

			jsonTotal.put(STRING_NET_CMDKEY_MID,
					DataTypeHelper.intToString(mid));
			// Field is always written, as an empty string when unset or set to null.
			jsonTotal.put(STRING_NET_CMDKEY_FIELD, field);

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
		paramsNameValue.put(STRING_NET_CMDKEY_MID,
				DataTypeHelper.intToString(mid));
		paramsNameValue.put(STRING_NET_CMDKEY_FIELD, field);
		return paramsNameValue;
	}

	@Override
	public void reset() {
		super.reset();
		this.field = "";
	}

}
