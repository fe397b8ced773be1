/*
 * Builds the parameters of request command 206: a user ID, a collect type and a page number. The
 * type is kept as an int and is turned into its wire name by StaticDataDefines.collectTypeToName
 * only when the parameters are read. getTotalString and getParamsNameValue give the same three
 * keys ("uid", "type", "page") as JSON and as a map, so any new parameter must go into both. The
 * constructor and reset set all three values back to 0.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.StaticDataDefines;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的收藏的列表的网络请求。
 */
public class NetRequest_GetMyCollectList extends NetRequest {
	
	/** 参数名称 - 用户ID */
	private final static String STRING_NET_CMDKEY_USERID = "uid";
	/** 参数名称 - 收藏类型 */
	private final static String STRING_NET_CMDKEY_TYPE = "type";
	/** 参数名称 - 页码 */
	private final static String STRING_NET_CMDKEY_PAGE = "page";
	
	
	/** 用户ID */
	private long userId = 0;
	/** 收藏类型 */
	private int type = 0;
	/** 页码 */
	private int page = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetMyCollectList() {
		super();
		
		cmdCode = 206;	// 命令事件代码。
		
		userId = 0;
		type = 0;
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
	 * 设置收藏类型。
	 * 
	 * @param newType		收藏类型。
	 */
	public void setType(int newType) {
		type = newType;
	}
	
	/**
	 * 获取收藏类型。
	 * 
	 * @return				收藏类型。
	 */
	public int getType() {
		return type;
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
			// The int type is sent as the name that collectTypeToName returns, not as its number,
			// so that mapping decides what the server receives.
			jsonCmd.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines.collectTypeToName(type));
			// Unlike the help and lesson lists, this request always sends the page, including page
			// 0.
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
		// Must use the same type conversion as the JSON form, so that both forms carry the same
		// value.
		retMapParamsNameValue.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines.collectTypeToName(type));
		retMapParamsNameValue.put(STRING_NET_CMDKEY_PAGE, DataTypeHelper.intToString(page));
		
		return retMapParamsNameValue;
	}

	@Override
	public void reset() {
		super.reset();
		
		userId = 0;
		type = 0;
		page = 0;
	}

}
