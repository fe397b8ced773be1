/*
 * Builds the parameters of request command 304: an item limit that the caller sets and a category
 * ID fixed at 1. getTotalString and getParamsNameValue give the same two keys, "limit" and
 * "catid", as JSON and as a map. Only the limit can change, and the constructor and reset both put
 * it back to 1, matching its field initializer.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取更多视频列表的网络请求。
 */
public class NetRequest_GetMoreVideoList extends NetRequest {
	
	/** 参数名称 - 栏目ID */
	private final static String STRING_NET_CMDKEY_CATID = "catid";
	/** 参数名称 - 条目总条数 */
	private final static String STRING_NET_CMDKEY_LIMIT = "limit";
	
	/** 栏目ID */
	private final static int catId = 1;
	/** 条目总条数 */
	private int limit = 1;
	

	/**
	 * 构造方法。
	 */
	public NetRequest_GetMoreVideoList() {
		super();

		cmdCode = 304;	// 命令事件代码。
		
		limit = 1;
	}
	
	/**
	 * 设置条目总条数。
	 * 
	 * @param newLimit		条目总条数。
	 */
	public void setLimit(int newLimit) {
		limit = newLimit;
	}
	
	/**
	 * 获取条目总条数。
	 * 
	 * @return				条目总条数。
	 */
	public int getLimit() {
		return limit;
	}
	
	@Override
	public String getTotalString() {
		String strCmd = "";
		
		// 生成请求命令JSON字符串。
		try {
			JSONObject jsonCmd = new JSONObject();
			jsonCmd.put(STRING_NET_CMDKEY_LIMIT, DataTypeHelper.intToString(limit));
			// catId is a static constant, so every request of this type asks for category 1, and
			// no setter can change that.
			jsonCmd.put(STRING_NET_CMDKEY_CATID, DataTypeHelper.intToString(catId));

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
		
		retMapParamsNameValue.put(STRING_NET_CMDKEY_LIMIT, DataTypeHelper.intToString(limit));
		retMapParamsNameValue.put(STRING_NET_CMDKEY_CATID, DataTypeHelper.intToString(catId));
		
		return retMapParamsNameValue;
	}
	

	@Override
	public void reset() {
		super.reset();
		
		// Reset restores the limit to 1, not 0, so a reused request asks for one item by default.
		limit = 1;
	}
	
	
}
