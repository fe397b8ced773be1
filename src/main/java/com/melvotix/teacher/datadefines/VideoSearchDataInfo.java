/*
 * Holds the criteria of a video search: int kemu and grade defaulting to 0, plus order and orderBy
 * strings. The String setters map null to an empty string and trim, and reset restores the
 * constructor's values so the object can be reused.
 */
package com.melvotix.teacher.datadefines;

public class VideoSearchDataInfo {

	private int kemu;
	private int grade;
	private String order;
	private String orderBy;

	public VideoSearchDataInfo() {
		this.kemu = 0;
		this.grade = 0;
		this.order = "";
		this.orderBy = "";
	}

	public void setKemu(int i) { kemu = i; }
	public int getKemu() { return kemu; }
	
	public void setGrade(int i) { grade = i; }
	public int getGrade() { return grade; }
	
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
		this.order = "";
		this.orderBy = "";
	}
	
}
