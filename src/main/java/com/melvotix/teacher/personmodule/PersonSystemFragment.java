/*
 * Shows the person-module system settings screen, a list of rows that open help, suggestion and
 * recommend screens, a rating web page, an about screen and an online version check. onCreateView
 * first checks the app setup, user info and login state, then inflates the layout and wires the
 * click listeners through initializeView. The version check asks the server for the newest version
 * and stores the version, URL and remark in three fields. It compares that version with the
 * installed versionName and, if they differ, calls updateVersion, whose dialog reads the same
 * fields to pick a download path and start UpdateActivity. Back navigation goes to PersonFragment.
 */
package com.melvotix.teacher.personmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetVersion;
import com.melvotix.teacher.netinteraction.NetResponse_GetVersion;
import com.melvotix.teacher.publicmodule.AboutActivity;
import com.melvotix.teacher.publicmodule.ShareActivity;
import com.melvotix.teacher.publicmodule.UpdateActivity;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.selfmanageactivity.SelfManageNotify;

import java.io.File;

public class PersonSystemFragment extends BaseFragment 
{
// members
	private AndroidAppSetup appSetup = null;
	private UserInfo 		userInfo = null;
	
	private TableRow tablerowHelp = null;
	private TableRow tablerowSuggest = null;
	private TableRow tablerowEvaluate = null;
	private TableRow tablerowRecommend = null;
	private TableRow tablerowAbout = null;
	private TableRow tablerowCheckVersion = null;
	/**
	 * Only this text view, not the tablerowCheckVersion row, gets the click listener that starts
	 * the version check.
	 */
	private TextView textCheckVersionUpdate = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Cleared up front so that each early null return leaves no view from a previous call; the
		// version fields are emptied so updateVersion has nothing from an earlier check until a
		// new one fills them.
		this.rootView = null;
		final String INVALID_VERSION 		= "";
		final String INVALID_URL			= "";
		final String INVALID_REMARK			= "";
		
		this.versionNew 					= INVALID_VERSION;
		this.versionUrl 					= INVALID_URL;
		this.versionRemark 					= INVALID_REMARK;
		

		// 获取相应对象
		this.appSetup = SuperTeacherApplication.getAppSetup();
		this.userInfo = SuperTeacherApplication.getUserInfo();
		
		// 简单判断
		if(this.appSetup == null || this.userInfo == null)
		{
			// Missing global objects end the app through the self-manage notify and return no
			// view; a logged-out user is sent back to login instead.
			this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return null;
		}		
		
		if(this.userInfo.isLogin() == false)
		{
			this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
			return null;
		}	
		
        // 视图处理
		this.rootView = inflater.inflate(R.layout.fragment__personsystem, container, false);
		if(this.rootView == null)
		{
			return null;
		}
		
		// If any expected view is missing, rootView is dropped so the fragment keeps no half-wired
		// layout.
		if(this.initializeView() == false)
		{
			this.rootView = null;
			return null;
		}
		
		this.refreshView();// 刷新视图
		return this.rootView;
	}
	
	@Override  
	public boolean onBackPressed() 
	{  
		// When a parent activity exists, Back swaps in PersonFragment and reports the press as
		// handled; without one it returns false and leaves the press unhandled.
		BaseFragmentActivity parentActivity = this.getParentActivity();
		if(parentActivity != null)
		{
			parentActivity.beginFragment(new PersonFragment());
			return true;
		}		
		return false;
	} 
	
	@Override  
	public void onButtonClicked_SelfManageCommonButtonBack() 
	{  
		BaseFragmentActivity parentActivity = this.getParentActivity();
		if(parentActivity != null)
		{
			parentActivity.beginFragment(new PersonFragment());
		}		
	} 	
	
