/*
 * Builds the command-405 request that posts a reply, carrying the user id, user name, comment id,
 * QA id and reply text. The long ids are turned into strings by DataTypeHelper.longToString before
 * they are added. The strings are trimmed, with null turned into "". Every field is always sent,
 * so an id never set goes out as the text form of 0. The user key here is "userid", unlike the
 * "uid" used by the profile and password requests.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_ReplyQA extends NetRequest {
	// 这里是我们定义的后台接口命令字段	
	private static final String STRING_NET_CMDKEY_USERID = "userid";
	private static final String STRING_NET_CMDKEY_USERNAME = "username";
	private static final String STRING_NET_CMDKEY_COMMENTID = "commentid";  
	private static final String STRING_NET_CMDKEY_QAID = "qaid";  
	private static final String STRING_NET_CMDKEY_CONTENT = "content";
	
	/**
	 * The three ids default to 0 and have no range checks; any long value is passed through as
	 * given.
	 */
	private long userId = 0;
	private String userName = "";
	private long commentId = 0;
	private long qaId = 0;
	private String content = "";
	
	public NetRequest_ReplyQA()
	{
		cmdCode = 405;
		
		userId = 0;
		userName = "";
		commentId = 0;
		qaId = 0;
		content = "";
	}

	public void setUserId(long newValue)
	{
		userId = newValue;
	}
	public long getUserId()
	{
		return userId;
	}
	
	public void setUserName(String newValue)
	{
		userName = newValue;
		if (userName == null)
			userName = "";
		userName = userName.trim();
	}
	public String getUserName()
	{
		return userName;
	}

	public void setCommentId(long newValue)
	{
		commentId = newValue;
	}
	public long getCommentId()
	{
		return commentId;
	}
	
	public void setQaId(long newValue)
	{
		qaId = newValue;
	}
	public long getQaId()
	{
		return qaId;
	}
	
	/**
	 * Because of the trim, a reply made only of spaces becomes "" and is still sent.
	 */
	public void setContent(String newValue)
	{
		content = newValue;
		if (content == null)
			content = "";
		content = content.trim();
	}
	public String getContent()
	{
		return content;
	}
	
	/**
	 * Writes all five fields into one JSON object. If JSONException is thrown, it prints the trace
	 * and returns "" rather than part of the object.
	 */
	public String getTotalString()
	{	
		String totalString = "";
		
		try {
			//使用json格式
			JSONObject  jsonTotal = new JSONObject();
			
			jsonTotal.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
			jsonTotal.put(STRING_NET_CMDKEY_USERNAME, userName);
			jsonTotal.put(STRING_NET_CMDKEY_COMMENTID, DataTypeHelper.longToString(commentId));
			jsonTotal.put(STRING_NET_CMDKEY_QAID, DataTypeHelper.longToString(qaId));
			jsonTotal.put(STRING_NET_CMDKEY_CONTENT, content);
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
	 * Produces the same five keys and string values as the JSON form, in a HashMap with no fixed
	 * order.
	 */
	public Map<String, String> getParamsNameValue()
	{
		Map<String, String> paramsNameValue = new HashMap<String, String>();
		
		paramsNameValue.put(STRING_NET_CMDKEY_USERID, DataTypeHelper.longToString(userId));
		paramsNameValue.put(STRING_NET_CMDKEY_USERNAME, userName);
		paramsNameValue.put(STRING_NET_CMDKEY_COMMENTID, DataTypeHelper.longToString(commentId));
		paramsNameValue.put(STRING_NET_CMDKEY_QAID, DataTypeHelper.longToString(qaId));
		paramsNameValue.put(STRING_NET_CMDKEY_CONTENT, content);
		
	
		return paramsNameValue;
	}
	
	/**
	 * Calls the base reset first, then sets the ids back to 0 and the strings back to "".
	 */
	public void reset()
	{
		super.reset();
		
		userId = 0;
		userName = "";
		commentId = 0;
		qaId = 0;
		content = "";
	}
}
