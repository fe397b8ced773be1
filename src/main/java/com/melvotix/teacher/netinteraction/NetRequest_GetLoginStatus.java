/*
 * Builds the parameter of request command 201, the user ID sent under the key "uid".
 * getTotalString gives it as a one-field JSON object and getParamsNameValue as a one-entry map,
 * and the two must stay in step. The ID is sent unconditionally, so a request built without
 * calling setUserId carries the ID 0.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取登录状态的网络请求。
 */
public class NetRequest_GetLoginStatus extends NetRequest {
	
	/** 参数名称 - 用户ID */
	private final static String STRING_NET_CMDKEY_USERID = "uid";
	
	
	/** 用户ID */
	private long userId = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetLoginStatus() {
		super();
		
		cmdCode = 201;	// 命令事件代码。
		
		userId = 0;
	}
	
	/**
	 * 设置用户ID。
	 * 
	 * @param newUserId			用户ID。
	 */
	public void setUserId(long newUserId) {
		userId = newUserId;
	}
	
	/**
	 * 获取用户ID。
	 * 
	 * @return				用户ID。
	 */
	public long getUserId() {
		return userId;
	}

	@Override
	public String getTotalString() {
		String strCmd = "";
		
		// 生成请求命令JSON字符串。
		try {
			JSONObject jsonCmd = new JSONObject();
			jsonCmd.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
			
			strCmd = "";
			// 向命令字符串中添加 命令参数JSON字符串。
			strCmd += jsonCmd.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException is printed and turned into an empty command string, so callers get
			// "" instead of an exception.
			strCmd = "";
		}
		
		return strCmd;
	}
	
	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> retMapParamsNameValue = new HashMap<String, String>();
		
		retMapParamsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
		
		return retMapParamsNameValue;
	}
	
	
	@Override
	public void reset() {
		super.reset();
		
		userId = 0;
	}

}
