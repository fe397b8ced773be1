/*
 * Integer codes that SelfManageActivity sends through fireSelfManageNotify and acts on in
 * onSelfManageNotify; APP_EXIT goes to the application's exit instead of fireActivityNotify.
 */
package telderex.selfmanageactivity;

/**
 * 通知信息相关定义
 * 
 *
 */
public class SelfManageNotify {
	
	public static final int USER_NOTIFY_BASE=1000;
	
    public static final int __NOTIFY_MESSAGE_APP_EXIT=101; //查找者应用退出 param1=0,param2=0
    public static final int __NOTIFY_MESSAGE_FINISH=102; //查找者自身应完成 param1=0,param2=0
    public static final int __NOTIFY_MESSAGE_REFRESH=103; //通知查找者刷新 param1=0,param2=0
    public static final int __NOTIFY_MESSAGE_BACKTOLOGIN=104; //通知查找者返回登录 param1=0,param2=0
		
}
