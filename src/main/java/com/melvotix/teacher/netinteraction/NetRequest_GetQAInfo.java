/*
 * Builds the parameters of request command 403: a question-and-answer ID sent as "pid" and a user
 * name sent as "username". getTotalString and getParamsNameValue give the same two entries as JSON
 * and as a map. Both entries are sent on every call, so a request used without its setters carries
 * the ID 0 and an empty name.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取提问/讲师答疑详情的网络请求。
 */
public class NetRequest_GetQAInfo extends NetRequest {

	/** 参数名称 - 提问/讲师答疑ID */
	private final static String STRING_NET_CMDKEY_QAID = "pid";
	/** 参数名称 - 用户名 */
	private final static String STRING_NET_CMDKEY_USERNAME = "username";
	
	
	/** 提问/讲师答疑ID */
	private long qaId = 0;
	/** 用户名 */
	private String userName = "";
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetQAInfo() {
		super();
		
		cmdCode = 403;	// 命令事件代码。
		
		qaId = 0;
		userName = "";
	}
	
	/**
	 * 设置提问/讲师答疑ID。
	 * 
	 * @param newQaId		提问/讲师答疑ID。
	 */
	public void setQaId(long newQaId) {
		qaId = newQaId;
	}
	
	/**
	 * 获取提问/讲师答疑ID。
	 * 
	 * @return				提问/讲师答疑ID。
	 */
	public long getQaId() {
		return qaId;
	}
	
	/**
	 * 设置用户名。
	 * 
	 * @param newUserName	用户名。
	 */
	public void setUserName(String newUserName) {
		// The name is stored as given, with no trimming and no replacement of null by an empty
		// string.
		userName = newUserName;
	}
	
	/**
	 * 获取用户名。
	 * 
	 * @return				用户名。
	 */
	public String getUserName() {
		return userName;
	}
	
	@Override
	public String getTotalString() {
		String strCmd = "";
		
		// 生成请求命令JSON字符串。
		try {
			JSONObject jsonCmd = new JSONObject();
			jsonCmd.put(STRING_NET_CMDKEY_QAID, DataTypeHelper.longToString(qaId));
			// The stored String is written without conversion, so the value passed to setUserName
			// is exactly the value sent.
			jsonCmd.put(STRING_NET_CMDKEY_USERNAME, userName);
			
			strCmd = "";
			// 向命令字符串中添加 命令参数JSON字符串。
			strCmd += jsonCmd.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			strCmd = "";
		}
		
		return strCmd;
	}
	
	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> retMapParamsNameValue = new HashMap<String, String>();
		
		retMapParamsNameValue.put(STRING_NET_CMDKEY_QAID, DataTypeHelper.longToString(qaId));
		retMapParamsNameValue.put(STRING_NET_CMDKEY_USERNAME, userName);
	
		return retMapParamsNameValue;
	}
	

	@Override
	public void reset() {
		super.reset();
		
		qaId = 0;
		// Reset returns both fields to the constructor's values, the ID 0 and an empty name.
		userName = "";
	}
	
}
