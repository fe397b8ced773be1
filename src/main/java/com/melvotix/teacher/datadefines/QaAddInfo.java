/*
 * Collects the fields of a new question: user name, title, int grade and kemu values, and a list
 * of picture strings. addPic appends pictures and rejects null or blank values. getPics joins the
 * list with "|" into one string. reset empties every field and clears the picture list in place.
 */
package com.melvotix.teacher.datadefines;

import java.util.ArrayList;

public class QaAddInfo
{
	private String userName = "";
	private String title = "";
	private int grade = 0;
	private int kemu = 0;
	private ArrayList<String> picArray = null;
	
	//构造
	public QaAddInfo()
	{
		userName = "";
		title = "";
		grade = 0;
		kemu = 0;
		picArray = new ArrayList<String>();
	}
	
	public void setUserName(String newUserName)
	{
		userName = newUserName;
		if(userName == null){
			userName = "";
		}
		userName= userName.trim();
	}
	public String getUserName()
	{
		return userName;
	}
	
	public void setTitle(String newTitle)
	{
		title = newTitle;
		if(title == null){
			title = "";
		}
		title= title.trim();
	}
	public String getTitle()
	{
		return title;
	}
	
	public void setGrade(int newGrade)
	{
		grade = newGrade;
	}
	public int getGrade()
	{
		return grade;
	}
	
	public void setKemu(int newKemu)
	{
		kemu = newKemu;
	}
	public int getKemu()
	{
		return kemu;
	}
	
	/**
	 * Keeps the caller's list object itself and does not filter it, so empty strings set here can
	 * reach getPics.
	 */
	public void setPicArray(ArrayList<String> newPicArray)
	{
		picArray = newPicArray;
		if(picArray == null){
			picArray = new ArrayList<String>();
		}
	}
	public ArrayList<String> getPicArray()
	{
		return picArray;
	}
	
	/**
	 * Returns false without adding when the trimmed picture is empty, so "  " is ignored.
	 */
	public boolean addPic(String pic)
	{
		if(pic == null){
			pic = "";
		}
		pic = pic.trim();
		if(pic.equals("")){
			return false;
		}
		
		if(picArray == null){
			picArray = new ArrayList<String>();
		}
		return picArray.add(pic);
	}

	//用"|"连接所有图片
	public String getPics()
	{
		int i;
		int length = 0;
		String strPics = "";

		if(picArray != null){
			length = picArray.size();
			if(length>0){
				for(i = 0; i < length; i++){
					if(picArray.get(i) != null){
						// The separator goes before every appended value except the first:
						// ["a.jpg", "b.jpg"] gives "a.jpg|b.jpg", and an empty list gives "".
						if(!strPics.equals("")){
							strPics += "|";
						}
						strPics += picArray.get(i);
					}
				}
			}
		}
				
		return strPics;
	}
	
	//清除所有数据
	public void reset()
	{
		userName= "";
		title = "";
		grade = 0;
		kemu = 0;
		// Clears in place, so a reference from getPicArray sees the list emptied.
		if(picArray != null){
			picArray.clear();
		}
		else{
			picArray = new ArrayList<String>();
		}
	}
}
