/*
 * Shows the details of one lesson whose positive id arrives in the launching intent. onCreate
 * checks that the app setup exists and that a user is logged in, then reads the id and push
 * extras, wires the common buttons and the image and web views, and calls refreshView. refreshView
 * sends an asynchronous request for that id. The response becomes an HTML page for the WebView,
 * and its thumbnail is handed to the image helper. A user-change notice or the refresh button
 * repeats the request, and a logout notice closes the screen.
 */
package com.melvotix.teacher.videolessonmodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.SuperTeacherNotify;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.LessonInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetLessonInfo;
import com.melvotix.teacher.netinteraction.NetResponse_GetLessonInfo;

import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

public class LessonInfoActivity extends SelfManageActivity {
	
	/**
	 * Intent extra keys: the caller puts the lesson id as a long, the push flag as a boolean and
	 * the push notification id as an int under these names.
	 */
	public  static final String  STRING_INTENT_ID = "id";
	public  static final String  STRING_INTENT_FROMPUSH = "frompush";
	public  static final String  STRING_INTENT_PUSHNOTIFYID = "pushnotifyid";
	
	private boolean fromPush = false;
	private int     pushNotifyId = 0;
	/**
	 * Lesson to load; it stays 0 when the extra is absent, and any value not above 0 ends the
	 * activity in onCreate and makes refreshView do nothing.
	 */
	private long    id = 0;
	
