/*
 * Turns the server reply for a single lesson (command code 306) into one LessonInfo and an info
 * message. setTotalString first strips wrapper text with trimXml and trimHeadTail. It then lets
 * the superclass read the response code, and parses the remaining JSON only when that code is 1.
 * Every key is optional: a missing key or a JSON null leaves that value at its default. A
 * JSONException is caught, so the call still returns true, with lessonInfo null and info empty.
 * reset clears both fields before each parse, so values from an earlier reply never carry over.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.LessonInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetLessonInfo extends NetResponse {
	// 编码(必须的):1表示成功,0表示失败
	// info:表示返回信息
	// data:如下表示课堂内容详细信息
	// 	sid:表示课堂ID
	// 	title:表示课堂标题
	//  teacher:表示教师名
	//  thumb:表示图片缩略图地址
	//  inputtime:表示课堂写入时间
	//  btime:表示课堂计划开始时间
	//  address:表示课堂地址
	//  content:表示课堂内容
	// 服务器返回的JSON字符串的键：
	private static final String STRING_NET_CMDKEY_INFO						= "info";
	/**
	 * Keys looked up inside the "data" object; the top-level object contributes only info and
	 * data.
	 */
	private static final String STRING_NET_CMDKEY_DATA_ID					= "sid";
	private static final String STRING_NET_CMDKEY_DATA_TITLE				= "title";
	private static final String STRING_NET_CMDKEY_DATA_TEACHER				= "teacher";
	private static final String STRING_NET_CMDKEY_DATA_THUMBNAIL			= "thumb";
	private static final String STRING_NET_CMDKEY_DATA_INPUTTIME			= "inputtime";
	private static final String STRING_NET_CMDKEY_DATA_BEGINTIME			= "btime";
	private static final String STRING_NET_CMDKEY_DATA_ADDRESS				= "address";
	private static final String STRING_NET_CMDKEY_DATA_CONTENT				= "content";
	// 对象：
	private LessonInfo lessonInfo = null;
	/**
	 * Defaults to an empty string rather than null, and reset and the error path restore that, so
	 * callers can use it without a null check.
	 */
	private String info = "";
	// 函数：
	public NetResponse_GetLessonInfo() {
		super();
		// With hasResponseCode true, the superclass must accept the text and yield a response code
		// before any JSON here is read.
		cmdCode = 306;
		hasResponseCode = true;
		lessonInfo = null;
		info = "";
	}
	// 读属性：
	public LessonInfo getLessonInfo() {
		// Null unless the reply had code 1 and a non-null "data" object that parsed without a
		// JSONException; the catch discards any partly filled object.
		return lessonInfo;
	}
	public String getInfo() {
		return info;
	}
	@Override
	public boolean setTotalString(String totalString) {
		String strTemp = "";
		String strInner = "";
		JSONObject jsonObject = null;
		JSONObject jsonDataObject = null;
		// 先去除前后多余的控制字符串：
		strTemp = trimXml(totalString);
		strTemp = strTemp.trim();
		// 清空本地变量：
		reset();
		// 首先调用父类的方法：
		if (hasResponseCode == true) {
			// The superclass rejecting the text is the only path on which this method returns
			// false.
			if (super.setTotalString(strTemp) == false) {
				return false;
			}
			// A code such as 0 returns true with lessonInfo still null; the caller learns the
			// outcome from responseCode and errorCodeToErrorInfo.
			if (responseCode != 1) {
				return true;
			}
		}
		else {
			// A reply without a response code is treated as success, so the parse below runs.
			responseCode = 1;
		}
		lessonInfo = null;
		// 取得头部XML和尾部XML中间的内容：
		strInner = trimHeadTail(strTemp);
		// No inner body, or a blank one, counts as a valid empty reply, not as an error.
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
			// Throws JSONException for text that is not a JSON object; the catch turns that into
			// defaults and true is still returned.
			jsonObject = new JSONObject(strInner);
			// 如果JSON对象为NULL，也是正常的，不认为错误，此时对象有默认值：
			if (jsonObject != null) {
				// info:字符串
				if (jsonObject.has(STRING_NET_CMDKEY_INFO)) {
					if (jsonObject.isNull(STRING_NET_CMDKEY_INFO) == false) {
						// Checking has and then isNull means an absent key and an explicit JSON
						// null both leave info at its default.
						info = jsonObject.getString(STRING_NET_CMDKEY_INFO);
					}
				}
				// data:如下表示课堂内容详细信息
				if (jsonObject.has("data") == true) {
					// 如果JSON对象的项不存在，或者内容为空，也是正常的，不认为错误，此时对象有默认值：
					if (jsonObject.isNull("data") == false) {
						// 把内容取出来：
						jsonDataObject = jsonObject.getJSONObject("data");
						// getJSONObject throws if "data" is not an object, for example an array;
						// that lands in the catch and nulls both fields.
						if (jsonDataObject != null) {
							// 创建变量对象：
							lessonInfo = new LessonInfo();
							// 填充对象数据：
							// sid:表示课堂ID
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_ID)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_ID) == false) {
									// sid is read through getString and converted to a long with
									// DataTypeHelper.stringToLong.
									lessonInfo.setId(DataTypeHelper.stringToLong(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_ID)));
								}
							}
							// title:表示课堂标题
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_TITLE)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_TITLE) == false) {
									lessonInfo.setTitle(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_TITLE));
								}
							}
							// teacher:表示教师名
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_TEACHER)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_TEACHER) == false) {
									lessonInfo.setTeacher(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_TEACHER));
								}
							}
							// thumb:表示图片缩略图地址
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_THUMBNAIL)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL) == false) {
									lessonInfo.setThumbnail(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
								}
							}
							// inputtime:表示课堂写入时间
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_INPUTTIME)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_INPUTTIME) == false) {
									lessonInfo.setInputTime(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_INPUTTIME));
								}
							}
							// btime:表示课堂计划开始时间
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_BEGINTIME)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_BEGINTIME) == false) {
									lessonInfo.setBeginTime(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_BEGINTIME));
								}
							}
							// address:表示课堂地址
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_ADDRESS)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_ADDRESS) == false) {
									lessonInfo.setAddress(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_ADDRESS));
								}
							}
							// content:表示课堂内容
							if (jsonDataObject.has(STRING_NET_CMDKEY_DATA_CONTENT)) {
								if (jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_CONTENT) == false) {
									lessonInfo.setContent(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_CONTENT));
								}
							}
						}
					}
				}
			}
		}
		// 解析JSON对象出错，也是成功的，只是把对象设置为默认值：
		catch (JSONException e) {
			// Both fields are cleared together, so an info value parsed before the failure is
			// dropped as well; responseCode is left as set, so the reply still reads as success.
			lessonInfo = null;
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
		lessonInfo = null;
		info = "";
	}
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String errorInfo = "";
		switch (errorCode) {
		case 0:
			errorInfo = "获取公开课内容失败";
			break;
		case 1:
			errorInfo = "获取公开课内容成功";
			break;
		default:
			// Codes other than 0 and 1 fall back to the superclass text.
			errorInfo = super.errorCodeToErrorInfo(errorCode);
			break;
		}
		return errorInfo;
	}
}
