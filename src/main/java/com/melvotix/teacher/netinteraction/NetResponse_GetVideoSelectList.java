/*
 * Parses the response to command 303 into a DicInfo list of selectable options. The list is built
 * from a "data" array whose entries are themselves arrays, with the label at element 0 and a
 * numeric value at element 1. setTotalString resets fields and runs the base response-code parse
 * first, and reads the JSON only when that code is 1. A fixed leading option is added before the
 * server's entries whenever the array is non-empty.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.DicInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetVideoSelectList extends NetResponse {

	final private static String STRING_NET_CMDKEY_INFO = "info";
	
	private String info = "";
	/**
	 * Stays null unless "data" is a non-empty array, so callers get null rather than a list
	 * holding only the leading option.
	 */
	private DicInfo dicInfo = null;
	
	public NetResponse_GetVideoSelectList(){
		super();
			
		this.cmdCode = 303;
		this.hasResponseCode = true;
		
		info = "";
		dicInfo = null;
	}

	public String getInfo() {
		return info;
	}

	public DicInfo getDicInfo() {
		return dicInfo;
	}
	
	@Override
	public boolean setTotalString(String totalString) {

		totalString = trimXml(totalString).trim();
		
		// Clearing first ensures a failed or non-1 parse cannot return the previous DicInfo.
		reset();
		
		if(hasResponseCode){
			if(!super.setTotalString(totalString)){
				return false;
			}
			if(responseCode != 1){ // 如果响应码存在，以及响应码不为1，表明失败，不需要再解析附加数据的内容，直接成功退出
				return true;
			}
		}else{
			responseCode = 1;
		}
		
		dicInfo = null;
					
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
						
						if(json.has("data") && !json.isNull("data")){
							
							JSONArray jsonArray = json.getJSONArray("data");
							
							if(jsonArray != null){
								
								result = true;
								
								int jsonArrayLen = jsonArray.length();
								if(jsonArrayLen > 0){
									
									this.dicInfo = new DicInfo();
									// The leading option has value 0 and label 不限, is flagged true
									// as default, and always sits at position 0 ahead of the
									// server entries.
									this.dicInfo.addItem(true, 0, "", "不限");
									
									for(int ii = 0; ii < jsonArrayLen; ii++){
										JSONArray dicItemJson = null;

										if(!jsonArray.isNull(ii)){
											// getJSONArray throws JSONException if an element is
											// not an array. That sends control to the catch, which
											// drops the whole DicInfo.
											dicItemJson = jsonArray.getJSONArray(ii);
											// Entries shorter than two elements, or with a null
											// label or value, are skipped without error. For
											// example, ["Math", "3"] becomes value 3 with label
											// "Math".
											if(dicItemJson != null && dicItemJson.length() >= 2 && !dicItemJson.isNull(0) && !dicItemJson.isNull(1)){
												this.dicInfo.addItemAutoDefault(DataTypeHelper.stringToInt(dicItemJson.getString(1)), "", dicItemJson.getString(0));
											}
										}
										
									}
								}
								
							}
						}
						
					}
				} catch (JSONException e) {
					
					info = "";
					// A JSON error clears both fields while the method still returns true.
					dicInfo = null;
					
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
		dicInfo = null;
		
	}
	
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String info = null;
		switch(errorCode){
	
		  case 1:{ // 成功
			  info = "获取视频选项信息成功";
			  break;
		  }

		  case 0:{

			  info = "获取视频选项信息失败";
			  break;
		  }
		
		  default:{			  
			  info = super.errorCodeToErrorInfo(errorCode);
			  break;
		  }
		
		}

		
		return info;
		
	}		
	
}
