/*
 * Application singleton that sets up push-notification handling, creates the app-wide settings,
 * user and dictionary objects, loads saved settings and prepares an image cache folder at startup.
 * Static accessors reach these objects through the inherited getInstance(), cast to this class.
 * Two refresh methods fetch option dictionaries through the socket client and replace the stored
 * ones only on a fully successful reply. onTerminate and exit clear the settings and user objects,
 * after which getAppSetup and getUserInfo return null.
 */
package com.melvotix.teacher;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.DicInfo;
import com.melvotix.teacher.datadefines.ModuleInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetVideoSelectList;
import com.melvotix.teacher.netinteraction.NetResponse_GetVideoSelectList;

import telderex.exapplication.ExApplication;
import telderex.httpimagehelper.HttpImageHelper;

import java.io.File;

public class SuperTeacherApplication extends ExApplication {
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	
	private DicInfo videoKemuDic = null;
	private DicInfo videoGradeDic = null;

	/**
	 * Registers a creator only if none is set yet, and records this object as the shared instance
	 * that the static accessors and AndroidAppSetup's preference helpers use.
	 */
	public SuperTeacherApplication() {
		if (creator == null) creator = new SuperTeacherApplicationCreator();
		instance = this;
	}
	
	@Override
    public void onCreate() {
		super.onCreate();
		
		//友盟推送配置
        PushAgent mPushAgent = PushAgent.getInstance(this);
        
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            	// Tapping a push notification with a custom action only shows its custom payload
            	// as a long toast.
            	Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
		
        //程序运行环境初始化
		appSetup = new AndroidAppSetup();
		userInfo = new UserInfo();
		videoKemuDic = new DicInfo();
		videoGradeDic = new DicInfo();
		
		//初始化界面模块信息
		initializeModules();
		
		//读取配置文件
		appSetup.load();
		
		//设置程序缓存目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	// mkdirs builds any missing parent folders too; setCachePath is called only when
        	// storage is mounted and the folder exists as a directory afterwards.
        	File file = new File(Environment.getExternalStorageDirectory().toString()  + File.separator + AndroidAppSetup.setupFilePath + File.separator + AndroidAppSetup.imageCacheFolder);
        	if (!file.exists()) file.mkdirs();
        	if (file.exists() && file.isDirectory()) {
        		HttpImageHelper.setCachePath(Environment.getExternalStorageDirectory().toString()  + File.separator + AndroidAppSetup.setupFilePath + File.separator + AndroidAppSetup.imageCacheFolder);
        	}
        }
	}

	@Override
	public void onTerminate() {
		//程序运行环境回收
		appSetup = null;
		// Nulling these makes isUserLogin return false and getAppSetup and getUserInfo return
		// null; the video dictionaries are left as they are.
		userInfo = null;

		super.onTerminate();
	}
	
	@Override
	public void exit() {
		//程序运行环境回收
		appSetup = null;
		userInfo = null;
		
		super.exit();
	}
	
	@Override
	public void fireActivityNotify(int notifyMessage, int param1, int param2, String paramString) {
		super.fireActivityNotify(notifyMessage, param1, param2, paramString);
	}
	
	public static AndroidAppSetup getAppSetup() {
		SuperTeacherApplication application = (SuperTeacherApplication)getInstance();
		return application.appSetup;
	}
	
	public static UserInfo getUserInfo() {
		SuperTeacherApplication application = (SuperTeacherApplication)getInstance();
		return application.userInfo;
	}
	
	/**
	 * Returns false once userInfo has been cleared by exit or onTerminate, otherwise defers to the
	 * user object's login state.
	 */
	public static boolean isUserLogin() {
		SuperTeacherApplication application = (SuperTeacherApplication)getInstance();
		UserInfo tempUserInfo = application.userInfo;
		if (tempUserInfo == null) return false;
		return tempUserInfo.isLogin();
	}
	
	/**
	 * Does no work and always returns true.
	 */
	private boolean initializeModules() {
		return true;
	}
	
	/**
	 * Always returns null, so any caller must handle a null array.
	 */
	public static ModuleInfo[] getModuleInfoArray() {
		return null;
	}
	
	/**
	 * Asks the server for the "kemu" option list and keeps it only when the reply is non-null,
	 * carries the request's command code and has response code 1. Each failure returns false and
	 * shows a toast only if showToast is set and srcActivity is non-null.
	 */
	public static boolean refreshVideoKemuDic(boolean showToast, Activity srcActivity) {
		NetRequest_GetVideoSelectList request = new NetRequest_GetVideoSelectList();
		request.setField("kemu");
		INetResponse response = ClientSocket.sendNetRequest(request);
		if (response == null) {
			if (showToast && srcActivity != null) Toast.makeText(srcActivity, "获取视频选项信息失败！网络通讯失败！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (response.getCmdCode() != request.getCmdCode()) {
			if (showToast && srcActivity != null) Toast.makeText(SuperTeacherApplication.getInstance(), "获取视频选项信息失败！网络通讯失败！", Toast.LENGTH_SHORT).show();
			return false;
		}
		NetResponse_GetVideoSelectList videoSelectResponse = (NetResponse_GetVideoSelectList)response;
		if (videoSelectResponse.getResponseCode() != 1) {
			if (showToast && srcActivity != null) Toast.makeText(SuperTeacherApplication.getInstance(), videoSelectResponse.getErrorInfo(), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// A successful reply without a dictionary stores an empty DicInfo, so getVideoKemuDic
		// stays non-null after success.
		if (videoSelectResponse.getDicInfo() != null) ((SuperTeacherApplication)getInstance()).videoKemuDic = videoSelectResponse.getDicInfo();
		else ((SuperTeacherApplication)getInstance()).videoKemuDic = new DicInfo();
		
		return true;
	}
	
	/**
	 * Same checks and toast rules as refreshVideoKemuDic, for the "grade" field and videoGradeDic.
	 */
	public static boolean refreshVideoGradeDic(boolean showToast, Activity srcActivity) {
		NetRequest_GetVideoSelectList request = new NetRequest_GetVideoSelectList();
		request.setField("grade");
		INetResponse response = ClientSocket.sendNetRequest(request);
		if (response == null) {
			if (showToast && srcActivity != null) Toast.makeText(srcActivity, "获取视频选项信息失败！网络通讯失败！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (response.getCmdCode() != request.getCmdCode()) {
			if (showToast && srcActivity != null) Toast.makeText(SuperTeacherApplication.getInstance(), "获取视频选项信息失败！网络通讯失败！", Toast.LENGTH_SHORT).show();
			return false;
		}
		NetResponse_GetVideoSelectList videoSelectResponse = (NetResponse_GetVideoSelectList)response;
		if (videoSelectResponse.getResponseCode() != 1) {
			if (showToast && srcActivity != null) Toast.makeText(SuperTeacherApplication.getInstance(), videoSelectResponse.getErrorInfo(), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (videoSelectResponse.getDicInfo() != null) ((SuperTeacherApplication)getInstance()).videoGradeDic = videoSelectResponse.getDicInfo();
		else ((SuperTeacherApplication)getInstance()).videoGradeDic = new DicInfo();
		
		return true;
	}
	
	/**
	 * Returns the dictionary made in onCreate until a refresh succeeds; before onCreate it is
	 * null.
	 */
	public static DicInfo getVideoKemuDic() {
		return ((SuperTeacherApplication)getInstance()).videoKemuDic;
	}
	
	public static DicInfo getVideoGradeDic() {
		return ((SuperTeacherApplication)getInstance()).videoGradeDic;
	}
}