	/**
	 * Holds the lesson parsed from the last successful response; it is cleared at the start of
	 * every refresh, so a failed request leaves it null.
	 */
	private LessonInfo lessonInfo = null;
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	
	private ImageView imageviewPic = null;
	private WebView webview = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__lessoninfo);
        
    	// Reports the app start to the push service before any of the checks below can end
    	// creation.
    	PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        
        // State is reset before the checks so every early return leaves the defaults: no push, id
        // 0, no lesson.
        fromPush = false;
        pushNotifyId = 0;
        id = 0;
      
        lessonInfo = null;
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Without the global setup or user objects, or when the user is not logged in, an app-exit
		// notice is fired and creation stops here before the intent is read.
		if(appSetup == null || userInfo == null) {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT,0,0,"");
			return;
		}
		
		if(!userInfo.isLogin()) {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT,0,0,"");
			return;
		}
		
		Intent intent = getIntent();
		if(intent != null) {
			// Each extra is read only when present, so a missing key keeps the default set above.
			if (intent.hasExtra(STRING_INTENT_ID)) {
				id = intent.getLongExtra(STRING_INTENT_ID, 0);
			}
			if(intent.hasExtra(STRING_INTENT_FROMPUSH)){
				fromPush = intent.getBooleanExtra(STRING_INTENT_FROMPUSH, false);
			}
			if(intent.hasExtra(STRING_INTENT_PUSHNOTIFYID)){
				pushNotifyId = intent.getIntExtra(STRING_INTENT_PUSHNOTIFYID,0);
			}
            // A notification id counts only when the screen was opened from a push; otherwise it
            // is forced back to 0 even if the extra was sent.
            if(!fromPush){
                pushNotifyId = 0;
            }

		}
		// A missing or non-positive id means there is nothing to load, so the screen closes at
		// once.
		if(id <= 0) {
			finish();
			return;
		}
		// Each setup step fails when the layout lacks a needed view, and the screen then closes
		// rather than running with the null views that refreshView writes into.
		if(!initializeSelfManageCommonButton()) {
			finish();
			return;
		}
		if(!initializeView()){
			finish();
			return;
		}
		// The first load starts only after the views exist, because the result callback fills the
		// WebView and the image view.
		refreshView();
	}	
	
	/*
	 *(non-Javadoc)
	 * @see telderex.selfmanageactivity.SelfManageActivity#onButtonClicked_SelfManageCommonButtonBack()
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() {
		// While a request's waiting dialog is up, Back is ignored, so the screen cannot be left
		// with its load still pending.
		if(isInSelfManageRefreshWaiting()) {
			return;
		} 
		super.onButtonClicked_SelfManageCommonButtonBack();
	}

	/*
	 *(non-Javadoc)
	 * @see telderex.selfmanageactivity.SelfManageActivity#onSelfManageNotify()
	 */
	@Override
	public boolean onSelfManageNotify(int cmdCode,int param1,int param2,String param3Str) {
		boolean toReturn = false;
		switch(cmdCode) {
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_CHANGE:
			// refresh, then fall through to the default handling
			refreshView();
		default:
			toReturn = super.onSelfManageNotify(cmdCode,param1,param2,param3Str);
			break;
		// Logout closes the screen and reports the notice as handled without passing it on. Every
		// other code, including a user change after its refresh, goes to the parent handler.
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_LOGOUT:
			finish();
			toReturn = true;
			break;
		}
		return toReturn;
	}
	
	/*
	 *(non-Javadoc)
	 * @see telderex.selfmanageactivity.SelfManageActivity#onButtonClicked_SelfManageCommonButtonRefresh()
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonRefresh() {
		// Refresh reloads the lesson from the server with the same id.
		refreshView();
	}
	
		
	/**
	 * initialize the views.
	 */
	private boolean initializeView() {
		
		// Returns false when either view is missing from the layout, which makes onCreate finish
		// the activity.
		imageviewPic = (ImageView) findViewById(R.id.lessoninfo__imageview_pic);
		if(imageviewPic == null) {
			return false;
		}
		
		webview = (WebView)findViewById(R.id.lessoninfo__webview);
		if(webview == null) {
			return false;
		}
		WebSettings settings = webview.getSettings();
		// The page is loaded below as UTF-8 data, and scripts are enabled so that script inside
		// the lesson content can run.
		settings.setDefaultTextEncodingName("utf-8");  
		settings.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps any link the user follows inside this WebView instead of
		// handing it to another app.
		webview.setWebViewClient(new WebViewClient());

		return true;
	}
	
	/**
	 * refresh the views.
	 */
	private void refreshView() {
		
		// Old data is dropped before the request, so after a failed load lessonInfo stays null.
		lessonInfo = null;
		
		if(id <= 0) {
			return;
		}
		new SelfManageActivity.ActivityAsyncTask() {
			@Override
			protected Object onPrepareTask() {
				// Runs before the background step; the request carries only the lesson id.
				NetRequest_GetLessonInfo newRequest = new NetRequest_GetLessonInfo();
				newRequest.setLessonId(LessonInfoActivity.this.id);
				return newRequest;
			}
			@Override
			protected Object doTaskBackground(Object taskAction,Integer... params) {
				// A null prepared request yields null, which the result callback ignores.
				if(taskAction == null) {
					return null;
				} 
				// Blocking network call, made off the UI thread.
				INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetLessonInfo)taskAction);
				// A missing response and a response for another command both give the same fixed
				// failure text. Only a response whose command code matches the request is cast to
				// the lesson response type.
				if(netResponse == null) {
					return "获取公开课信息失败！网络通讯失败！";
				}
				if(netResponse.getCmdCode() != ((NetRequest_GetLessonInfo)taskAction).getCmdCode()) {
					return "获取公开课信息失败！网络通讯失败！";
				} else if(((NetResponse_GetLessonInfo)netResponse).getResponseCode() != 1) {
					return ((NetResponse_GetLessonInfo)netResponse).getErrorInfo();
				}
				return ((NetResponse_GetLessonInfo)netResponse);
			}
			@Override
			protected void onTaskObjectResult(Object result) {
				// A null result leaves both views unchanged.
				if(result == null) {
					return;
				} 
				lessonInfo = null;
				// The result is cast straight to the lesson response, so this callback expects
				// only the success object returned above.
				lessonInfo = ((NetResponse_GetLessonInfo)result).getLessonInfo();
				if(lessonInfo != null) {
                    // Builds the header table: the title, then a basic-info block with teacher,
                    // begin time and address, then the heading of the detailed introduction. Each
                    // field passes through String.valueOf, so a null shows as the text null. It
                    // also passes through htmlEncode, so characters such as < and & appear
                    // literally.
                    String addHtml = "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#ffffff\" >";
                    addHtml += "<tr><td height=\"8\" ></td></tr>";
                    addHtml += "<tr><td align=\"left\" colspan=\"2\" ><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:18px;align:left;vertical-align:middle;\"><font color=\"#404040\">"+TextUtils.htmlEncode(String.valueOf(lessonInfo.getTitle()))+"</font></div></td></tr>";
                    addHtml += "<tr><td height=\"10\" ></td></tr>";
                    addHtml += "<tr><td height=\"8\" ></td></tr>";
                    addHtml += "<tr><td align=\"left\" colspan=\"2\" ><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:18px;align:left;vertical-align:middle;\"><font color=\"#404040\">基本信息</font></div></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"1\" colspan=\"2\" bgcolor=\"#e7e7e7\" ></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<td align=\"left\" width=\"50\" ><div align=\"left\" valign=\"top\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:16px;align:left;vertical-align:top;\"><font color=\"#9b9b9b\">讲师&nbsp;:&nbsp;</font></div></td>";
                    addHtml += "<td align=\"left\" valign=\"top\" ><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:16px;align:left;vertical-align:top;\"><font color=\"#9b9b9b\">"+TextUtils.htmlEncode(String.valueOf(lessonInfo.getTeacher()))+"</font></div></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<td align=\"left\" valign=\"top\" ><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:16px;align:left;vertical-align:top;\"><font color=\"#9b9b9b\">时间&nbsp;:&nbsp;</font></div></td>";
                    addHtml += "<td align=\"left\" valign=\"top\" ><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:16px;align:left;vertical-align:top;\"><font color=\"#9b9b9b\">"+TextUtils.htmlEncode(String.valueOf(lessonInfo.getBeginTime()))+"</font></div></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<td align=\"left\" valign=\"top\" ><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:16px;align:left;vertical-align:top;\"><font color=\"#9b9b9b\">地点&nbsp;:&nbsp;</font></div></td>";
                    addHtml += "<td align=\"left\" valign=\"top\"><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:16px;align:left;vertical-align:top;\"><font color=\"#9b9b9b\">"+TextUtils.htmlEncode(String.valueOf(lessonInfo.getAddress()))+"</font></div></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"10\" ></td></tr>";
                    addHtml += "<tr><td height=\"8\" ></td></tr>";
                    addHtml += "<tr><td align=\"left\" colspan=\"2\" ><div align=\"left\" style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;font-size:18px;align:left;vertical-align:middle;\"><font color=\"#404040\">详细介绍</font></div></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "<tr><td height=\"1\" colspan=\"2\" bgcolor=\"#e7e7e7\" ></td></tr>";
                    addHtml += "<tr><td height=\"5\" ></td></tr>";
                    addHtml += "</table>\r\n";


					// The header table is followed by the lesson content, which is inserted
					// without encoding, so its own markup renders as HTML.
					String tempString = "<html>\r\n<head>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title>\r\n</head>\r\n<body >\r\n"
							+ addHtml + "<div style=\"padding-left:0px;padding-right:0px;padding-top:0px;padding-bottom:0px;\">"+lessonInfo.getContent()+"</div>\r\n</body>\r\n</html>";
					// The page is passed as UTF-8 data with no base URL, which matches both the
					// meta charset and the default encoding set in initializeView.
					webview.loadDataWithBaseURL(null,tempString, "text/html", "utf-8", null);
					// The thumbnail is fetched only when its string is not empty; otherwise the
					// image view keeps whatever it showed before.
					if(!lessonInfo.getThumbnail().equals("")) {
						HttpImageHelper.setImageView(imageviewPic, lessonInfo.getThumbnail());
					}
				}
			}
		}.execute(0);
	}

}
