/*
 * Runs the login screen. onCreate checks that the shared app setup and user info exist, marks the
 * user logged out and wires the form. refreshView then prefills the form from saved settings and
 * may submit it at once. Submitting goes through an ActivityAsyncTask in three steps: the prepare
 * step validates the fields, the background step sends the request through ClientSocket, and the
 * result step saves the settings, fills the shared user info and swaps to MainActivity. The
 * userName and password fields carry the validated input from the prepare step to the result step.
 */
package com.melvotix.teacher.publicmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.mainmodule.MainActivity;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_Login;
import com.melvotix.teacher.netinteraction.NetResponse_Login;

import telderex.selfmanageactivity.SelfManageActivity;

//登陆
public class LoginActivity extends SelfManageActivity
{
	/**
	 * Intent extra key. A true value marks arrival after a logout and stops refreshView from
	 * auto-submitting saved credentials.
	 */
	public static final String STRING_INTENT_FROMLOGOUT = "FromLogout";	

	private boolean fromLogout = false;
	
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	
	private EditText editUserName = null;
	private EditText editPassword = null;
	private TextView textForgetPassword = null;
	private Button buttonLogin = null;
	private Button buttonRegister = null;
	private CheckBox checkBoxAutoPassword = null;
	private CheckBox checkBoxAutoLogin = null;
	private ImageView imageviewClearUserName = null;
	private ImageView imageviewClearPassword = null;
	
