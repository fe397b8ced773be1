/*
 * Runs a two-step password reset. Step one takes a phone number, can ask the server for a
 * verification code, and checks the input locally. Step two takes the new password twice and sends
 * phone, code and password together in one modify-password request. The two steps are two layouts
 * on one screen, switched by visibility, and the title changes with them. The userName,
 * verificationCode and password fields carry input from the click handlers into the background
 * tasks, which read them from the outer instance when the request is built. A successful reset and
 * a logout notification each close the screen.
 */
package com.melvotix.teacher.publicmodule;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.SuperTeacherNotify;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetVerificationCode;
import com.melvotix.teacher.netinteraction.NetRequest_ModifyPassword;
import com.melvotix.teacher.netinteraction.NetResponse_GetVerificationCode;
import com.melvotix.teacher.netinteraction.NetResponse_ModifyPassword;

import telderex.regular.PhoneRegular;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

/**
 * 找回密码界面.
 */
public class FindPasswordActivity extends SelfManageActivity {

	private AndroidAppSetup appSetup = null; //软件参数
	private UserInfo userInfo = null; //用户登录信息.

	private TextView textTitle = null;
	private LinearLayout layoutStep1 = null;
	private LinearLayout layoutStep2 = null;

	private EditText editUserName = null;
	private EditText editVerificationCode = null;
	private Button buttonGetVerificationCode = null;
	private Button buttonNextStep = null;
	private EditText editPassword = null;
	private EditText editRePassword = null;
	private Button buttonSubmit = null;

