/*
 * Shows a dialog-style form at 90% of the display width for choosing one of five report reasons
 * for the item given by the qaid extra. onCreate sets the width, applies the same setup and login
 * checks as the reply screen, and closes when qaid is not positive. It then binds the five
 * checkboxes, and every click on them goes to onCheckBoxClicked_Reason. That handler keeps at most
 * one reason checked and disables the checked one. The common submit button only closes the
 * screen.
 */
package com.melvotix.teacher.qamodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.datadefines.UserInfo;

import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

public class QaReportActivity extends SelfManageActivity
{
	/**
	 * Same key string as QaReplyActivity.STRING_INTENT_QAID, so either screen can read an Intent
	 * filled through the other's constant.
	 */
	public static final String STRING_INTENT_QAID = "qaid";

	private long qaId;

	private AndroidAppSetup appSetup;
	private UserInfo userInfo;

	private CheckBox checkboxReason1;
	private CheckBox checkboxReason2;
	private CheckBox checkboxReason3;
	private CheckBox checkboxReason4;
	private CheckBox checkboxReason5;

	public QaReportActivity()
	{
		super();

		this.qaId = 0;

		this.appSetup = null;
		this.userInfo = null;

		this.checkboxReason1 = null;
		this.checkboxReason2 = null;
		this.checkboxReason3 = null;
		this.checkboxReason4 = null;
		this.checkboxReason5 = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity__qareport);

		PushAgent.getInstance(this).onAppStart();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Only the width changes; the height keeps its layout value. For example, a
		// 1080-pixel-wide display gives (int) (1080 * 0.9) = 972 pixels.
		lp.width = (int) (display.getWidth() * 0.9);

		getWindow().setAttributes(lp);

		// Reset so that a missing extra leaves 0, which the check below turns into finish().
		this.qaId = 0;

