package com.melvotix.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melvotix.teacher.publicmodule.LoginActivity;
import com.melvotix.teacher.publicmodule.StartActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import telderex.encodedecode.EncodeDecode;

/** The app's start, a pushed message, and the coding of what goes to and comes from the server. */
public class AppStartTest extends AppTestBase {
	@Test
	public void startShowsLoginScreen() {
		StartActivity startActivity = Robolectric.buildActivity(StartActivity.class).setup().get();
		screenshot(startActivity, "public_start");
		Intent next = waitForNextActivity(startActivity);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(startActivity.isFinishing());

		LoginActivity loginActivity = open(LoginActivity.class, next);
		assertTrue(loginActivity.findViewById(R.id.login__edit_username).isShown());
		assertTrue(loginActivity.findViewById(R.id.login__edit_password).isShown());
		assertTrue(loginActivity.findViewById(R.id.login__button_login).isShown());
		screenshot(loginActivity, "public_login");
		assertTrue(new File("target/screenshots/public_start.png").length() > 0);
		assertTrue(new File("target/screenshots/public_login.png").length() > 0);
	}

	@Test
	public void pushedCustomMessageShowsItsTextAsAToast() {
		Application app = RuntimeEnvironment.getApplication();
		PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage("今晚八点数学直播课"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("今晚八点数学直播课", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void encodeDecodeRestoresEscapedRepliesAndEncodesFormValues() throws Exception {
		String reply = "{\"status\":0,\"info\":\"\\u5bc6\\u7801\\u9519\\u8bef \\u0022x\\u0022\"}";
		String decoded = EncodeDecode.fromEncodedUnicode_Json(reply);
		assertEquals("{\"status\":0,\"info\":\"密码错误 \\u0022x\\u0022\"}", decoded);
		assertEquals("密码错误 \"x\"", new JSONObject(decoded).getString("info"));

		String value = "语文 a&b=c";
		String encoded = EncodeDecode.toURLEncode(value);
		assertEquals("%E8%AF%AD%E6%96%87+a%26b%3Dc", encoded);
		assertEquals(value, URLDecoder.decode(encoded, "UTF-8"));
	}
}
