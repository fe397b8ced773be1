/*
 * Holds one video record as plain fields written through setters and read through getters. Every
 * String setter replaces null with an empty string and trims, and setKemu and setGrade then hand
 * the result to adjustKemu or adjustGrade to drop one trailing slash or backslash. The constructor
 * and reset share the same defaults, and VideoCollectInfo builds on reset by calling it first.
 */
package com.melvotix.teacher.datadefines;

public class VideoInfo {

	private long id;
	private String title;
	private float price;
	private String thumbnail;
	private String kemu;
	private String grade;
	private int views;
	private String video;
	private String teacher;
	private String phone;

	/**
	 * Keep these defaults matched with reset, which VideoCollectInfo also relies on through
	 * super.reset().
	 */
	public VideoInfo() {
		this.id = 0;
		this.title = "";
		this.price = 0.0f;
		this.thumbnail = "";
		this.kemu = "";
		this.grade = "";
		this.views = 0;
		this.video = "";
		this.teacher = "";
		this.phone = "";
	}

	public void setId(long i) { id = i; }
	public long getId() { return id; }
	
	public void setTitle(String s) {
		title = s;
		if (title == null) {
			title = "";
		}
		title = title.trim();
	}
	public String getTitle() { return title; }
	
	public void setPrice(float f) { price = f; }
	public float getPrice() { return price; }
	
	public void setThumbnail(String s) {
		thumbnail = s;
		if (thumbnail == null) {
			thumbnail = "";
		}
		thumbnail = thumbnail.trim();
	}
	public String getThumbnail() { return thumbnail; }
	
	/**
	 * Trim runs before adjustKemu so a separator followed by spaces is still found: "ab/ " trims
	 * to "ab/" and ends as "ab".
	 */
	public void setKemu(String s) {
		kemu = s;
		if (kemu == null) {
			kemu = "";
		}
		kemu = kemu.trim();
		adjustKemu();
	}
	public String getKemu() { return kemu; }
	
	public void setGrade(String s) {
		grade = s;
		if (grade == null) {
			grade = "";
		}
		grade = grade.trim();
		adjustGrade();
	}
	public String getGrade() { return grade; }
	
	/**
	 * Views are stored without a range check, so negative counts are kept as passed.
	 */
	public void setViews(int i) { views = i; }
	public int getViews() { return views; }
	
	public void setTeacher(String s) {
		teacher = s;
		if (teacher == null) {
			teacher = "";
		}
		teacher = teacher.trim();
	}
	public String getTeacher() { return teacher; }
	
	public void setVideo(String s) {
		video = s;
		if (video == null) {
			video = "";
		}
		video = video.trim();
	}
	public String getVideo() { return video; }
	
	public void setPhone(String s) {
		phone = s;
		if (phone == null) {
			phone = "";
		}
		phone = phone.trim();
	}
	public String getPhone() { return phone; }
	
	public void reset() {
		this.id = 0;
		this.title = "";
		this.price = 0.0f;
		this.thumbnail = "";
		this.kemu = "";
		this.grade = "";
		this.views = 0;
		this.video = "";
		this.teacher = "";
		this.phone = "";
	}
	
	// Drops a single trailing '/' or '\' separator.
	private void adjustKemu() {
		int size = kemu.length();
		if (size <= 0) { return; }
		// A length of 0 has already returned, so charAt is safe here. A single character is
		// cleared only if it is a separator.
		if (size == 1) {
			if (kemu.charAt(0) == '/' ||
				kemu.charAt(0) == '\\') {
				kemu = "";
			}
			return;
		}
		if (kemu.charAt(size - 1) == '/' ||
			kemu.charAt(size - 1) == '\\') {
			kemu = kemu.substring(0, size - 1);
			kemu = kemu.trim();
		}
	}
	
	// Drops a single trailing '/' or '\' separator.
	private void adjustGrade() {
		int size = grade.length();
		if (size <= 0) { return; }
		if (size == 1) {
			if (grade.charAt(0) == '/' ||
				grade.charAt(0) == '\\') {
				grade = "";
			}
			return;
		}
		// Only the last character is checked, so "a//" becomes "a/". The trim removes a space left
		// before the separator, turning "a /" into "a".
		if (grade.charAt(size - 1) == '/' ||
			grade.charAt(size - 1) == '\\') {
			grade = grade.substring(0, size - 1);
			grade = grade.trim();
		}
	}

}
