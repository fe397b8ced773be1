/*
 * Builds the parameters of request command 209, whose only parameter is an optional page number.
 * The caller sets the page and then reads it in one of two forms: getTotalString gives a JSON
 * string and getParamsNameValue gives a name-value map. Both forms apply the same page > 0 rule,
 * so they must change together. After reset the page is 0, which is the state in which no page key
 * is sent.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帮助列表的网络请求。
 */
public class NetRequest_GetHelpList extends NetRequest {
	
	/** 参数名称 - 页码 */
	private final static String STRING_NET_CMDKEY_PAGE = "page";
	
	
	/** 页码 */
	private int page = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetHelpList() {
		super();
		
		cmdCode = 209;	// 命令事件代码。
		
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
			// A page of 0 or below is left out, so a request left at its defaults serialises to an
			// empty JSON object.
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
		
		// Uses the same rule as the JSON form, so a page of 0 gives an empty map.
		if (page > 0) {
			retMapParamsNameValue.put(STRING_NET_CMDKEY_PAGE, DataTypeHelper.intToString(page));
		}
		
		return retMapParamsNameValue;
	}
	
	
	@Override
	public void reset() {
		super.reset();
		
		page = 0;
	}
		
}
