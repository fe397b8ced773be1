/*
 * Base class for parsing server replies. setTotalString reads the JSON fields "status" and "info"
 * into responseCode, errorCode and errorInfo, and subclasses call it before reading their own
 * fields. A responseCode of 1 means success. When responseCode is 1, getErrorCode and getErrorInfo
 * ignore the stored values and report 1 and "".
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetResponse implements INetResponse {
	protected int cmdCode = 0;

	protected boolean hasResponseCode = true;  //是否有响应码
	protected int responseCode = 0;   //响应码
	protected int errorCode = 1;  //错误码
	protected String errorInfo = "";  //错误信息
	
	public int getCmdCode()
	{
		return cmdCode;
	}
	public int getCmdType()
	{
		return 1;		
	}
	
	public boolean isHasResponseCode()
	{
		return hasResponseCode;
	}
	public int getResponseCode()
	{
		return responseCode;
	}
	public int getErrorCode()
	{
		if (responseCode == 1)
			return 1;
		else
			return errorCode;
	}
	public String getErrorInfo()
	{
		if (responseCode == 1)
			return "";
		else
			return errorInfo;
	}
	
	public String getTotalString()
	{
		String totalString = "";
		
		return totalString;
	}
	
	/**
	 * Returns false for an empty reply, and false with responseCode 0 and errorInfo "异常" when the
	 * JSON cannot be parsed. For {"status":0}, errorCode and responseCode become 0; with no
	 * "info", errorInfo comes from errorCodeToErrorInfo(0). For {"status":1,"info":"x"}, "info" is
	 * not read and responseCode stays 1. A reply with no "status" counts as success.
	 */
	public boolean setTotalString(String totalString)
	{
		boolean parseCompleted = false;

		this.reset();

		String totalJsonString = trimHeadTail(totalString);
		if(totalJsonString != null)
		{
			totalJsonString = totalJsonString.trim();
			if (totalJsonString.equals(""))
				return false;
			
			// The reply is assumed to succeed until a status other than 1 is found.
			responseCode = 1;
			errorCode = 1;
			errorInfo = "";
			
			try {
				//使用json格式
				JSONObject  jsonTotal = new JSONObject(totalJsonString);
			
				if (jsonTotal.has("status") && !jsonTotal.isNull("status"))
				{
					errorCode = jsonTotal.getInt("status");
					if (errorCode != 1)
					{
						responseCode = 0;
						
						if (jsonTotal.has("info") && !jsonTotal.isNull("info"))
						{
							errorInfo = jsonTotal.getString("info");
							if (errorInfo == null)
								errorInfo = "";
							errorInfo = errorInfo.trim();
						}
					}
					// This also runs for status 1, where errorInfo is still "". The call goes
					// through this, so a subclass's text is used.
					if (errorInfo.equals(""))
						errorInfo = errorCodeToErrorInfo(errorCode);
				}
				parseCompleted = true;
			} catch (JSONException e)
			{
				this.reset();
				responseCode = 0;
				errorInfo = "异常";
				e.printStackTrace();
			}
		}
		return parseCompleted;
	}
	
	public void reset()
	{
		responseCode = 0;
		errorCode = 1;
		errorInfo = "";
	}
	
	/**
	 * Both helpers return "" for null and otherwise return the input unchanged.
	 */
	public static String trimXml(String totalString)
	{
		if (totalString == null)
			return "";
		
		return totalString;
	}
	
	public static String trimHeadTail(String totalString)
	{
		if (totalString == null)
			return "";
		
		return totalString;
	}
	
	/**
	 * Maps 1 and 0 to fixed texts and passes any other code to NetInteractionHelper.
	 */
	public String errorCodeToErrorInfo(int tempErrorCode)
	{
		String result = "";
		switch (tempErrorCode)
		{
		case 1:
			result = "成功";
			break;
		case 0:
			result = "失败";
			break;
		default:
			result = NetInteractionHelper.errorCodeToErrorInfo(tempErrorCode);
			break;
		}
		
		return result;
	}
}
