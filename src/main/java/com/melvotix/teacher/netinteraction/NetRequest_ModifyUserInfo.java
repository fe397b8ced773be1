/*
 * Builds the command-203 request that changes a user's profile, sending the user id plus only the
 * profile fields a caller has set. Each setter stores a trimmed value, with null turned into "",
 * and raises a matching flag. getTotalString and getParamsNameValue both read those flags, so the
 * JSON body and the name/value map always carry the same keys. reset clears values and flags so
 * one object can be reused for another request.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_ModifyUserInfo extends NetRequest {
	// 这里是我们定义的后台接口命令字段
	private static final String STRING_NET_CMDKEY_USERID = "uid";  
	private static final String STRING_NET_CMDKEY_USERPIC = "userpic";
	private static final String STRING_NET_CMDKEY_NICKNAME = "nickname";
	private static final String STRING_NET_CMDKEY_SCHOOL = "school";
	private static final String STRING_NET_CMDKEY_CITY = "city";
	private static final String STRING_NET_CMDKEY_GRADE = "grade";
	private static final String STRING_NET_CMDKEY_BIRTHDAY = "birthday";
	private static final String STRING_NET_CMDKEY_SEX = "gender";

	/**
	 * The user id has no flag and is sent in every request, converted to text by
	 * DataTypeHelper.longToString; it stays 0 if never set.
	 */
	private long userId = 0;
	private String userPic = "";
	private String nickName = "";
	private String school = "";
	private String city = "";
	private String grade = "";
	private String birthday = "";
	private String sex = "";
	
	/**
	 * The flags, not the values, decide what is sent, so a field set to an empty string is still
	 * sent. For example, setCity(null) leaves city as "" with modifyCity true, so "city":"" goes
	 * out.
	 */
	private boolean modifyUserPic = false;
	private boolean modifyNickName = false;
	private boolean modifySchool = false;
	private boolean modifyCity = false;
	private boolean modifyGrade = false;
	private boolean modifyBirthday = false;
	private boolean modifySex = false;
	
	public NetRequest_ModifyUserInfo()
	{
		// cmdCode is inherited from NetRequest; 203 is the command this request is sent as.
		cmdCode = 203;
		
		userId = 0;
		userPic = "";
		nickName = "";
		school = "";
		city = "";
		grade = "";
		birthday = "";
		sex = "";
		
		modifyUserPic = false;
		modifyNickName = false;
		modifySchool = false;
		modifyCity = false;
		modifyGrade = false;
		modifyBirthday = false;
		modifySex = false;
	}

	public void setUserId(long newUserId)
	{
		userId = newUserId;
	}
	public long getUserId()
	{
		return userId;
	}

	/**
	 * The flag is raised before the value is normalised, so even a null argument marks the field
	 * for sending. trim drops surrounding whitespace, so " a.png " becomes "a.png".
	 */
	public void setUserPic(String newUserPic)
	{
		modifyUserPic = true;
		userPic  = newUserPic;
		if (userPic == null)
			userPic = "";
		userPic = userPic.trim();
	}
	public String getUserPic()
	{
		return userPic;
	}
	
	public void setNickName(String newNickName)
	{
		modifyNickName = true;
		nickName  = newNickName;
		if (nickName == null)
			nickName = "";
		nickName = nickName.trim();
	}
	public String getNickName()
	{
		return nickName;
	}

	public void setSchool(String newSchool)
	{
		modifySchool = true;
		school  = newSchool;
		if (school == null)
			school = "";
		school = school.trim();
	}
	public String getSchool()
	{
		return school;
	}
	
	public void setCity(String newCity)
	{
		modifyCity = true;
		city  = newCity;
		if (city == null)
			city = "";
		city = city.trim();
	}
	public String getCity()
	{
		return city;
	}
	
	public void setGrade(String newGrade)
	{
		modifyGrade = true;
		grade  = newGrade;
		if (grade == null)
			grade = "";
		grade = grade.trim();
	}
	public String getGrade()
	{
		return grade;
	}
	
	public void setBirthday(String newBirthday)
	{
		modifyBirthday = true;
		birthday  = newBirthday;
		if (birthday == null)
			birthday = "";
		birthday = birthday.trim();
	}
	public String getBirthday()
	{
		return birthday;
	}
	
	public void setSex(String newSex)
	{
		modifySex = true;
		sex  = newSex;
		if (sex == null)
			sex = "";
		sex = sex.trim();
	}
	public String getSex()
	{
		return sex;
	}
	
	/**
	 * Returns the flagged fields as one JSON object string. If building the object throws
	 * JSONException, the trace is printed and "" is returned instead of the exception.
	 */
	public String getTotalString()
	{	
		String totalString = "";
		
		try {
			//使用json格式
			JSONObject  jsonTotal = new JSONObject();
			
			jsonTotal.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
			if (modifyUserPic)
				jsonTotal.put(STRING_NET_CMDKEY_USERPIC, userPic);
			if (modifyNickName)
				jsonTotal.put(STRING_NET_CMDKEY_NICKNAME, nickName);
			if (modifySchool)
				jsonTotal.put(STRING_NET_CMDKEY_SCHOOL, school);
			if (modifyCity)
				jsonTotal.put(STRING_NET_CMDKEY_CITY, city);
			if (modifyGrade)
				jsonTotal.put(STRING_NET_CMDKEY_GRADE, grade);
			if (modifyBirthday)
				jsonTotal.put(STRING_NET_CMDKEY_BIRTHDAY, birthday);
			if (modifySex)
				jsonTotal.put(STRING_NET_CMDKEY_SEX, sex);
			//将各个参数添加到协议的字符串中
			totalString = totalString + jsonTotal.toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
			totalString = "";
		}
		
		return totalString; 
	}
	
	/**
	 * Holds the same keys and values as getTotalString, but in a HashMap, so iteration order is
	 * not fixed.
	 */
	public Map<String, String> getParamsNameValue()
	{
		Map<String, String> paramsNameValue = new HashMap<String, String>();
		
		paramsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
		if (modifyUserPic)
			paramsNameValue.put(STRING_NET_CMDKEY_USERPIC, userPic);
		if (modifyNickName)
			paramsNameValue.put(STRING_NET_CMDKEY_NICKNAME, nickName);
		if (modifySchool)
			paramsNameValue.put(STRING_NET_CMDKEY_SCHOOL , school);
		if (modifyCity)
			paramsNameValue.put(STRING_NET_CMDKEY_CITY, city);
		if (modifyGrade)
			paramsNameValue.put(STRING_NET_CMDKEY_GRADE, grade);
		if (modifyBirthday)
			paramsNameValue.put(STRING_NET_CMDKEY_BIRTHDAY, birthday);
		if (modifySex)
			paramsNameValue.put(STRING_NET_CMDKEY_SEX, sex);
	
		return paramsNameValue;
	}

 	
	/**
	 * Clearing the flags here matters: without it, a reused object would resend fields set for an
	 * earlier request.
	 */
	public void reset()
	{
		super.reset();
		
		userId = 0;
		userPic = "";
		nickName = "";
		school = "";
		city = "";
		grade = "";
		birthday = "";
		sex = "";
		
		modifyUserPic = false;
		modifyNickName = false;
		modifySchool = false;
		modifyCity = false;
		modifyGrade = false;
		modifyBirthday = false;
		modifySex = false;
	}
}
