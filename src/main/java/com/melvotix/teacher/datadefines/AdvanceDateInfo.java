/*
 * One date label with an ordered list of time-zone entries, each carrying its own selected flag.
 * Entries are added by label, found by exact trimmed match, toggled through setSelect and counted
 * by getSelectCount. The constructor, setTimeZoneArray and reset each leave the list non-null.
 */
package com.melvotix.teacher.datadefines;

import java.util.ArrayList;

public class AdvanceDateInfo
{
	private String date = "";
	private ArrayList<AdvanceTimeZoneInfo> timeZoneArray = null;
	
	public AdvanceDateInfo()
	{
		date = "";
		timeZoneArray = new ArrayList<AdvanceTimeZoneInfo>();
	}
	
	public void setDate(String newDate)
	{
		date = newDate;
		if(date == null)
		{
			date = "";
		}
		
		date = date.trim();
	}
	
	public String getDate()
	{
		return date;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to it on either side are shared; null
	 * becomes a fresh empty list.
	 */
	public void setTimeZoneArray(ArrayList<AdvanceTimeZoneInfo> newTimeZoneArray)
	{
		timeZoneArray = newTimeZoneArray;
		if(timeZoneArray == null)
		{
			timeZoneArray = new ArrayList<AdvanceTimeZoneInfo>();
		}
	}
	
	public ArrayList<AdvanceTimeZoneInfo> getTimeZoneArray()
	{
		return timeZoneArray;
	}
	
	/**
	 * Duplicates are not checked, so the same label can be added twice, and lookups and setSelect
	 * then only reach the first copy.
	 */
	public boolean addTimeZone(String timeZone)
	{
		if(timeZone == null)
		{
			timeZone = "";
		}
		
		timeZone = timeZone.trim();
		
		if(timeZone.equals(""))
		{
			return false;
		}
		
		if(timeZoneArray == null)
		{
			timeZoneArray = new ArrayList<AdvanceTimeZoneInfo>();
		}
		
		AdvanceTimeZoneInfo timeZoneInfo = new AdvanceTimeZoneInfo(timeZone);
		
		return timeZoneArray.add(timeZoneInfo);
	}
	
	/**
	 * Adds an entry with an empty label. getTimeZone rejects blank search keys and so cannot find
	 * it, which leaves its flag reachable only through getTimeZoneArray.
	 */
	public boolean addEmptyTimeZone()
	{
		if(timeZoneArray == null)
		{
			timeZoneArray = new ArrayList<AdvanceTimeZoneInfo>();
		}
		
		AdvanceTimeZoneInfo timeZoneInfo = new AdvanceTimeZoneInfo("");
		
		return timeZoneArray.add(timeZoneInfo);
	}
	
	public void setSelect(boolean select, String timeZone)
	{
		AdvanceTimeZoneInfo tempInfo = getTimeZone(timeZone);
		if(tempInfo != null)
		{
			tempInfo.setSelect(select);
		}
	}
	
	/**
	 * Scans in insertion order and returns the first entry whose label equals the trimmed key
	 * exactly (case-sensitive). It returns null for a blank key or no match.
	 */
	public AdvanceTimeZoneInfo getTimeZone(String timeZone)
	{
		AdvanceTimeZoneInfo tempInfo = null;
		
		if(timeZone == null)
		{
			timeZone = "";
		}
		
		timeZone = timeZone.trim();
		
		if(timeZone.equals(""))
		{
			return tempInfo;
		}
		
		if(timeZoneArray == null)
		{
			return tempInfo;
		}
		
		int iLength = timeZoneArray.size();
		if(iLength > 0)
		{
			for(int i = 0; i < iLength; i++)
			{
				tempInfo = timeZoneArray.get(i);
				if(tempInfo != null)
				{
					if(tempInfo.getTimeZone().equals(timeZone))
					{
						return tempInfo;
					}
				}
			}//for
		}
		
		tempInfo = null;
		return tempInfo;
	}
	
	public int getSelectCount()
	{
		int result = 0;
		
		if(timeZoneArray == null)
		{
			return result;
		}
		
		int iLength = timeZoneArray.size();
		int iSelectCount = 0;
		if(iLength > 0)
		{
			for(int i = 0; i < iLength; i++)
			{
				AdvanceTimeZoneInfo tempInfo = timeZoneArray.get(i);
				if(tempInfo != null)
				{
					if(tempInfo.isSelect())
					{
						iSelectCount++;
					}
				}
			}//for
		}
		
		result = iSelectCount;
		return result;		
	}
	
	public void reset()
	{
		date = "";
		if(timeZoneArray != null)
		{
			timeZoneArray.clear();
		}
		else
		{
			timeZoneArray = new ArrayList<AdvanceTimeZoneInfo>();
		}
	}
}
