/*
 * Builds a month grid of day cells for one year and month held as strings. Year and month come
 * from a constructor or setYearMonth, either separately or as one string split at the first dash.
 * Neither step fills the list, so adjustDayArray must be called afterwards to rebuild it. That
 * rebuild adds blank cells for the weekdays before the 1st, counting from Monday, and then one
 * cell per day.
 */
package com.melvotix.teacher.datadefines;

import telderex.datatypehelper.DataTypeHelper;

import java.util.ArrayList;
import java.util.Date;

public class AdvanceDaySet
{
	private String year = "";
	private String month = "";
	private ArrayList<AdvanceDayInfo> dayArray = null;
	
	public AdvanceDaySet()
	{
		year = "";
		month = "";
		dayArray = new ArrayList<AdvanceDayInfo>();
	}
	
	/**
	 * Splits at the first dash: "Y-M" gives year Y and month M, "Y" gives an empty month, "-M"
	 * gives an empty year and "Y-" drops the dash. A lone "-" gives both empty, and any further
	 * dashes stay in the month part.
	 */
	public AdvanceDaySet(String initYearMonth)
	{
		String initYear = "";
		String initMonth = "";
		
		if(initYearMonth == null)
    	{
    		initYearMonth = "";
    	}
    	initYearMonth = initYearMonth.trim();
    	
    	if(initYearMonth.equals(""))
    	{
    		initYear = "";
    		initMonth = "";
    	}
    	else
    	{
    		int find = initYearMonth.indexOf('-');
    		if((find < 0) || (find >= initYearMonth.length()))
    		{
    			initYear = initYearMonth;
        		initMonth = "";
    		}
    		else if(find == 0)
    		{
    			if(initYearMonth.length() <= 1)
    			{
    				initYear = "";
            		initMonth = "";
    			}
    			else
    			{
    				initYear = "";
        			initMonth = initYearMonth.substring(1);
    			}
    		}
    		else if(find == (initYearMonth.length() - 1))
    		{
    			initYear = initYearMonth.substring(0, initYearMonth.length() - 1);
        		initMonth = "";
    		}
    		else
    		{
    			initYear = initYearMonth.substring(0, find);
    			initMonth = initYearMonth.substring(find + 1);
    		}
    	}
		
		year = initYear;
		if(year == null)
		{
			year = "";
		}
		year = year.trim();		
		
		month = initMonth;
		if(month == null)
		{
			month = "";
		}
		month = month.trim();
		
		dayArray = new ArrayList<AdvanceDayInfo>();
	}
	
	public AdvanceDaySet(String initYear, String initMonth)
	{
		year = initYear;
		if(year == null)
		{
			year = "";
		}
		year = year.trim();		
		
		month = initMonth;
		if(month == null)
		{
			month = "";
		}
		month = month.trim();
		
		dayArray = new ArrayList<AdvanceDayInfo>();
	}
	
	public void setYearMonth(String initYear, String initMonth)
	{
		year = initYear;
		if(year == null)
		{
			year = "";
		}
		year = year.trim();		
		
		month = initMonth;
		if(month == null)
		{
			month = "";
		}
		month = month.trim();
	}
	
