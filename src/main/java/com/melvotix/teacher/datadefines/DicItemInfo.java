/*
 * Holds one entry of a DicInfo list: an int id, a name, a display name, a default flag and a
 * selection flag. The constructors and setters store null names as empty strings and trim them,
 * which lets DicInfo.setSelect call equalsIgnoreCase on getItemName without a null check. The two
 * flags are plain booleans; DicInfo sets them through addItem, addItemAutoDefault and setSelect.
 */
package com.melvotix.teacher.datadefines;

public class DicItemInfo
{
	private boolean itemDefault = false;
	private int itemId = 0;
	private String itemName = "";
	private String itemShowName = "";
	private boolean select = false;
	
	//构造
	public DicItemInfo()
	{
		itemDefault = false;
		itemId = 0;
		itemName = "";
		itemShowName = "";
		select = false;
	}
	/**
	 * An entry made here is always unselected; only the five-argument form sets the selection flag
	 * at creation.
	 */
	public DicItemInfo(boolean initDefault, int initItemId, String initItemName, String initItemShowName)
	{
		itemDefault = initDefault;
		itemId = initItemId;
		itemName = initItemName;
		itemShowName = initItemShowName;
		select = false;
		if(itemName == null){
			itemName = "";
		}
		itemName = itemName.trim();
		if(itemShowName == null){
			itemShowName = "";
		}
		itemShowName = itemShowName.trim();
	}
	public DicItemInfo(boolean initDefault, int initItemId, String initItemName, String initItemShowName, boolean initSelect)
	{
		itemDefault = initDefault;
		itemId = initItemId;
		itemName = initItemName;
		itemShowName = initItemShowName;
		select = initSelect;
		if(itemName == null){
			itemName = "";
		}
		itemName = itemName.trim();
		if(itemShowName == null){
			itemShowName = "";
		}
		itemShowName = itemShowName.trim();
	}
	
	public void setItemDefault(boolean newItemDefault)
	{
		itemDefault = newItemDefault;
	}
	public boolean getItemDefault()
	{
		return itemDefault;
	}
	
	public void setItemId(int newItemId)
	{
		itemId = newItemId;
	}
	public int getItemId()
	{
		return itemId;
	}
	
	public void setItemName(String newItemName)
	{
		itemName = newItemName;
		if(itemName == null){
			itemName = "";
		}
		itemName = itemName.trim();
	}
	public String getItemName()
	{
		return itemName;
	}
	
	public void setItemShowName(String newItemShowName)
	{
		itemShowName = newItemShowName;
		if(itemShowName == null){
			itemShowName = "";
		}
		itemShowName = itemShowName.trim();
	}
	public String getItemShowName()
	{
		return itemShowName;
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
		// Returns every field to the values the no-argument constructor sets.
		itemDefault = false;
		itemId = 0;
		itemName = "";
		itemShowName = "";
		select = false;
	}

}