	/**
	 * Values captured by the click handlers; the submit request uses userName and verificationCode
	 * as last stored, not the current text of the boxes.
	 */
	private String userName = "";
	private String verificationCode = "";
	private String password = "";
	private String rePassword = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity__findpassword);
		PushAgent.getInstance(this).onAppStart();

		userName = "";
		verificationCode = "";
		password = "";
		rePassword = "";

		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		if ((appSetup == null) || (userInfo == null)) {
			this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}

		// initializeView also sets up the common back button; any missing view closes the screen.
		if (!initializeView()) {
			this.finish();
			return;
		}

		this.refreshView();
	}

	/**
	 * 响应直接调用的消息.
	 */
	@Override
	public boolean onSelfManageNotify(int notifyMessage, int notifyParam1, int notifyParam2, String notifyText) {
		boolean retValue = false;
		// Logout closes this screen and reports the notification as handled; every other message
		// goes to the base class, whose return value is passed on.
		switch (notifyMessage) {
			case SuperTeacherNotify.NOTIFY_MESSAGE_USER_LOGOUT:
				this.finish(); //关闭本界面.
				retValue = true;
				break;
			default: {
				retValue = super.onSelfManageNotify(notifyMessage, notifyParam1, notifyParam2, notifyText);
			}
		}
		return retValue;
	}

	/**
	 * 用户点击了基类的[返回]按钮.子类可重载此方法,指定点击后的行为.
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() {
		// Back leaves the screen on step one, or when the views were never found; on step two it
		// only returns to step one, keeping the typed phone, code and passwords.
		if ((layoutStep1 == null) || (layoutStep1.getVisibility() == View.VISIBLE)) {
			super.onButtonClicked_SelfManageCommonButtonBack();
			return;
		}

		backStep1();
	}

	/**
	 * Looks up each view in order and returns false at the first missing one, so later fields may
	 * stay null; the three buttons get their click handlers here.
	 */
	private boolean initializeView() {
		if (!initializeSelfManageCommonButton()) return false;

		textTitle = (TextView)findViewById(R.id.findpassword__title);
		if (textTitle == null) return false;
		layoutStep1 = (LinearLayout)findViewById(R.id.findpassword__layout_step1);
		if (layoutStep1 == null) return false;
		layoutStep2 = (LinearLayout)findViewById(R.id.findpassword__layout_step2);
		if (layoutStep2 == null) return false;
		editUserName = (EditText)findViewById(R.id.findpassword__edit_username);
		if (editUserName == null) return false;
		editVerificationCode = (EditText)findViewById(R.id.findpassword__edit_verificationcode);
		if (editVerificationCode == null) return false;
		buttonGetVerificationCode = (Button)findViewById(R.id.findpassword__button_getverificationcode);
		if (buttonGetVerificationCode == null) return false;
		buttonGetVerificationCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClicked_GetCheckCode();
			}
		});
		buttonNextStep = (Button)findViewById(R.id.findpassword__button_nextstep);
		if (buttonNextStep == null) return false;
		buttonNextStep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClicked_NextStep();
			}
		});
		editPassword = (EditText)findViewById(R.id.findpassword__edit_password);
		if (editPassword == null) return false;
		editRePassword = (EditText)findViewById(R.id.findpassword__edit_repassword);
		if (editRePassword == null) return false;
		buttonSubmit = (Button)findViewById(R.id.findpassword__button_submit);
		if (buttonSubmit == null) return false;
		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClicked_Submit();
			}
		});

		return true;
	}

	/**
	 * Resets the captured input and shows step one; unlike backStep1 it clears the stored values,
	 * though the edit boxes keep their text.
	 */
	private void refreshView() {
		userName = "";
		verificationCode = "";
		password = "";
		rePassword = "";

		textTitle.setText("验证手机");
		layoutStep1.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.INVISIBLE);
	}

	private void backStep1() {
		textTitle.setText("验证手机");
		layoutStep1.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.INVISIBLE);
	}

	private void onButtonClicked_GetCheckCode() {
		this.hideSoftInput(buttonSubmit);
		userName = "";

		// The number typed now is stored in userName and used by the request; next step reads the
		// box again.
		userName = editUserName.getText().toString();
		if (userName == null) userName = "";
		userName = userName.trim();
		if (userName.equals("")) { //未输入手机号.
			editUserName.requestFocus();
			Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
			return;
		}

		// The format is checked with the phone validator before any network call.
		if (!PhoneRegular.validateMobilePhone(userName)) { //手机号码错误.
			editUserName.requestFocus();
			Toast.makeText(this, "手机号码错误，请输入正确的手机!", Toast.LENGTH_SHORT).show();
			return;
		}

		// The request built in onPrepareTask is cast back from taskAction in doTaskBackground; a
		// null taskAction yields null, which onTaskObjectResult ignores.
		new SelfManageActivity.ActivityAsyncTask() {

			@Override
			protected Object onPrepareTask() {
				NetRequest_GetVerificationCode netRequestForm = new NetRequest_GetVerificationCode();
				netRequestForm.setPhone(FindPasswordActivity.this.userName);
				return netRequestForm;
			}

			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				if (taskAction == null) return null;
				INetResponse response = ClientSocket.sendNetRequest((NetRequest_GetVerificationCode)taskAction);

				// A missing reply, or one whose command code differs from the request's, is
				// reported as a communication failure; a response code other than 1 returns the
				// server's error text.
				if (response == null) return "获取验证码失败！网络通讯失败！";
				if (response.getCmdCode() != ((NetRequest_GetVerificationCode)taskAction).getCmdCode()) return "获取验证码失败！网络通讯失败！";

				NetResponse_GetVerificationCode responseForm = (NetResponse_GetVerificationCode)response;
				if (responseForm.getResponseCode() != 1) {
					return responseForm.getErrorInfo();
				}

				// Only a response with code 1 is returned as the object itself, which
				// onTaskObjectResult shows as its info text.
				return responseForm;
			}

			@Override
			protected void onTaskObjectResult(Object result) {
				if (result == null) return;
				Toast.makeText(FindPasswordActivity.this, ((NetResponse_GetVerificationCode)result).getInfo(), Toast.LENGTH_SHORT).show();
			}
		}.execute(0);
	}

	/**
	 * Validates the phone and that some code was typed, then switches to step two; the code is not
	 * checked with the server here but is sent later with the new password.
	 */
	private void onButtonClicked_NextStep() {
		this.hideSoftInput(textTitle);
		userName = "";
		verificationCode = "";

		// Both values are read before validation, so the fields hold the latest text even when a
		// check fails.
		userName = editUserName.getText().toString();
		if (userName == null) userName = "";
		userName = userName.trim();

		verificationCode = editVerificationCode.getText().toString();
		if (verificationCode == null) verificationCode = "";
		verificationCode = verificationCode.trim();

		if (userName.equals("")) { //未输入手机号.
			editUserName.requestFocus();
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_LONG).show();
			return;
		}

		if (!PhoneRegular.validateMobilePhone(userName)) { //手机号码错误.
			editUserName.requestFocus();
			Toast.makeText(this, "手机号码错误，请输入正确的手机!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (verificationCode.equals("")) { //未输入验证码.
			editVerificationCode.requestFocus();
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
			return;
		}

		textTitle.setText("重置密码");
		layoutStep2.setVisibility(View.VISIBLE);
		layoutStep1.setVisibility(View.INVISIBLE);
	}

	/**
	 * Passwords are compared untrimmed, so leading or trailing spaces count; empty, unconfirmed or
	 * mismatched input stops before any request is sent.
	 */
	private void onButtonClicked_Submit() {
		this.hideSoftInput(textTitle);
		password = "";
		rePassword = "";

		password = editPassword.getText().toString();
		if (password == null) password = "";

		rePassword = editRePassword.getText().toString();
		if (rePassword == null) rePassword = "";

		if (password.equals("")) { //未输入密码.
			editPassword.requestFocus();
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (rePassword.equals("")) { //未输入重复密码.
			editRePassword.requestFocus();
			Toast.makeText(this, "请确认密码!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!password.equals(rePassword)) { //两次密码输入不一致.
			editPassword.requestFocus();
			Toast.makeText(this, "两次输入的密码不一致，请重新输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}

		new SelfManageActivity.ActivityAsyncTask() {

			@Override
			protected Object onPrepareTask() {
				NetRequest_ModifyPassword netRequestForm = new NetRequest_ModifyPassword();
				// Phone and code come from the values stored by the last next step, or by a later
				// code request, which also sets userName.
				netRequestForm.setPhone(FindPasswordActivity.this.userName);
				netRequestForm.setVerificationCode(FindPasswordActivity.this.verificationCode);
				netRequestForm.setPassword(FindPasswordActivity.this.password);
				return netRequestForm;
			}

			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				if (taskAction == null) return null;
				INetResponse response = ClientSocket.sendNetRequest((NetRequest_ModifyPassword)taskAction);

				if (response == null) return "修改密码失败！网络通讯失败！";
				if (response.getCmdCode() != ((NetRequest_ModifyPassword)taskAction).getCmdCode()) return "修改密码失败！网络通讯失败！";

				NetResponse_ModifyPassword responseForm = (NetResponse_ModifyPassword)response;
				if (responseForm.getResponseCode() != 1) {
					return responseForm.getErrorInfo();
				}

				return responseForm;
			}

			@Override
			protected void onTaskObjectResult(Object result) {
				// Success shows the server's info text and closes the screen, ending the reset.
				if (result == null) return;
				Toast.makeText(FindPasswordActivity.this, ((NetResponse_ModifyPassword)result).getInfo(), Toast.LENGTH_SHORT).show();
				FindPasswordActivity.this.finish();
			}
		}.execute(0);
	}
}
