/*
 * Parses the response to command 301, a list of videos. The parse takes the top-level "info"
 * message, the server's "count", an optional "searchdata" object echoing the search criteria, and
 * a "data" array of short video entries (id, title, price, thumbnail). setTotalString resets all
 * fields, lets the base class check the response code, and fills the fields only when that code is
 * 1. The list accessors return empty results unless responseCode is 1. getVideoPairsInfoArray
 * regroups the parsed list into rows of two.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.VideoInfo;
import com.melvotix.teacher.datadefines.VideoPairsInfo;
import com.melvotix.teacher.datadefines.VideoSearchDataInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetVideoList extends NetResponse {

	final private static String STRING_NET_CMDKEY_INFO = "info";
	final private static String STRING_NET_CMDKEY_COUNT = "count";
	final private static String STRING_NET_CMDKEY_SEARCHDATA = "searchdata";
	final private static String STRING_NET_CMDKEY_SEARCHDATA_KEMU = "kemu";
	final private static String STRING_NET_CMDKEY_SEARCHDATA_GRADE = "grade";
	final private static String STRING_NET_CMDKEY_SEARCHDATA_ORDER = "order";
	final private static String STRING_NET_CMDKEY_SEARCHDATA_ORDERBY= "by";
	final private static String STRING_NET_CMDKEY_DATA_ID = "sid";
	final private static String STRING_NET_CMDKEY_DATA_TITLE = "title";
	final private static String STRING_NET_CMDKEY_DATA_PRICE = "price";
	final private static String STRING_NET_CMDKEY_DATA_THUMBNAIL = "thumb";
	
	
	private String info = "";
	/**
	 * This is the count value the server reports, not the number of entries parsed. getVideoCount
	 * gives the parsed length, and the two can differ.
	 */
	private int count = 0;
	private VideoSearchDataInfo videoSearchDataInfo = null;
	/**
	 * Stays null unless "data" is a non-empty array. When it is built, it has one element for each
	 * array slot, including slots that hold JSON null.
	 */
	private VideoInfo[] videoInfoArray = null;
	
	public NetResponse_GetVideoList(){
		super();
			
		// Command 301, with a response code parsed by the base class.
		this.cmdCode = 301;
		this.hasResponseCode = true;
		
		info = "";
		count = 0;
		videoSearchDataInfo = null;
		videoInfoArray = null;
	}

	public String getInfo() {
		return info;
	}

	public int getCount() {
		return count;
	}

	public VideoSearchDataInfo getVideoSearchDataInfo() {
		return videoSearchDataInfo;
	}

	/**
	 * Returns 0 when the response code is not 1 or when nothing was parsed. For example, "data":
	 * [] leaves the array null, so the result is 0.
	 */
	public int getVideoCount(){
		int count = 0;
		if(this.responseCode == 1 && this.videoInfoArray != null){
			count = videoInfoArray.length;
		}
		return count;
	}
	
	public VideoInfo getVideoInfo(int index){
		
		VideoInfo result = null;
		
		// Returns null for a negative or out-of-range index, or when the response code is not 1,
		// instead of throwing.
		if(this.responseCode == 1 && index >= 0 && this.videoInfoArray != null && index < this.videoInfoArray.length){
			result = this.videoInfoArray[index];
		}
		
		return result;
	}
	
	public VideoInfo[] getVideoInfoArray(){
		
		return this.responseCode == 1 ? this.videoInfoArray : null;
		
	}

	/**
	 * Returns null when there is nothing to pair. Otherwise each VideoPairsInfo holds two
	 * consecutive videos as left and right.
	 */
	public VideoPairsInfo[] getVideoPairsInfoArray(){
		
		VideoPairsInfo[] videoPairsInfoArray = null;
		
		if(this.responseCode == 1 && this.videoInfoArray != null && this.videoInfoArray.length > 0){

			// This is the number of pairs, rounded up. For 5 videos it is (5 + 1) / 2 = 3. Index 0
			// goes left and 1 goes right in pair 0, 2 and 3 fill pair 1, and 4 goes left in pair
			// 2, whose right side is never set.
			int pairsCount = (this.videoInfoArray.length + 1) / 2;
			videoPairsInfoArray = new VideoPairsInfo[pairsCount];
			// Every pair is created first, so the second loop can call setLeft or setRight on any
			// slot without a null check.
			for(int ii = 0; ii < pairsCount; ii++){
				videoPairsInfoArray[ii] = new VideoPairsInfo();
			}
			
			for(int ii = 0; ii < this.videoInfoArray.length; ii++){
				if(ii % 2 == 0){
					videoPairsInfoArray[ii / 2].setLeft(videoInfoArray[ii]);
				}else{
					videoPairsInfoArray[ii / 2].setRight(videoInfoArray[ii]);
				}
			}						
		}
		
		return videoPairsInfoArray;
		
	}

	@Override
	public boolean setTotalString(String totalString) {

		totalString = trimXml(totalString).trim();
		
		reset();
		
		if(hasResponseCode){
			if(!super.setTotalString(totalString)){
				return false;
			}
			// Pair lists, search data and counts are all left at their reset values for a non-1
			// code.
			if(responseCode != 1){ // 如果响应码存在，以及响应码不为1，表明失败，不需要再解析附加数据的内容，直接成功退出
				return true;
			}
		}else{
			responseCode = 1;
		}
		
		videoSearchDataInfo = null;
		videoInfoArray = null;

		boolean result = true;
		
		// 裁剪掉头尾
		String sJSON = trimHeadTail(totalString);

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
						
						if(json.has(STRING_NET_CMDKEY_COUNT) && !json.isNull(STRING_NET_CMDKEY_COUNT)){
							// count arrives as text and is converted with
							// DataTypeHelper.stringToInt.
							count = DataTypeHelper.stringToInt(json.getString(STRING_NET_CMDKEY_COUNT));
							result = true;
						}
						
						if(json.has(STRING_NET_CMDKEY_SEARCHDATA) && !json.isNull(STRING_NET_CMDKEY_SEARCHDATA)){
							JSONObject searchDataJson = json.getJSONObject(STRING_NET_CMDKEY_SEARCHDATA);
							if(searchDataJson != null){
								// The criteria object is created as soon as "searchdata" is an
								// object. "kemu" and "grade" are converted to int, while "order"
								// and "by" are kept as strings.
								videoSearchDataInfo = new VideoSearchDataInfo();
								result = true;
								
								if(searchDataJson.has(STRING_NET_CMDKEY_SEARCHDATA_KEMU) && !searchDataJson.isNull(STRING_NET_CMDKEY_SEARCHDATA_KEMU)){
									videoSearchDataInfo.setKemu(DataTypeHelper.stringToInt(searchDataJson.getString(STRING_NET_CMDKEY_SEARCHDATA_KEMU)));
									result = true;
								}
								if(searchDataJson.has(STRING_NET_CMDKEY_SEARCHDATA_GRADE) && !searchDataJson.isNull(STRING_NET_CMDKEY_SEARCHDATA_GRADE)){
									videoSearchDataInfo.setGrade(DataTypeHelper.stringToInt(searchDataJson.getString(STRING_NET_CMDKEY_SEARCHDATA_GRADE)));
									result = true;
								}
								if(searchDataJson.has(STRING_NET_CMDKEY_SEARCHDATA_ORDER) && !searchDataJson.isNull(STRING_NET_CMDKEY_SEARCHDATA_ORDER)){
									videoSearchDataInfo.setOrder(searchDataJson.getString(STRING_NET_CMDKEY_SEARCHDATA_ORDER));
									result = true;
								}
								if(searchDataJson.has(STRING_NET_CMDKEY_SEARCHDATA_ORDERBY) && !searchDataJson.isNull(STRING_NET_CMDKEY_SEARCHDATA_ORDERBY)){
									videoSearchDataInfo.setOrderBy(searchDataJson.getString(STRING_NET_CMDKEY_SEARCHDATA_ORDERBY));
									result = true;
								}
							}
						}

						if(json.has("data") && !json.isNull("data")){
							
							// getJSONArray throws JSONException if "data" is not an array. The
							// catch below then discards every field parsed so far.
							JSONArray jsonArray = json.getJSONArray("data");
							
							if(jsonArray != null){
								
								result = true;
								
								int jsonArrayLen = jsonArray.length();
								if(jsonArrayLen > 0){
									
									videoInfoArray = new VideoInfo[jsonArrayLen];									
									
									for(int ii = 0; ii < jsonArrayLen; ii++){
										// A VideoInfo is created before the null check, so a JSON
										// null entry becomes a default VideoInfo rather than a
										// null slot. getVideoInfo(index) is therefore non-null for
										// every in-range index.
										videoInfoArray[ii] = new VideoInfo();
										if(!jsonArray.isNull(ii)){

											// A non-null element that is not an object makes
											// getJSONObject throw, and the whole list is dropped
											// in the catch.
											JSONObject dataJson = jsonArray.getJSONObject(ii);
											if(dataJson != null){
												// id;
												if(dataJson.has(STRING_NET_CMDKEY_DATA_ID) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_ID)){
													videoInfoArray[ii].setId(DataTypeHelper.stringToLong(dataJson.getString(STRING_NET_CMDKEY_DATA_ID)));
													result = true;
												}
												if (dataJson.has(STRING_NET_CMDKEY_DATA_TITLE) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_TITLE)) {
													videoInfoArray[ii].setTitle(dataJson.getString(STRING_NET_CMDKEY_DATA_TITLE));
													result = true;
												}
												if (dataJson.has(STRING_NET_CMDKEY_DATA_PRICE) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_PRICE)) {
													videoInfoArray[ii].setPrice(DataTypeHelper.stringToFloat(dataJson.getString(STRING_NET_CMDKEY_DATA_PRICE)));
													result = true;
												}
												if (dataJson.has(STRING_NET_CMDKEY_DATA_THUMBNAIL) && !dataJson.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL)) {
													videoInfoArray[ii].setThumbnail(dataJson.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
													result = true;
												}
											}
										}								
									}								
								}
							}
							
						}
						
					}
				} catch (JSONException e) {
					
					// All four fields are cleared, including info and count read before the error,
					// but the method still returns true with responseCode 1.
					info = "";
					count = 0;
					videoSearchDataInfo = null;
					videoInfoArray = null;
					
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
		info = "";
		count = 0;
		videoSearchDataInfo = null;
		videoInfoArray = null;
	}
	
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String info = null;
		switch(errorCode){
	
		  case 1:{ // 成功
			  info = "获取视频列表成功";
			  break;
		  }

		  case 0:{

			  info = "获取视频列表失败";
			  break;
		  }
		
		  default:{			  
			  // Codes other than 1 and 0 use the base class text.
			  info = super.errorCodeToErrorInfo(errorCode);
			  break;
		  }
		
		}

		
		return info;
		
	}		
	
}
