package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.StaticDataDefines;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台查询用户是否收藏的网络请求。
 */
public class NetRequest_GetIsCollect extends NetRequest {

	/** 参数名称 - 用户 ID */
	private final static String STRING_NET_CMDKEY_USERID = "uid";
	/** 参数名称 - 收藏类型 */
	private final static String STRING_NET_CMDKEY_TYPE = "type";
	/** 参数名称 - 详细信息 ID */
	private final static String STRING_NET_CMDKEY_INFOID = "sid";
	
	
	/** 用户 ID */
	private long userId = 0;
	/** 收藏类型 */
	private int type = 0;
	/** 详细信息 ID */
	private long infoId = 0;
	
	
	/**
	 * 构造方法。
	 */
	public NetRequest_GetIsCollect() {
		// Command code and all three fields are set after the base constructor, so they override
		// it.
		super();
		
		cmdCode = 212;		// 命令事件代码。
		
		userId = 0;
		type = 0;
		infoId = 0;
	}
	
	/**
	 * 设置用户 ID。
	 * 
	 * @param newUserId		用户 ID。
	 */
	public void setUserId(long newUserId) {
		userId = newUserId;
	}
	
	/**
	 * 获取用户 ID。
	 * 
	 * @return				用户 ID。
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
	 * 设置详细信息 ID。
	 * 
	 * @param newInfoId		详细信息 ID。
	 */
	public void setInfoId(long newInfoId) {
		infoId = newInfoId;
	}
	
	/**
	 * 获取详细信息 ID。
	 * 
	 * @return				详细信息 ID。
	 */
	public long getInfoId() {
		return infoId;
	}
	
	
	@Override
	public String getTotalString() {
		String strCmd = "";
		
		// 生成请求命令JSON字符串。
		try {
			JSONObject jsonCmd = new JSONObject();
			// All three keys are always sent, even when a value is still 0; ids go out as strings,
			// such as "uid":"42".
			jsonCmd.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
			// The numeric type is not sent as is. It is mapped to a name by StaticDataDefines, and
			// that name goes into the JSON.
			jsonCmd.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines.collectTypeToName(type));
			jsonCmd.put(STRING_NET_CMDKEY_INFOID, DataTypeHelper.longToString(infoId));
			
			strCmd = "";
			// 向命令字符串中添加 命令参数JSON字符串。
			strCmd += jsonCmd.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the caller gets an empty string, not partial JSON.
			strCmd = "";
		}
		
		return strCmd;
	}
	
	@Override
	public Map<String, String> getParamsNameValue() {
		Map<String, String> retMapParamsNameValue = new HashMap<String, String>();
		
		// This map must carry the same keys and values as getTotalString, so both transports send
		// equal data.
		retMapParamsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
		retMapParamsNameValue.put(STRING_NET_CMDKEY_TYPE, StaticDataDefines.collectTypeToName(type));
		retMapParamsNameValue.put(STRING_NET_CMDKEY_INFOID, DataTypeHelper.longToString(infoId));
		
		return retMapParamsNameValue;
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// Returns every field to its constructor value so a reused request sends nothing stale.
		userId = 0;
		type = 0;
		infoId = 0;
	}
}
