/*
 * Drives a two-step phone registration screen. Step one checks the typed mobile number and, on a
 * background ActivityAsyncTask, asks the server through ClientSocket to send a verification code;
 * on success it starts a 60-second resend countdown and swaps to step two. Step two collects a
 * code from four boxes, which pass focus along and reveal the password fields once the fourth box
 * gets text, then submits number, password and code as a register request and closes the screen on
 * success. The countdown runs on a Timer thread that posts VERCODE_* messages to a Handler, so
 * views change only inside handleMessage; vercodeTimer is the shared state that
 * endWaitVerificationCode, finish and onDestroy cancel and null out.
 */
package com.melvotix.teacher.publicmodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetVerificationCode;
import com.melvotix.teacher.netinteraction.NetRequest_Register;
import com.melvotix.teacher.netinteraction.NetResponse_GetVerificationCode;
import com.melvotix.teacher.netinteraction.NetResponse_Register;

import telderex.regular.PhoneRegular;
import telderex.selfmanageactivity.SelfManageActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面类
 */
public class RegisterActivity extends SelfManageActivity {
	//定义变量
	private AndroidAppSetup appSetup = null; //应用程序设置
	/**
	 * Global user record taken from the application; onCreate marks it not logged in before the
	 * screen is built.
	 */
	private UserInfo userInfo = null; //用户资料
	//定义控件
	private Button buttonLogin = null;
	
	/**
	 * Whether this layout is VISIBLE is what the Back button uses to tell step one from step two.
	 */
	private LinearLayout layoutStep1 = null;
	private LinearLayout layoutStep2 = null;
	private LinearLayout layoutStep2Top = null;
	private LinearLayout layoutStep2Bottom = null;
	/**
	 * Hidden until the fourth code box receives text; backStep1 sets it back to GONE.
	 */
	private TableLayout layoutStep2Password = null;
	private LinearLayout layoutStep2Register = null;
	/**
	 * The wait panel and the send panel are switched together, one VISIBLE and the other
	 * INVISIBLE, by the VERCODE_BEGIN handler and by endWaitVerificationCode.
	 */
	private LinearLayout layoutStep2WaitVerificationCode = null;
	private LinearLayout layoutStep2SendVerificationCode = null;
	
	private EditText editUserName = null;
	private Button buttonRegisterStep1 = null;
	
