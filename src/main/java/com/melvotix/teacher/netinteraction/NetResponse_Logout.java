/*
 * Parses the response to logout command 106. Beyond the response code handled by the base parse,
 * only the top-level "info" string is kept. setTotalString resets the field first and reads the
 * JSON only when the code is 1.
 */
package com.melvotix.teacher.netinteraction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_Logout extends NetResponse {

	final private static String STRING_NET_CMDKEY_INFO = "info";
	
	private String info = "";
	
	public NetResponse_Logout(){
		super();
			
		// Command 106, with a response code the base class parses before the JSON body.
		this.cmdCode = 106;
		this.hasResponseCode = true;

		info = "";
	}

	public String getInfo() {
		return info;
	}

	@Override
	public boolean setTotalString(String totalString) {

		totalString = trimXml(totalString).trim();
		
		reset();
		
		// The method returns false only when the base parse fails. A non-1 code, a blank body or a
		// JSON error all return true.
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
						
						// A missing or null "info" key leaves info as the empty string set by
						// reset.
						if(json.has(STRING_NET_CMDKEY_INFO) && !json.isNull(STRING_NET_CMDKEY_INFO)){
							info = json.getString(STRING_NET_CMDKEY_INFO);
							result = true;
						}
					}
				} catch (JSONException e) {
					// On malformed JSON info is cleared, and the method still returns true.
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
		info = "";
	}
	
	@Override
	public String errorCodeToErrorInfo(int errorCode) {
		String info = null;
		switch(errorCode){
	
		  case 1:{ // 成功
			  info = "注销登录成功";
			  break;
		  }

		  case 0:{

			  info = "注销登录失败";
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
