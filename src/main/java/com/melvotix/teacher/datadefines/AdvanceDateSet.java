/*
 * Groups time-zone entries under date labels, creating an AdvanceDateInfo the first time a date is
 * seen and reusing it afterwards. Selection and lookup go by date first, then by time zone, and
 * getSelectCount totals the selected entries across all dates.
 */
package com.melvotix.teacher.datadefines;

import java.util.ArrayList;

public class AdvanceDateSet
{
	private ArrayList<AdvanceDateInfo> dateArray = null;
	
	public AdvanceDateSet()
	{
		dateArray = new ArrayList<AdvanceDateInfo>();
	}
	
	/**
	 * Returns false only when either label is blank. Otherwise it returns true and appends the
	 * time zone, even if that date already lists it.
	 */
	public boolean addTimeZone(String date, String timeZone)
	{
		if(date == null)
		{
			date = "";
		}
		date = date.trim();
		
		if(timeZone == null)
		{
			timeZone = "";
		}
		timeZone = timeZone.trim();
		
		if(date.equals("") || timeZone.equals(""))
		{			
			return false;
		}
		
		AdvanceDateInfo tempInfo = getDate(date);
		if(tempInfo != null)
		{
			tempInfo.addTimeZone(timeZone);
		}
		else
		{
			tempInfo = new AdvanceDateInfo();
			tempInfo.setDate(date);
			tempInfo.addTimeZone(timeZone);
			if(dateArray == null)
			{
				dateArray = new ArrayList<AdvanceDateInfo>();
			}
			dateArray.add(tempInfo);
		}
		
		return true;
	}
	
	/**
	 * Does nothing when the date is unknown, and the inner call likewise ignores an unknown time
	 * zone.
	 */
	public void setSelect(boolean select, String date, String timeZone)
	{
		AdvanceDateInfo tempInfo = getDate(date);
		if(tempInfo != null)
		{
			tempInfo.setSelect(select, timeZone);
		}
	}
	
	/**
	 * Finds the first AdvanceDateInfo whose date equals the trimmed key exactly, or null for a
	 * blank key or no match.
	 */
	public AdvanceDateInfo getDate(String date)
	{
		AdvanceDateInfo tempInfo = null;
		
		if(date == null)
		{
			date = "";
		}
		date = date.trim();
		
		if(date.equals(""))
		{
			return tempInfo;
		}
		
		if(dateArray == null)
		{
			return tempInfo;
		}
		
		int iLength = dateArray.size();
		if(iLength > 0)
		{
			for(int i = 0; i < iLength; i++)
			{
				tempInfo = dateArray.get(i);
				if(tempInfo != null)
				{
					if(tempInfo.getDate().equals(date))
					{
						return tempInfo;
					}
				}
			}//for
		}
		
		tempInfo = null;
		return tempInfo;
	}
	
	public AdvanceTimeZoneInfo getTimeZone(String date, String timeZone)
	{
		AdvanceTimeZoneInfo result = null;
		
		AdvanceDateInfo tempInfo = getDate(date);
		if(tempInfo == null)
		{
			return result;
		}
		
		result = tempInfo.getTimeZone(timeZone);
		return result;
	}
	
	/**
	 * Sums the per-date counts, so two dates with 2 and 1 selected entries give 3.
	 */
	public int getSelectCount()
	{
		int result = 0;
		
		if(dateArray == null)
		{
			return result;
		}
		
		int iLength = dateArray.size();		
		if(iLength > 0)
		{
			for(int i = 0; i < iLength; i++)
			{
				AdvanceDateInfo tempInfo = dateArray.get(i);
				if(tempInfo != null)
				{
					result = result + tempInfo.getSelectCount();
				}
			}//for
		}
		
		return result;		
	}
	
	public void reset()
	{
		if(dateArray != null)
		{
			dateArray.clear();
		}
		else
		{
			dateArray = new ArrayList<AdvanceDateInfo>();
		}
	}
}
