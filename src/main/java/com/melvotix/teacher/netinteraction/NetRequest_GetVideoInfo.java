/*
 * Asks for one video's details by id under its own command code. The id is always sent under the
 * sid key as a string built by DataTypeHelper, in both the JSON string and the parameter map, and
 * reset sets it back to 0.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_GetVideoInfo extends NetRequest {

	private final static String STRING_NET_CMDKEY_VIDEOID = "sid";
	private long videoId = 0;

	public void setVideoId(long newVideoId) {
		videoId = newVideoId;
	}

	public long getVideoId() {
		return videoId;
	}

	public NetRequest_GetVideoInfo() {
		super();
		this.cmdCode = 302;
		this.videoId = 0;
	}

	@Override
	public String getTotalString() {
		String totalString = "";
		try {
			JSONObject jsonTotal = new JSONObject();

			// The id is written even when it is 0; if the JSON library throws, the trace is
			// printed and an empty string is returned.
			jsonTotal.put(STRING_NET_CMDKEY_VIDEOID,
					DataTypeHelper.longToString(videoId));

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
		paramsNameValue.put(STRING_NET_CMDKEY_VIDEOID,
				DataTypeHelper.longToString(videoId));
		return paramsNameValue;
	}

	@Override
	public void reset() {
		super.reset();
		this.videoId = 0;
	}


}