		this.appSetup = SuperTeacherApplication.getAppSetup();
		this.userInfo = SuperTeacherApplication.getUserInfo();
		if (this.appSetup == null || this.userInfo == null)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		}
		else if (!this.userInfo.isLogin())
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		}
		else
		{
			Intent sourceIntent = getIntent();

			if (sourceIntent != null)
			{
				if (sourceIntent.hasExtra(QaReportActivity.STRING_INTENT_QAID))
				{
					this.qaId = sourceIntent.getLongExtra(QaReportActivity.STRING_INTENT_QAID, 0);
				}
			}

			if (this.qaId <= 0)
			{
				finish();
			}
			else
			{
				if (this.initializeView() == false)
				{
					finish();
				}
				else
				{
					this.refreshView();
				}
			}
		}
	}

	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		do
		{
			if (isInSelfManageRefreshWaiting() == true)
			{
				break;
			}

			super.onButtonClicked_SelfManageCommonButtonBack();
		}
		while (false);
	}

	/**
	 * Binds the five checkboxes in order and returns false at the first missing one, which makes
	 * onCreate finish. Each checkbox found before that point already has its listener attached.
	 */
	private boolean initializeView()
	{
		boolean ret = true;

		do
		{
			if (initializeSelfManageCommonButton() == false)
			{
				ret = false;

				break;
			}

			this.checkboxReason1 = (CheckBox) findViewById(R.id.qareport__checkbox_reason1);
			if (this.checkboxReason1 == null)
			{
				ret = false;

				break;
			}
			this.checkboxReason1.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onCheckBoxClicked_Reason(v);
				}
			});

			this.checkboxReason2 = (CheckBox) findViewById(R.id.qareport__checkbox_reason2);
			if (this.checkboxReason2 == null)
			{
				ret = false;

				break;
			}
			this.checkboxReason2.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onCheckBoxClicked_Reason(v);
				}
			});

			this.checkboxReason3 = (CheckBox) findViewById(R.id.qareport__checkbox_reason3);
			if (this.checkboxReason3 == null)
			{
				ret = false;

				break;
			}
			this.checkboxReason3.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onCheckBoxClicked_Reason(v);
				}
			});

			this.checkboxReason4 = (CheckBox) findViewById(R.id.qareport__checkbox_reason4);
			if (this.checkboxReason4 == null)
			{
				ret = false;

				break;
			}
			this.checkboxReason4.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onCheckBoxClicked_Reason(v);
				}
			});

			this.checkboxReason5 = (CheckBox) findViewById(R.id.qareport__checkbox_reason5);
			if (this.checkboxReason5 == null)
			{
				ret = false;

				break;
			}
			this.checkboxReason5.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onCheckBoxClicked_Reason(v);
				}
			});
		}
		while (false);

		return ret;
	}

	private void refreshView()
	{

	}

	/**
	 * Radio-group behaviour: when the clicked box is now checked, the other four are unchecked and
	 * enabled, and the clicked one is disabled so tapping it again cannot uncheck it. Example:
	 * with reason2 checked, tapping reason4 leaves reason4 checked and disabled, and reason2
	 * unchecked and enabled again. A click that leaves the box unchecked changes nothing.
	 */
	private void onCheckBoxClicked_Reason(View v)
	{
		do
		{
			if (v == null)
			{
				break;
			}

			switch (v.getId())
			{
			case R.id.qareport__checkbox_reason1:
				if (this.checkboxReason1.isChecked() == true)
				{
					this.checkboxReason2.setChecked(false);
					this.checkboxReason3.setChecked(false);
					this.checkboxReason4.setChecked(false);
					this.checkboxReason5.setChecked(false);

					this.checkboxReason1.setEnabled(false);
					this.checkboxReason2.setEnabled(true);
					this.checkboxReason3.setEnabled(true);
					this.checkboxReason4.setEnabled(true);
					this.checkboxReason5.setEnabled(true);
				}
				break;

			case R.id.qareport__checkbox_reason2:
				if (this.checkboxReason2.isChecked() == true)
				{
					this.checkboxReason1.setChecked(false);
					this.checkboxReason3.setChecked(false);
					this.checkboxReason4.setChecked(false);
					this.checkboxReason5.setChecked(false);

					this.checkboxReason1.setEnabled(true);
					this.checkboxReason2.setEnabled(false);
					this.checkboxReason3.setEnabled(true);
					this.checkboxReason4.setEnabled(true);
					this.checkboxReason5.setEnabled(true);
				}
				break;

			case R.id.qareport__checkbox_reason3:
				if (this.checkboxReason3.isChecked() == true)
				{
					this.checkboxReason1.setChecked(false);
					this.checkboxReason2.setChecked(false);
					this.checkboxReason4.setChecked(false);
					this.checkboxReason5.setChecked(false);

					this.checkboxReason1.setEnabled(true);
					this.checkboxReason2.setEnabled(true);
					this.checkboxReason3.setEnabled(false);
					this.checkboxReason4.setEnabled(true);
					this.checkboxReason5.setEnabled(true);
				}
				break;

			case R.id.qareport__checkbox_reason4:
				if (this.checkboxReason4.isChecked() == true)
				{
					this.checkboxReason1.setChecked(false);
					this.checkboxReason2.setChecked(false);
					this.checkboxReason3.setChecked(false);
					this.checkboxReason5.setChecked(false);

					this.checkboxReason1.setEnabled(true);
					this.checkboxReason2.setEnabled(true);
					this.checkboxReason3.setEnabled(true);
					this.checkboxReason4.setEnabled(false);
					this.checkboxReason5.setEnabled(true);
				}
				break;

			case R.id.qareport__checkbox_reason5:
				if (this.checkboxReason5.isChecked() == true)
				{
					this.checkboxReason1.setChecked(false);
					this.checkboxReason2.setChecked(false);
					this.checkboxReason3.setChecked(false);
					this.checkboxReason4.setChecked(false);

					this.checkboxReason1.setEnabled(true);
					this.checkboxReason2.setEnabled(true);
					this.checkboxReason3.setEnabled(true);
					this.checkboxReason4.setEnabled(true);
					this.checkboxReason5.setEnabled(false);
				}
				break;

			// For any other view id, if reason1 is checked then all five boxes are unchecked and
			// enabled again.
			default:
				if (this.checkboxReason1.isChecked() == true)
				{
					this.checkboxReason1.setChecked(false);
					this.checkboxReason2.setChecked(false);
					this.checkboxReason3.setChecked(false);
					this.checkboxReason4.setChecked(false);
					this.checkboxReason5.setChecked(false);

					this.checkboxReason1.setEnabled(true);
					this.checkboxReason2.setEnabled(true);
					this.checkboxReason3.setEnabled(true);
					this.checkboxReason4.setEnabled(true);
					this.checkboxReason5.setEnabled(true);
				}
				break;
			}
		}
		while (false);
	}

	/**
	 * Closes without calling setResult, so the caller gets the default canceled result.
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonSubmit()
	{
		finish();
	}

}
