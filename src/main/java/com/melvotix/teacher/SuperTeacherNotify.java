/*
 * Integer codes for login-state changes, logout, and refreshing or removing user notifications,
 * layered on the SelfManageNotify base type.
 */
package com.melvotix.teacher;

import telderex.selfmanageactivity.SelfManageNotify;

public class SuperTeacherNotify extends SelfManageNotify {
	public static final int NOTIFY_MESSAGE_USER_CHANGE = 1001;//登录用户状态变化
	public static final int NOTIFY_MESSAGE_USER_LOGOUT = 2002;//用户注销
	
	public static final int NOTIFY_MESSAGE_REFRESH_NOTIFICATION = 10101;//刷新用户通知
	public static final int NOTIFY_MESSAGE_REFRESH_NOTIFICATIONSHOW = 10102;//刷新通知栏显示
	public static final int NOTIFY_MESSAGE_REMOVE_NOTIFICATION = 10103;//移除用户通知
}
