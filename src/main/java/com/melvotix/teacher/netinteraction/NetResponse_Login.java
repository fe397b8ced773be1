/*
 * Parses the response to login command 101, keeping the user id, the user name and a top-level
 * "info" message. setTotalString resets the three fields, lets the base class parse the response
 * code, and reads "data.userid" and "data.username" only when that code is 1. Callers read the
 * results through the getters after a parse.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_Login extends NetResponse {
	
	final private static String STRING_NET_CMDKEY_USERID = "userid";
	final private static String STRING_NET_CMDKEY_USERNAME = "username";
	final private static String STRING_NET_CMDKEY_INFO = "info";
	
	/**
	 * The value is 0 until a successful parse finds "userid" in "data", and it returns to 0 after
	 * a reset or a JSON error.
	 */
	private long userId = 0;
	private String userName = "";
	private String info = "";
	
	public NetResponse_Login(){
		super();
			
		this.cmdCode = 101;
		this.hasResponseCode = true;
		
		userId = 0;
		userName = "";
		info = "";
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getInfo() {
		return info;
	}
	
	@Override
	public boolean setTotalString(String totalString) {

		totalString = trimXml(totalString).trim();
		
		reset();
		
		// On a non-1 code the method returns true with userId 0 and userName empty, so callers
		// must check the response code rather than the return value.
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
							
							JSONObject dataJson = json.getJSONObject("data");
							if(dataJson != null){
								
								result = true;
								
								// userId;
								if(dataJson.has(STRING_NET_CMDKEY_USERID) && !dataJson.isNull(STRING_NET_CMDKEY_USERID)){
									// The id is read as a string and converted with
									// DataTypeHelper.stringToLong into a long.
									userId = DataTypeHelper.stringToLong(dataJson.getString(STRING_NET_CMDKEY_USERID));
									result = true;
								}
								if(dataJson.has(STRING_NET_CMDKEY_USERNAME) && !dataJson.isNull(STRING_NET_CMDKEY_USERNAME)){
									userName = dataJson.getString(STRING_NET_CMDKEY_USERNAME);
									result = true;
								}
							}
						}
						
					}
				} catch (JSONException e) {
					// Clearing all three fields here means a parse error never leaves a partial
					// login. The method still returns true.
					userId = 0;
					userName = "";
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
		userId = 0;
		userName = "";
		info = "";
	}
	
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String info = null;
		switch(errorCode){
	
		  case 1:{ // 成功
			  info = "登录成功";
			  break;
		  }

		  case 0:{

			  info = "登录失败";
			  // This message is returned for code 0, and other unlisted codes fall through to the
			  // base text.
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