	/**
	 * Uses the same parsing as the one-string constructor, but leaves the existing day list
	 * untouched until adjustDayArray runs.
	 */
	public void setYearMonth(String initYearMonth)
	{
		String initYear = "";
		String initMonth = "";
		
		if(initYearMonth == null)
    	{
    		initYearMonth = "";
    	}
    	initYearMonth = initYearMonth.trim();
    	
    	if(initYearMonth.equals(""))
    	{
    		initYear = "";
    		initMonth = "";
    	}
    	else
    	{
    		int find = initYearMonth.indexOf('-');
    		if((find < 0) || (find >= initYearMonth.length()))
    		{
    			initYear = initYearMonth;
        		initMonth = "";
    		}
    		else if(find == 0)
    		{
    			if(initYearMonth.length() <= 1)
    			{
    				initYear = "";
            		initMonth = "";
    			}
    			else
    			{
    				initYear = "";
        			initMonth = initYearMonth.substring(1);
    			}
    		}
    		else if(find == (initYearMonth.length() - 1))
    		{
    			initYear = initYearMonth.substring(0, initYearMonth.length() - 1);
        		initMonth = "";
    		}
    		else
    		{
    			initYear = initYearMonth.substring(0, find);
    			initMonth = initYearMonth.substring(find + 1);
    		}
    	}
		
		year = initYear;
		if(year == null)
		{
			year = "";
		}
		year = year.trim();		
		
		month = initMonth;
		if(month == null)
		{
			month = "";
		}
		month = month.trim();
	}
	
	/**
	 * Always clears the list first, so an invalid year (outside 1970 to 9999) or month (outside 1
	 * to 12) leaves it empty rather than stale.
	 */
	public void adjustDayArray()
	{
		if(dayArray != null)
		{
			dayArray.clear();
		}
		else
		{
			dayArray = new ArrayList<AdvanceDayInfo>();
		}
		
		int iYear = DataTypeHelper.stringToInt(year);
		int iMonth = DataTypeHelper.stringToInt(month);
		if((iYear < 1970) || (iYear >= 10000) || (iMonth <= 0) || (iMonth > 12))
		{
			return;
		}
		
		int dayMax = 0;		
		switch(iMonth)
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				dayMax = 31;
				break;
			case 2:
				// Gregorian leap rule: 2024 is not a century year and divides by 4, giving 29.
				// 1900 is a century year not divisible by 400, giving 28, and 2000 divides by 400,
				// giving 29.
				if(iYear%100 != 0)
                {
					if(iYear%4 == 0)
                    {
						dayMax = 29;
                    }
                    else
                    {
                    	dayMax = 28;
                    }                
                }
                else
                {
                	if(iYear%400 == 0)
                    {
                		dayMax = 29;
                    }
                    else
                    {
                    	dayMax = 28;
                    }
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
            	dayMax = 30;
            	break;
		}
		
		// Number of blank cells before the 1st so that weeks start on Monday
		Date firstDate = DataTypeHelper.stringToDatetime(year + "-" + month + "-" + "01" + " " + "00:00:00");
		int firstDayOfWeek = 0;
		if(firstDate != null)
		{
			// getDay counts Sunday as 0, so Sunday maps to 7 and then to 6 blanks, Monday to 0
			// blanks and Wednesday to 2. A 30-day month starting on a Wednesday thus yields 32
			// cells. If the date string fails to parse, no blanks are added.
			firstDayOfWeek = firstDate.getDay();
			if(firstDayOfWeek <= 0)
			{
				firstDayOfWeek = 7;
			}
			firstDayOfWeek--;
		}
		
		if(firstDayOfWeek > 0)
		{
			for(int i = 0; i < firstDayOfWeek; i++)
			{
				AdvanceDayInfo tempInfo = new AdvanceDayInfo("");
				dayArray.add(tempInfo);
			}
		}
		
		if(dayMax > 0)
		{
			for(int i = 0; i < dayMax; i++)
			{
				// Day labels are unpadded, "1" up to dayMax; get02Day on each cell gives the
				// two-digit form.
				AdvanceDayInfo tempInfo = new AdvanceDayInfo(DataTypeHelper.intToString(i + 1));
				dayArray.add(tempInfo);
			}
		}		
	}
	
	/**
	 * Returns the live list, so callers see later rebuilds and can change its contents.
	 */
	public ArrayList<AdvanceDayInfo> getDayArray()
	{
		return dayArray;
	}
	
	public void reset()
	{
		year = "";
		month = "";
		if(dayArray != null)
		{
			dayArray.clear();
		}
		else
		{
			dayArray = new ArrayList<AdvanceDayInfo>();
		}
	}
}
