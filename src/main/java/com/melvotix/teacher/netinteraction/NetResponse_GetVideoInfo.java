/*
 * Parses the response to command 302 into one VideoInfo record plus an info message.
 * setTotalString cleans the raw text, clears earlier results with reset, and has the base class
 * read the response code. Only when that code is 1, or when no code is expected, does it trim head
 * and tail and read the JSON object's top-level "info" string and "data" object. Each key that is
 * present and non-null in "data" is copied into a fresh VideoInfo. errorCodeToErrorInfo gives its
 * own messages for codes 1 and 0 and leaves all other codes to the base class.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.VideoInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetVideoInfo extends NetResponse {

	/**
	 * Key names used in the JSON payload: "info" is read at the top level, and the rest are read
	 * inside the "data" object.
	 */
	final private static String STRING_NET_CMDKEY_INFO = "info";
	final private static String STRING_NET_CMDKEY_DATA_ID = "sid";
	final private static String STRING_NET_CMDKEY_DATA_TITLE = "title";
	final private static String STRING_NET_CMDKEY_DATA_PRICE = "price";
	final private static String STRING_NET_CMDKEY_DATA_THUMBNAIL = "thumb";
	final private static String STRING_NET_CMDKEY_DATA_KEMU = "kemu";
	final private static String STRING_NET_CMDKEY_DATA_GRADE = "grade";
	final private static String STRING_NET_CMDKEY_DATA_VIDEO = "video";
	final private static String STRING_NET_CMDKEY_DATA_TEACHER = "teacher";
	final private static String STRING_NET_CMDKEY_DATA_VIEWS = "views";
	final private static String STRING_NET_CMDKEY_DATA_PHONE = "phonenum";

	
	/**
	 * Stays null unless a parse reaches a non-null "data" object. It is null after a non-1
	 * response code, a missing "data" key or a JSONException.
	 */
	private VideoInfo videoInfo = null;
	private String info = "";
	
	public NetResponse_GetVideoInfo(){
		super();
			
		// Setting hasResponseCode to true makes setTotalString hand the text to the base parse
		// before any JSON is read.
		this.cmdCode = 302;
		this.hasResponseCode = true;
		
		videoInfo = null;
		info = "";
	}

	public VideoInfo getVideoInfo(){
		return videoInfo;
	}
	
	public String getInfo(){
		return info;
	}
	
	@Override
	public boolean setTotalString(String totalString) {

		// The same cleaned string goes to the base parse and later to trimHeadTail, so both steps
		// see identical text.
		totalString = trimXml(totalString).trim();
		
		// reset runs before any early return, so fields from an earlier call never survive into a
		// failed or non-1 result.
		reset();
		
		if(hasResponseCode){
			// A false here is the only way this method returns false. Every later path, including
			// a JSON error, returns true.
			if(!super.setTotalString(totalString)){
				return false;
			}
			if(responseCode != 1){ // 如果响应码存在，以及响应码不为1，表明失败，不需要再解析附加数据的内容，直接成功退出
				return true;
			}
		}else{
			// With no response code expected, the payload is treated as a success and parsed.
			responseCode = 1;
		}
		
		videoInfo = null;
			
		boolean result = true;
		
		// 裁剪掉头尾
		String sJSON = trimHeadTail(totalString);
				
		// If the trimmed payload is null or blank, the fields keep their reset values and the
		// method returns true.
		if(sJSON != null){
			sJSON = sJSON.trim();
			result = true;
			if(!sJSON.equals("")){
				JSONObject json;
				try {
					json = new JSONObject(sJSON);
					if(json != null){
						result = true;
						
						if(json.has(STRING_NET_CMDKEY_INFO) && !json.isNull(STRING_NET_CMDKEY_INFO)){
							info = json.getString(STRING_NET_CMDKEY_INFO);
							result = true;
						}
						
						if(json.has("data") && !json.isNull("data")){
							
							JSONObject dataJson = json.getJSONObject("data");
							if(dataJson != null){
								
								result = true;
								
								// The record is created as soon as "data" is an object. Keys that
								// are absent or null leave whatever values the VideoInfo
								// constructor gives.
								videoInfo = new VideoInfo();
								
								// id;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_ID) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_ID)) {
									// The id, price and views values are read as strings and
									// converted through DataTypeHelper. The remaining fields are
									// stored as the strings read.
									videoInfo.setId(DataTypeHelper.stringToLong(dataJson.getString(STRING_NET_CMDKEY_DATA_ID)));
									result = true;
								}
								
								// title;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_TITLE) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_TITLE)) {
									videoInfo.setTitle(dataJson.getString(STRING_NET_CMDKEY_DATA_TITLE));
									result = true;
								}
								
								// price;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_PRICE) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_PRICE)) {
									videoInfo.setPrice(DataTypeHelper.stringToFloat(dataJson.getString(STRING_NET_CMDKEY_DATA_PRICE)));
									result = true;
								}
								
								// thumbnail;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_THUMBNAIL) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL)) {
									videoInfo.setThumbnail(dataJson.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
									result = true;
								}
								
								// kemu;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_KEMU) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_KEMU)) {
									videoInfo.setKemu(dataJson.getString(STRING_NET_CMDKEY_DATA_KEMU));
									result = true;
								}
								
								// grade;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_GRADE) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_GRADE)) {
									videoInfo.setGrade(dataJson.getString(STRING_NET_CMDKEY_DATA_GRADE));
									result = true;
								}
								
								// video;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_VIDEO) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_VIDEO)) {
									videoInfo.setVideo(dataJson.getString(STRING_NET_CMDKEY_DATA_VIDEO));
									result = true;
								}
								
								// teacher;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_TEACHER) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_TEACHER)) {
									videoInfo.setTeacher(dataJson.getString(STRING_NET_CMDKEY_DATA_TEACHER));
									result = true;
								}
								
								// views;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_VIEWS) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_VIEWS)) {
									videoInfo.setViews(DataTypeHelper.stringToInt(dataJson.getString(STRING_NET_CMDKEY_DATA_VIEWS)));
									result = true;
								}
								
								// phonenum;
								if (dataJson.has(STRING_NET_CMDKEY_DATA_PHONE) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_PHONE)) {
									videoInfo.setPhone(dataJson.getString(STRING_NET_CMDKEY_DATA_PHONE));
									result = true;
								}
							}
						}
						
					}
				} catch (JSONException e) {
					// Both fields are cleared so that no partly filled VideoInfo is exposed.
					// responseCode keeps the value set earlier, so callers still see code 1 with a
					// null record.
					videoInfo = null;
					info = "";
					e.printStackTrace();
					result = true;
				}
				
			}
		}

		
		return result;

	}

	@Override
	public void reset() {
		super.reset();
		videoInfo = null;
		info = "";
	}
	
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		// This local variable hides the info field. The method only maps a code to text and does
		// not touch the parsed state.
		String info = null;
		switch(errorCode){
	
		  case 1:{ // 成功
			  info = "获取视频内容成功";
			  break;
		  }

		  case 0:{

			  info = "获取视频内容失败";
			  break;
		  }
		
		  default:{			  
			  // Any code other than 1 or 0 gets the base class message.
			  info = super.errorCodeToErrorInfo(errorCode);
			  break;
		  }
		
		}

		
		return info;
		
	}		
	
}
