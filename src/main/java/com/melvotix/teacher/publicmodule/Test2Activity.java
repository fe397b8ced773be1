/*
 * Opens the activity__test2 layout and sets up the common buttons, finishing the activity if that
 * setup fails. It reads no extras or shared state.
 */
package com.melvotix.teacher.publicmodule;

import android.os.Bundle;

import com.melvotix.teacher.R;

import telderex.selfmanageactivity.SelfManageActivity;

public class Test2Activity extends SelfManageActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity__test2);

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
	}
}
