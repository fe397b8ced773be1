/*
 * Builds the command-102 registration request from a phone number, a verification code and a
 * password. The phone number and code are trimmed, while the password is only null-checked, so its
 * spaces are kept. The one stored password is written under both "password" and "repassword", so
 * the confirmation field always matches; the caller must check any retyped password before calling
 * setPassword.
 */
package com.melvotix.teacher.netinteraction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_Register extends NetRequest {
	// 这里是我们定义的后台接口命令字段
	private static final String STRING_NET_CMDKEY_USERNAME = "phone";
	private static final String STRING_NET_CMDKEY_VERIFICATIONCODE = "code";
	private static final String STRING_NET_CMDKEY_PASSWORD = "password";
	private static final String STRING_NET_CMDKEY_REPASSWORD = "repassword";
	
	private String userName = "";
	private String verificationCode = "";
	private String password = "";
	
	public NetRequest_Register()
	{
		cmdCode = 102;
		
		userName = "";
		verificationCode = "";
		password = "";
	}

	public void setUserName(String newUserName)
	{
		userName  = newUserName;
		if (userName == null)
			userName = "";
		userName = userName.trim();
	}
	public String getUserName()
	{
		return userName;
	}

	public void setVerificationCode(String newVerificationCode)
	{
		verificationCode  = newVerificationCode;
		if (verificationCode == null)
			verificationCode = "";
		verificationCode = verificationCode.trim();
	}
	public String getVerificationCode()
	{
		return verificationCode;
	}
	
	/**
	 * No trim here, so " abc" and "abc" are sent as different passwords.
	 */
	public void setPassword(String newPassword)
	{
		password = newPassword;
		if (password == null)
			password = "";
	}
	public String getPassword()
	{
		return password;
	}

	public String getTotalString()
	{	
		String totalString = "";
		
		try {
			//使用json格式
			JSONObject  jsonTotal = new JSONObject();
			
			jsonTotal.put(STRING_NET_CMDKEY_USERNAME, userName);
			jsonTotal.put(STRING_NET_CMDKEY_VERIFICATIONCODE, verificationCode);
			jsonTotal.put(STRING_NET_CMDKEY_PASSWORD, password);
			// repassword reuses the same field, so the server sees two equal values.
			jsonTotal.put(STRING_NET_CMDKEY_REPASSWORD, password);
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
		
		paramsNameValue.put(STRING_NET_CMDKEY_USERNAME, userName);
		paramsNameValue.put(STRING_NET_CMDKEY_VERIFICATIONCODE, verificationCode);
		paramsNameValue.put(STRING_NET_CMDKEY_PASSWORD, password);
		// The map mirrors the JSON body key for key, including the duplicated password.
		paramsNameValue.put(STRING_NET_CMDKEY_REPASSWORD, password);
	
		return paramsNameValue;
	}

 	
	/**
	 * Calls the base reset first, then clears all three strings to "".
	 */
	public void reset()
	{
		super.reset();
		
		userName = "";
		verificationCode = "";
		password = "";
	}
}
