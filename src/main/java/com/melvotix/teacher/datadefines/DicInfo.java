/*
 * Holds a named list of DicItemInfo entries in which one entry can be flagged as default and
 * entries can be flagged as selected, each found by a linear scan from the front. Entries are
 * added with an explicit default flag through addItem, or through addItemAutoDefault, which flags
 * only an entry added to an empty list. setSelect by id or by name marks every matching entry and
 * clears all others, and getSelect then returns the first marked one. The name setters store null
 * as an empty, trimmed string, and the list is replaced with an empty one wherever it would be
 * null, so those getters never return null.
 */
package com.melvotix.teacher.datadefines;

import java.util.ArrayList;

public class DicInfo
{
	private int dicId = 0;
	private String dicName = "";
	private String dicShowName = "";
	/**
	 * Never null after construction: the constructor, setItemArray, addItem, addItemAutoDefault
	 * and reset each put an empty list in place of null.
	 */
	private ArrayList<DicItemInfo> itemArray = null;
	
	//构造
	public DicInfo()
	{
		dicId = 0;
		dicName = "";
		dicShowName = "";
		itemArray = new ArrayList<DicItemInfo>();
	}
	
	public void setDicId(int newDicId)
	{
		dicId = newDicId;
	}
	public int getDicId()
	{
		return dicId;
	}
	
	public void setDicName(String newDicName)
	{
		dicName = newDicName;
		if(dicName == null){
			dicName = "";
		}
		dicName= dicName.trim();
	}
	public String getDicName()
	{
		return dicName;
	}
	
	public void setDicShowName(String newDicShowName)
	{
		dicShowName = newDicShowName;
		if(dicShowName == null){
			dicShowName = "";
		}
		dicShowName= dicShowName.trim();
	}
	public String getDicShowName()
	{
		return dicShowName;
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes made through either reference are
	 * seen by both.
	 */
	public void setItemArray(ArrayList<DicItemInfo> newItemArray)
	{
		itemArray = newItemArray;
		if(itemArray == null){
			itemArray = new ArrayList<DicItemInfo>();
		}
	}
	public ArrayList<DicItemInfo> getItemArray()
	{
		return itemArray;
	}
	
	/**
	 * Nothing stops several entries from carrying initDefault true; getDefault then returns the
	 * first of them in list order.
	 */
	public boolean addItem(boolean initDefault, int itemId, String itemName, String itemShowName)
	{
		if(itemName == null){
			itemName = "";
		}
		itemName = itemName.trim();
		if(itemArray == null){
			itemArray = new ArrayList<DicItemInfo>();
		}
		DicItemInfo itemInfo = new DicItemInfo(initDefault, itemId, itemName, itemShowName);
		return itemArray.add(itemInfo);
	}
	
	//第一个添加的项自动设为默认项
	public boolean addItemAutoDefault(int itemId, String itemName, String itemShowName)
	{
		if(itemName == null){
			itemName = "";
		}
		itemName = itemName.trim();
		if(itemArray == null){
			itemArray = new ArrayList<DicItemInfo>();
		}
		DicItemInfo itemInfo;
		// The flag depends only on list size, not on existing flags: adding ids 5 then 7 to an
		// empty list makes 5 the default and 7 not, while after setItemArray with unflagged
		// entries no new entry becomes default.
		if(itemArray.size() > 0)
		{
			itemInfo = new DicItemInfo(false, itemId, itemName, itemShowName);
		}
		else
		{
			itemInfo = new DicItemInfo(true, itemId, itemName, itemShowName);
		}
		
		return itemArray.add(itemInfo);
	}
	
	/**
	 * Returns the first non-null entry whose default flag is set, or null when the list is empty
	 * or no entry is flagged.
	 */
	public DicItemInfo getDefault()
	{
		int i;
		int length = 0;
		DicItemInfo itemInfo;
		
		if(itemArray != null){
			length = itemArray.size();
			if(length>0){
				for(i = 0; i < length; i++){
					itemInfo = itemArray.get(i);
					if(itemInfo != null){
						if(itemInfo.getItemDefault())
						{
							return itemInfo;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns null when the list is empty or the last setSelect call matched no entry.
	 */
	public DicItemInfo getSelect()
	{
		int i;
		int length = 0;
		DicItemInfo itemInfo;

		if(itemArray != null){
			length = itemArray.size();
			if(length>0){
				for(i = 0; i < length; i++){
					itemInfo = itemArray.get(i);
					if(itemInfo != null){
						if(itemInfo.isSelect())
						{
							return itemInfo;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	//根据id设置select
	public void setSelect(int itemId)
	{
		// Any id at or below zero is matched as 0, so setSelect(-3) selects entries whose id is 0
		// and otherwise clears every selection.
		if(itemId <= 0){
			itemId = 0;
		}
		
		int i;
		int length = 0;
		DicItemInfo itemInfo;

		if(itemArray != null){
			length = itemArray.size();
			if(length>0){
				for(i = 0; i < length; i++){
					itemInfo = itemArray.get(i);
					if(itemInfo != null){
						// Every entry is rewritten, so an earlier selection is cleared; if several
						// entries share the id, all of them end up selected.
						if(itemInfo.getItemId() == itemId)
						{
							itemInfo.setSelect(true);
						}
						else
						{
							itemInfo.setSelect(false);
						}
					}
				}	
			}
		}
		
	}
	
	//根据名称设置select
	public void setSelect(String itemName)
	{
		if(itemName == null){
			itemName = "";
		}
		itemName = itemName.trim();
		
		int i;
		int length = 0;
		DicItemInfo itemInfo;

		if(itemArray != null){
			length = itemArray.size();
			if(length>0){
				for(i = 0; i < length; i++){
					itemInfo = itemArray.get(i);
					if(itemInfo != null){
						// Entry names are already trimmed by DicItemInfo, so the argument " Math "
						// matches an entry named "math"; a null argument matches only entries with
						// an empty name.
						if(itemInfo.getItemName().equalsIgnoreCase(itemName))
						{
							itemInfo.setSelect(true);
						}
						else
						{
							itemInfo.setSelect(false);
						}
					}
				}	
			}
		}
		
	}

	public int getCount()
	{
		// Counts null entries too, so the result can exceed the number of entries getDefault or
		// getSelect can return.
		return itemArray==null?0:itemArray.size();
	}
	
	//清除所有数据
	public void reset()
	{
		// Clears the existing list in place, so any reference obtained from getItemArray sees it
		// emptied as well.
		dicId = 0;
		dicName = "";
		dicShowName = "";
		if(itemArray != null){
			itemArray.clear();
		}
		else{
			itemArray = new ArrayList<DicItemInfo>();
		}
	}
}
