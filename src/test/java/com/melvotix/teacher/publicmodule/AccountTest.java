/*
 * Robolectric tests of the login screen and the screens it opens, run against the base class's
 * server. They cover a successful login that loads the dictionaries, refused logins, login details
 * remembered through AndroidAppSetup, registration with a verification code, password reset and
 * the exit dialog. The helpers take the activity as a parameter because a single test can move
 * through several activities. The exit test replaces the application instance with a subclass
 * whose exit only records the call, and restores the instance in a finally block.
 */
package com.melvotix.teacher.publicmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.AppTestBase;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.DicInfo;
import com.melvotix.teacher.mainmodule.MainActivity;

/** The account screens: log in, remembered login, register, find password, exit. */
public class AccountTest extends AppTestBase {
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * text is the receiver of equals, so while no toast has been shown the check is simply false.
	 */
	private static void waitForToast(String text) {
		waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginOpensMainAndLoadsTheDictionaries() {
		LoginActivity loginActivity = start();
		screenshot(loginActivity, "public_login");
		MainActivity main = login(loginActivity, USER, PASSWORD);

		assertTrue(loginActivity.isFinishing());
		assertFalse(main.isFinishing());
		assertTrue(SuperTeacherApplication.getUserInfo().isLogin());
		assertEquals(1, SuperTeacherApplication.getUserInfo().getUserId());
		// The subject dictionary has 6 entries with the "any" entry first. The grade dictionary
		// has 7, with the last grade at index 6.
		DicInfo kemu = SuperTeacherApplication.getVideoKemuDic();
		assertEquals(6, kemu.getCount());
		assertEquals("不限", kemu.getItemArray().get(0).getItemShowName());
		assertEquals("语文", kemu.getItemArray().get(1).getItemShowName());
		DicInfo grade = SuperTeacherApplication.getVideoGradeDic();
		assertEquals(7, grade.getCount());
		assertEquals("高三", grade.getItemArray().get(6).getItemShowName());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndUnreachableServer() throws Exception {
		LoginActivity loginActivity = start();
		click(loginActivity, R.id.login__button_login);
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());

		type(loginActivity, R.id.login__edit_username, USER);
		click(loginActivity, R.id.login__button_login);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

		type(loginActivity, R.id.login__edit_password, "wrong");
		click(loginActivity, R.id.login__button_login);
		waitForToast("用户名或密码错误！");

		int closedPort;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening on it,
		// so pointing the client there makes the next login fail at the network.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		ClientSocket.setServerPort(closedPort);
		type(loginActivity, R.id.login__edit_password, PASSWORD);
		click(loginActivity, R.id.login__button_login);
		waitForToast("登录失败！网络通讯失败！");

		// None of the refused logins starts another activity.
		assertNull(shadowOf(loginActivity).getNextStartedActivity());
		assertFalse(SuperTeacherApplication.getUserInfo().isLogin());
	}

	@Test
	public void rememberedLoginFillsTheNameAndLogsInByItselfExceptAfterLogout() {
		LoginActivity loginActivity = start();
		CheckBox autoLogin = loginActivity.findViewById(R.id.login__checkbox_autopassword);
		// Both remember boxes start checked.
		assertTrue(autoLogin.isChecked());
		assertTrue(((CheckBox) loginActivity.findViewById(R.id.login__checkbox_autousername)).isChecked());
		// With automatic login unchecked, only the user name is saved for the next start.
		autoLogin.setChecked(false);
		login(loginActivity, USER, PASSWORD);

		// The next start reads the settings back: the name only, no login.
		AndroidAppSetup setup = SuperTeacherApplication.getAppSetup();
		setup.load();
		assertEquals(USER, setup.getUserName());
		assertFalse(setup.getAutoLogin());
		loginActivity = start();
		assertEquals(USER, text(loginActivity, R.id.login__edit_username));
		assertEquals("", text(loginActivity, R.id.login__edit_password));
		assertFalse(((CheckBox) loginActivity.findViewById(R.id.login__checkbox_autopassword)).isChecked());
		// No request is in flight, so the screen did not try to log in by itself.
		assertFalse(loginActivity.isInSelfManageRefreshWaiting());

		((CheckBox) loginActivity.findViewById(R.id.login__checkbox_autopassword)).setChecked(true);
		MainActivity main = login(loginActivity, USER, PASSWORD);
		setup.load();
		assertTrue(setup.getAutoLogin());

		// Next start: logs in by itself.
		loginActivity = start();
		// The saved password is put back into its field, and the screen then moves on to main by
		// itself.
		assertEquals(PASSWORD, text(loginActivity, R.id.login__edit_password));
		Intent next = waitForNextActivity(loginActivity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SuperTeacherApplication.getUserInfo().isLogin());

		// After a log out the name is filled but nothing is sent.
		main.callLogout();
		loginActivity = open(LoginActivity.class, waitForNextActivity(main));
		assertEquals(USER, text(loginActivity, R.id.login__edit_username));
		assertFalse(loginActivity.isInSelfManageRefreshWaiting());
		assertNull(shadowOf(loginActivity).getNextStartedActivity());
		assertFalse(SuperTeacherApplication.getUserInfo().isLogin());
	}

	@Test
	public void registerWithTheCodeCreatesTheUserAndAWrongCodeShowsTheServersInfo() throws Exception {
		String phone = "13900000002";
		LoginActivity loginActivity = start();
		click(loginActivity, R.id.login__button_register);
		RegisterActivity register = open(RegisterActivity.class, waitForNextActivity(loginActivity));
		type(register, R.id.register__edit_username, phone);
		click(register, R.id.register__button_registerstep1);
		waitUntil("step 2", () -> register.findViewById(R.id.register__layout_step2).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, register.findViewById(R.id.register__layout_step1).getVisibility());
		String code = server.account.code(phone);
		assertNotNull(code);

		int[] boxes = { R.id.register__edit_verificationcode1, R.id.register__edit_verificationcode2,
				R.id.register__edit_verificationcode3, R.id.register__edit_verificationcode4 };
		// Each digit is shifted by one modulo 10, so a code of 1289 becomes 2390; every digit
		// differs and the code is wrong.
		for (int i = 0; i < 4; i++) type(register, boxes[i], String.valueOf((code.charAt(i) - '0' + 1) % 10));
		assertTrue(register.findViewById(R.id.register__edit_password).isShown());
		type(register, R.id.register__edit_password, "abc123");
		type(register, R.id.register__edit_repassword, "abc123");
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(register, "public_register");
		click(register, R.id.register__button_registerstep2);
		waitForToast("验证码错误！");
		// A wrong code creates no user.
		assertNull(server.userByName(phone));

		for (int i = 0; i < 4; i++) type(register, boxes[i], code.substring(i, i + 1));
		click(register, R.id.register__button_registerstep2);
		waitForToast("注册成功！");
		assertTrue(register.isFinishing());
		// The new user gets id 2, the id after the existing user 1.
		assertEquals(2, server.userByName(phone).getLong("userid"));

		login(loginActivity, phone, "abc123");
		assertEquals(2, SuperTeacherApplication.getUserInfo().getUserId());
	}

	@Test
	public void findPasswordSetsANewPasswordThatLogsIn() {
		LoginActivity loginActivity = start();
		click(loginActivity, R.id.login__text_forgetpassword);
		FindPasswordActivity find = open(FindPasswordActivity.class, waitForNextActivity(loginActivity));
		assertEquals("验证手机", text(find, R.id.findpassword__title));
		type(find, R.id.findpassword__edit_username, USER);
		click(find, R.id.findpassword__button_getverificationcode);
		waitForToast("验证码已发送，请注意查收！");
		type(find, R.id.findpassword__edit_verificationcode, server.account.code(USER));
		click(find, R.id.findpassword__button_nextstep);
		assertEquals("重置密码", text(find, R.id.findpassword__title));
		assertTrue(find.findViewById(R.id.findpassword__edit_password).isShown());
		type(find, R.id.findpassword__edit_password, "654321");
		type(find, R.id.findpassword__edit_repassword, "654321");
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(find, "public_findpassword");
		click(find, R.id.findpassword__button_submit);
		waitForToast("密码重置成功！");
		assertTrue(find.isFinishing());

		login(loginActivity, USER, "654321");
		assertTrue(SuperTeacherApplication.getUserInfo().isLogin());
	}

	@Test
	public void exitButtonAsksAndYesEndsTheAppThroughExApplicationExit() {
		LoginActivity loginActivity = start();
		click(loginActivity, R.id.selfmanageactivity__commonbutton_exit);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您确定要退出程序么?", shadowOf(dialog).getMessage().toString());
		assertEquals("退出程序", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// The real exit() ends with System.exit, which would end the test run: an application
		// whose exit() only records the call takes its place (its constructor makes it the instance).
		ExitRecorder recorder = new ExitRecorder();
		// The finally block hands the instance back even when the assertion fails, so later tests
		// get the Robolectric application again.
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(recorder.exited);
		} finally {
			recorder.handBack();
		}
	}

	/**
	 * The override of exit only sets a flag; making this object the current instance happens in
	 * its constructor.
	 */
	private static class ExitRecorder extends SuperTeacherApplication {
		boolean exited = false;

		@Override
		public void exit() {
			exited = true;
		}

		void handBack() {
			// Puts the Robolectric application back into the static instance field that the
			// constructor replaced.
			instance = (SuperTeacherApplication) RuntimeEnvironment.getApplication();
		}
	}
}
