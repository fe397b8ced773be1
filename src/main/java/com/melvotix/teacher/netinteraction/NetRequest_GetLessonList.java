/*
 * Builds the parameters of request command 305, whose only parameter is an optional page number.
 * getTotalString and getParamsNameValue give that page as a JSON string and as a map, and both
 * forms drop it under the same condition. The constructor and reset both leave the page at 0, so a
 * request that is never given a page carries no parameters.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲座列表的网络请求。
 */
public class NetRequest_GetLessonList extends NetRequest {
	
	/** 参数名称 - 页码 */
	private final static String STRING_NET_CMDKEY_PAGE = "page";
	
	
	/** 页码 */
	private int page = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetLessonList() {
		super();
		
		cmdCode = 305;	// 命令事件代码。
		
		page = 0;
	}
	
	/**
	 * 设置页码。
	 * 
	 * @param newPage		页码。
	 */
	public void setPage(int newPage) {
		page = newPage;
	}
	
	/**
	 * 获取页码。
	 * 
	 * @return				页码。
	 */
	public int getPage() {
		return page;
	}
	
	@Override
	public String getTotalString() {
		String strCmd = "";
		
		// 生成请求命令JSON字符串。
		try {
			JSONObject jsonCmd = new JSONObject();
			// Only pages above 0 are written, so with the default page 0 the JSON is an empty
			// object and the map is empty.
			if (page > 0) {
				jsonCmd.put(STRING_NET_CMDKEY_PAGE, DataTypeHelper.intToString(page));
			}
			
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
		
		if (page > 0) {
			retMapParamsNameValue.put(STRING_NET_CMDKEY_PAGE, DataTypeHelper.intToString(page));
		}
		
		return retMapParamsNameValue;
	}
	
	
	@Override
	public void reset() {
		super.reset();
		
		// Returning the page to 0 means a reused request goes out with no page key at all.
		page = 0;
	}
	
}
