/*
 * Builds the single parameter of request command 306, a lesson ID sent under the key "sid".
 * getTotalString wraps it in a JSON object and getParamsNameValue puts it in a map, so both forms
 * must keep the same key and value. Unlike the paged requests, the ID is always sent, even when it
 * is still 0 after construction or reset.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程信息的网络请求。
 */
public class NetRequest_GetLessonInfo extends NetRequest {
	
	/** 参数名称 - 讲座ID */
	private final static String STRING_NET_CMDKEY_LESSONID = "sid";
	
	
	/** 讲座ID */
	private long lessonId = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetLessonInfo() {
		super();
		
		cmdCode = 306;	// 命令事件代码。
		
		lessonId = 0;
	}
	
	/**
	 * 设置讲座ID。
	 * 
	 * @param newLessonId				讲座ID。
	 */
	public void setLessonId(long newLessonId) {
		lessonId = newLessonId;
	}
	
	/**
	 * 获取讲座ID。
	 * 
	 * @return				讲座ID。
	 */
	public long getLessonId() {
		return lessonId;
	}
	
	@Override
	public String getTotalString() {
		String strCmd = "";
		
		// 生成请求命令JSON字符串。
		try {
			JSONObject jsonCmd = new JSONObject();
			jsonCmd.put(STRING_NET_CMDKEY_LESSONID, DataTypeHelper.longToString(lessonId));
			
			strCmd = "";
			// 向命令字符串中添加 命令参数JSON字符串。
			strCmd += jsonCmd.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the stack trace is printed and the method returns an empty string
			// instead of throwing.
			strCmd = "";
		}
		
		return strCmd;
	}
	
	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> retMapParamsNameValue = new HashMap<String, String>();
		
		retMapParamsNameValue.put(STRING_NET_CMDKEY_LESSONID, DataTypeHelper.longToString(lessonId));
		
		return retMapParamsNameValue;
	}
	
	
	@Override
	public void reset() {
		super.reset();
		
		lessonId = 0;
	}

}
