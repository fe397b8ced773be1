/*
 * Holds one pushed news item: a long id, an int type, a title, a video value, and add and end
 * dates kept as strings. Setters replace null with an empty string and trim, which lets isHasVideo
 * compare the video field without a null check.
 */
package com.melvotix.teacher.datadefines;

public class NewsPushInfo
{

	private long id = 0;
	private int type = 0;
	private String title = "";
	private String video = "";
	private String addDate = "";
	private String endDate = "";
	
	//构造
	public NewsPushInfo()
	{
		id = 0;
		type = 0;
		title = "";
		video = "";
		addDate = "";
		endDate = "";
	}
	
	public void setId(long newId)
	{
		id = newId;
	}
	public long getId()
	{
		return id;
	}
	
	public void setType(int newType)
	{
		type = newType;
	}
	public int getType()
	{
		return type;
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
	
	public void setVideo(String newVideo)
	{
		video = newVideo;
		if(video == null){
			video = "";
		}
		video = video.trim(); 
	}
	public String getVideo()
	{
		return video;
	}
	
	public void setAddDate(String newAddDate)
	{
		addDate = newAddDate;
		if(addDate == null){
			addDate = "";
		}
		addDate = addDate.trim(); 
	}
	public String getAddDate()
	{
		return addDate;
	}
	
	public void setEndDate(String newEndDate)
	{
		endDate = newEndDate;
		if(endDate == null){
			endDate = "";
		}
		endDate = endDate.trim(); 
	}
	public String getEndDate()
	{
		return endDate;
	}
	
	//为空或为"0"时表示没有视频
	public boolean isHasVideo()
	{
		// Because setVideo trims, " 0 " also counts as no video; any other value, such as "00",
		// counts as a video.
		if(video.equals("") 
				|| video.equals("0")){
			return false;
		}
		
		return true;
	}
	
	//清除所有数据
	public void reset()
	{
		// After reset, isHasVideo returns false because the video field is empty again.
		id = 0;
		type = 0;
		title = "";
		video = "";
		addDate = "";
		endDate = "";
	}
}
