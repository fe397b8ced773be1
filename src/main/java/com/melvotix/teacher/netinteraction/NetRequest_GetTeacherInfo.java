/*
 * Builds the parameter of request command 502, a teacher ID sent under the key "sid".
 * getTotalString wraps it in a JSON object and getParamsNameValue places it in a map, and the two
 * must carry the same key and value. The ID is sent even when it is 0, which is the value left by
 * the constructor and by reset.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师信息的网络请求。
 */
public class NetRequest_GetTeacherInfo extends NetRequest {
	
	/** 参数名称 - 老师ID */
	private final static String STRING_NET_CMDKEY_TEACHERID = "sid";
	
	
	/** 老师ID */
	private long teacherId = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetTeacherInfo() {
		super();
		
		cmdCode = 502;	// 命令事件代码。
		
		teacherId = 0;
	}
	
	/**
	 * 设置老师ID。
	 * 
	 * @param newTeacherId			老师ID。
	 */
	public void setTeacherId(long newTeacherId) {
		teacherId = newTeacherId;
	}
	
	/**
	 * 获取老师ID。
	 * 
	 * @return				老师ID。
	 */
	public long getTeacherId() {
		return teacherId;
	}
	
	@Override
	public String getTotalString() {
		String strCmd = "";
		
		// 生成请求命令JSON字符串。
		try {
			JSONObject jsonCmd = new JSONObject();
			jsonCmd.put(STRING_NET_CMDKEY_TEACHERID, DataTypeHelper.longToString(teacherId));
			
			strCmd = "";
			// 向命令字符串中添加 命令参数JSON字符串。
			strCmd += jsonCmd.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException is printed and the method returns an empty string instead of
			// throwing.
			strCmd = "";
		}
		
		return strCmd;
	}
	
	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> retMapParamsNameValue = new HashMap<String, String>();
		
		retMapParamsNameValue.put(STRING_NET_CMDKEY_TEACHERID, DataTypeHelper.longToString(teacherId));
		
		return retMapParamsNameValue;
	}
	
	
	@Override
	public void reset() {
		super.reset();
		
		teacherId = 0;
	}

}
