/*
 * One calendar grid cell holding a day-of-month label, where an empty label marks a blank padding
 * cell.
 */
package com.melvotix.teacher.datadefines;

public class AdvanceDayInfo
{
	private String day = "";
	
	public AdvanceDayInfo()
	{
		day = "";
	}
	
	public AdvanceDayInfo(String initDay)
	{
		day = initDay;
		if(day == null)
		{
			day = "";
		}
		
		day = day.trim();
	}
	
	public void setDay(String newDay)
	{
		day = newDay;
		if(day == null)
		{
			day = "";
		}
		
		day = day.trim();
	}
	
	public String getDay()
	{
		return day;
	}
	
	/**
	 * Pads one-character labels with a leading zero: "7" becomes "07", while "12" and "" are
	 * returned unchanged.
	 */
	public String get02Day()
	{
		String result = day;
		if(day.length() == 1)
		{
			result = "0" + day;
		}
			
		return result;
	}
	
	public void reset()
	{
		day = "";
	}
}
