/*
 * Runs a two-step password reset inside one layout. Step 1 takes a mobile number and a
 * verification code; step 2 takes the new password twice. The steps are two LinearLayouts whose
 * visibility is swapped, with the title text changing to match. Back navigation from step 2
 * returns to step 1, and from step 1 it leaves for PersonModifyInfoFragment. The entered values
 * are kept in fields so the background tasks can build requests from them. The code request sends
 * the number alone, while the submit request sends the number and code captured when Next step was
 * pressed, plus the new password. Replies are accepted only when the command code matches and the
 * response code is 1.
 */
package com.melvotix.teacher.personmodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetVerificationCode;
import com.melvotix.teacher.netinteraction.NetRequest_ModifyPassword;
import com.melvotix.teacher.netinteraction.NetResponse_GetVerificationCode;
import com.melvotix.teacher.netinteraction.NetResponse_ModifyPassword;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.regular.PhoneRegular;
import telderex.selfmanageactivity.SelfManageNotify;

public class PersonModifyPasswordFragment extends BaseFragment
{
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;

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

	// 开始请求指令的时候，清空。
	private String userName = "";
	/**
	 * Like the number above, this is filled from its edit box when Next step is pressed and read
	 * later by the submit task, so it holds what was entered at that moment.
	 */
	private String verificationCode = "";
	/**
	 * Read by the submit task's onPrepareTask; rePassword is used only for the match check.
	 */
	private String password = "";
	private String rePassword = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Cleared on every creation so values from an earlier visit are never sent.
		userName = "";
		verificationCode = "";
		password = "";
		rePassword = "";

