/*
 * Holds a list of sort choices, each an OrderItemInfo pairing a sort field with a sort method and
 * a display name. addItem appends items with a caller-chosen default flag. setSelect marks every
 * item whose field and method both match, ignoring case, and clears the rest, while getDefault and
 * getSelect return the first flagged item or null. The list is never null, because the
 * constructor, setItemArray, addItem and reset each put an empty list in place of null.
 */
package com.melvotix.teacher.datadefines;

import java.util.ArrayList;

public class OrderInfo
{
	private ArrayList<OrderItemInfo> itemArray = null;
	
	//构造
	public OrderInfo()
	{
		itemArray = new ArrayList<OrderItemInfo>();
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes through either reference are shared.
	 */
	public void setItemArray(ArrayList<OrderItemInfo> newItemArray)
	{
		itemArray = newItemArray;
		if(itemArray == null){
			itemArray = new ArrayList<OrderItemInfo>();
		}
	}
	public ArrayList<OrderItemInfo> getItemArray()
	{
		return itemArray;
	}
	
	/**
	 * Nothing stops two items from both being default or from repeating the same field and method
	 * pair; lookups then return the first one.
	 */
	public boolean addItem(boolean initDefault, String initItemOrder, String initItemBy, String initItemShowName)
	{
		if(initItemOrder == null){
			initItemOrder = "";
		}
		initItemOrder = initItemOrder.trim();
		if(initItemBy == null){
			initItemBy = "";
		}
		initItemBy = initItemBy.trim();
		if(initItemShowName == null){
			initItemShowName = "";
		}
		initItemShowName = initItemShowName.trim();
		if(itemArray == null){
			itemArray = new ArrayList<OrderItemInfo>();
		}
		
		OrderItemInfo itemInfo = new OrderItemInfo(initDefault, initItemOrder, initItemBy, initItemShowName);
		return itemArray.add(itemInfo);
	}
	
	/**
	 * Returns the first non-null default item in list order, or null if the list is empty or no
	 * item is flagged.
	 */
	public OrderItemInfo getDefault()
	{
		int i;
		int length = 0;
		OrderItemInfo itemInfo;
		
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
	
	public OrderItemInfo getSelect()
	{
		int i;
		int length = 0;
		OrderItemInfo itemInfo;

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
	
	//根据排序字段和排序方式设置select
	public void setSelect(String itemOrder, String itemBy)
	{
		if(itemOrder == null){
			itemOrder = "";
		}
		itemOrder = itemOrder.trim();
		if(itemBy == null){
			itemBy = "";
		}
		itemBy = itemBy.trim();
		
		int i;
		int length = 0;
		OrderItemInfo itemInfo;

		if(itemArray != null){
			length = itemArray.size();
			if(length>0){
				for(i = 0; i < length; i++){
					itemInfo = itemArray.get(i);
					if(itemInfo != null){
						// Both parts must match: with items ("price","asc") and ("price","desc"),
						// setSelect("PRICE", "desc") selects only the second; a null argument
						// matches only items whose part is empty.
						if(itemInfo.getItemOrder().equalsIgnoreCase(itemOrder)
								&& itemInfo.getItemBy().equalsIgnoreCase(itemBy))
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

	//清除所有数据
	public void reset()
	{
		// Clears the list in place, so a reference from getItemArray sees it emptied.
		if(itemArray != null){
			itemArray.clear();
		}
		else{
			itemArray = new ArrayList<OrderItemInfo>();
		}
	}
}
