/*
 * Holds one help entry with a long id, a title, a body text and a selection flag. Its setters
 * store null strings as empty and trim them, so getTitle and getContent never return null.
 */
package com.melvotix.teacher.datadefines;

public class HelpInfo
{
	private long id = 0;
	private String title = "";
	private String content = "";
	private boolean select = false;
	
	//构造
	public HelpInfo()
	{
		id = 0;
		title = "";
		content = "";
		select = false;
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
	
	public void setContent(String newContent)
	{
		content = newContent;
		if(content == null){
			content = "";
		}
		// Trimming also drops leading and trailing blank lines from the body, not only spaces.
		content = content.trim();
	}
	public String getContent()
	{
		return content;
	}
	
	public void setSelect(boolean newSelect)
	{
		select = newSelect;
	}
	public boolean isSelect()
	{
		return select;
	}
	
	//清除所有数据
	public void reset()
	{
		id = 0;
		title = "";
		content = "";
		select = false;
	}
}