// privates
	private boolean initializeView()
	{		
		// Each lookup returns false at the first missing view, so rows after it stay unbound.
		if(this.initializeSelfManageCommonButton() == false)
		{
			return false;
		}
		
		// 帮助
		this.tablerowHelp = (TableRow)this.rootView.findViewById(R.id.personsystem__tablerow_help);
		if(this.tablerowHelp == null)
		{
			return false;
		}		
		this.tablerowHelp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_Help();
			}
		});	
		
		// 建议
		this.tablerowSuggest = (TableRow)this.rootView.findViewById(R.id.personsystem__tablerow_suggest);
		if(this.tablerowSuggest == null)
		{
			return false;
		}		
		this.tablerowSuggest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_Suggest();
			}
		});	
		
		// 评价
		this.tablerowEvaluate = (TableRow)this.rootView.findViewById(R.id.personsystem__tablerow_evaluate);
		if(this.tablerowEvaluate == null)
		{
			return false;
		}		
		this.tablerowEvaluate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_Evaluate();
			}
		});
		
		// 推荐
		this.tablerowRecommend = (TableRow)this.rootView.findViewById(R.id.personsystem__tablerow_recommend);
		if(this.tablerowRecommend == null)
		{
			return false;
		}		
		this.tablerowRecommend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_Recommend();
			}
		});	
		
		// 关于
		this.tablerowAbout = (TableRow)this.rootView.findViewById(R.id.personsystem__tablerow_about);
		if(this.tablerowAbout == null)
		{
			return false;
		}		
		this.tablerowAbout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_About();
			}
		});	
		
		// 检查版本更新
		this.tablerowCheckVersion = (TableRow)this.rootView.findViewById(R.id.personsystem__tablerow_checkversion);
		if(this.tablerowCheckVersion == null)
		{
			return false;
		}		
		
		
		this.textCheckVersionUpdate = (TextView)this.rootView.findViewById(R.id.personsystem__text_checkversionupdate);
		if(this.textCheckVersionUpdate == null)
		{
			return false;
		}		
		this.textCheckVersionUpdate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_CheckVersionUpdate();
			}
		});	
		
		
		return true;
	}
	
	/**
	 * Empty; onCreateView still calls it after a successful initializeView.
	 */
	private void refreshView()
	{
		
	}
	
	// 帮助
	private void onClicked_Help()
	{
		BaseFragmentActivity parentActivity = this.getParentActivity();
		if(parentActivity != null)
		{
			parentActivity.beginFragment(new PersonHelpFragment());
		}		
	}
	
	// 建议
	private void onClicked_Suggest()
	{
		BaseFragmentActivity parentActivity = this.getParentActivity();
		if(parentActivity != null)
		{
			parentActivity.beginFragment(new PersonSuggestFragment());
		}			
	}
	
	// 评价
	private void onClicked_Evaluate()
	{
		// Opens a fixed web address with ACTION_VIEW, so the system picks the app that shows it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com"));	   	     
    	this.startActivity(intent);	
	}

	// 推荐
	private void onClicked_Recommend()
	{
		Intent intent = new Intent(this.getActivity(), ShareActivity.class);
        this.getActivity().startActivity(intent);
	}
	
	// 关于
	private void onClicked_About()
	{
		Activity activity = this.getActivity();
		if(activity != null)
		{
			Intent intent = new Intent(activity, AboutActivity.class);
	        activity.startActivity(intent);
		}
	}
	
	// 检查更新
	private String	versionNew 		= "";
	private String	versionUrl 		= "";
	private String	versionRemark   = "";
	private void onClicked_CheckVersionUpdate()
	{
		final String INVALID_VERSION 		= "";
		final String INVALID_URL			= "";
		final String INVALID_REMARK			= "";
		
		// Emptied before each request so a check that ends early leaves empty values behind.
		this.versionNew 					= INVALID_VERSION;
		this.versionUrl 					= INVALID_URL;
		this.versionRemark 					= INVALID_REMARK;
		
		(new ActivityAsyncTask()
		{

			@Override
			protected Object onPrepareTask() 
			{				
				// doTaskBackground casts taskAction back to this request type before sending it.
				return new NetRequest_GetVersion();
			}

			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) 
			{			
				final String INVALID_NET = "获取最新版本信息失败！网络通讯失败！";
				
				if(taskAction == null)
				{
					return null;
				}
				
				// A null reply, or one whose command code differs from the request's, returns the
				// fixed network-failure text.
				INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetVersion)taskAction);
				if(netResponse == null)
				{
					return INVALID_NET;
				}
				
				if(netResponse.getCmdCode() != ((NetRequest_GetVersion)taskAction).getCmdCode())
				{
					return INVALID_NET;
				}
				
				NetResponse_GetVersion getVersionInfoNetResponse = (NetResponse_GetVersion)netResponse;				
				// Any response code other than 1 returns the server's error text instead of the
				// response object.
				if(getVersionInfoNetResponse.getResponseCode() != 1)
				{
					return getVersionInfoNetResponse.getErrorInfo();
				}

				

				return getVersionInfoNetResponse;
			}

			@Override
			protected void onTaskObjectResult(Object resultObject)
			{
				// A null result, as when taskAction was null, ends here with no message.
				if(resultObject == null)
				{
					return;
				}
     
				NetResponse_GetVersion getVersionInfoNetResponse = (NetResponse_GetVersion)resultObject;

				versionNew       = "";
				versionUrl       = "";
				versionRemark    = "";

				versionNew       = getVersionInfoNetResponse.getVersion();
				versionUrl    	 = getVersionInfoNetResponse.getAppUrl();
				versionRemark 	 = getVersionInfoNetResponse.getVersionInfo();
				if(versionNew == null)
				{
					versionNew = "";
				}
				// Trimming means a reply of "1.2.0 " compares equal to an installed "1.2.0".
				versionNew = versionNew.trim();
								
				if(versionUrl == null)
				{
					versionUrl = "";
				}
				versionUrl = versionUrl.trim();

				if(versionRemark == null)
				{
					versionRemark = "";
				}
				
				// An empty version after trimming is reported as bad version data, and no dialog
				// opens.
				if(versionNew.equals("") == true)
				{
					Toast.makeText(getActivity(), "新版本信息错误！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Plain string equality, so any difference, including an older version from the
				// server, leads to the update dialog; if getVersionName returns "" the two always
				// differ.
				String curVersion = getVersionName();
				if(versionNew.equals(curVersion) == true)
				{
					Toast.makeText(getActivity(), "当前已经是最新版本！", Toast.LENGTH_LONG).show();
					return;
				}
				
				updateVersion();

			}

		}).execute(0);	
	}
	
	public void updateVersion() 
	{		
		// 询问所要下载的文件
    	AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());
    	// The remark is appended untrimmed after a blank line, below the new version number.
    	alert.setTitle("软件升级").setMessage("发现新版本 V" + this.versionNew + "，是否立即更新？" + "\n\n" + this.versionRemark);
    	
    	alert.setPositiveButton("更新", new DialogInterface.OnClickListener() 
    	{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// An empty URL, stored as "" when the server sends none, stops the download with a
				// toast.
				if(versionUrl.equals("") == true)
				{
					Toast.makeText(getActivity(), "无效的下载地址！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return;
				}
				
				String filepath = "";
				
				// 检查目录是否存在
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					// The file name is the part of the URL after its last slash: for a/b/x.apk
					// that is x.apk; with no slash lastIndexOf gives -1, so the whole URL becomes
					// the name.
					filepath = Environment.getExternalStorageDirectory().toString() + File.separator + "superteacher" 
							   + File.separator + "update" + File.separator + versionUrl.substring(versionUrl.lastIndexOf("/") + 1);
					File tempFile = new File(filepath);
					// mkdir creates one level only, so the outer directory has to exist before the
					// update directory inside it is made.
					if(!tempFile.getParentFile().getParentFile().exists()) // superteacher
					{
						tempFile.getParentFile().getParentFile().mkdir();                                      // 创建 superteacher
					}

					
					if(!tempFile.getParentFile().exists()) // update
					{
						tempFile.getParentFile().mkdir();                                      // 创建 update
					}
					
				}
				else
				{
					// Without mounted external storage the app's private directory holds a fixed
					// update.apk and any old copy is deleted first; the external-storage branch
					// keeps an existing file.
					File dir = getActivity().getDir("superteacher_dir", Context.MODE_PRIVATE);
					if(dir == null)
					{
						Toast.makeText(getActivity(), "无法自动更新!", Toast.LENGTH_SHORT).show();
						return;
					}
					filepath = dir.getAbsolutePath() + File.separator + "update.apk";
					
					File tempFile = new File(filepath);
					if(tempFile.exists() == true)
					{
						tempFile.delete();
					}
				}
				
				// UpdateActivity receives the download URL and target path as the url and filepath
				// extras.
				Intent intent = new Intent(getActivity(), UpdateActivity.class);
				intent.putExtra("url", versionUrl);
				intent.putExtra("filepath", filepath);
		        getActivity().startActivity(intent);
		        dialog.dismiss();
			}
		});
    	
    	alert.setNegativeButton("取消", new DialogInterface.OnClickListener() 
    	{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
    	
    	// Not cancelable, so the dialog closes only through the update or cancel button.
    	alert.setCancelable(false);
    	alert.create().show();
    	
    	return;
	}
	
	private String getVersionName()
	{
		// Returns the installed versionName, or "" when there is no activity, no package manager,
		// no package info, or any exception is thrown.
		String curVersion = "";
		
		Activity activity = this.getActivity();
		if(activity == null)
		{
			return curVersion;
		}
		
		try
		{
			PackageManager pkgManager = activity.getPackageManager();
			if(pkgManager == null)
			{
				return curVersion;
			}
			
			PackageInfo packInfo =  pkgManager.getPackageInfo(activity.getPackageName(), 0);
			if(packInfo == null)
			{
				return curVersion;
			}
			curVersion = packInfo.versionName;
		}
		catch (Exception e) 
		{
		}
		
		return curVersion;
	}
}
