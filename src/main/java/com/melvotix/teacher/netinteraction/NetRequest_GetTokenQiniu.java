/*
 * Requests a token under its own command code and carries no parameters. getTotalString always
 * returns the text of an empty JSON object, and the map and reset come unchanged from the base
 * class.
 */
package com.melvotix.teacher.netinteraction;

import java.util.Map;

import org.json.JSONObject;

public class NetRequest_GetTokenQiniu extends NetRequest {

	public NetRequest_GetTokenQiniu() {
		super();

		this.cmdCode = 902;
	}

	@Override
	public String getTotalString() {
		JSONObject jsonTotal = new JSONObject();
		String totalString = "";
		totalString += jsonTotal.toString();
		return totalString;
	}

	@Override
	public Map<String, String> getParamsNameValue() {
		return super.getParamsNameValue();
	}

	@Override
	public void reset() {
		super.reset();

	}

}
