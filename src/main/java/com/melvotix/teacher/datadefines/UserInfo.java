/*
 * Holds the state of one user: a login flag, user name, password, numeric id and name. All of them
 * default to false, empty or zero, and reset restores those values.
 */
package com.melvotix.teacher.datadefines;

public class UserInfo {

	private boolean login;
	private String userName;
	private String password;
	private long userId;
	private String name;
	
	public UserInfo() {
		this.login = false;
		this.userName = "";
		this.password = "";
		this.userId = 0;
		this.name = "";
	}

	public void setLogin(boolean b) { login = b; }
	public boolean isLogin() { return login; }
	
	public void setUserName(String s) {
		userName = s;
		if (userName == null) {
			userName = "";
		}
		userName = userName.trim();
	}
	public String getUserName() { return userName; }
	
	/**
	 * Unlike the other String setters, the password is not trimmed: null becomes an empty string,
	 * but surrounding spaces are kept as given.
	 */
	public void setPassword(String s) {
		password = s;
		if (password == null) {
			password = "";
		}
	}
	public String getPassword() { return password; }
	
	public void setUserId(long i) { userId = i; }
	public long getUserId() { return userId; }
	
	public void setName(String s) {
		name = s;
		if (name == null) {
			name = "";
		}
		name = name.trim();
	}
	public String getName() { return name; }

	public void reset() {
		this.login = false;
		this.userName = "";
		this.password = "";
		this.userId = 0;
		this.name = "";
	}
}