		rootView = null;

		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		if (appSetup == null || userInfo == null)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return null;
		}

		if (userInfo.isLogin() == false)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
			return null;
		}

		rootView = inflater.inflate(R.layout.fragment__personmodifypassword, container, false);
		if (rootView == null)
			return null;

		if (initializeView() == false)
		{
			rootView = null;
			return null;
		}

		refreshView();

		return rootView;
	}

	@Override
	public boolean onBackPressed()
	{
		// Starts true because on step 2 the key is consumed by returning to step 1. It becomes
		// false only on step 1 with no parent activity.
		boolean isProcessed = true;

		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		// The soft keyboard is hidden through the title view before any navigation.
		if (baseFragmentActivity != null)
			baseFragmentActivity.hideSoftInput(textTitle);

		// A null step 1 layout, which happens when view setup failed, is treated as being on step
		// 1, so back still leaves the screen.
		if (layoutStep1 == null || layoutStep1.getVisibility() == View.VISIBLE)// 当前位于第一步！
		{
			baseFragmentActivity = getParentActivity();
			if (baseFragmentActivity != null)
				baseFragmentActivity.beginFragment(new PersonModifyInfoFragment());
			else
				isProcessed = false;
		}
		else
			backStep1();

		return isProcessed;
	}

	/**
	 * Same navigation as onBackPressed, without returning whether the press was handled.
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if (baseFragmentActivity != null)
			baseFragmentActivity.hideSoftInput(textTitle);

		if (layoutStep1 == null || layoutStep1.getVisibility() == View.VISIBLE)// 当前位于第一步！
		{
			baseFragmentActivity = getParentActivity();
			if (baseFragmentActivity != null)
				baseFragmentActivity.beginFragment(new PersonModifyInfoFragment());
		}
		else
			backStep1();
	}

	// ////////////////////////////////////////////////////////////////////////////

	private boolean initializeView()
	{
		// Every view here is required; one missing view fails setup, and onCreateView then
		// discards the root view.
		if (initializeSelfManageCommonButton() == false)
			return false;

		textTitle = (TextView) rootView.findViewById(R.id.personmodifypassword__title);
		if (textTitle == null)
			return false;

		layoutStep1 = (LinearLayout) rootView.findViewById(R.id.personmodifypassword__layout_step1);
		if (layoutStep1 == null)
			return false;

		layoutStep2 = (LinearLayout) rootView.findViewById(R.id.personmodifypassword__layout_step2);
		if (layoutStep2 == null)
			return false;

		editUserName = (EditText) rootView.findViewById(R.id.personmodifypassword__edit_username);
		if (editUserName == null)
			return false;

		editVerificationCode = (EditText) rootView.findViewById(R.id.personmodifypassword__edit_verificationcode);
		if (editVerificationCode == null)
			return false;

		buttonGetVerificationCode = (Button) rootView.findViewById(R.id.personmodifypassword__button_getverificationcode);
		if (buttonGetVerificationCode == null)
			return false;
		buttonGetVerificationCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onButtonClicked_GetVerificationCode();
			}
		});

		buttonNextStep = (Button) rootView.findViewById(R.id.personmodifypassword__button_nextstep);
		if (buttonNextStep == null)
			return false;
		buttonNextStep.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onButtonClicked_NextStep();
			}
		});

		editPassword = (EditText) rootView.findViewById(R.id.personmodifypassword__edit_password);
		if (editPassword == null)
			return false;

		editRePassword = (EditText) rootView.findViewById(R.id.personmodifypassword__edit_repassword);
		if (editRePassword == null)
			return false;

		buttonSubmit = (Button) rootView.findViewById(R.id.personmodifypassword__button_submit);
		if (buttonSubmit == null)
			return false;
		buttonSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onButtonClicked_Submit();
			}
		});

		return true;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////

	private void refreshView()
	{
		// Resets the stored inputs and shows step 1. Step 2 is INVISIBLE rather than GONE, so it
		// keeps its space in the layout.
		userName = "";
		verificationCode = "";
		password = "";
		rePassword = "";

		textTitle.setText("验证手机");

		layoutStep1.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.INVISIBLE);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////

	private void backStep1()
	{
		// Unlike refreshView, this keeps the stored number and code and the boxes' text, so the
		// user can correct them and press Next step again.
		textTitle.setText("验证手机");

		layoutStep1.setVisibility(View.VISIBLE);
		layoutStep2.setVisibility(View.INVISIBLE);
	}

	private void onButtonClicked_GetVerificationCode()
	{
		// 把键盘收起
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if (baseFragmentActivity != null)
			baseFragmentActivity.hideSoftInput(textTitle);

		userName = "";// 初始化

		userName = editUserName.getText().toString();
		if (userName == null)
			userName = "";
		// Trimmed before both the empty check and the format check, so spaces around the number
		// are neither rejected nor sent.
		userName = userName.trim();
		if (userName.equals(""))
		{
			editUserName.requestFocus();

			Toast.makeText(getActivity(), "请输入手机号!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Format validation is left to PhoneRegular; both failed checks focus the number box and
		// return without starting a request.
		if (PhoneRegular.validateMobilePhone(userName) == false)
		{
			editUserName.requestFocus();

			Toast.makeText(getActivity(), "手机号码错误，请输入正确的手机!", Toast.LENGTH_SHORT).show();
			return;
		}

		// onPrepareTask reads the userName field, so the request carries the validated and trimmed
		// number.
		ActivityAsyncTask asyncTask = new ActivityAsyncTask()
		{
			@Override
			protected Object onPrepareTask()
			{
				NetRequest_GetVerificationCode netRequest = new NetRequest_GetVerificationCode();
				netRequest.setPhone(userName);

				return netRequest;
			}

			@Override
			protected Object doTaskBackground(Object objTaskAction, Integer... params)
			{
				NetResponse_GetVerificationCode netResponse = null;

				if (objTaskAction == null)
					return null;

				INetResponse objResponse = ClientSocket.sendNetRequest((NetRequest_GetVerificationCode) objTaskAction);
				// Failures return a message string rather than null; null is returned only when
				// there is no request object.
				if (objResponse == null)// 请求失败
					return "获取验证码失败！网络通讯失败！";

				if (objResponse.getCmdCode() != ((NetRequest_GetVerificationCode) objTaskAction).getCmdCode())
					return "获取验证码失败！网络通讯失败！";

				netResponse = (NetResponse_GetVerificationCode) objResponse;
				// Any response code other than 1 counts as failure, and the server's error text is
				// returned.
				if (netResponse.getResponseCode() != 1)// 失败
					return netResponse.getErrorInfo();

				return netResponse;
			}

			@Override
			protected void onTaskObjectResult(Object objResult)
			{
				if (objResult != null)
				{
					NetResponse_GetVerificationCode netResponse = (NetResponse_GetVerificationCode) objResult;
					// On success the server's info text is shown and the form stays on step 1 for
					// the code to be typed.
					Toast.makeText(getActivity(), netResponse.getInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTask.execute(0);
	}

	private void onButtonClicked_NextStep()
	{
		// 把键盘收起
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if (baseFragmentActivity != null)
			baseFragmentActivity.hideSoftInput(textTitle);

		// Both values are read again on each press; these are the values the submit request will
		// send.
		userName = "";// 初始化
		verificationCode = "";// 初始化

		userName = editUserName.getText().toString();
		if (userName == null)
			userName = "";
		userName = userName.trim();

		verificationCode = editVerificationCode.getText().toString();
		if (verificationCode == null)
			verificationCode = "";
		verificationCode = verificationCode.trim();

		// Checks run in order (empty number, number format, empty code), and the first failure
		// focuses its box and stops.
		if (userName.equals(""))
		{
			editUserName.requestFocus();

			Toast.makeText(getActivity(), "请输入手机号！", Toast.LENGTH_LONG).show();
			return;
		}

		if (PhoneRegular.validateMobilePhone(userName) == false)
		{
			editUserName.requestFocus();

			Toast.makeText(getActivity(), "手机号码错误，请输入正确的手机!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only emptiness is checked here; the code is first sent to the server with the submit
		// request.
		if (verificationCode.equals(""))
		{
			editVerificationCode.requestFocus();

			Toast.makeText(getActivity(), "请输入验证码!", Toast.LENGTH_SHORT).show();
			return;
		}

		// All checks passed, so the title and layouts switch to step 2.
		textTitle.setText("重置密码");

		layoutStep2.setVisibility(View.VISIBLE);
		layoutStep1.setVisibility(View.INVISIBLE);
	}

	private void onButtonClicked_Submit()
	{
		// 把键盘收起
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if (baseFragmentActivity != null)
			baseFragmentActivity.hideSoftInput(textTitle);

		password = "";
		rePassword = "";

		// Passwords are not trimmed, unlike the number and code, so surrounding spaces count in
		// both the match check and the sent password.
		password = editPassword.getText().toString();
		if (password == null)
			password = "";
		rePassword = editRePassword.getText().toString();
		if (rePassword == null)
			rePassword = "";

		if (password.equals(""))
		{
			editPassword.requestFocus();

			Toast.makeText(getActivity(), "请输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (rePassword.equals(""))
		{
			editRePassword.requestFocus();

			Toast.makeText(getActivity(), "请确认密码!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Exact, case-sensitive comparison; for example "abc1" and "abc1 " do not match.
		if (password.equals(rePassword) == false)
		{
			editPassword.requestFocus();

			Toast.makeText(getActivity(), "两次输入的密码不一致，请重新输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}

		ActivityAsyncTask asyncTask = new ActivityAsyncTask()
		{
			@Override
			protected Object onPrepareTask()
			{
				NetRequest_ModifyPassword netRequest = new NetRequest_ModifyPassword();
				// userName and verificationCode come from the last Next step press, not from the
				// current text of the step 1 boxes.
				netRequest.setPhone(userName);
				netRequest.setVerificationCode(verificationCode);
				netRequest.setPassword(password);

				return netRequest;
			}

			@Override
			protected Object doTaskBackground(Object objTaskAction, Integer... params)
			{
				NetResponse_ModifyPassword netResponse = null;

				if (objTaskAction == null)
					return null;

				INetResponse objResponse = ClientSocket.sendNetRequest((NetRequest_ModifyPassword) objTaskAction);
				if (objResponse == null)// 请求失败
					return "修改密码失败！网络通讯失败！";

				if (objResponse.getCmdCode() != ((NetRequest_ModifyPassword) objTaskAction).getCmdCode())
					return "修改密码失败！网络通讯失败！";

				netResponse = (NetResponse_ModifyPassword) objResponse;
				if (netResponse.getResponseCode() != 1)// 失败
					return netResponse.getErrorInfo();

				return netResponse;
			}

			@Override
			protected void onTaskObjectResult(Object objResult)
			{
				if (objResult != null)
				{
					NetResponse_ModifyPassword netResponse = (NetResponse_ModifyPassword) objResult;
					// On success the info text is shown and the screen leaves for
					// PersonModifyInfoFragment instead of returning to step 1.
					Toast.makeText(getActivity(), netResponse.getInfo(), Toast.LENGTH_SHORT).show();

					BaseFragmentActivity baseFragmentActivity = getParentActivity();
					if (baseFragmentActivity != null)
						baseFragmentActivity.beginFragment(new PersonModifyInfoFragment());
				}
			}
		};
		asyncTask.execute(0);
	}

}
