/*
 * Parses a server reply into a QaInfo, with its comments and their sub-comments, plus a top-level
 * "info" string. setTotalString cleans the text with the parent's helpers and runs the parent's
 * parse. Only when responseCode is 1 does it read the JSON body: the "data" object fills QaInfo,
 * and the top-level "comment" array adds QaCommentInfo entries, each filled with QaSubCommentInfo
 * items from its "child" array. Results live in the info and qaInfo fields, which reset clears
 * before each parse and the getters expose afterwards. A missing or JSON-null key leaves the
 * matching setter uncalled, so the data object's default stays.
 */
package com.melvotix.teacher.netinteraction;

import com.melvotix.teacher.datadefines.QaCommentInfo;
import com.melvotix.teacher.datadefines.QaInfo;
import com.melvotix.teacher.datadefines.QaSubCommentInfo;

import telderex.datatypehelper.DataTypeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse_GetQAInfo extends NetResponse
{
	/**
	 * Top-level key for the message string. It is read on every successful parse, whether or not
	 * "data" is present.
	 */
	private static final String	STRING_NET_CMDKEY_INFO						= "info";
	
	private static final String	STRING_NET_CMDKEY_DATA_ID					= "sid";
	private static final String	STRING_NET_CMDKEY_DATA_USERNAME				= "username";
	private static final String	STRING_NET_CMDKEY_DATA_TITLE				= "title";
	private static final String	STRING_NET_CMDKEY_DATA_COUNT				= "count";
	private static final String	STRING_NET_CMDKEY_DATA_INPUTTIME			= "inputtime";
	private static final String	STRING_NET_CMDKEY_DATA_THUMBNAIL			= "thumb";
	private static final String	STRING_NET_CMDKEY_DATA_KEMU					= "kemu";
	private static final String	STRING_NET_CMDKEY_DATA_GRADE				= "grade";
	private static final String	STRING_NET_CMDKEY_DATA_PICS					= "pics";
	private static final String	STRING_NET_CMDKEY_DATA_PICS_URL				= "url";
	
	private static final String	STRING_NET_CMDKEY_COMMENT					= "comment";
	
	/**
	 * Comments and sub-comments use the same "sid" key for their ids as the data object does.
	 */
	private static final String STRING_NET_CMDKEY_COMMENT_ID				= "sid";
	private static final String STRING_NET_CMDKEY_COMMENT_CONTENT			= "content";
	private static final String STRING_NET_CMDKEY_COMMENT_ISADOPT			= "isadopt";
	private static final String STRING_NET_CMDKEY_COMMENT_AUTHOR			= "author";
	private static final String STRING_NET_CMDKEY_COMMENT_DATE				= "date";
	private static final String STRING_NET_CMDKEY_COMMENT_SUBCOMMENT		= "child";
	
	/**
	 * Holds the top-level "info" text. It stays "" when no parse reaches the JSON body or the key
	 * is absent, and is cleared back to "" on a JSON error.
	 */
	private String info = "";
	/**
	 * Stays null when the response code is not 1, the body is blank, "data" is missing or null, or
	 * a JSON error occurs. Callers should test for null before use.
	 */
	private QaInfo qaInfo = null;
	
	public NetResponse_GetQAInfo()
	{
		// Fixed command code for this response type. Setting hasResponseCode makes setTotalString
		// run the parent's response-code parse first.
		cmdCode = 403;
		hasResponseCode = true;
		
		info = "";
		qaInfo = null;
	}
	
	public String getInfo()
	{
		return info;
	}
	
	public QaInfo getQaInfo()
	{
		return qaInfo;
	}

	@Override
	public boolean setTotalString(String strTotal) 
	{
		// The cleaned text is used both for the parent parse and for trimHeadTail below.
		strTotal = super.trimXml(strTotal).trim();
		
		// Clearing first stops a reused instance from returning the previous reply's info or
		// qaInfo when this parse exits early.
		reset();
		
		if(hasResponseCode)
		{
			// This is the only path that returns false. Every later exit returns true, so callers
			// must check responseCode and qaInfo to learn whether content arrived.
			if(super.setTotalString(strTotal)==false)
			{
				return false;
			}
			
			// Any code other than 1 ends the parse with info "" and qaInfo null, as reset left
			// them.
			if(responseCode != 1)
				return true;
		}
		else
			responseCode = 1;
		
		qaInfo = null;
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
			if(object!=null)
			{
				//info
				if(object.has(STRING_NET_CMDKEY_INFO)==true
						&& object.isNull(STRING_NET_CMDKEY_INFO)==false)
				{
					info = object.getString(STRING_NET_CMDKEY_INFO);
				}
				
				//data
				if(object.has("data")==true
						&& object.isNull("data")==false)
				{
					// getJSONObject throws JSONException if "data" is not an object. The catch
					// below then also discards info that was already read.
					JSONObject objectData = object.getJSONObject("data");
					if(objectData!=null)
					{
						// Created as soon as "data" is an object, so even {} gives a non-null
						// QaInfo with default fields. That also switches on the comment parse
						// below.
						qaInfo = new QaInfo();
						//id
						if(objectData.has(STRING_NET_CMDKEY_DATA_ID)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_ID)==false)
						{
							qaInfo.setId(DataTypeHelper.stringToLong(objectData.getString(STRING_NET_CMDKEY_DATA_ID)));
						}
						//user name
						if(objectData.has(STRING_NET_CMDKEY_DATA_USERNAME)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_USERNAME)==false)
						{
							qaInfo.setUserName(objectData.getString(STRING_NET_CMDKEY_DATA_USERNAME));
						}
						//title
						if(objectData.has(STRING_NET_CMDKEY_DATA_TITLE)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_TITLE)==false)
						{
							qaInfo.setTitle(objectData.getString(STRING_NET_CMDKEY_DATA_TITLE));
						}
						//count
						if(objectData.has(STRING_NET_CMDKEY_DATA_COUNT)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_COUNT)==false)
						{
							qaInfo.setCount(DataTypeHelper.stringToInt(objectData.getString(STRING_NET_CMDKEY_DATA_COUNT)));
						}
						//input time
						if(objectData.has(STRING_NET_CMDKEY_DATA_INPUTTIME)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_INPUTTIME)==false)
						{
							qaInfo.setInputTime(objectData.getString(STRING_NET_CMDKEY_DATA_INPUTTIME));
						}
						//thumbnail
						if(objectData.has(STRING_NET_CMDKEY_DATA_THUMBNAIL)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_THUMBNAIL)==false)
						{
							qaInfo.setThumbnail(objectData.getString(STRING_NET_CMDKEY_DATA_THUMBNAIL));
						}
						//kemu
						if(objectData.has(STRING_NET_CMDKEY_DATA_KEMU)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_KEMU)==false)
						{
							qaInfo.setKemu(objectData.getString(STRING_NET_CMDKEY_DATA_KEMU));
						}
						//grade
						if(objectData.has(STRING_NET_CMDKEY_DATA_GRADE)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_GRADE)==false)
						{
							qaInfo.setGrade(objectData.getString(STRING_NET_CMDKEY_DATA_GRADE));
						}
						//pics
						if(objectData.has(STRING_NET_CMDKEY_DATA_PICS)==true
								&& objectData.isNull(STRING_NET_CMDKEY_DATA_PICS)==false)
						{
							// Example: [{"url":" a.jpg "},{"url":""},null,{"url":"b.jpg"}] gives
							// "a.jpg|b.jpg". Entries are trimmed, and null or empty ones are
							// skipped.
							String pics = "";
							// Throws JSONException if "pics" is not an array, which abandons the
							// whole parse.
							JSONArray jsonArrayPics = objectData.getJSONArray(STRING_NET_CMDKEY_DATA_PICS);
							if(jsonArrayPics!=null)
							{
								int count = jsonArrayPics.length();
								if(count>0)
								{
									for(int i = 0; i < count; ++i)
									{
										// Null entries are skipped. A non-object entry makes
										// getJSONObject throw, which drops all results.
										if(jsonArrayPics.isNull(i)==false)
										{
											JSONObject picItem = jsonArrayPics.getJSONObject(i);
											if(picItem!=null)
											{
												if(picItem.has(STRING_NET_CMDKEY_DATA_PICS_URL)==true
														&& picItem.isNull(STRING_NET_CMDKEY_DATA_PICS_URL)==false)
												{
													String url = picItem.getString(STRING_NET_CMDKEY_DATA_PICS_URL);
													if(url==null)
														url = "";
													url = url.trim();
													if(url.equals("")==false)
													{
														// The separator goes only between kept URLs, so the
														// joined string never starts or ends with "|".
														if(pics.equals("")==false)
														{
															pics = pics + "|";
														}
														pics = pics + url;
													}
												}
											}
										}
									}
								}
							}
							// Runs whenever the "pics" key is present and non-null, so a list
							// without usable URLs still sets "".
							qaInfo.setPics(pics);
						}
					}
				}
				
				//comment list
				if(qaInfo!=null)
				{
					// Comments are read only when "data" produced a QaInfo. A reply with "comment"
					// but no "data" yields no comments at all.
					if(object.has(STRING_NET_CMDKEY_COMMENT)==true
							&& object.isNull(STRING_NET_CMDKEY_COMMENT)==false)
					{
						JSONArray jsonCommentArray = object.getJSONArray(STRING_NET_CMDKEY_COMMENT);
						if(jsonCommentArray!=null)
						{
							int commentCount = jsonCommentArray.length();
							if(commentCount>0)
							{
								for(int i = 0; i < commentCount; ++i)
								{
									// Null entries are skipped, and the sub-comment loop below
									// does the same. A non-object entry throws and discards the
									// whole result.
									if(jsonCommentArray.isNull(i)==true)
										continue;
									
									JSONObject commentItem = jsonCommentArray.getJSONObject(i);
									if(commentItem==null)
										continue;
									
									QaCommentInfo qaCommentInfo = new QaCommentInfo();
									
									//id
									if(commentItem.has(STRING_NET_CMDKEY_COMMENT_ID)==true
											&& commentItem.isNull(STRING_NET_CMDKEY_COMMENT_ID)==false)
									{
										qaCommentInfo.setCommentId(DataTypeHelper.stringToLong(commentItem.getString(STRING_NET_CMDKEY_COMMENT_ID)));
									}
									//content
									if(commentItem.has(STRING_NET_CMDKEY_COMMENT_CONTENT)==true
											&& commentItem.isNull(STRING_NET_CMDKEY_COMMENT_CONTENT)==false)
									{
										qaCommentInfo.setContent(commentItem.getString(STRING_NET_CMDKEY_COMMENT_CONTENT));
									}
									//is adopt
									if(commentItem.has(STRING_NET_CMDKEY_COMMENT_ISADOPT)==true
											&& commentItem.isNull(STRING_NET_CMDKEY_COMMENT_ISADOPT)==false)
									{
										// Example: "1" sets adopt to true, while "0" or any other
										// converted value sets false. An absent or null key leaves
										// setAdopt uncalled.
										int adopt = DataTypeHelper.stringToInt(commentItem.getString(STRING_NET_CMDKEY_COMMENT_ISADOPT));
										
										if(adopt==1)
											qaCommentInfo.setAdopt(true);
										else
											qaCommentInfo.setAdopt(false);
									}
									//author
									if(commentItem.has(STRING_NET_CMDKEY_COMMENT_AUTHOR)==true
											&& commentItem.isNull(STRING_NET_CMDKEY_COMMENT_AUTHOR)==false)
									{
										qaCommentInfo.setAuthor(commentItem.getString(STRING_NET_CMDKEY_COMMENT_AUTHOR));
									}
									//date
									if(commentItem.has(STRING_NET_CMDKEY_COMMENT_DATE)==true
											&& commentItem.isNull(STRING_NET_CMDKEY_COMMENT_DATE)==false)
									{
										qaCommentInfo.setDate(commentItem.getString(STRING_NET_CMDKEY_COMMENT_DATE));
									}
									//sub comment
									if(commentItem.has(STRING_NET_CMDKEY_COMMENT_SUBCOMMENT)==true
											&& commentItem.isNull(STRING_NET_CMDKEY_COMMENT_SUBCOMMENT)==false)
									{
										// Each comment's replies come from its nested "child"
										// array and use the same keys as comments, except isadopt,
										// which is not read.
										JSONArray subJsonCommentArray = commentItem.getJSONArray(STRING_NET_CMDKEY_COMMENT_SUBCOMMENT);
										if(subJsonCommentArray!=null)
										{
											int subCommentCount = subJsonCommentArray.length();
											if(subCommentCount>0)
											{
												for(int subIndex = 0; subIndex < subCommentCount; ++subIndex)
												{
													if(subJsonCommentArray.isNull(subIndex)==true)
														continue;
													
													JSONObject subCommentObject = subJsonCommentArray.getJSONObject(subIndex);
													if(subCommentObject==null)
														continue;
													
													QaSubCommentInfo subCommentInfo = new QaSubCommentInfo();
													
													//id
													if(subCommentObject.has(STRING_NET_CMDKEY_COMMENT_ID)==true
															&& subCommentObject.isNull(STRING_NET_CMDKEY_COMMENT_ID)==false)
													{
														subCommentInfo.setSubCommentId(DataTypeHelper.stringToLong(subCommentObject.getString(STRING_NET_CMDKEY_COMMENT_ID)));
													}
													//content
													if(subCommentObject.has(STRING_NET_CMDKEY_COMMENT_CONTENT)==true
															&& subCommentObject.isNull(STRING_NET_CMDKEY_COMMENT_CONTENT)==false)
													{
														subCommentInfo.setContent(subCommentObject.getString(STRING_NET_CMDKEY_COMMENT_CONTENT));
													}
													//author
													if(subCommentObject.has(STRING_NET_CMDKEY_COMMENT_AUTHOR)==true
															&& subCommentObject.isNull(STRING_NET_CMDKEY_COMMENT_AUTHOR)==false)
													{
														subCommentInfo.setAuthor(subCommentObject.getString(STRING_NET_CMDKEY_COMMENT_AUTHOR));
													}
													//date
													if(subCommentObject.has(STRING_NET_CMDKEY_COMMENT_DATE)==true
															&& subCommentObject.isNull(STRING_NET_CMDKEY_COMMENT_DATE)==false)
													{
														subCommentInfo.setDate(subCommentObject.getString(STRING_NET_CMDKEY_COMMENT_DATE));
													}
													
													// Sub-comments are appended in array order.
													qaCommentInfo.addSubComment(subCommentInfo);
												}
											}
										}
									}
									
									// A comment is added only after all its sub-comments are
									// attached. Comments keep the server's array order.
									qaInfo.addComment(qaCommentInfo);
								}
							}
						}
					}
				}
			}
		}
		catch(JSONException e)
		{
			// A JSON error at any depth drops both results, even parts already parsed. It still
			// returns true with responseCode as the parent set it.
			info = "";
			qaInfo = null;
			e.printStackTrace();
			return true;
		}
		
		return true;
	}

	@Override
	public void reset() 
	{
		// Parent state is reset first, then this class's results return to "" and null.
		super.reset();
		
		info = "";
		qaInfo = null;
	}

	@Override
	public String errorCodeToErrorInfo(int errorCode)
	{
		String errorInfo = null;
		// Codes 0 and 1 map to this command's own failure and success messages. Every other code
		// is passed to the parent's mapping.
		switch(errorCode)
		{
		case 0:
			errorInfo = "获取问答详情失败";
			break;
		case 1:
			errorInfo = "获取问答详情成功";
			break;
		default:
			errorInfo = super.errorCodeToErrorInfo(errorCode);
			break;	
		}
		
		return errorInfo;
	}
}
