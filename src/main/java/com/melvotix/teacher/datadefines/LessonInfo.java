/*
 * Holds one lesson record: a long id and text fields for title, teacher, thumbnail, input time,
 * address, content and begin time. Each string setter turns null into an empty string and trims
 * it, so no getter returns null, and an unset field can be tested with equals(""). The time fields
 * stay plain strings; nothing here parses them or checks their format. reset restores the exact
 * state the constructor creates.
 */
package com.melvotix.teacher.datadefines;

public class LessonInfo 
{
	private long id = 0;
	private String title = "";
	private String teacher = "";
	/**
	 * Stored as passed apart from trimming; no path or address form is checked.
	 */
	private String thumbnail = "";
	private String inputTime = "";
	private String address = "";
	private String content = "";
	private String beginTime = "";
	
	//构造
	public LessonInfo()
	{
		id = 0;
		title = "";
		teacher = "";
		thumbnail = "";
		inputTime = "";
		address = "";
		content = "";
		beginTime = "";
	}
	
	public void setId(long newId)
	{
		id = newId;
	}
	public long getId()
	{
		return id;
	}
	
	public void setTitle(String newTitle)
	{
		title = newTitle;
		if(title == null){
			title = "";
		}
		title = title.trim();  
	}
	public String getTitle()
	{
		return title;
	}
	
	public void setTeacher(String newTeacher)
	{
		teacher = newTeacher;
		if(teacher == null){
			teacher = "";
		}
		teacher = teacher.trim();  
	}
	public String getTeacher()
	{
		return teacher;
	}
	
	public void setThumbnail(String newThumbnail)
	{
		thumbnail = newThumbnail;
		if(thumbnail == null){
			thumbnail = "";
		}
		thumbnail = thumbnail.trim();  
	}
	public String getThumbnail()
	{
		return thumbnail;
	}
	
	public void setInputTime(String newInputTime)
	{
		inputTime = newInputTime;
		if(inputTime == null){
			inputTime = "";
		}
		inputTime = inputTime.trim();  
	}
	public String getInputTime()
	{
		return inputTime;
	}
	
	public void setBeginTime(String newBeginTime)
	{
		beginTime = newBeginTime;
		if(beginTime == null){
			beginTime = "";
		}
		// Begin time and input time are set independently, and no order between them is checked.
		beginTime = beginTime.trim();  
	}
	public String getBeginTime()
	{
		return beginTime;
	}
	
	
	public void setAddress(String newAddress)
	{
		address = newAddress;
		if(address == null){
			address = "";
		}
		address = address.trim();  
	}
	public String getAddress()
	{
		return address;
	}
	
	public void setContent(String newContent)
	{
		content = newContent;
		if(content == null){
			content = "";
		}
		content = content.trim();  
	}
	public String getContent()
	{
		return content;
	}
	
	//清除所有数据
	public void reset()
	{
		id = 0;
		title = "";
		teacher = "";
		thumbnail = "";
		inputTime = "";
		address = "";
		content = "";
		beginTime = "";
	}
}
