/*
 * Builds the command-204 request that changes a password, carrying the user id, the old password
 * and the new password. Both password setters turn null into "" but do not trim, so leading or
 * trailing spaces stay part of the password. All three values are written every time, into both
 * the JSON body and the name/value map.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_ModifyUserPassword extends NetRequest {
	// 这里是我们定义的后台接口命令字段
	private static final String STRING_NET_CMDKEY_USERID = "uid";  
	/**
	 * The server key for the old password is "ypassword", not "oldpassword".
	 */
	private static final String STRING_NET_CMDKEY_OLDPASSWORD = "ypassword";
	private static final String STRING_NET_CMDKEY_NEWPASSWORD = "newpassword";
	
	private long userId = 0;
	private String oldPassword = "";
	private String newPassword = "";
	
	public NetRequest_ModifyUserPassword()
	{
		cmdCode = 204;
		
		userId = 0;
		oldPassword = "";
		newPassword = "";
	}

	public void setUserId(long newUserId)
	{
		userId = newUserId;
	}
	public long getUserId()
	{
		return userId;
	}
	
	public void setOldPassword(String newOldPassword)
	{
		oldPassword = newOldPassword;
		if (oldPassword == null)
			oldPassword = "";
	}
	public String getOldPassword()
	{
		return oldPassword;
	}
	
	public void setNewPassword(String newNewPassword)
	{
		newPassword = newNewPassword;
		if (newPassword == null)
			newPassword = "";
	}
	public String getNewPassword()
	{
		return newPassword;
	}
	
	/**
	 * Serialises all three fields as one JSON object; on JSONException it prints the trace and
	 * returns "".
	 */
	public String getTotalString()
	{	
		String totalString = "";

		try {
			//使用json格式
			JSONObject  jsonTotal = new JSONObject();
			
			jsonTotal.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
			jsonTotal.put(STRING_NET_CMDKEY_OLDPASSWORD, oldPassword);
			jsonTotal.put(STRING_NET_CMDKEY_NEWPASSWORD, newPassword);
			//将各个参数添加到协议的字符串中
			totalString = totalString + jsonTotal.toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
			totalString = "";
		}
		
		return totalString; 
	}
	
	public Map<String, String> getParamsNameValue()
	{
		Map<String, String> paramsNameValue = new HashMap<String, String>();
		
		// userId is converted with DataTypeHelper.longToString here as in the JSON form, so both
		// formats carry it as text.
		paramsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
		paramsNameValue.put(STRING_NET_CMDKEY_OLDPASSWORD, oldPassword);
		paramsNameValue.put(STRING_NET_CMDKEY_NEWPASSWORD, newPassword);
	
		return paramsNameValue;
	}

 	
	/**
	 * Calls the base reset first, then returns the id to 0 and both passwords to "".
	 */
	public void reset()
	{
		super.reset();
		
		userId = 0;
		oldPassword = "";
		newPassword = "";
	}
}
