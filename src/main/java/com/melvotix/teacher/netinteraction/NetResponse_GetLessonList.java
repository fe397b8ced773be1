/*
 * Turns the server reply for a lesson list (command code 305) into an array of LessonInfo, a
 * server-reported count and an info message. setTotalString strips wrapper text and has the
 * superclass read the response code. On code 1 it walks the "data" JSON array and builds one
 * LessonInfo per element. The getters depend on that code: getLessonCount, getLessonInfo and
 * getLessonInfoArray give 0 or null whenever responseCode is not 1. A JSONException clears all
 * three fields but still returns true. reset runs before each parse, so nothing from an earlier
 * reply survives.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.LessonInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetLessonList extends NetResponse {
	// 编码(必须的):1表示成功,0表示失败
	// info:表示返回值信息
	// count:表示课程数量
	// data:数组包含:
	//  sid:表示课程ID
	//  title:表示课程标题
	//  teacher:表示教师名
	//  thumb:表示图片缩略图地址
	//  inputtime:表示课程写入时间
	//  btime:表示课程开始时间
	// 服务器返回的JSON字符串的键：
	private static final String STRING_NET_CMDKEY_INFO						= "info";
	private static final String STRING_NET_CMDKEY_COUNT						= "count";
	private static final String STRING_NET_CMDKEY_DATA_ID					= "sid";
	private static final String STRING_NET_CMDKEY_DATA_TITLE				= "title";
	private static final String STRING_NET_CMDKEY_DATA_TEACHER				= "teacher";
	private static final String STRING_NET_CMDKEY_DATA_THUMBNAIL			= "thumb";
	private static final String STRING_NET_CMDKEY_DATA_INPUTTIME			= "inputtime";
	private static final String STRING_NET_CMDKEY_DATA_BEGINTIME			= "btime";
	// 对象：
	private String info;
	/**
	 * Taken from the reply's count key, independently of how many entries were parsed;
	 * getLessonCount reports the array length instead, and the two need not agree.
	 */
	private int count;
	/**
	 * Null when the reply had no data, held an empty array or failed to parse; otherwise it holds
	 * one non-null entry per JSON element, in reply order.
	 */
	private LessonInfo[] lessonInfoArray;
	// 函数：
	public NetResponse_GetLessonList() {
		super();
		cmdCode = 305;
		hasResponseCode = true;
		info = "";
		count = 0;
		lessonInfoArray = null;
	}
	// 读属性：
	public String getInfo() {
		return info;
	}
	public int getCount() {
		return count;
	}
	public int getLessonCount() {
		// Example: code 1 with a three-element data array gives 3; code 0 or a null array gives 0.
		return ((responseCode == 1 && lessonInfoArray != null) ? lessonInfoArray.length : 0);
	}
	public LessonInfo getLessonInfo(int index) {
		// Out-of-range indices, negatives included, return null instead of throwing.
		return ((responseCode == 1 && index >= 0 && lessonInfoArray != null && index < lessonInfoArray.length) ? lessonInfoArray[index] : null);
	}
	public LessonInfo[] getLessonInfoArray() {
		if (responseCode != 1) {
			return null;
		}
		// Hands back the field itself, not a copy, so changes made through it are seen by the
		// other getters.
		return lessonInfoArray;
	}
	@Override
	public boolean setTotalString(String totalString) {
		String strTemp = "";
		String strInner = "";
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		int jsonArrayLength = 0;
		JSONObject jsonLessonInfoObject = null;
		// 先去除前后多余的控制字符串：
		strTemp = trimXml(totalString);
		strTemp = strTemp.trim();
		// 清空本地变量：
		reset();
		// 首先调用父类的方法处理响应编码：
		if (hasResponseCode == true) {
			// reset has already cleared info, count and the array, so every early return below
			// leaves defaults; false comes only from the superclass rejecting the text.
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
		lessonInfoArray = null;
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
			// Throws JSONException for text that is not a JSON object; the catch handles it.
			jsonObject = new JSONObject(strInner);
			// 如果JSON对象为NULL，也是正常的，不认为错误，此时对象有默认值：
			if (jsonObject != null) {
				// info:字符串
				if (jsonObject.has(STRING_NET_CMDKEY_INFO)) {
					if (jsonObject.isNull(STRING_NET_CMDKEY_INFO) == false) {
						info = jsonObject.getString(STRING_NET_CMDKEY_INFO);
					}
				}
				// count:字符串
				if (jsonObject.has(STRING_NET_CMDKEY_COUNT)) {
					if (jsonObject.isNull(STRING_NET_CMDKEY_COUNT) == false) {
						// count is read through getString and converted with
						// DataTypeHelper.stringToInt.
						count = DataTypeHelper.stringToInt(jsonObject.getString(STRING_NET_CMDKEY_COUNT));
					}
				}
				// data:如下表示课程列表
				if (jsonObject.has("data") == true) {
					// 如果JSON对象的项不存在，或者内容为空，也是正常的，不认为错误，此时对象有默认值：
					if (jsonObject.isNull("data") == false) {
						// 把内容取出来：
						jsonArray = jsonObject.getJSONArray("data");
						// getJSONArray throws if "data" is not an array; that reaches the catch
						// and clears every field.
						if (jsonArray != null) {
							// 获得JSON数组的长度：
							jsonArrayLength = jsonArray.length();
							// An empty array leaves lessonInfoArray null rather than zero-length,
							// so getLessonInfoArray returns null for an empty list.
							if (jsonArrayLength > 0) {
								// 创建变量对象数组：
								lessonInfoArray = new LessonInfo[jsonArrayLength];
								// 遍历整个JSON数组：
								for (int i = 0; i < jsonArrayLength; i ++) {
									// 初始化数组的每个对象：
									lessonInfoArray[i] = new LessonInfo();
									// 如果JSON的项不存在，或者内容为空，也是正常的，不认为错误，此时对象有默认值：
									if (jsonArray.isNull(i) == false) {
										// 从JSON数组按序号把单个项目的内容取出来：
										jsonLessonInfoObject = jsonArray.getJSONObject(i);
										// A null element has already received a default
										// LessonInfo, so index i here always matches index i in
										// the JSON and no slot is null.
										if (jsonLessonInfoObject != null) {
											// 填充对象数据：
											// sid:表示课程ID
											if (jsonLessonInfoObject.has(STRING_NET_CMDKEY_DATA_ID)) {
												if (jsonLessonInfoObject.isNull(STRING_NET_CMDKEY_DATA_ID) == false) {
													// sid is read as a string and converted to a long.
													lessonInfoArray[i].setId(DataTypeHelper.stringToLong(jsonLessonInfoObject.getString(STRING_NET_CMDKEY_DATA_ID)));
												}
											}
											// title:表示课程标题
											if (jsonLessonInfoObject.has(STRING_NET_CMDKEY_DATA_TITLE)) {
												if (jsonLessonInfoObject.isNull(STRING_NET_CMDKEY_DATA_TITLE) == false) {
													lessonInfoArray[i].setTitle(jsonLessonInfoObject.getString(STRING_NET_CMDKEY_DATA_TITLE));
												}
											}
											// teacher:表示教师名
											if (jsonLessonInfoObject.has(STRING_NET_CMDKEY_DATA_TEACHER)) {
												if (jsonLessonInfoObject.isNull(STRING_NET_CMDKEY_DATA_TEACHER) == false) {
													lessonInfoArray[i].setTeacher(jsonLessonInfoObject.getString(STRING_NET_CMDKEY_DATA_TEACHER));
												}
											}
											// thumb:表示图片缩略图地址
											if (jsonLessonInfoObject.has(STRING_NET_CMDKEY_DATA_THUMBNAIL)) {
												if (jsonLessonInfoObject.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL) == false) {
													lessonInfoArray[i].setThumbnail(jsonLessonInfoObject.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
												}
											}
											// inputtime:表示课堂写入时间
											if (jsonLessonInfoObject.has(STRING_NET_CMDKEY_DATA_INPUTTIME)) {
												if (jsonLessonInfoObject.isNull(STRING_NET_CMDKEY_DATA_INPUTTIME) == false) {
													lessonInfoArray[i].setInputTime(jsonLessonInfoObject.getString(STRING_NET_CMDKEY_DATA_INPUTTIME));
												}
											}
											// btime:表示课堂计划开始时间
											if (jsonLessonInfoObject.has(STRING_NET_CMDKEY_DATA_BEGINTIME)) {
												if (jsonLessonInfoObject.isNull(STRING_NET_CMDKEY_DATA_BEGINTIME) == false) {
													// Each key is independent: an absent or null key
													// leaves that entry's default, and address and
													// content are not read for list entries.
													lessonInfoArray[i].setBeginTime(jsonLessonInfoObject.getString(STRING_NET_CMDKEY_DATA_BEGINTIME));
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
			// info and count are cleared too, even if they parsed before the failure; responseCode
			// is untouched, so the reply reads as success with an empty list.
			info = "";
			count = 0;
			lessonInfoArray = null;
			e.printStackTrace();
		}
		// 完成：
		return true;
	}
	@Override
	public void reset() {
		super.reset();
		// 成员变量：
		info = "";
		count = 0;
		lessonInfoArray = null;
	}
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String errorInfo = "";
		switch (errorCode) {
		case 0:
			errorInfo = "获取公开课列表失败";
			break;
		case 1:
			errorInfo = "获取公开课列表成功";
			break;
		default:
			// Codes other than 0 and 1 fall back to the superclass text.
			errorInfo = super.errorCodeToErrorInfo(errorCode);
			break;
		}
		return errorInfo;
	}
}
