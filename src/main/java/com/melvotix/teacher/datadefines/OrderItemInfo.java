/*
 * Holds one sort choice for OrderInfo: a sort field, a sort method, a display name, a default flag
 * and a selection flag. The constructors and setters store null strings as empty and trim them, so
 * OrderInfo.setSelect can call equalsIgnoreCase on the getters without a null check. The flags are
 * plain booleans that OrderInfo reads and rewrites.
 */
package com.melvotix.teacher.datadefines;

public class OrderItemInfo
{
	private boolean itemDefault = false;
	private String itemOrder = "";
	private String itemBy = "";
	private String itemShowName = "";
	private boolean select = false;
	
	//构造
	public OrderItemInfo()
	{
		itemDefault = false;
		itemOrder = "";
		itemBy = "";
		itemShowName = "";
		select = false;
	}
	
	/**
	 * Leaves the item unselected; the five-argument form takes the selection flag directly.
	 */
	public OrderItemInfo(boolean initDefault, String initItemOrder, String initItemBy, String initItemShowName)
	{
		itemDefault = initDefault;
		itemOrder = initItemOrder;
		itemBy = initItemBy;
		itemShowName = initItemShowName;
		select = false;
		if(itemOrder == null){
			itemOrder = "";
		}
		itemOrder = itemOrder.trim();
		if(itemBy == null){
			itemBy = "";
		}
		itemBy = itemBy.trim();
		if(itemShowName == null){
			itemShowName = "";
		}
		itemShowName = itemShowName.trim();
	}
	
	public OrderItemInfo(boolean initDefault, String initItemOrder, String initItemBy, String initItemShowName, boolean initSelect)
	{
		itemDefault = initDefault;
		itemOrder = initItemOrder;
		itemBy = initItemBy;
		itemShowName = initItemShowName;
		select = initSelect;
		if(itemOrder == null){
			itemOrder = "";
		}
		itemOrder = itemOrder.trim();
		if(itemBy == null){
			itemBy = "";
		}
		itemBy = itemBy.trim();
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
	
	/**
	 * OrderInfo.setSelect matches itemOrder and itemBy as a pair, so changing either one here
	 * leaves the select flag as it was until setSelect runs again.
	 */
	public void setItemOrder(String newItemOrder)
	{
		itemOrder = newItemOrder;
		if(itemOrder == null){
			itemOrder = "";
		}
		itemOrder = itemOrder.trim();
	}
	public String getItemOrder()
	{
		return itemOrder;
	}
	
	public void setItemBy(String newItemBy)
	{
		itemBy = newItemBy;
		if(itemBy == null){
			itemBy = "";
		}
		itemBy = itemBy.trim();
	}
	public String getItemBy()
	{
		return itemBy;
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
		itemOrder = "";
		itemBy = "";
		itemShowName = "";
		select = false;
	}
}
