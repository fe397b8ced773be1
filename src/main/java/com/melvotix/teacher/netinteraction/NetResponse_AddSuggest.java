/*
 * Parses the reply to command 210, which submits a suggestion. The status is checked by the base
 * class before anything else. On success, the reply's "info" string, if present and not null, is
 * kept in info. The method returns false only when the base parse fails. A reply reporting failure
 * returns true with info empty and the error in getErrorInfo.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_AddSuggest extends NetResponse {
	private static final String STRING_NET_CMDKEY_INFO = "info";
	
	private String info = "";
	
	public NetResponse_AddSuggest()
	{
		cmdCode = 210;
		
		hasResponseCode = true;
		
		info = "";
	}
	
	public String getInfo()
	{
		return info;
	}
	
	/**
	 * The input is trimmed and reset before base parsing, so a null input reaches the base class
	 * as "" and makes this return false.
	 */
	public boolean setTotalString(String totalString)
	{
		totalString = trimXml(totalString).trim();
		this.reset();

		if (hasResponseCode)
		{
			if (!super.setTotalString(totalString))
				return false;
			if (responseCode != 1)
				return true;
		}
		else
		{
			responseCode = 1;
		}

		String totalJsonString = trimHeadTail(totalString);
		if(totalJsonString != null)
		{
			totalJsonString = totalJsonString.trim();
			if (totalJsonString.equals(""))
				return true;
			
			try {
				//使用json格式
				JSONObject  jsonTotal = new JSONObject(totalJsonString);
				if (jsonTotal == null)
					return true;
				// This reads the same "info" key the base class uses for errors, but here only
				// after a successful status.
				if (jsonTotal.has(STRING_NET_CMDKEY_INFO) && !jsonTotal.isNull(STRING_NET_CMDKEY_INFO))
					info = jsonTotal.getString(STRING_NET_CMDKEY_INFO);
			} catch (JSONException e)
			{
				info = "";
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public void reset()
	{
		super.reset();
		
		info = "";
	}
	
	/**
	 * Codes 1 and 0 get suggestion texts; any other code falls through to
	 * NetResponse.errorCodeToErrorInfo.
	 */
	public String errorCodeToErrorInfo(int tempErrorCode)
	{
		String result = "";
		switch (tempErrorCode)
		{
		case 1:
			result = "提交建议成功";
			break;
		case 0:
			result = "提交建议失败";
			break;
		default:
			result = super.errorCodeToErrorInfo(tempErrorCode);
			break;
		}
		
		return result;
	}
}
