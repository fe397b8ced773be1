/*
 * Shows the installed app version on an about screen. onCreate sets up the layout and the common
 * back button, checks that the application-wide setup and login info exist, then finds the version
 * text view and fills it with "V " plus the package's version name.
 */
package com.melvotix.teacher.publicmodule;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.datadefines.UserInfo;

import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

/**
 * 关于界面.
 */
public class AboutActivity extends SelfManageActivity {

	private AndroidAppSetup appSetup = null; //软件参数
	private UserInfo userInfo = null; //用户登录信息.

	private TextView textVersion = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity__about);
		PushAgent.getInstance(this).onAppStart();
		// A failed common-button setup closes the screen before any application state is read.
		if (!initializeSelfManageCommonButton()) {
			this.finish();
			return;
		}

		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Missing setup or login data raises the app-exit notification instead of finishing, and
		// the view is left unfilled.
		if ((appSetup == null) || (userInfo == null)) {
			this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}

		if (!initializeView()) {
			this.finish();
			return;
		}

		this.refreshView();
	}

	private boolean initializeView() {
		textVersion = (TextView)findViewById(R.id.about__text_version);
		if (textVersion == null) return false;
		return true;
	}

	private void refreshView() {
		String strVersion = "V " + this.getVersionName();
		textVersion.setText(strVersion);
	}

	/**
	 * Reads the version name from this package's own info; a null manager, null info or any
	 * exception yields an empty string, so the label shows "V " alone.
	 */
	private String getVersionName() {
		String versionName = "";

		try {
			PackageManager packMgr = this.getPackageManager();
			if (packMgr == null) return versionName;

			PackageInfo packInfo = packMgr.getPackageInfo(this.getPackageName(), 0);
			if (packInfo == null) return versionName;

			versionName = packInfo.versionName;
		} catch (Exception ex) {
			versionName = "";
		}

		return versionName;
	}
}
