/*
 * Reads the login-status reply (command code 201) into a login flag and an info message. This
 * reply carries no response code, so hasResponseCode is false. setTotalString therefore skips the
 * superclass parse, forces responseCode to 1, and takes the state from the JSON "status" key. Only
 * an integer value of 1 sets login to true.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetLoginStatus extends NetResponse {
	// status:登录状态,1表示已登录,0表示未登录
	// info:表示返回信息
	// 服务器返回的JSON字符串的键：
	private static final String STRING_NET_CMDKEY_LOGIN						= "status";
	private static final String STRING_NET_CMDKEY_INFO						= "info";
	// 对象：
	private boolean login;
	private String info;
	// 函数：
	public NetResponse_GetLoginStatus() {
		super();
		cmdCode = 201;
		// False sends setTotalString down its else branch, so the superclass never parses this
		// reply.
		hasResponseCode = false;
		login = false;
		info = "";
	}
	// 读属性：
	public boolean getLogin() {
		return login;
	}
	public String getInfo() {
		return info;
	}
	@Override
	public boolean setTotalString(String totalString) {
		String strTemp = "";
		String strInner = "";
		JSONObject jsonObject = null;
		// 先去除前后多余的控制字符串：
		strTemp = trimXml(totalString);
		strTemp = strTemp.trim();
		// 清空本地变量：
		reset();
		// 首先调用父类的方法：
		if (hasResponseCode == true) {
			if (super.setTotalString(strTemp) == false) {
				return false;
			}
			if (responseCode != 1) {
				return true;
			}
		}
		else {
			responseCode = 1;
		}
		// 取得头部XML和尾部XML中间的内容：
		strInner = trimHeadTail(strTemp);
		if (strInner == null) {
			return true;
		}
		// 再次去除前后多余的控制字符串：
		strInner = strInner.trim();
		if (strInner.equals("")) {
			return true;
		}
		// 解析JSON对象出错之后不应该返回FALSE，把所有内容设置默认值：
		try {
			jsonObject = new JSONObject(strInner);
			// 如果JSON对象为NULL，也是正常的，不认为错误，此时对象有默认值：
			if (jsonObject != null) {
				// status:整数：
				if (jsonObject.has(STRING_NET_CMDKEY_LOGIN)) {
					if (jsonObject.isNull(STRING_NET_CMDKEY_LOGIN) == false) {
						// Any other value, such as 0, leaves login false; getInt throws for a
						// non-numeric value, and that goes to the catch.
						if (jsonObject.getInt(STRING_NET_CMDKEY_LOGIN) == 1) {
							login = true;
						}
					}
				}
				// info:字符串：
				if (jsonObject.has(STRING_NET_CMDKEY_INFO)) {
					if (jsonObject.isNull(STRING_NET_CMDKEY_INFO) == false) {
						info = jsonObject.getString(STRING_NET_CMDKEY_INFO);
					}
				}
			}
		}
		// 解析JSON对象出错则设置成未登录：
		catch (JSONException e) {
			// A parse failure reports logged out with an empty message, yet the method still
			// returns true.
			login = false;
			info = "";
			e.printStackTrace();
		}
		// 完成：
		return true;
	}
	@Override
	public void reset() {
		super.reset();
		// 成员变量：
		login = false;
		info = "";
	}
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String errorInfo = "";
		switch (errorCode) {
		case 0:
			errorInfo = "会员处于离线状态";
			break;
		case 1:
			errorInfo = "会员处于登录状态";
			break;
		default:
			// Codes other than 0 and 1 fall back to the superclass text.
			errorInfo = super.errorCodeToErrorInfo(errorCode);
			break;
		}
		return errorInfo;
	}
}