	/**
	 * Last validated input: the user name trimmed, the password as typed. Both are reset at each
	 * submit and read back when the login succeeds.
	 */
	private String userName = "";
	private String password = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity__login);
		PushAgent.getInstance(this).onAppStart();
		
		userName = "";
		password = "";
		
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		if ((appSetup == null) || (userInfo == null))
		{
			onButtonClicked_SelfManageCommonButtonExit();
			return;
		}
		
		// Entering this screen always clears the login flag, so screens that check isLogin, such
		// as the share and image screens, treat the user as logged out until a login succeeds.
		userInfo.setLogin(false);
		fromLogout = false;
		Intent intent = getIntent();
		if ((intent != null) && intent.hasExtra(STRING_INTENT_FROMLOGOUT))
		{
			fromLogout = intent.getBooleanExtra(STRING_INTENT_FROMLOGOUT, false);
		}
		
		boolean result = true;
		if (result)
		{
			result = initializeSelfManageCommonButton();
			if (!result)
			{
				finish();
				return;
			}
		}
		if (result)
		{
			result = initializeView();
			if (!result)
			{
				finish();
				return;
			}
		}
		
		// Must follow initializeView, because refreshView writes to the checkboxes and edit fields
		// found there.
		refreshView();
	}
	
	/**
	 * Looks up each view in layout order and attaches click handlers. It returns false as soon as
	 * one view is missing, which makes onCreate finish the activity.
	 */
	private boolean initializeView()
	{
		boolean result = true;
		
		editUserName = (EditText)findViewById(R.id.login__edit_username);
		result = (editUserName != null);
		if (result)
		{
			editPassword = (EditText)findViewById(R.id.login__edit_password);
			result = (editPassword != null);
		}

		if (result)
		{
			textForgetPassword = (TextView)findViewById(R.id.login__text_forgetpassword);
			result = (textForgetPassword != null);
			if (result)
			{
				textForgetPassword.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						onClicked_ForgetPassword();
					}
				});
			}
		}

		if (result)
		{
			checkBoxAutoPassword = (CheckBox)findViewById(R.id.login__checkbox_autopassword);
			result = (checkBoxAutoPassword != null);
		}
		if (result)
		{
			// Despite its field name, this box stores the remember-user-name flag (setAutoUserName
			// on success), while checkBoxAutoPassword stores the auto-login flag.
			checkBoxAutoLogin = (CheckBox)findViewById(R.id.login__checkbox_autousername);
			result = (checkBoxAutoLogin != null);
		}

		if (result)
		{
			buttonLogin = (Button)findViewById(R.id.login__button_login);
			result = (buttonLogin != null);
			if (!result)
				return false;
			buttonLogin.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onButtonClicked_Login();
				}
			});
		}
		if (result)
		{
			buttonRegister = (Button)findViewById(R.id.login__button_register);
			result = (buttonRegister != null);
			if (!result)
				return false;
			buttonRegister.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onButtonClicked_Register();
				}
			});
		}
		
		if (result)
		{
			imageviewClearUserName = (ImageView)findViewById(R.id.login__image_clearusername);
			result = (imageviewClearUserName != null);
			if (result)
			{
				imageviewClearUserName.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						onClicked_ClearUserName();
					}
				});
			}
		}

		if (result)
		{
			imageviewClearPassword = (ImageView)findViewById(R.id.login__image_clearpassword);
			result = (imageviewClearPassword != null);
			if (result)
			{
				imageviewClearPassword.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						onClicked_ClearPassword();
					}
				});
			}
		}
		
		return result;
	}
	
	/**
	 * Prefills from AndroidAppSetup. The saved password is shown only when auto login was saved,
	 * and auto login implies remembering the user name.
	 */
	private void refreshView()
	{
		String username = appSetup.getUserName();
		String password = appSetup.getPassword();
		boolean autousername = appSetup.getAutoUserName();
		boolean autopassword = appSetup.getAutoLogin();
		boolean permitlogin = true;
		
		if (fromLogout)
		{
			permitlogin = false;
		}
		
		// Auto login needs the saved user name filled in, so it also forces the remember-name box
		// on.
		if (autopassword)
			autousername = true;
		checkBoxAutoPassword.setChecked(autopassword);
		checkBoxAutoLogin.setChecked(autousername);
		
		username = username.trim();
		if (username.equals(""))
		{
			editUserName.setText("");
			editPassword.setText("");
		}
		else {
			if (autousername)
			{
				editUserName.setText(username);
				editPassword.setText(autopassword ? password : "");
				// Auto-submit needs four things: no logout extra, auto login saved, and a
				// non-empty name and password. Example: saved name " t1 " trims to "t1" with
				// password "abc" and auto login on, so the form shows t1/abc and
				// onButtonClicked_Login fires immediately.
				if (permitlogin && autopassword && (!username.equals("")) && (!password.equals("")))
				{
					onButtonClicked_Login();
				}
			}
			else {
				editUserName.setText("");
				editPassword.setText("");
			}
		}
	}

	
	//忘记密码
	private void onClicked_ForgetPassword()
	{
		Intent intent = new Intent(this, FindPasswordActivity.class);
		startActivity(intent);
	}

	//登录
	private void onButtonClicked_Login()
	{
		//参数不正确时提示并返回null，否则返回NetRequest_Login类
		ActivityAsyncTask asynctask = new ActivityAsyncTask()
		{

			@Override
			//检查用户名和密码，并返回登录请求
			protected Object onPrepareTask()
			{
				// Clears the login flag on every submit, so a failed attempt leaves the user
				// logged out. Returning null after a toast means no request is built.
				userInfo.setLogin(false);
				
				userName = "";
				password = "";
				
				userName = editUserName.getText().toString();
				if (userName == null)
					userName = "";
				// The name is trimmed but the password below is used exactly as typed, matching
				// refreshView, which trims only the saved name.
				userName = userName.trim();
				if (userName.equals(""))
				{
					editUserName.requestFocus();
					Toast.makeText(LoginActivity.this, "请输入用户名！", Toast.LENGTH_LONG).show();
					return null;
				}
				
				password = editPassword.getText().toString();
				if (password == null)
					password = "";
				if (password.equals(""))
				{
					editPassword.requestFocus();
					Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_LONG).show();
					return null;
				}
				
				NetRequest_Login netrequest_Login = new NetRequest_Login();
				netrequest_Login.setUserName(userName);
				netrequest_Login.setPassword(password);				
				
				return netrequest_Login;
			}
			
			//向服务器请求数据
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params)
			{
				// A null action comes from a failed check in onPrepareTask, so nothing is sent.
				if (taskAction == null)
					return null;

				INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_Login)taskAction);
				if (netResponse == null)
					return "登录失败！网络通讯失败！";
				// A response whose command code differs from the request's is treated like no
				// response, before the cast below relies on it.
				if (netResponse.getCmdCode() != ((NetRequest_Login)taskAction).getCmdCode())
					return "登录失败！网络通讯失败！";
				NetResponse_Login netresponse_Login = (NetResponse_Login)netResponse;
				// Response code 1 means success. Any other code returns the server's error text
				// instead of the response object.
				if (netresponse_Login.getResponseCode() != 1)
					return netresponse_Login.getErrorInfo();
				else 
				{
					//登陆成功时加载学科，年级字典
					SuperTeacherApplication.refreshVideoKemuDic(false, LoginActivity.this);
					SuperTeacherApplication.refreshVideoGradeDic(false, LoginActivity.this);
				}
				
				return netresponse_Login;
			}
			
			//登录成功，保存设置并打开主界面
			@Override
			protected void onTaskObjectResult(Object result)
			{
				if (result == null)
					return;
				
				NetResponse_Login netresponse_Login = (NetResponse_Login)result;
				
				appSetup.setUserName(userName);
				appSetup.setUserId(netresponse_Login.getUserId());
				// The password is saved only when the auto-login box is checked. Otherwise an
				// empty string is stored, which keeps refreshView from filling or submitting it
				// next time.
				appSetup.setPassword(checkBoxAutoPassword.isChecked() ? password : "");
				if (checkBoxAutoLogin.isChecked())
				{
					appSetup.setAutoUserName(true);
				}
				else {
					appSetup.setAutoUserName(false);
				}
				if (checkBoxAutoPassword.isChecked())
				{
					appSetup.setAutoLogin(true);
				}
				else {
					appSetup.setAutoLogin(false);					
				}
				appSetup.save();
				
				userInfo.setUserName(userName);
				userInfo.setPassword(password);
				userInfo.setUserId(netresponse_Login.getUserId());
				// The server-returned user name replaces the typed name set three lines above. The
				// typed name is still what appSetup keeps.
				userInfo.setUserName(netresponse_Login.getUserName());
				userInfo.setLogin(true);

				//打开MainActivity
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				
				// Finishing removes the login screen from the back stack, so going back from
				// MainActivity does not return here.
				LoginActivity.this.finish();
			}
			
		};
		asynctask.execute(0);
	}

	//打开注册界面
	private void onButtonClicked_Register()
	{
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}
	
	//删除用户名
	private void onClicked_ClearUserName()
	{
		editUserName.setText("");
	}
	
	//删除密码
	private void onClicked_ClearPassword()
	{
		editPassword.setText("");
	}

}
