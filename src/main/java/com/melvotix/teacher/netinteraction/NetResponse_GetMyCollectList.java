/*
 * Turns the user's collection-list reply (command code 206) into an array of CollectInfo and an
 * info message. setTotalString strips wrapper text and lets the superclass read the response code.
 * On code 1 it builds one CollectInfo per element of the "data" JSON array, and converts each type
 * name with StaticDataDefines.nameToCollectType. Getters return 0 or null unless responseCode is
 * 1. A JSONException clears both fields while still returning true.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.CollectInfo;
import com.melvotix.teacher.datadefines.StaticDataDefines;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetMyCollectList extends NetResponse {
	// 服务器返回的JSON字符串的键：
	// 编码(必须的):	1表示成功,0表示失败
	// info:表示收藏返回信息
	// data:数组包含:
	//   	clllectid：收藏ID
	// 		type：收藏类型
	// 		info：收藏信息
	private static final String STRING_NET_CMDKEY_INFO						= "info";
	/**
	 * Matched exactly as spelled; an element without this key keeps its default id.
	 */
	private static final String STRING_NET_CMDKEY_COLLECTID					= "clllectid";
	private static final String STRING_NET_CMDKEY_COLLECTTYPE				= "type";
	/**
	 * Same text as the top-level info key, but read only from each data element, never from the
	 * outer object.
	 */
	private static final String STRING_NET_CMDKEY_COLLECTINFO				= "info";
	// 对象：
	private String info;
	/**
	 * Null for missing data, an empty array or a parse failure; otherwise it holds one non-null
	 * CollectInfo per JSON element.
	 */
	private CollectInfo[] collectInfoArray;
	// 函数：
	public NetResponse_GetMyCollectList() {
		super();
		cmdCode = 206;
		hasResponseCode = true;
		info = "";
		collectInfoArray = null;
	}
	// 读属性：
	public String getInfo() {
		return info;
	}
	public int getCollectCount() {
		return ((responseCode == 1 && collectInfoArray != null) ? collectInfoArray.length : 0);
	}
	public CollectInfo getCollectInfo(int index) {
		// Out-of-range indices, negatives included, return null instead of throwing.
		return ((responseCode == 1 && index >= 0 && collectInfoArray != null && index < collectInfoArray.length) ? collectInfoArray[index] : null);
	}
	public CollectInfo[] getCollectInfoArray() {
		if (responseCode != 1) {
			return null;
		}
		return collectInfoArray;
	}
	@Override
	public boolean setTotalString(String totalString) {
		String strTemp = "";
		String strInner = "";
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		int jsonArrayLength = 0;
		JSONObject jsonCollectInfoObject = null;
		// 先去除前后多余的控制字符串：
		strTemp = trimXml(totalString);
		strTemp = strTemp.trim();
		// 清空本地变量：
		reset();
		// 首先调用父类的方法处理响应编码：
		if (hasResponseCode == true) {
			// The superclass rejecting the text is the only path on which this method returns
			// false.
			if (super.setTotalString(strTemp) == false) {
				return false;
			}
			if (responseCode != 1) {
				// A non-success code returns true with no list, and the getters then give 0 or
				// null.
				return true;
			}
		}
		else {
			responseCode = 1;
		}
		collectInfoArray = null;
		// 取得头部XML和尾部XML中间的内容：
		strInner = trimHeadTail(strTemp);
		// Missing or blank inner text is an empty reply and still counts as success.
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
				// info:字符串
				if (jsonObject.has(STRING_NET_CMDKEY_INFO)) {
					if (jsonObject.isNull(STRING_NET_CMDKEY_INFO) == false) {
						info = jsonObject.getString(STRING_NET_CMDKEY_INFO);
					}
				}
				// data:如下表示收藏列表
				if (jsonObject.has("data") == true) {
					// 如果JSON对象的项不存在，或者内容为空，也是正常的，不认为错误，此时对象有默认值：
					if (jsonObject.isNull("data") == false) {
						// 把内容取出来：
						jsonArray = jsonObject.getJSONArray("data");
						// getJSONArray throws if "data" is not an array; that reaches the catch
						// and clears both fields.
						if (jsonArray != null) {
							// 获得JSON数组的长度：
							jsonArrayLength = jsonArray.length();
							// An empty array leaves collectInfoArray null, so getCollectInfoArray
							// returns null rather than a zero-length array.
							if (jsonArrayLength > 0) {
								// 创建变量对象数组：
								collectInfoArray = new CollectInfo[jsonArrayLength];
								// 遍历整个JSON数组：
								for (int i = 0; i < jsonArrayLength; i ++) {
									// 初始化数组的每个对象：
									collectInfoArray[i] = new CollectInfo();
									// 如果JSON的项不存在，或者内容为空，也是正常的，不认为错误，此时对象有默认值：
									if (jsonArray.isNull(i) == false) {
										// 从JSON数组按序号把单个项目的内容取出来：
										jsonCollectInfoObject = jsonArray.getJSONObject(i);
										// A null element has already received a default
										// CollectInfo, so positions match the JSON and no slot is
										// null.
										if (jsonCollectInfoObject != null) {
											// 填充对象数据：
											// clllectid:表示收藏ID
											if (jsonCollectInfoObject.has(STRING_NET_CMDKEY_COLLECTID)) {
												if (jsonCollectInfoObject.isNull(STRING_NET_CMDKEY_COLLECTID) == false) {
													collectInfoArray[i].setId(DataTypeHelper.stringToLong(jsonCollectInfoObject.getString(STRING_NET_CMDKEY_COLLECTID)));
												}
											}
											// type:收藏类型
											if (jsonCollectInfoObject.has(STRING_NET_CMDKEY_COLLECTTYPE)) {
												if (jsonCollectInfoObject.isNull(STRING_NET_CMDKEY_COLLECTTYPE) == false) {
													// The type arrives as a name and is mapped through
													// StaticDataDefines.nameToCollectType before it is
													// stored.
													collectInfoArray[i].setType(StaticDataDefines.nameToCollectType(jsonCollectInfoObject.getString(STRING_NET_CMDKEY_COLLECTTYPE)));
												}
											}
											// info:收藏信息
											if (jsonCollectInfoObject.has(STRING_NET_CMDKEY_COLLECTINFO)) {
												if (jsonCollectInfoObject.isNull(STRING_NET_CMDKEY_COLLECTINFO) == false) {
													collectInfoArray[i].setInfo(jsonCollectInfoObject.getString(STRING_NET_CMDKEY_COLLECTINFO));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// 解析JSON对象出错，也是成功的，只是把对象设置为默认值：
		catch (JSONException e) {
			// responseCode is untouched here, so a failed parse still reads as success with an
			// empty list.
			collectInfoArray = null;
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
		collectInfoArray = null;
		info = "";
	}
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String errorInfo = "";
		switch (errorCode) {
		case 0:
			errorInfo = "获取收藏列表失败";
			break;
		case 1:
			errorInfo = "获取收藏列表成功";
			break;
		default:
			// Codes other than 0 and 1 fall back to the superclass text.
			errorInfo = super.errorCodeToErrorInfo(errorCode);
			break;
		}
		return errorInfo;
	}
}
