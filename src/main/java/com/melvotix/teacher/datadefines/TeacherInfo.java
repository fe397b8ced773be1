/*
 * Holds one teacher record as plain fields written through setters and read through getters. Every
 * String setter turns null into an empty string and trims surrounding whitespace, so the getters
 * never return null. setKemu and setGrade go one step further and pass the trimmed value to
 * adjustKemu or adjustGrade, which remove one trailing slash or backslash. The constructor and
 * reset assign the same empty defaults, so one instance can be cleared and refilled.
 */
package com.melvotix.teacher.datadefines;

public class TeacherInfo {
	
	private long id;
	private String title;
	private float price;
	private String thumbnail;
	private String kemu;
	private String grade;
	private String inputTime;
	private String area;
	private int score;
	private int totalTeache;
	private String sex;
	private String advantage;
	private String experience;
	private String chara;
	private String honors;
	
	/**
	 * These defaults must match reset field for field; a new field needs its starting value in
	 * both places.
	 */
	public TeacherInfo() {
		this.id = 0;
		this.title = "";
		this.price = 0.0f;
		this.thumbnail = "";
		this.kemu = "";
		this.grade = "";
		this.inputTime = "";
		this.area = "";
		this.score = 0;
		this.totalTeache = 0;
		this.sex = "";
		this.advantage = "";
		this.experience = "";
		this.chara = "";
		this.honors = "";
	}

	public void setId(long i) { id = i; }
	public long getId() { return id; }
	
	/**
	 * The null check comes before trim so trim is never called on null; every String setter below
	 * follows the same pattern.
	 */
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
	 * Trimming before adjustKemu lets a separator followed by spaces still be found: "ab/ " trims
	 * to "ab/" and then becomes "ab".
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

	public void setInputTime(String s) {
		inputTime = s;
		if (inputTime == null) {
			inputTime = "";
		}
		inputTime = inputTime.trim();
	}
	public String getInputTime() { return inputTime; }
	
	public void setArea(String s) {
		area = s;
		if (area == null) {
			area = "";
		}
		area = area.trim();
	}
	public String getArea() { return area; }
	
	/**
	 * Score and the int count below are stored without any range check, so negative values are
	 * kept as passed.
	 */
	public void setScore(int i) { score = i; }
	public int getScore() { return score; }
	
	public void setTotalTeache(int i) { totalTeache = i; }
	public int getTotalTeache() { return totalTeache; }

	public void setSex(String s) {
		sex = s;
		if (sex == null) {
			sex = "";
		}
		sex = sex.trim();
	}
	public String getSex() { return sex; }

	public void setAdvantage(String s) {
		advantage = s;
		if (advantage == null) {
			advantage = "";
		}
		advantage = advantage.trim();
	}
	public String getAdvantage() { return advantage; }

	public void setExperience(String s) {
		experience = s;
		if (experience == null) {
			experience = "";
		}
		experience = experience.trim();
	}
	public String getExperience() { return experience; }

	public void setChara(String s) {
		chara = s;
		if (chara == null) {
			chara = "";
		}
		chara = chara.trim();
	}
	public String getChara() { return chara; }

	public void setHonors(String s) {
		honors = s;
		if (honors == null) {
			honors = "";
		}
		honors = honors.trim();
	}
	public String getHonors() { return honors; }

	public void reset() {
		this.id = 0;
		this.title = "";
		this.price = 0.0f;
		this.thumbnail = "";
		this.kemu = "";
		this.grade = "";
		this.inputTime = "";
		this.area = "";
		this.score = 0;
		this.totalTeache = 0;
		this.sex = "";
		this.advantage = "";
		this.experience = "";
		this.chara = "";
		this.honors = "";
	}
	
	// Drops a single trailing '/' or '\' separator.
	private void adjustKemu() {
		int size = kemu.length();
		// An empty value returns early so charAt is never called on it.
		if (size <= 0) { return; }
		// A single character is cleared only when it is a separator; any other lone character is
		// kept.
		if (size == 1) {
			if (kemu.charAt(0) == '/' ||
				kemu.charAt(0) == '\\') {
				kemu = "";
			}
			return;
		}
		// Only one separator is removed per call, so "a//" ends as "a/". The trim after substring
		// removes spaces left before the separator, turning "a /" into "a".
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
		if (grade.charAt(size - 1) == '/' ||
			grade.charAt(size - 1) == '\\') {
			grade = grade.substring(0, size - 1);
			grade = grade.trim();
		}
	}
	
}
