/*
 * A single time-zone label with a selected flag. Labels are stored trimmed with null turned into
 * empty, new entries start unselected, and reset clears both fields.
 */
package com.melvotix.teacher.datadefines;

public class AdvanceTimeZoneInfo
{
	private String timeZone = "";
	private boolean select = false;
	
	public AdvanceTimeZoneInfo()
	{
		timeZone = "";
		select = false;
	}
	
	public AdvanceTimeZoneInfo(String initTimeZone)
	{
		timeZone = initTimeZone;
		if(timeZone == null)
		{
			timeZone = "";
		}
		
		timeZone = timeZone.trim();
		
		select = false;
	}
	
	public void setTimeZone(String newTimeZone)
	{
		timeZone = newTimeZone;
		if(timeZone == null)
		{
			timeZone = "";
		}
		
		timeZone = timeZone.trim();
	}
	
	public String getTimeZone()
	{
		return timeZone;
	}
	
	/**
	 * Selection is independent of the label, so an entry with an empty label can still be
	 * selected.
	 */
	public void setSelect(boolean newSelect)
	{
		select = newSelect;
	}
	
	public boolean isSelect()
	{
		return select;
	}
	
	public void reset()
	{
		timeZone = "";
		select = false;
	}
}
