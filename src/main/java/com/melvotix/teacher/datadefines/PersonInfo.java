/*
 * Holds a user's profile: a login flag plus user name, nick name, picture, school, grade, city,
 * birthday and sex, all kept as strings. Every string setter turns null into an empty string and
 * trims it, so no getter returns null. None of the values is parsed or checked, so grade and
 * birthday keep whatever text the caller passed. reset returns the object to the logged-out, empty
 * state that the constructor creates.
 */
package com.melvotix.teacher.datadefines;

public class PersonInfo
{
	private boolean login = false;
	private String userName = "";
	private String nickName = "";
	private String userPic = "";
	private String school = "";
	private String grade = "";
	private String city = "";
	private String birthday = "";
	private String sex = "";
	
	//构造
	public PersonInfo()
	{
		login = false;
		userName = "";
		nickName = "";
		userPic = "";
		school = "";
		grade = "";
		city = "";
		birthday = "";
		sex = "";
	}
	
	/**
	 * The login flag is independent of the profile fields: setting it to false leaves them in
	 * place, and only reset clears both.
	 */
	public void setLogin(boolean newLogin)
	{
		login = newLogin;
	}
	public boolean isLogin()
	{
		return login;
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

	public void setNickName(String newNickName)
	{
		nickName = newNickName;
		if(nickName == null){
			nickName = "";
		}
		nickName = nickName.trim();
	}
	public String getNickName()
	{
		return nickName;
	}
	
	public void setUserPic(String newUserPic)
	{
		userPic = newUserPic;
		if(userPic == null){
			userPic = "";
		}
		userPic = userPic.trim();
	}
	public String getUserPic()
	{
		return userPic;
	}
	
	public void setSchool(String newSchool)
	{
		school = newSchool;
		if(school == null){
			school = "";
		}
		school = school.trim();
	}
	public String getSchool()
	{
		return school;
	}
	
	public void setGrade(String newGrade)
	{
		grade = newGrade;
		if(grade == null){
			grade = "";
		}
		grade = grade.trim();
	}
	public String getGrade()
	{
		return grade;
	}
	
	public void setCity(String newCity)
	{
		city = newCity;
		if(city == null){
			city = "";
		}
		city = city.trim();
	}
	public String getCity()
	{
		return city;
	}
	
	public void setBirthday(String newBirthday)
	{
		birthday = newBirthday;
		if(birthday == null){
			birthday = "";
		}
		birthday = birthday.trim();
	}
	public String getBirthday()
	{
		return birthday;
	}
	
	public void setSex(String newSex)
	{
		sex = newSex;
		if(sex == null){
			sex = "";
		}
		sex = sex.trim();
	}
	public String getSex()
	{
		return sex;
	}
	
	//清除所有数据
	public void reset()
	{
		login = false;
		userName = "";
		nickName = "";
		userPic = "";
		school = "";
		grade = "";
		city = "";
		birthday = "";
		sex = "";
	}
}
