/*
 * Record of an id, an integer type code and a trimmed text field, where null text becomes empty;
 * reset restores the zero and empty values set at construction.
 */
package com.melvotix.teacher.datadefines;

public class CollectInfo
{
	private long id = 0;
	private int type = 0;
	private String info = "";
	
	public CollectInfo()
	{
		id = 0;
		type = 0;
		info = "";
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
	
	public void setInfo(String newInfo)
	{
		info = newInfo;
		if(info == null)
		{
			info = "";
		}
		
		info = info.trim();
	}
	
	public String getInfo()
	{
		return info;
	}
	
	public void reset()
	{
		id = 0;
		type = 0;
		info = "";
	}
}