	private TextView textWaitTime = null;
	private Button buttonGetVerificationCode = null;
	/**
	 * The four boxes are read in order and concatenated into verificationCode when step two is
	 * submitted.
	 */
	private EditText editVerificationCode1 = null;
	private EditText editVerificationCode2 = null;
	private EditText editVerificationCode3 = null; 
	private EditText editVerificationCode4 = null;
	private EditText editPassword = null;
	private EditText editRePassword = null;
	private Button buttonRegisterStep2 = null;
	//注册时提交的信息
	private String userName = ""; //手机号
	/**
	 * Filled only by the step-two click; password and rePassword must be non-empty and equal
	 * before the register request is built.
	 */
	private String password = ""; //密码
	private String rePassword = ""; //重复密码
	/**
	 * Concatenation of the four trimmed code boxes.
	 */
	private String verificationCode = ""; //验证码
	//关于验证码的处理
	private static final int VERCODE_BEGIN = 1; //开始等待验证码
	/**
	 * For this message arg1 carries the seconds still to wait.
	 */
	private static final int VERCODE_SECOND = 2; //更新秒数
	/**
	 * Handled by calling endWaitVerificationCode, which stops the timer and shows the resend panel
	 * again.
	 */
	private static final int VERCODE_END = 3; //结束等待验证码
	/**
	 * Also shown directly in the first countdown text, before the first tick arrives.
	 */
	private static final int MAX_VERCODE_SECOND = 60; //发送验证码的最大等待秒数
	/**
	 * Created in onCreate without a Looper argument, so it binds to that thread's looper and the
	 * timer thread reaches the views only by posting messages here.
	 */
	private Handler vercodeHandler = null;
	/**
	 * Null whenever no countdown is running; non-null means a countdown is in progress.
	 */
	private Timer vercodeTimer = null; //等待验证码的遍历时钟
	/**
	 * Decremented on the timer thread. Example: it starts at 60; the first tick one second later
	 * makes it 59 and shows 59; the tick that finds 1 sets it to 0 and sends VERCODE_END, so 59
	 * down to 1 are shown before the send panel returns.
	 */
	private int vercodeSecond = MAX_VERCODE_SECOND; //还没发送验证码的秒数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局
		setContentView(R.layout.activity__register);
		//启动推送服务的活动统计功能
		PushAgent.getInstance(this).onAppStart();
		//为变量设置初始化
		vercodeTimer = null;
		vercodeSecond = MAX_VERCODE_SECOND;
		// Built before the views are looked up; its cases dereference view fields, so messages are
		// only sent after initializeView has succeeded.
		vercodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg == null) {
					return;
				}
				switch (msg.what) {
				// Clearing the boxes fires their TextWatchers with empty text, which do not move
				// focus, so focus ends on the first box.
				case VERCODE_BEGIN:
					{
						//清空验证码
						editVerificationCode1.setText("");
						editVerificationCode2.setText("");
						editVerificationCode3.setText("");
						editVerificationCode4.setText("");
						//设置等待验证码的时间
						textWaitTime.setText(String.format("%d 秒后可重新发送", MAX_VERCODE_SECOND));
						//设置显示界面
						layoutStep2WaitVerificationCode.setVisibility(View.VISIBLE); //显示
						layoutStep2SendVerificationCode.setVisibility(View.INVISIBLE); //隐藏
						//设置第一个验证码输入框得到焦点
						editVerificationCode1.requestFocus();
					}
					break;
				case VERCODE_SECOND:
					{
						// arg1 is the remaining count set by the timer task.
						textWaitTime.setText(String.format("%d 秒后可重新发送", msg.arg1));
					}
					break;
				case VERCODE_END:
					{
						endWaitVerificationCode();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Submitted values start empty and are refilled from the inputs on each button click.
		userName = "";
		password = "";
		rePassword = "";
		verificationCode = "";
		//从全局指定里获取变量
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		//初始化数据
		if (appSetup == null || userInfo == null) {
			this.onButtonClicked_SelfManageCommonButtonExit();
			return;
		}
		userInfo.setLogin(false); //设为未登录
		//初始化按钮
		if (!initializeSelfManageCommonButton()) {
			finish();
			return;
		}
		//初始化控件
		if (!initializeView()) {
			finish();
			return;
		}
		//刷新界面
		refreshView();
	}
	
	@Override
	public void finish() {
		//当本窗体结束时,清空计时器
		if (vercodeTimer != null) {
			vercodeTimer.cancel();
			vercodeTimer.purge();
			vercodeTimer = null;
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Repeats the timer shutdown for destruction that does not pass through finish(); because
		// finish() nulls the field, this block is skipped when it already ran there.
		if (vercodeTimer != null) {
			vercodeTimer.cancel();
			vercodeTimer.purge();
			vercodeTimer = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() {
		// In step two Back returns to step one and resets it; in step one it leaves the screen.
		if (layoutStep1.getVisibility() != View.VISIBLE) {
			backStep1();
		} else {
			backOut();
		}
	}
	
	//初始化控件
	private boolean initializeView() {
		//初始化登录按钮
		buttonLogin = (Button)findViewById(R.id.register__button_login);
		// Each lookup returns false on a missing view, so onCreate closes the screen instead of
		// failing later on a null field.
		if (buttonLogin == null) {
			return false;
		}
		// The login button only leaves this screen, hiding the keyboard first.
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//结束本窗体
				backOut();
			}
		});
		//初始化第一步界面
		layoutStep1 = (LinearLayout)findViewById(R.id.register__layout_step1);
		if (layoutStep1 == null) {
			return false;
		}
		layoutStep2 = (LinearLayout)findViewById(R.id.register__layout_step2);
		if (layoutStep2 == null) {
			return false;
		}
		layoutStep2Top = (LinearLayout)findViewById(R.id.register__layout_step2top);
		if (layoutStep2Top == null) {
			return false;
		}
		layoutStep2Bottom = (LinearLayout)findViewById(R.id.register__layout_step2bottom);
		if (layoutStep2Bottom == null) {
			return false;
		}
		layoutStep2Password = (TableLayout)findViewById(R.id.register__layout_step2password);
		if (layoutStep2Password == null) {
			return false;
		}
		layoutStep2Register = (LinearLayout)findViewById(R.id.register__layout_step2register);
		if (layoutStep2Register == null) {
			return false;
		}
		layoutStep2WaitVerificationCode = (LinearLayout)findViewById(R.id.register__layout_step2waitverificationcode);
		if (layoutStep2WaitVerificationCode == null) {
			return false;
		}
		layoutStep2SendVerificationCode = (LinearLayout)findViewById(R.id.register__layout_step2sendverificationcode);
		if (layoutStep2SendVerificationCode == null) {
			return false;
		}
		
		editUserName = (EditText)findViewById(R.id.register__edit_username);
		if (editUserName == null) {
			return false;
		}
		buttonRegisterStep1 = (Button)findViewById(R.id.register__button_registerstep1);
		if (buttonRegisterStep1 == null) {
			return false;
		}
		buttonRegisterStep1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClicked_RegisterStep1();
			}
		});
		
		buttonGetVerificationCode = (Button)findViewById(R.id.register__button_getverificationcode);
		if (buttonGetVerificationCode == null) {
			return false;
		}
		buttonGetVerificationCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClicked_GetVerificationCode();
			}
		});
		
		textWaitTime = (TextView)findViewById(R.id.register__text_waittime);
		if (textWaitTime == null) {
			return false;
		}
		editVerificationCode1 = (EditText)findViewById(R.id.register__edit_verificationcode1);
		if (editVerificationCode1 == null) {
			return false;
		}
		// Once box 1 has text, focus moves to box 2 and its content is selected so the next
		// keystroke replaces it.
		editVerificationCode1.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				// Null guard before the emptiness test; only non-empty text moves focus, so
				// clearing a box leaves focus where it is.
				temp = (temp == null ? "" : temp);
				if (!temp.equals("")) {
					editVerificationCode2.requestFocus();
					editVerificationCode2.selectAll();
				}
			}
		});
		editVerificationCode2 = (EditText)findViewById(R.id.register__edit_verificationcode2);
		if (editVerificationCode2 == null) {
			return false;
		}
		editVerificationCode2.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				temp = (temp == null ? "" : temp);
				if (!temp.equals("")) {
					editVerificationCode3.requestFocus();
					editVerificationCode3.selectAll();
				}
			}
		});
		editVerificationCode3 = (EditText)findViewById(R.id.register__edit_verificationcode3);
		if (editVerificationCode3 == null) {
			return false;
		}
		editVerificationCode3.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				temp = (temp == null ? "" : temp);
				if (!temp.equals("")) {
					editVerificationCode4.requestFocus();
					editVerificationCode4.selectAll();
				}
			}
		});
		editVerificationCode4 = (EditText)findViewById(R.id.register__edit_verificationcode4);
		if (editVerificationCode4 == null) {
			return false;
		}
		editVerificationCode4.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				temp = (temp == null ? "" : temp);
				// Filling the fourth box swaps the code rows out for the password table and
				// register button; each visibility call is made only when the state differs.
				if (!temp.equals("")) {
					//隐藏顶头两个条框
					if (layoutStep2Top.getVisibility() != View.GONE) {
						layoutStep2Top.setVisibility(View.GONE);
					}
					//隐藏底头两个条框
					if (layoutStep2Bottom.getVisibility() != View.GONE) {
						layoutStep2Bottom.setVisibility(View.GONE);
					}
					//显示输入密码
					if (layoutStep2Password.getVisibility() != View.VISIBLE) {
						layoutStep2Password.setVisibility(View.VISIBLE);
					}
					//显示注册
					if (layoutStep2Register.getVisibility() != View.VISIBLE) {
						layoutStep2Register.setVisibility(View.VISIBLE);
					}
					//设置第一个密码输入框得到焦点
					editPassword.requestFocus();
				}
			}
		});
		editPassword = (EditText)findViewById(R.id.register__edit_password);
		if (editPassword == null) {
			return false;
		}
		editRePassword = (EditText)findViewById(R.id.register__edit_repassword);
		if (editRePassword == null) {
			return false;
		}
		buttonRegisterStep2 = (Button)findViewById(R.id.register__button_registerstep2);
		if (buttonRegisterStep2 == null) {
			return false;
		}
		buttonRegisterStep2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClicked_RegisterStep2();
			}
		});
		//返回
		return true;
	}
	
	//刷新界面
	private void refreshView() {
		
	}
	//返回第一步
	private void backStep1() {
		// Resets step two to its starting state: code rows shown, password and register hidden,
		// all step-two inputs cleared, countdown stopped, focus back on the number.
		hideSoftInput(buttonRegisterStep1);
		//显示第一步,隐藏第二步
		layoutStep1.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the step-two layout's space, unlike the GONE used for the inner password
		// rows.
		layoutStep2.setVisibility(View.INVISIBLE);
		//设置第二步界面显示
		layoutStep2Top.setVisibility(View.VISIBLE);
		layoutStep2Bottom.setVisibility(View.VISIBLE);
		layoutStep2Password.setVisibility(View.GONE);
		layoutStep2Register.setVisibility(View.GONE);
		//清空第二步的文本框
		editVerificationCode1.setText("");
		editVerificationCode2.setText("");
		editVerificationCode3.setText("");
		editVerificationCode4.setText("");
		editPassword.setText("");
		editRePassword.setText("");
		//取消等待验证码
		endWaitVerificationCode();
		editUserName.requestFocus();
	}
	//结束本窗体
	private void backOut() {
		// Hides the keyboard, then lets the base class Back handling close the screen.
		hideSoftInput(buttonRegisterStep1);
		super.onButtonClicked_SelfManageCommonButtonBack();
	}
	//开始等待验证码
	private void beginWaitVerificationCode() {
		// Stops any earlier timer first so a resend never leaves two timers posting ticks.
		this.endWaitVerificationCode();
		vercodeSecond = MAX_VERCODE_SECOND;
		// The BEGIN message sets up the wait panel and the full countdown text through the
		// Handler.
		Message msg = vercodeHandler.obtainMessage();
		if (msg != null) {
			msg.what = VERCODE_BEGIN;
			msg.arg1 = 0;
			vercodeHandler.sendMessage(msg);
		}
		// First tick comes one second after start and then repeats every second until cancelled.
		vercodeTimer = new Timer();
		vercodeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					Message msg = vercodeHandler.obtainMessage();
					if (msg != null) {
						// Counts down while above 1; the tick that finds 1 or less sets the count
						// to 0 and ends the wait.
						if (vercodeSecond > 1) {
							vercodeSecond--;
							msg.what = VERCODE_SECOND;
							msg.arg1 = vercodeSecond;
							vercodeHandler.sendMessage(msg);
						} else {
							vercodeSecond = 0;
							msg.what = VERCODE_END;
							msg.arg1 = 0;
							vercodeHandler.sendMessage(msg);
						}
					}
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}, 1000, 1000);
	}
	//结束等待验证码
	private void endWaitVerificationCode() {
		//取消计时处理验证码
		if (vercodeTimer != null) {
			// cancel stops further ticks, purge drops the cancelled task from the timer's queue,
			// and null marks that no countdown is running.
			vercodeTimer.cancel();
			vercodeTimer.purge();
			vercodeTimer = null;
		}
		//显示和隐藏
		layoutStep2SendVerificationCode.setVisibility(View.VISIBLE); //显示
		layoutStep2WaitVerificationCode.setVisibility(View.INVISIBLE); //隐藏
	}
	//点击了发送验证码
	private void onButtonClicked_GetVerificationCode() {
		new ActivityAsyncTask() {
			@Override
			protected Object onPrepareTask() {
				NetRequest_GetVerificationCode netRequest = new NetRequest_GetVerificationCode();
				netRequest.setPhone(userName);
				return netRequest;
			}
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				String errorInfo = null;
				//发送数据
				if (taskAction == null) {
					return null;
				}
				NetRequest_GetVerificationCode netRequest 
					= (NetRequest_GetVerificationCode)taskAction;
				INetResponse netResponse = ClientSocket.sendNetRequest(netRequest);
				if (netResponse == null) {
					errorInfo = "发送验证码失败！网络通讯失败！";
					return errorInfo;
				}
				// A response carrying a different command code is reported as a network failure
				// before the cast to the typed response.
				if (netResponse.getCmdCode() != netRequest.getCmdCode()) {
					errorInfo = "发送验证码失败！网络通讯失败！";
					return errorInfo;
				}
				NetResponse_GetVerificationCode subNetResponse 
					= (NetResponse_GetVerificationCode)netResponse;
				//判断服务器端返回值
				if (subNetResponse.getResponseCode() != 1) {
					errorInfo = subNetResponse.getErrorInfo();
					return errorInfo;
				}
				//返回子对象
				return subNetResponse;
			}
			@Override
			protected void onTaskObjectResult(Object taskObject) {
				// Only a non-null result restarts the countdown; the screen stays on step two
				// either way.
				if (taskObject != null) {
					//开始等待验证码
					beginWaitVerificationCode();
				}
			}
		}.execute(0);
	}
	//点击了注册的第一步按钮
	private void onButtonClicked_RegisterStep1() {
		// Step one: read and check the number, then request a code and switch to step two on
		// success.
		hideSoftInput(buttonRegisterStep1);
		//检查手机号输入框
		this.userName = "";
		// The number is null-guarded and trimmed before checking; empty input and a number
		// rejected by PhoneRegular each get a toast and focus on the number box.
		this.userName = editUserName.getText().toString();
		this.userName = (userName == null ? "" : userName);
		this.userName = userName.trim();
		if (this.userName.equals("")) {
			editUserName.requestFocus();
			Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PhoneRegular.validateMobilePhone(this.userName)) {
			editUserName.requestFocus();
			Toast.makeText(this, "手机号码错误，请输入正确的手机!", 
					Toast.LENGTH_SHORT).show();
			return;
		}
		//向服务器端发送请求获取验证码
		new ActivityAsyncTask() {
			@Override
			protected Object onPrepareTask() {
				NetRequest_GetVerificationCode netRequest = new NetRequest_GetVerificationCode();
				netRequest.setPhone(userName); //手机号
				return netRequest;
			}
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				String errorInfo = null;
				//发送数据
				if (taskAction == null) {
					return null;
				}
				NetRequest_GetVerificationCode netRequest 
					= (NetRequest_GetVerificationCode)taskAction;
				INetResponse netResponse = ClientSocket.sendNetRequest(netRequest);
				if (netResponse == null) {
					errorInfo = "发送验证码失败！网络通讯失败！";
					return errorInfo;
				}
				if (netResponse.getCmdCode() != netRequest.getCmdCode()) {
					errorInfo = "发送验证码失败！网络通讯失败！";
					return errorInfo;
				}
				NetResponse_GetVerificationCode subNetResponse 
					= (NetResponse_GetVerificationCode)netResponse;
				//判断服务器端返回值
				if (subNetResponse.getResponseCode() != 1) {
					errorInfo = subNetResponse.getErrorInfo();
					return errorInfo;
				}
				//返回子对象
				return subNetResponse;
			}
			@Override
			protected void onTaskObjectResult(Object taskObject) {
				// On success the countdown starts and step two replaces step one, keeping step
				// one's space with INVISIBLE.
				if (taskObject != null) {
					//开始等待验证码
					beginWaitVerificationCode();
					//显示第二步,隐藏第一步
					layoutStep2.setVisibility(View.VISIBLE);
					layoutStep1.setVisibility(View.INVISIBLE);
				}
			}
		}.execute(0);
	}
	//点击了注册的第二步按钮
	private void onButtonClicked_RegisterStep2() {
		// Step two re-reads every input, so edits made after step one are seen here.
		hideSoftInput(buttonRegisterStep2);
		//初始化提交的信息
		this.userName = "";
		this.password = "";
		this.rePassword = "";
		this.verificationCode = "";
		//检查手机号输入框
		this.userName = editUserName.getText().toString();
		// A blank or invalid number at this point returns to step one without a toast.
		this.userName = (userName == null ? "" : userName);
		this.userName = userName.trim();
		if (this.userName.equals("")) {
			this.backStep1();
			return;
		}
		if (this.userName.equals("")) {
			this.backStep1();
			return;
		}
		if (!PhoneRegular.validateMobilePhone(this.userName)) {
			this.backStep1();
			return;
		}
		//取出验证码
		String strTemp01 = editVerificationCode1.getText().toString();
		String strTemp02 = editVerificationCode2.getText().toString();
		String strTemp03 = editVerificationCode3.getText().toString();
		String strTemp04 = editVerificationCode4.getText().toString();
		strTemp01 = (strTemp01 == null ? "" : strTemp01);
		strTemp01 = strTemp01.trim();
		strTemp02 = (strTemp02 == null ? "" : strTemp02);
		strTemp02 = strTemp02.trim();
		strTemp03 = (strTemp03 == null ? "" : strTemp03);
		strTemp03 = strTemp03.trim();
		strTemp04 = (strTemp04 == null ? "" : strTemp04);
		strTemp04 = strTemp04.trim();
		if (strTemp01.equals("")) {
			editVerificationCode1.requestFocus();
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (strTemp02.equals("")) {
			editVerificationCode2.requestFocus();
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (strTemp03.equals("")) {
			editVerificationCode3.requestFocus();
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (strTemp04.equals("")) {
			editVerificationCode4.requestFocus();
			Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
			return;
		}
		//得到验证码
		this.verificationCode = strTemp01 + strTemp02 + strTemp03 + strTemp04;
		//得到密码
		this.password = editPassword.getText().toString();
		this.password = (password == null ? "" : password);
		this.rePassword = editRePassword.getText().toString();
		this.rePassword = (rePassword == null ? "" : rePassword);
		//判断密码
		if (this.password.equals("")) {
			editPassword.requestFocus();
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.rePassword.equals("")) {
			editRePassword.requestFocus();
			Toast.makeText(this, "请确认密码!", Toast.LENGTH_SHORT).show();
			return;
		}
		// On mismatch focus goes to the first password box and both entries are left as typed.
		if (!this.password.equals(this.rePassword)) {
			editPassword.requestFocus();
			Toast.makeText(this, "两次输入的密码不一致，请重新输入密码!", Toast.LENGTH_SHORT).show();
			return;
		}
		//开始注册
		new ActivityAsyncTask() {
			@Override
			protected Object onPrepareTask() {
				NetRequest_Register netRequest = new NetRequest_Register();
				netRequest.setUserName(userName);
				netRequest.setPassword(password);
				netRequest.setVerificationCode(verificationCode);
				return netRequest;
			}
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				String errorInfo = null;
				//发送数据
				if (taskAction == null) {
					return null;
				}
				NetRequest_Register netRequest 
					= (NetRequest_Register)taskAction;
				INetResponse netResponse = ClientSocket.sendNetRequest(netRequest);
				if (netResponse == null) {
					errorInfo = "注册失败！网络通讯失败！";
					return errorInfo;
				}
				if (netResponse.getCmdCode() != netRequest.getCmdCode()) {
					errorInfo = "注册失败！网络通讯失败！";
					return errorInfo;
				}
				NetResponse_Register subNetResponse 
					= (NetResponse_Register)netResponse;
				//判断服务器端返回值
				if (subNetResponse.getResponseCode() != 1) {
					errorInfo = subNetResponse.getErrorInfo();
					return errorInfo;
				}
				//返回子对象
				return subNetResponse;
			}
			@Override
			protected void onTaskObjectResult(Object taskObject) {
				// On success the server's info text is shown and the screen closes through
				// finish(), which also stops any countdown.
				if (taskObject != null) {
					NetResponse_Register netResponse = (NetResponse_Register)taskObject;
					Toast.makeText(RegisterActivity.this, 
							netResponse.getInfo(), 
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}.execute(0);
	}
}
