/*
 * Holds the criteria of a teacher search: kemu and grade as int values defaulting to 0, plus sex,
 * price, class time and ordering as strings. Each String setter maps null to an empty string and
 * trims, so getters never return null. reset restores the constructor's defaults so the same
 * object can be reused for a new search.
 */
package com.melvotix.teacher.datadefines;

public class TeacherSearchDataInfo {

	private int kemu;
	private int grade;
	private String sex;
	private String price;
	private String classTime;
	private String order;
	private String orderBy;

	public TeacherSearchDataInfo() {
		this.kemu = 0;
		this.grade = 0;
		this.sex = "";
		this.price = "";
		this.classTime = "";
		this.order = "";
		this.orderBy = "";
	}
	
	public void setKemu(int i) { kemu = i; }
	public int getKemu() { return kemu; }
	
	public void setGrade(int i) { grade = i; }
	public int getGrade() { return grade; }
	
	public void setSex(String s) { 
		sex = s;
		if (sex == null) {
			sex = "";
		}
		sex = sex.trim();
	}
	public String getSex() { return sex; }
	
	/**
	 * Price is kept as text here, unlike the float price in TeacherInfo, so no parsing or range
	 * check happens on it.
	 */
	public void setPrice(String s) {
		price = s;
		if (price == null) {
			price = "";
		}
		price = price.trim();
	}
	public String getPrice() { return price; }
	
	public void setClassTime(String s) {
		classTime = s;
		if (classTime == null) {
			classTime = "";
		}
		classTime = classTime.trim();
	}
	public String getClassTime() { return classTime; }
	
	public void setOrder(String s) {
		order = s;
		if (order == null) {
			order = "";
		}
		order = order.trim();
	}
	public String getOrder() { return order; }
	
	public void setOrderBy(String s) {
		orderBy = s;
		if (orderBy == null) {
			orderBy = "";
		}
		orderBy = orderBy.trim();
	}
	public String getOrderBy() { return orderBy; }
		
	public void reset() {
		this.kemu = 0;
		this.grade = 0;
		this.sex = "";
		this.price = "";
		this.classTime = "";
		this.order = "";
		this.orderBy = "";
	}
}
