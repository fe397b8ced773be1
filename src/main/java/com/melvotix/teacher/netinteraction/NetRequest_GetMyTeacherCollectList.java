/*
 * Builds the parameters of request command 208: a user ID, a page number and a collect type fixed
 * at 1. There is no setter for the type, so the field initializer, the constructor and reset all
 * pin it to 1. The type reaches the request only through StaticDataDefines.collectTypeToName.
 * getTotalString and getParamsNameValue send the same three keys, "uid", "type" and "page", as
 * JSON and as a map.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.StaticDataDefines;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我收藏的“老师”列表的网络请求。
 */
public class NetRequest_GetMyTeacherCollectList extends NetRequest {
	
	/** 参数名称 - 用户ID */
	private final static String STRING_NET_CMDKEY_USERID = "uid";
	/** 参数名称 - 收藏类型 */
	private final static String STRING_NET_CMDKEY_TYPE = "type";
	/** 参数名称 - 页码 */
	private final static String STRING_NET_CMDKEY_PAGE = "page";
	
	
	/** 用户ID */
	private long userId = 0;
	/** 收藏类型 */
	private int type = 1;
	/** 页码 */
	private int page = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetMyTeacherCollectList() {
		super();
		
		cmdCode = 208;	// 命令事件代码。
		
		userId = 0;
		// The type is fixed at 1 for this request; changing it here also requires the same change
		// in the field initializer and in reset.
		type = 1;
		page = 0;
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
			jsonCmd.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
			// The type goes out as the name that collectTypeToName returns for 1, not as the
			// number 1.
			jsonCmd.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines.collectTypeToName(type));
			// The page is sent even when it is 0.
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
		
		retMapParamsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
		retMapParamsNameValue.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines.collectTypeToName(type));
		retMapParamsNameValue.put(STRING_NET_CMDKEY_PAGE, DataTypeHelper.intToString(page));
		
		return retMapParamsNameValue;
	}

	@Override
	public void reset() {
		super.reset();
		
		userId = 0;
		type = 1;
		page = 0;
	}

}
