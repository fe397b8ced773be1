/*
 * Turns a "more videos" reply (command code 304) into an array of VideoInfo and an info message,
 * and can regroup that array into VideoPairsInfo pairs. setTotalString strips wrapper text and
 * lets the superclass read the response code. On code 1 it builds one VideoInfo per element of the
 * "data" JSON array. Every getter, the pairing one included, yields 0 or null unless responseCode
 * is 1. JSON errors clear the fields but still return true, and reset runs before each parse.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.VideoInfo;
import com.melvotix.teacher.datadefines.VideoPairsInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetMoreVideoList extends NetResponse {
	// 编码(必须的):1表示成功,0表示失败
	// info:表示返回文字信息
	// data:数组包含:
	//  sid:表示视频ID
	//  title:表示视频标题
	//  price:表示视频价格
	//  thumb:表示图片缩略图地址
	// 服务器返回的JSON字符串的键：
	private static final String STRING_NET_CMDKEY_INFO						= "info";
	private static final String STRING_NET_CMDKEY_DATA_ID					= "sid";
	private static final String STRING_NET_CMDKEY_DATA_TITLE				= "title";
	private static final String STRING_NET_CMDKEY_DATA_PRICE				= "price";
	private static final String STRING_NET_CMDKEY_DATA_THUMBNAIL			= "thumb";
	// 对象：
	private String info;
	/**
	 * Null for missing data, an empty array or a parse failure; otherwise it holds one non-null
	 * VideoInfo per JSON element, in reply order.
	 */
	private VideoInfo[] videoInfoArray;
	// 函数：
	public NetResponse_GetMoreVideoList() {
		super();
		cmdCode = 304;
		hasResponseCode = true;
		info = "";
		videoInfoArray = null;
	}
	// 读属性：
	public String getInfo() {
		return info;
	}
	public int getVideoCount() {
		return ((responseCode == 1 && videoInfoArray != null) ? videoInfoArray.length : 0);
	}
	public VideoInfo getVideoInfo(int index) {
		// Out-of-range indices, negatives included, return null instead of throwing.
		return ((responseCode == 1 && index >= 0 && videoInfoArray != null && index < videoInfoArray.length) ? videoInfoArray[index] : null);
	}
	public VideoInfo[] getVideoInfoArray() {
		if (responseCode != 1) {
			return null;
		}
		return videoInfoArray;
	}
	/**
	 * Pairs consecutive videos: an even index i fills the left of pair i / 2, and an odd index
	 * fills its right.
	 */
	public VideoPairsInfo[] getVideoPairsInfoArray() {
		int i = 0;
		int videoPairsCount = 0;
		VideoPairsInfo[] videoPairsInfoArray = null;
		// Returns null, not an empty array, when the reply failed or held no videos.
		if ((responseCode != 1) || (videoInfoArray == null) || (videoInfoArray.length <= 0)) {
			return videoPairsInfoArray;
		}
		// Rounds up so an odd count still gets a pair for its last video. Example: 5 videos give
		// (5+1)/2 = 3 pairs, holding indices 0-1, 2-3 and 4, and pair 2's right side is never set.
		videoPairsCount = (videoInfoArray.length + 1) / 2;
		videoPairsInfoArray = new VideoPairsInfo[videoPairsCount];
		for (i = 0; i < videoPairsCount; i ++) {
			// All pairs are created before filling, so no slot is null even when its right side
			// stays empty.
			videoPairsInfoArray[i] = new VideoPairsInfo();
		}
		for (i = 0; i < videoInfoArray.length; i ++) {
			if (i % 2 == 0) {
				videoPairsInfoArray[i / 2].setLeft(videoInfoArray[i]);
			}
			else {
				videoPairsInfoArray[i / 2].setRight(videoInfoArray[i]);
			}
		}
		return videoPairsInfoArray;
	}
	@Override
	public boolean setTotalString(String totalString) {
		String strTemp = "";
		String strInner = "";
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		int jsonArrayLength = 0;
		JSONObject jsonVideoInfoObject = null;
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
				// A non-success code returns true with no videos, and the getters then give 0 or
				// null.
				return true;
			}
		}
		else {
			responseCode = 1;
		}
		videoInfoArray = null;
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
				// data:如下表示视频列表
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
							// An empty array leaves videoInfoArray null, which
							// getVideoPairsInfoArray also treats as no videos.
							if (jsonArrayLength > 0) {
								// 创建变量对象数组：
								videoInfoArray = new VideoInfo[jsonArrayLength];
								// 遍历整个JSON数组：
								for (int i = 0; i < jsonArrayLength; i ++) {
									// 初始化数组的每个对象：
									videoInfoArray[i] = new VideoInfo();
									// 如果JSON的项不存在，或者内容为空，也是正常的，不认为错误，此时对象有默认值：
									if (jsonArray.isNull(i) == false) {
										// 从JSON数组按序号把单个项目的内容取出来：
										jsonVideoInfoObject = jsonArray.getJSONObject(i);
										// A null element has already received a default VideoInfo,
										// so array positions match JSON positions and no slot is
										// null.
										if (jsonVideoInfoObject != null) {
											// 填充对象数据：
											// sid:表示视频ID
											if (jsonVideoInfoObject.has(STRING_NET_CMDKEY_DATA_ID)) {
												if (jsonVideoInfoObject.isNull(STRING_NET_CMDKEY_DATA_ID) == false) {
													videoInfoArray[i].setId(DataTypeHelper.stringToLong(jsonVideoInfoObject.getString(STRING_NET_CMDKEY_DATA_ID)));
												}
											}
											// title:表示视频标题
											if (jsonVideoInfoObject.has(STRING_NET_CMDKEY_DATA_TITLE)) {
												if (jsonVideoInfoObject.isNull(STRING_NET_CMDKEY_DATA_TITLE) == false) {
													videoInfoArray[i].setTitle(jsonVideoInfoObject.getString(STRING_NET_CMDKEY_DATA_TITLE));
												}
											}
											// price:表示视频价格
											if (jsonVideoInfoObject.has(STRING_NET_CMDKEY_DATA_PRICE)) {
												if (jsonVideoInfoObject.isNull(STRING_NET_CMDKEY_DATA_PRICE) == false) {
													// price is read as a string and converted with
													// DataTypeHelper.stringToFloat.
													videoInfoArray[i].setPrice(DataTypeHelper.stringToFloat(jsonVideoInfoObject.getString(STRING_NET_CMDKEY_DATA_PRICE)));
												}
											}
											// thumb:表示图片缩略图地址
											if (jsonVideoInfoObject.has(STRING_NET_CMDKEY_DATA_THUMBNAIL)) {
												if (jsonVideoInfoObject.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL) == false) {
													videoInfoArray[i].setThumbnail(jsonVideoInfoObject.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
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
			// responseCode is untouched here, so a failed parse still reads as success with no
			// videos.
			info = "";
			videoInfoArray = null;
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
		videoInfoArray = null;
	}
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String errorInfo = "";
		switch (errorCode) {
		case 0:
			errorInfo = "获取更多视频列表失败";
			break;
		case 1:
			errorInfo = "获取更多视频列表成功";
			break;
		default:
			// Codes other than 0 and 1 fall back to the superclass text.
			errorInfo = super.errorCodeToErrorInfo(errorCode);
			break;
		}
		return errorInfo;
	}
}
