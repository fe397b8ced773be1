/*
 * Shows a confirmation window for adopting one answer to a question, then sends the adopt request
 * to the server. onCreate needs the app setup and a logged-in user from SuperTeacherApplication,
 * otherwise it fires an app-exit notify. It also needs a positive question id and answer id,
 * otherwise the screen finishes. On submit, an ActivityAsyncTask builds a NetRequest_AdoptAnswer
 * and sends it through ClientSocket in the background. On success it toasts the server's info,
 * returns RESULT_OK with the starting intent and finishes.
 */
package com.melvotix.teacher.qamodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_AdoptAnswer;
import com.melvotix.teacher.netinteraction.NetResponse_AdoptAnswer;

import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

public class QaAdoptActivity extends SelfManageActivity {

	/** 传递Qaid的String常数 */
	public static final String STRING_INTENT_QAID                 = "qaid";
	
	/** 传递的问题Id */
	private long qaId = 0;
	
	/** 传递的答案id */
	public static final String STRING_INTENT_QACOMMENTID        = "qacommentid";
	
	/** 传递的答案id */
	private long qaCommentId = 0;
	
	/** 传递的作者名 */
	public static final String STRING_INTENT_AUTHOR          = "author";
	
	/** 传递的作者名 */
	private String author = "";
	
	/** 应用设置 */
	private AndroidAppSetup             appSetup          = null; 
	
	/** 当前用户信息 */
	private UserInfo                    userInfo          = null;

	/** 确认文字 */
	private TextView textConfirm = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__qaadopt);
		
		//应用启动时间统计
		PushAgent.getInstance(this).onAppStart();
		
		//设置页面宽度
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window width is 90% of the display, e.g. 1080 px gives 972.
		lp.width = (int)(display.getWidth() * 0.9);  
		getWindow().setAttributes(lp);
		
		// Defaults are reset before the extras are read, so a missing id stays 0 and fails the
		// check below.
		qaId = 0;
		qaCommentId = 0;
		author = "";
		
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Missing setup or user fires the app-exit notify and returns without initializing views.
		if (appSetup == null || userInfo == null) {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}
		if (userInfo.isLogin() == false) {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}
		
		// 获取Intent中的数据
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			if (startingIntent.hasExtra(STRING_INTENT_QAID) == true)
				qaId = startingIntent.getLongExtra(STRING_INTENT_QAID, 0);
			
			if (startingIntent.hasExtra(STRING_INTENT_QACOMMENTID) == true)
				qaCommentId = startingIntent.getLongExtra(STRING_INTENT_QACOMMENTID, 0);
			
			if (startingIntent.hasExtra(STRING_INTENT_AUTHOR) == true)
				author = startingIntent.getStringExtra(STRING_INTENT_AUTHOR);
		}
		
		if (author == null)
			author = "";
		author = author.trim();
		
		// Both ids must be positive; getLongExtra's default of 0 is rejected too.
		if (qaId <= 0 || qaCommentId <= 0) {
			finish();
			return;
		}
		
		// 初始化页面
		if (initializeView() == false) {
			finish();
			return;
		}
		
		// 刷新页面
		refreshView();
	}

	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() {
		// Back is ignored while isInSelfManageRefreshWaiting reports true; otherwise the
		// superclass handles it.
		if (isInSelfManageRefreshWaiting() == true)
			return;
		super.onButtonClicked_SelfManageCommonButtonBack();
	}

	// 初始化页面
	private boolean initializeView() {
		boolean result;
		
		// 初始化页面返回按钮
		result = initializeSelfManageCommonButton();
		if (result == false)
			return false;
		
		// Any failed lookup returns false, and onCreate then finishes.
		textConfirm = (EditText) findViewById(R.id.qaadopt__text_confirm);
		if (textConfirm == null)
			return false;
		
		return true;
	}
	
	// 刷新页面显示
	private void refreshView() {
		// An author equal to the generic question clears the text; any other value, including
		// empty, is put into the sentence, e.g. author A gives 您确定采纳 A 的回答么?
		if (author.equals("您确定采纳回答么?") == true) {
			textConfirm.setText("");
		} else {
			textConfirm.setText("您确定采纳 " + author + " 的回答么?");
		}
	}
	
	@Override
	public void onButtonClicked_SelfManageCommonButtonSubmit() {
		// doTaskBackground casts its taskAction to the NetRequest_AdoptAnswer built here, filled
		// from the current user and the two ids.
		new ActivityAsyncTask() {
			
			@Override
			protected Object onPrepareTask() {
				NetRequest_AdoptAnswer netRequest = new NetRequest_AdoptAnswer();
				
				netRequest.setUserId          (userInfo.getUserId());
				netRequest.setUserName        (userInfo.getUserName());
				netRequest.setQaId (qaId);
				netRequest.setCommentId     (qaCommentId);
				
				return netRequest;
			}
			
			@Override
			protected Object doTaskBackground(Object taskAction,
					Integer... params) {
				if (taskAction == null)
					return null;
				
				// 向服务器提交采纳请求
				INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_AdoptAnswer) taskAction);
				// A null response and a response whose command code differs from the request's
				// both give the same network-failure message.
				if (netResponse == null)
					return "采纳回答失败！网络通讯失败！";
				if (netResponse.getCmdCode() != ((NetRequest_AdoptAnswer) taskAction).getCmdCode())
					return "采纳回答失败！网络通讯失败！";
				
				NetResponse_AdoptAnswer response = (NetResponse_AdoptAnswer) netResponse;
				// Any response code other than 1 returns the server's error text instead of the
				// response.
				if (response.getResponseCode() != 1) {
					return response.getErrorInfo();
				}
				return response;
			}
			
			@Override
			protected void onTaskObjectResult(Object result) {
				// A non-null result is read as the success response, and its info is shown as a
				// toast.
				if (result != null) {
					NetResponse_AdoptAnswer response = (NetResponse_AdoptAnswer) result;
					
					Toast.makeText(QaAdoptActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
					
					// The caller gets RESULT_OK together with the starting intent and its qaid,
					// qacommentid and author extras.
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		}.execute(0);
	}
}
