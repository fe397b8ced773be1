/*
 * Builds the parameters of request command 402: a user name, an answered flag and a page number.
 * The setters store the values, and setUserName normalises its input first. getTotalString and
 * getParamsNameValue encode the values the same way, one as JSON and one as a map. The flag is
 * sent as the string "1" or "0", and all three keys are sent on every call.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的提问/讲师答疑列表的网络请求。
 */
public class NetRequest_GetMyQAList extends NetRequest {
	
	/** 参数名称 - 用户名 */
	private final static String STRING_NET_CMDKEY_USERNAME = "username";
	/** 参数名称 - 是否回答 */
	private final static String STRING_NET_CMDKEY_ISANSWER = "isanswer";
	/** 参数名称 - 页码 */
	private final static String STRING_NET_CMDKEY_PAGE = "page";
	
	
	/** 用户名 */
	private String userName = "";
	/** 是否回答 */
	private boolean isAnswer = false;
	/** 页码 */
	private int page = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetMyQAList() {
		super();
		
		cmdCode = 402;	// 命令事件代码。
		
		userName = "";
		isAnswer = false;
		page = 0;
	}
	
	/**
	 * 设置用户名。
	 * 
	 * @param newUserName	用户名。
	 */
	public void setUserName(String newUserName) {
		userName = newUserName;
		// A null name is stored as an empty string, so the trim() below and the JSON and map
		// writers never see null.
		if (userName == null) {
			userName = "";
		}
		
		// Surrounding whitespace is removed, so "  abc " is stored and sent as "abc".
		userName = userName.trim();
	}
	
	/**
	 * 获取用户名。
	 * 
	 * @return				用户名。
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * 设置是否回答。
	 * 
	 * @param newIsAnswer	是否回答。
	 */
	public void setIsAnswer(boolean newIsAnswer) {
		isAnswer = newIsAnswer;
	}
	
	/**
	 * 获取是否回答。
	 * 
	 * @return				是否回答。
	 */
	public boolean getIsAnswer() {
		return isAnswer;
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
			jsonCmd.put(STRING_NET_CMDKEY_USERNAME, userName);
			// The flag is encoded as a string, with true as "1" and false as "0".
			// getParamsNameValue repeats this mapping, and the two must match.
			if (isAnswer) {
				jsonCmd.put(STRING_NET_CMDKEY_ISANSWER, "1");
			} else {
				jsonCmd.put(STRING_NET_CMDKEY_ISANSWER, "0");
			}
			jsonCmd.put(STRING_NET_CMDKEY_PAGE, DataTypeHelper.intToString(page));
			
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
		
		retMapParamsNameValue.put(STRING_NET_CMDKEY_USERNAME, userName);
		if (isAnswer) {
			retMapParamsNameValue.put(STRING_NET_CMDKEY_ISANSWER, "1");
		} else {
			retMapParamsNameValue.put(STRING_NET_CMDKEY_ISANSWER, "0");
		}
		retMapParamsNameValue.put(STRING_NET_CMDKEY_PAGE, DataTypeHelper.intToString(page));
	
		return retMapParamsNameValue;
	}
	

	@Override
	public void reset() {
		super.reset();
		
		userName = "";
		isAnswer = false;
		// Reset leaves the same state as the constructor: an empty name, the flag false and page
		// 0.
		page = 0;
	}
	
}
