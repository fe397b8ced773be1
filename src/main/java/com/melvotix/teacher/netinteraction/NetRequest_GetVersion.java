/*
 * Asks for version information under its own command code with no parameters. getTotalString
 * always yields an empty JSON object, and the map and reset are the base class's own.
 */
package com.melvotix.teacher.netinteraction;

import java.util.Map;

import org.json.JSONObject;

public class NetRequest_GetVersion extends NetRequest {

	public NetRequest_GetVersion() {
		super();
		this.cmdCode = 107;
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
