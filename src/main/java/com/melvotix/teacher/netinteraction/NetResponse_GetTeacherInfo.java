/*
 * Parses a server reply describing one teacher into a TeacherInfo plus a top-level "info" string.
 * setTotalString cleans the text with the parent's helpers and runs the parent parse. Only when
 * responseCode is 1 does it read the JSON "data" object field by field, and a missing or JSON-null
 * key leaves the matching setter uncalled. reset clears both results before each parse and the
 * getters expose them afterwards. errorCodeToErrorInfo supplies text for codes 0 and 1 and defers
 * other codes to the parent.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.TeacherInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetTeacherInfo extends NetResponse
{
	private static final String	STRING_NET_CMDKEY_INFO				= "info";
	
	private static final String	STRING_NET_CMDKEY_DATA_ID			= "sid";
	private static final String	STRING_NET_CMDKEY_DATA_TITLE		= "title";
	private static final String	STRING_NET_CMDKEY_DATA_AREA			= "area";
	private static final String	STRING_NET_CMDKEY_DATA_THUMBNAIL	= "thumb";
	private static final String	STRING_NET_CMDKEY_DATA_INPUTTIME	= "inputtime";
	private static final String	STRING_NET_CMDKEY_DATA_PRICE		= "price";
	private static final String	STRING_NET_CMDKEY_DATA_SCORE		= "score";
	private static final String	STRING_NET_CMDKEY_DATA_TOTALTEACHE	= "totalteache";
	private static final String	STRING_NET_CMDKEY_DATA_KEMU			= "kemu";
	private static final String	STRING_NET_CMDKEY_DATA_GRADE		= "grade";
	private static final String	STRING_NET_CMDKEY_DATA_ADVANTAGE	= "advantage";
	private static final String	STRING_NET_CMDKEY_DATA_EXPERIENCE	= "experience";
	private static final String	STRING_NET_CMDKEY_DATA_CHARA		= "chara";
	private static final String	STRING_NET_CMDKEY_DATA_HONORS		= "honors";
	
	/**
	 * Stays null unless the parse reaches a "data" object. A non-1 code, a blank body, a missing
	 * "data" or a JSON error all leave it null.
	 */
	private TeacherInfo teacherInfo = null;
	private String info = "";
	
	public NetResponse_GetTeacherInfo()
	{
		// Fixed command code for this response type. hasResponseCode makes setTotalString run the
		// parent's response-code parse before the JSON is read.
		cmdCode = 502;
		hasResponseCode = true;
		
		teacherInfo = null;
		info = "";
	}
	
	public TeacherInfo getTeacherInfo()
	{
		return teacherInfo;
	}
	
	public String getInfo()
	{
		return info;
	}
	
	@Override
	public boolean setTotalString(String strTotal)
	{
		// The same cleaned text feeds both the parent parse and trimHeadTail.
		strTotal = super.trimXml(strTotal).trim();
		
		// Clearing first stops a reused instance from exposing an earlier teacher when this parse
		// returns early.
		reset();
		
		if(hasResponseCode)
		{
			// This is the only false return. All later exits return true, so callers must check
			// responseCode and teacherInfo.
			if(super.setTotalString(strTotal)==false)
			{
				return(false);
			}
			
			// Any code other than 1 ends the parse with teacherInfo null and info "".
			if(responseCode != 1)
				return true;
		}
		else
			responseCode = 1;
		
		teacherInfo = null;
		
		// A null or blank body counts as success with no data.
		String jsonString = super.trimHeadTail(strTotal);
		if(jsonString==null)
			return true;
		
		jsonString = jsonString.trim();
		if(jsonString.equals("")==true)
			return true;
		
		try
		{
			JSONObject object = new JSONObject(jsonString);
			if(object==null)
				return true;
			
			//info
			if(object.has(STRING_NET_CMDKEY_INFO)==true
					&& object.isNull(STRING_NET_CMDKEY_INFO)==false)
			{
				// info is read before "data", so it survives when "data" is missing. A later JSON
				// error still clears it.
				info = object.getString(STRING_NET_CMDKEY_INFO);
			}
			//data
			if(object.has("data")==true
					&& object.isNull("data")==false)
			{
				// getJSONObject throws JSONException if "data" is not an object, which sends
				// control to the catch.
				JSONObject jsonDataObject = object.getJSONObject("data");
				if(jsonDataObject==null)
					return true;
				
				// Created before any field is read, so an empty {} still yields a non-null
				// TeacherInfo with default values.
				teacherInfo = new TeacherInfo();
				
				//id
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_ID)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_ID)==false)
				{
					// The id goes through DataTypeHelper.stringToLong. Later, price goes through
					// stringToFloat, score and totalteache through stringToInt, and all other
					// fields are stored as the server's text.
					teacherInfo.setId(DataTypeHelper.stringToLong(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_ID)));
				}
				//title
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_TITLE)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_TITLE)==false)
				{
					teacherInfo.setTitle(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_TITLE));
				}
				//area
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_AREA)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_AREA)==false)
				{
					teacherInfo.setArea(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_AREA));
				}
				//thumb
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_THUMBNAIL)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL)==false)
				{
					teacherInfo.setThumbnail(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
				}
				//inputtime
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_INPUTTIME)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_INPUTTIME)==false)
				{
					teacherInfo.setInputTime(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_INPUTTIME));
				}
				//price
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_PRICE)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_PRICE)==false)
				{
					teacherInfo.setPrice(DataTypeHelper.stringToFloat(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_PRICE)));
				}
				//score
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_SCORE)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_SCORE)==false)
				{
					teacherInfo.setScore(DataTypeHelper.stringToInt(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_SCORE)));
				}
				//totalteache
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_TOTALTEACHE)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_TOTALTEACHE)==false)
				{
					teacherInfo.setTotalTeache(DataTypeHelper.stringToInt(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_TOTALTEACHE)));
				}
				//kemu
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_KEMU)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_KEMU)==false)
				{
					teacherInfo.setKemu(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_KEMU));
				}
				//grade
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_GRADE)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_GRADE)==false)
				{
					teacherInfo.setGrade(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_GRADE));
				}
				//advantage
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_ADVANTAGE)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_ADVANTAGE)==false)
				{
					teacherInfo.setAdvantage(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_ADVANTAGE));
				}
				//experience
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_EXPERIENCE)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_EXPERIENCE)==false)
				{
					teacherInfo.setExperience(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_EXPERIENCE));
				}
				//chara
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_CHARA)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_CHARA)==false)
				{
					teacherInfo.setChara(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_CHARA));
				}
				//honors
				if(jsonDataObject.has(STRING_NET_CMDKEY_DATA_HONORS)==true
						&& jsonDataObject.isNull(STRING_NET_CMDKEY_DATA_HONORS)==false)
				{
					teacherInfo.setHonors(jsonDataObject.getString(STRING_NET_CMDKEY_DATA_HONORS));
				}
			}
		}
		catch(JSONException e)
		{
			// A JSON error drops both results, including an info value already read, yet true is
			// returned with responseCode unchanged.
			teacherInfo = null;
			info = "";
			e.printStackTrace();
		}
		
		return true;
	}
	
	@Override
	public void reset() 
	{
		// Parent state is reset first, then this class's results go back to null and "".
		super.reset();
		
		teacherInfo = null;
		info = "";
	}

	@Override
	public String errorCodeToErrorInfo(int errorCode)
	{
		String errorInfo = null;
		
		// Codes 0 and 1 map to this command's failure and success messages. Every other code falls
		// through to the parent's mapping.
		switch(errorCode)
		{
		case 0:
			errorInfo = "获取教师详情失败";
			break;
		case 1:
			errorInfo = "获取教师详情成功";
			break;
		default:
			errorInfo = super.errorCodeToErrorInfo(errorCode);
			break;	
		}
		
		return errorInfo;
	}
}
