/*
 * Describes one module entry by an index, a name, a display name and an Android Drawable image.
 * The MODULEINFO_INDEX_ constants number the modules 0 through 4, and MODULEINFO_MODULECOUNT is
 * one more than the last index, so it can size an array indexed by those constants.
 */
package com.melvotix.teacher.datadefines;

import android.graphics.drawable.Drawable;

public class ModuleInfo
{
	public static final int MODULEINFO_INDEX_MAIN = 0;
	public static final int MODULEINFO_INDEX_TOTAL = 1;
	public static final int MODULEINFO_INDEX_BASESTATION = 2;
	public static final int MODULEINFO_INDEX_BOARD = 3;
	public static final int MODULEINFO_INDEX_NETSTATUS = 4;

	/**
	 * Has to stay equal to the number of index constants above, or an array sized by it will not
	 * hold every module.
	 */
	public static final int MODULEINFO_MODULECOUNT = 5;
	
	private int index = 0;
	private String name = "";
	private String showName = "";
	private Drawable image = null;
	
	//构造
	public ModuleInfo()
	{
		index = 0;
		name = "";
		showName = "";
		image = null;
	}

	public void setIndex(int newIndex)
	{
		index = newIndex;
	}
	public int getIndex()
	{
		return index;
	}
	
	public void setName(String newName)
	{
		name = newName;
		if(name == null){
			name = "";
		}
		name = name.trim();
	}
	public String getName()
	{
		return name;
	}
	
	public void setShowName(String newShowName)
	{
		showName = newShowName;
		if(showName == null){
			showName = "";
		}
		showName = showName.trim();
	}
	public String getShowName()
	{
		return showName;
	}

	public void setImage(Drawable newImage)
	{
		// Unlike the string setters, null is stored as is, so getImage can return null.
		image = newImage;
	}
	public Drawable getImage()
	{
		return image;
	}
	
	//清除所有数据
	public void reset()
	{
		index = 0;
		name = "";
		showName = "";
		image = null;
	}
}
