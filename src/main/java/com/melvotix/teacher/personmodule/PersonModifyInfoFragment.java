/*
 * Shows and edits the signed-in user's profile (avatar, nickname, school, grade, sex, city,
 * birthday) and sends only the changed fields to the server. Starting values come from the public
 * static init* fields. refreshView fills the widgets from them, or from the static keep* snapshot
 * when hasKeep is set; onClicked_ModifyPassword fills that snapshot before leaving for the
 * password screen so unsaved edits survive the round trip. Picking an avatar runs through
 * onActivityResult, createThumbnail and a worker thread that fetches an upload token and uploads
 * the file, reporting to the UI only through handlerUpload messages. Saving sends a
 * NetRequest_ModifyUserInfo from an ActivityAsyncTask and returns to PersonFragment on success or
 * when nothing changed.
 */
package com.melvotix.teacher.personmodule;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetTokenQiniu;
import com.melvotix.teacher.netinteraction.NetRequest_ModifyUserInfo;
import com.melvotix.teacher.netinteraction.NetResponse_GetTokenQiniu;
import com.melvotix.teacher.netinteraction.NetResponse_ModifyUserInfo;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageNotify;
import telderex.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONObject;

/**
 * Description	个人中心-编辑基本资料
 *
 */
public class PersonModifyInfoFragment extends BaseFragment
{
	/**
	 * 属性 - 用户编号
	 */
	public static String initUserName = "";
	
	/**
	 * 属性 - 用户头像
	 */
	public static String initUserPic = "";
	
	/**
	 * 属性 - 用户昵称
	 */
	public static String initNickName = "";
	
	/**
	 * 属性 - 学校
	 */
	public static String initSchool = "";
	
	/**
	 * 属性 - 年级
	 */
	public static String initGrade = "";
	
	/**
	 * 属性 - 性别
	 */
	public static String initSex = "";
	
	/**
	 * 属性 - 所在城市
	 */
	public static String initCity = "";
	
	/**
	 * 属性 - 生日
	 */
	public static String initBirthday = "";
	
	
	/**
	 * 暂存数据 - 标志
	 */
	public static boolean hasKeep = false;
	
	/**
	 * 暂存数据 - 用户头像
	 */
	public static String keepUserPic = "";
	
	/**
	 * 暂存数据 - 用户昵称
	 */
	public static String keepNickName = "";
	
	/**
	 * 暂存数据 - 学校
	 */
	public static String keepSchool = "";
	
	/**
	 * 暂存数据 - 年级
	 */
	public static String keepGrade = "";
	
	/**
	 * 暂存数据 - 性别
	 */
	public static String keepSex = "";
	
	/**
	 * 暂存数据 - 所在城市
	 */
	public static String keepCity = "";
	
	/**
	 * 暂存数据 - 生日
	 */
	public static String keepBirthday = "";

	
	// ***********************************************************************************************************************************************************************
	
	/**
	 * 全局变量 - 手机系统信息
	 */
	private AndroidAppSetup appSetup = null;
	
	/**
	 * 全局变量 - 超级老师用户信息
	 */
	private UserInfo userInfo = null;
	
	/**
	 * 控件 - 保存
	 */
	private Button buttonSave = null;
	
	/**
	 * 控件 - 用户头像选项
	 */
	private TableRow tablerowUserPic = null;
	
	/**
	 * 控件 - 超级老师编号选项
	 */
	private TableRow tablerowSuperTeacherId = null;
	
	/**
	 * 控件 - 用户昵称选项
	 */
	private TableRow tablerowNickName = null;
	
	/**
	 * 控件 - 我的账号设置选项
	 */
	private TableRow tablerowModifyPassword = null;
	
	/**
	 * 控件 - 学校选项
	 */
	private TableRow tablerowSchool = null;
	
	/**
	 * 控件 - 年级选项
	 */
	private TableRow tablerowGrade = null;
	
	/**
	 * 控件 - 性别选项
	 */
	private TableRow tablerowSex = null;
	
	/**
	 * 控件 - 所在城市选项
	 */
	private TableRow tablerowCity = null;
	
	/**
	 * 控件 - 生日选项
	 */
	private TableRow tablerowBirthday = null;
	
	/**
	 * 控件 - 用户头像
	 */
	private ImageView imageviewUserPic = null;
	
	/**
	 * 控件 - 用户头像右侧箭头
	 */
	private ImageView imageviewUserPic_Arrow = null;
	
	/**
	 * 控件 - 超级老师编号
	 */
	private TextView textSuperTeacherId = null;
	
	/**
	 * 控件 - 用户昵称
	 */
	private EditText editNickName = null;
	
	/**
	 * 控件 - 我的账号设置选项右侧箭头
	 */
	private ImageView imageviewModifyPassword_Arrow = null;
	
	/**
	 * 控件 - 学校
	 */
	private EditText editSchool = null;
	
	/**
	 * 控件 - 年级下拉列表
	 */
	private Spinner spinnerGradeList = null;
	
	/**
	 * 控件 - 年级下拉列表右侧箭头
	 */
	private ImageView imageviewGrade_Arrow = null;
	
	/**
	 * 控件 - 性别下拉列表
	 */
	private Spinner spinnerSexList = null;
	
	/**
	 * 控件 - 性别下拉列表右侧箭头
	 */
	private ImageView imageviewSex_Arrow = null;
	
	/**
	 * 控件 - 所在城市
	 */
	private TextView textCity = null;
	
	/**
	 * 控件 - 所在城市右侧箭头
	 */
	private ImageView imageviewCity_Arrow = null;
	
	/**
	 * 控件 - 生日
	 */
	private EditText editBirthday = null;
	
	
	
	/**
	 * 内部变量 - 年级编号列表
	 */
	private int[] gradeIdArray = null;
	
	/**
	 * 内部变量 - 年级名称列表
	 */
	private String[] gradeNameArray = null;
	
	/**
	 * 内部变量 - 年级适配器
	 */
	private ArrayAdapter<String> gradeAdapter = null;
	
	/**
	 * 内部变量 - 性别编号列表
	 */
	private int[] sexIdArray = null;
	
	/**
	 * 内部变量 - 性别名称列表
	 */
	private String[] sexNameArray = null;
	
	/**
	 * 内部变量 - 性别适配器
	 */
	private ArrayAdapter<String> sexAdapter = null;
	
	/**
	 * 内部变量 - 用户头像
	 */
	private String saveUserPic = "";
	
	/**
	 * 内部变量 - 用户昵称
	 */
	private String saveNickName = "";
	
	/**
	 * 内部变量 - 学校
	 */
	private String saveSchool = "";
	
	/**
	 * 内部变量 - 年级
	 */
	private String saveGrade = "";
	
	/**
	 * 内部变量 - 性别
	 */
	private String saveSex = "";
	
	/**
	 * 内部变量 - 所在城市
	 */
	private String saveCity = "";
	
	/**
	 * 内部变量 - 生日
	 */
	private String saveBirthday = "";
	
	/**
	 * 内部变量 - 临时用户头像
	 */
	private String tempUserPic = "";
	
	/**
	 * 内部变量 - 文件名称
	 */
	private String sFileName = "";
	
	/**
	 * 内部变量 - 上传文件完成标识
	 */
	private volatile boolean uploadFileCompleteFlag = false;
	
	/**
	 * 内部变量 - 上传后的文件Key
	 */
	private String fileKey = "";
	
	/**
	 * 内部变量 - 上传文件异步线程Handler
	 */
	private Handler handlerUpload = null;
	
	// ***********************************************************************************************************************************************************************
	
	/**
	 * 请求码 - 选择所在城市
	 */
	private static final int REQUEST_CODE_SELECTCITY = 1281;
	
	/**
	 * 请求码 - 选择用户头像
	 */
	private static final int REQUEST_CODE_SELECTPICTURE = 1282;
	
	// ***********************************************************************************************************************************************************************
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The no-argument Handler binds to the looper of the thread running onCreateView, so
		// messages posted by the upload thread are handled there, where the waiting indicator and
		// toasts are shown. It is created before the early returns below, so it exists even when
		// no view is inflated.
		handlerUpload = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch(msg.what)
				{
					case MESSAGE_UPLOAD_BEGIN:
					{
						onUpload_Begin();
						break;
					}
					case MESSAGE_UPLOAD_END:
					{
						onUpload_End();
						break;
					}
					case MESSAGE_UPLOAD_TIMEOUT:
					{
						onUpload_Timeout();
						break;
					}
					case MESSAGE_UPLOAD_ERROR:
					{
						// The error payload may be missing or not a String; passing an empty
						// string makes onUpload_Error use its default message.
						if(msg.obj instanceof String)
						{
							onUpload_Error((String)msg.obj);
						}
						else
						{
							onUpload_Error("");
						}
						break;
					}
					default:
					{
						break;
					}
				}
			}
		};
		
		// rootView is reset on every call, and each failure path below returns that null instead
		// of a partly built view.
		rootView = null;
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Missing app setup or user info asks the host to exit the app, and a user who is not
		// logged in is sent back to login; no layout is inflated in either case.
		if(appSetup == null || userInfo == null)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return rootView;
		}
		if(userInfo.isLogin() == false)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment__personmodifyinfo, container, false);
		if(rootView == null)
		{
			return rootView;
		}
		
		// initializeView looks every widget up in rootView, so it must run after inflation; if any
		// widget is missing, the whole view is dropped.
		if(initializeView() == false)
		{
			rootView = null;
			return rootView;
		}
		
		// 刷新视图
		refreshView();
		
		return rootView;
	}

	@Override
	public boolean onBackPressed()
	{
		// Returns true only after switching to PersonFragment; with no parent activity it returns
		// false and does nothing.
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if(baseFragmentActivity == null)
		{
			return false;
		}
		baseFragmentActivity.beginFragment(new PersonFragment());
		return true;
	}
	
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		// Same navigation as onBackPressed; onButtonClicked_Save also calls this when nothing
		// changed or when the server accepted the change.
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if(baseFragmentActivity == null)
		{
			return;
		}
		baseFragmentActivity.beginFragment(new PersonFragment());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful city pick is handled; a cancelled pick leaves the current city text as
		// it is. This branch does not reach the superclass call.
		if(requestCode == REQUEST_CODE_SELECTCITY && resultCode == Activity.RESULT_OK)
		{
			onResult_City(data);
		}
		else
		{
			if(requestCode == REQUEST_CODE_SELECTPICTURE && resultCode == Activity.RESULT_OK)
			{
				// sPath stays empty if there is no activity or if any step of the media lookup
				// throws; onResult_UserPic then returns without doing anything.
				String sPath = "";
				try
				{
					Activity activity = getActivity();
					if(activity != null)
					{
						Uri uri = data.getData();
						// The picker's content URI is resolved to a file path through the
						// MediaStore DATA column, because createThumbnail decodes from a file
						// path.
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						sPath = cursor.getString(column_index); 
					}
				}
				catch(Exception ex)
				{
					
				}
				onResult_UserPic(sPath);
			}
			// Every result except a successful city pick is forwarded to the superclass here.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// ***********************************************************************************************************************************************************************
	
	/**
	 * 初始化视图
	 * @return	初始化结果
	 */
	private boolean initializeView()
	{
		// Each lookup aborts with false on null, so a layout missing any of these ids yields no
		// view. The avatar row, image and arrow all call onClicked_UserPic. The city text and its
		// arrow call onClicked_City. The grade and sex arrows only open their spinners.
		if(initializeSelfManageCommonButton() == false)
		{
			return false;
		}
		
		buttonSave = (Button)rootView.findViewById(R.id.personmodifyinfo__button_save);
		if(buttonSave == null)
		{
			return false;
		}
		buttonSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onButtonClicked_Save();
			}
		});
		
		tablerowUserPic = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_userpic);
		if(tablerowUserPic == null)
		{
			return false;
		}
		tablerowUserPic.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_UserPic();
			}
		});
		
		tablerowSuperTeacherId = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_superteacherid);
		if(tablerowSuperTeacherId == null)
		{
			return false;
		}
		
		tablerowNickName = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_nickname);
		if(tablerowNickName == null)
		{
			return false;
		}
		
		tablerowModifyPassword = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_modifypassword);
		if(tablerowModifyPassword == null)
		{
			return false;
		}
		tablerowModifyPassword.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_ModifyPassword();
			}
		});
		
		tablerowSchool = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_school);
		if(tablerowSchool == null)
		{
			return false;
		}
		
		tablerowGrade = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_grade);
		if(tablerowGrade == null)
		{
			return false;
		}
		
		tablerowSex = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_sex);
		if(tablerowSex == null)
		{
			return false;
		}
		
		tablerowCity = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_city);
		if(tablerowCity == null)
		{
			return false;
		}
		
		tablerowBirthday = (TableRow)rootView.findViewById(R.id.personmodifyinfo__tablerow_birthday);
		if(tablerowBirthday == null)
		{
			return false;
		}

		imageviewUserPic = (ImageView)rootView.findViewById(R.id.personmodifyinfo__imageview_userpic);
		if(imageviewUserPic == null)
		{
			return false;
		}
		imageviewUserPic.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_UserPic();
			}
		});
		
		imageviewUserPic_Arrow = (ImageView)rootView.findViewById(R.id.personmodifyinfo__imageview_userpic_arrow);
		if(imageviewUserPic_Arrow == null)
		{
			return false;
		}
		imageviewUserPic_Arrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_UserPic();
			}
		});
		
		textSuperTeacherId = (TextView)rootView.findViewById(R.id.personmodifyinfo__text_superteacherid);
		if(textSuperTeacherId == null)
		{
			return false;
		}
		
		editNickName = (EditText)rootView.findViewById(R.id.personmodifyinfo__edit_nickname);
		if(editNickName == null)
		{
			return false;
		}
		
		imageviewModifyPassword_Arrow = (ImageView)rootView.findViewById(R.id.personmodifyinfo__imageview_modifypassword_arrow);
		if(imageviewModifyPassword_Arrow == null)
		{
			return false;
		}
		
		editSchool = (EditText)rootView.findViewById(R.id.personmodifyinfo__edit_school);
		if(editSchool == null)
		{
			return false;
		}
		
		spinnerGradeList = (Spinner)rootView.findViewById(R.id.personmodifyinfo__spinner_gradelist);
		if(spinnerGradeList == null)
		{
			return false;
		}
		
		imageviewGrade_Arrow = (ImageView)rootView.findViewById(R.id.personmodifyinfo__imageview_grade_arrow);
		if(imageviewGrade_Arrow == null)
		{
			return false;
		}
		imageviewGrade_Arrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_Grade();
			}
		});
		
		spinnerSexList = (Spinner)rootView.findViewById(R.id.personmodifyinfo__spinner_sexlist);
		if(spinnerSexList == null)
		{
			return false;
		}
		
		imageviewSex_Arrow = (ImageView)rootView.findViewById(R.id.personmodifyinfo__imageview_sex_arrow);
		if(imageviewSex_Arrow == null)
		{
			return false;
		}
		imageviewSex_Arrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_Sex();
			}
		});
		
		textCity = (TextView)rootView.findViewById(R.id.personmodifyinfo__text_city);
		if(textCity == null)
		{
			return false;
		}
		textCity.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_City();
			}
		});
		
		imageviewCity_Arrow = (ImageView)rootView.findViewById(R.id.personmodifyinfo__imageview_city_arrow);
		if(imageviewCity_Arrow == null)
		{
			return false;
		}
		imageviewCity_Arrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicked_City();
			}
		});
		
		editBirthday = (EditText)rootView.findViewById(R.id.personmodifyinfo__edit_birthday);
		if(editBirthday == null)
		{
			return false;
		}

		// 填充年级信息
		{
			// Index i of gradeIdArray and gradeNameArray describes the same grade. refreshView and
			// the save and keep paths use only the names and match stored grades by exact text, so
			// changing a name here stops a stored grade with the old text from being selected.
			gradeIdArray = null;
			gradeNameArray = null;
			gradeAdapter = null;
			gradeIdArray = new int[6];
			gradeNameArray = new String[6];

			gradeIdArray[0] = 1;
			gradeNameArray[0] = "初一";
			gradeIdArray[1] = 2;
			gradeNameArray[1] = "初二";
			gradeIdArray[2] = 3;
			gradeNameArray[2] = "初三";
			gradeIdArray[3] = 4;
			gradeNameArray[3] = "高一";
			gradeIdArray[4] = 5;
			gradeNameArray[4] = "高二";
			gradeIdArray[5] = 6;
			gradeNameArray[5] = "高三";
			
			// The adapter lists gradeNameArray in order, so spinner position i maps straight to
			// gradeNameArray[i].
			gradeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.ex_simple_spinner_item, gradeNameArray);
			gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerGradeList.setAdapter(gradeAdapter);
		}

		// 填充性别信息
		{
			// Sex uses the same parallel-array setup as grade: the value stored and compared is
			// the display name, not the id.
			sexIdArray = null;
			sexNameArray = null;
			sexAdapter = null;
			sexIdArray = new int[2];
			sexNameArray = new String[2];

			sexIdArray[0] = 1;
			sexNameArray[0] = "男";
			sexIdArray[1] = 2;
			sexNameArray[1] = "女";
			
			sexAdapter = new ArrayAdapter<String>(getActivity(), R.layout.ex_simple_spinner_item, sexNameArray);
			sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerSexList.setAdapter(sexAdapter);
		}
		
		return true;
	}
	
	/**
	 * 刷新视图
	 */
	private void refreshView()
	{
		// The user number is shown from initUserName in both branches. The editable fields come
		// from the keep* snapshot or from the init* values.
		textSuperTeacherId.setText(initUserName);
		// hasKeep is set only by onClicked_ModifyPassword and is cleared at the end of this
		// branch, so the snapshot is used for one refresh and later views start from init* again.
		if(hasKeep == true)
		{
			editNickName.setText(keepNickName);
			editSchool.setText(keepSchool);
			textCity.setText(keepCity);
			editBirthday.setText(keepBirthday);
			
			// A grade is selected by exact name match. Empty or unknown stored text leaves
			// selGrade at -1. Example: a keepGrade equal to gradeNameArray[3] gives selection 3.
			int selGrade = -1;
			if(keepGrade.equals("") == false && gradeNameArray != null && gradeNameArray.length > 0)
			{
				for(int i=0; i<gradeNameArray.length; i++)
				{
					if(gradeNameArray[i].equals(keepGrade) == true)
					{
						selGrade = i;
						break;
					}
				}
			}
			spinnerGradeList.setSelection(selGrade);

			// Sex is selected by the same exact-name search as grade, with -1 when nothing
			// matches.
			int selSex = -1;
			if(keepSex.equals("") == false && sexNameArray != null && sexNameArray.length > 0)
			{
				for(int i=0; i<sexNameArray.length; i++)
				{
					if(sexNameArray[i].equals(keepSex) == true)
					{
						selSex = i;
						break;
					}
				}
			}
			spinnerSexList.setSelection(selSex);

			// tempUserPic is restored only when the kept avatar differs from initUserPic. This way
			// an unchanged avatar does not count as a pending change at save time.
			if(keepUserPic.equals("") == false)
			{
				if(keepUserPic.equals(initUserPic) == true)
				{
					tempUserPic = "";
				}
				else
				{
					tempUserPic = keepUserPic;
				}
				HttpImageHelper.setImageViewRound(imageviewUserPic, keepUserPic);
			}
			else
			{
				tempUserPic = "";
				HttpImageHelper.setImageViewRound(imageviewUserPic, initUserPic);
			}
			
			hasKeep = false;
		}
		else
		{
			editNickName.setText(initNickName);
			editSchool.setText(initSchool);
			textCity.setText(initCity);
			editBirthday.setText(initBirthday);
			
			// Same name search as in the kept branch, but against initGrade and initSex.
			int selGrade = -1;
			if(initGrade.equals("") == false && gradeNameArray != null && gradeNameArray.length > 0)
			{
				for(int i=0; i<gradeNameArray.length; i++)
				{
					if(gradeNameArray[i].equals(initGrade) == true)
					{
						selGrade = i;
						break;
					}
				}
			}
			spinnerGradeList.setSelection(selGrade);

			int selSex = -1;
			if(initSex.equals("") == false && sexNameArray != null && sexNameArray.length > 0)
			{
				for(int i=0; i<sexNameArray.length; i++)
				{
					if(sexNameArray[i].equals(initSex) == true)
					{
						selSex = i;
						break;
					}
				}
			}
			spinnerSexList.setSelection(selSex);
			
			// A freshly uploaded avatar in tempUserPic takes priority over the stored one. When
			// both are empty, the image view is left untouched.
			if(tempUserPic.equals("") == false)
			{
				HttpImageHelper.setImageViewRound(imageviewUserPic, tempUserPic);
			}
			else if(initUserPic.equals("") == false)
			{
				HttpImageHelper.setImageViewRound(imageviewUserPic, initUserPic);
			}
		}
	}
	
	/**
	 * 触发点击事件 - 保存
	 */
	private void onButtonClicked_Save()
	{
		// Each save* value starts from its init* value and is then replaced by the widget content,
		// with null text turned into empty and whitespace trimmed. Grade and sex keep their init*
		// value only when the spinner position is outside the name array.
		saveUserPic = initUserPic;
		saveNickName = initNickName;
		saveSchool = initSchool;
		saveGrade = initGrade;
		saveSex = initSex;
		saveCity = initCity;
		saveBirthday = initBirthday;
		
		// A non-empty tempUserPic means an upload finished while this view was open, so that
		// address becomes the avatar to save.
		if(tempUserPic.equals("") == false)
		{
			saveUserPic = tempUserPic;
		}
		
		saveNickName = editNickName.getText().toString();
		if(saveNickName == null)
		{
			saveNickName = "";
		}
		saveNickName = saveNickName.trim();

		saveSchool = editSchool.getText().toString();
		if(saveSchool == null)
		{
			saveSchool = "";
		}
		saveSchool = saveSchool.trim();

		int selGrade = spinnerGradeList.getSelectedItemPosition();
		if(gradeNameArray != null && gradeNameArray.length > 0 && selGrade >= 0 && selGrade < gradeNameArray.length)
		{
			saveGrade = gradeNameArray[selGrade];
			if(saveGrade == null)
			{
				saveGrade = "";
			}
			saveGrade = saveGrade.trim();
		}

		int selSex = spinnerSexList.getSelectedItemPosition();
		if(sexNameArray != null && sexNameArray.length > 0 && selSex >= 0 && selSex < sexNameArray.length)
		{
			saveSex = sexNameArray[selSex];
			if(saveSex == null)
			{
				saveSex = "";
			}
			saveSex = saveSex.trim();
		}

		saveCity = textCity.getText().toString();
		if(saveCity == null)
		{
			saveCity = "";
		}
		saveCity = saveCity.trim();
		
		saveBirthday = editBirthday.getText().toString();
		if(saveBirthday == null)
		{
			saveBirthday = "";
		}
		saveBirthday = saveBirthday.trim();
		
		// When every field equals its starting value, no request is sent and the screen just goes
		// back.
		if(saveUserPic.equals(initUserPic) == true && saveNickName.equals(initNickName) == true && saveSchool.equals(initSchool) == true && saveGrade.equals(initGrade) == true &&
				saveSex.equals(initSex) == true && saveCity.equals(initCity) == true && saveBirthday.equals(initBirthday) == true)
		{
			onButtonClicked_SelfManageCommonButtonBack();
			return;
		}

		{
			ActivityAsyncTask task = new ActivityAsyncTask()
			{
				@Override
				protected Object onPrepareTask()
				{
					// The user id is always set. Each other field is set only when it differs from
					// its init* value. Example: if only the city changed, the request carries the
					// id and the new city.
					NetRequest_ModifyUserInfo netrequest_ModifyUserInfo = new NetRequest_ModifyUserInfo();
					netrequest_ModifyUserInfo.setUserId(userInfo.getUserId());
					if(saveUserPic.equals(initUserPic) == false)
					{
						netrequest_ModifyUserInfo.setUserPic(saveUserPic);
					}
					if(saveNickName.equals(initNickName) == false)
					{
						netrequest_ModifyUserInfo.setNickName(saveNickName);
					}
					if(saveSchool.equals(initSchool) == false)
					{
						netrequest_ModifyUserInfo.setSchool(saveSchool);
					}
					if(saveGrade.equals(initGrade) == false)
					{
						netrequest_ModifyUserInfo.setGrade(saveGrade);
					}
					if(saveSex.equals(initSex) == false)
					{
						netrequest_ModifyUserInfo.setSex(saveSex);
					}
					if(saveCity.equals(initCity) == false)
					{
						netrequest_ModifyUserInfo.setCity(saveCity);
					}
					if(saveBirthday.equals(initBirthday) == false)
					{
						netrequest_ModifyUserInfo.setBirthday(saveBirthday);
					}
					return netrequest_ModifyUserInfo;
				}

				@Override
				protected Object doTaskBackground(Object taskAction, Integer... reason)
				{
					// A null action produces a null result, which onTaskObjectResult ignores.
					if(taskAction == null)
					{
						return null;
					}
					
					// A null reply, or one whose command code differs from the request's, yields a
					// fixed network-failure message string instead of a response object.
					INetResponse inetresponse = ClientSocket.sendNetRequest((NetRequest_ModifyUserInfo)taskAction);
					if(inetresponse == null)
					{
						return "编辑会员资料失败！网络通讯失败！";
					}
					if(inetresponse.getCmdCode() != ((NetRequest_ModifyUserInfo)taskAction).getCmdCode())
					{
						return "编辑会员资料失败！网络通讯失败！";
					}
					
					NetResponse_ModifyUserInfo netresponse_ModifyUserInfo = (NetResponse_ModifyUserInfo)inetresponse;
					// Any response code other than 1 returns the server's error text rather than
					// the response.
					if(netresponse_ModifyUserInfo.getResponseCode() != 1)
					{
						return netresponse_ModifyUserInfo.getErrorInfo();
					}
					
					return netresponse_ModifyUserInfo;
				}

				@Override
				protected void onTaskObjectResult(Object result)
				{
					// A null result leaves the screen open with the edits in place.
					if(result == null)
					{
						return;
					}
					
					// The server's info text is shown as a toast before the screen returns to
					// PersonFragment.
					Toast.makeText(getActivity(), ((NetResponse_ModifyUserInfo)result).getInfo(), Toast.LENGTH_SHORT).show();
					
					onButtonClicked_SelfManageCommonButtonBack();
				}
			};
			task.execute(0);
		}
	}
	
	/**
	 * 触发点击事件 - 我的账号设置
	 */
	private void onClicked_ModifyPassword()
	{
		// With no parent activity, nothing is snapshotted and no navigation happens.
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if(baseFragmentActivity == null)
		{
			return;
		}
		
		// Copies the current widget state into the static keep* fields so refreshView can restore
		// unsaved edits when this fragment is shown again after the password screen. The rules for
		// reading each widget match onButtonClicked_Save.
		hasKeep = true;
		// A pending uploaded avatar is kept if there is one; otherwise the stored avatar is kept.
		if(tempUserPic.equals("") == false)
		{
			keepUserPic = tempUserPic;
		}
		else
		{
			keepUserPic = initUserPic;
		}
		keepNickName = initNickName;
		keepSchool = initSchool;
		keepGrade = initGrade;
		keepSex = initSex;
		keepCity = initCity;
		keepBirthday = initBirthday;
		
		keepNickName = editNickName.getText().toString();
		if(keepNickName == null)
		{
			keepNickName = "";
		}
		keepNickName = keepNickName.trim();

		keepSchool = editSchool.getText().toString();
		if(keepSchool == null)
		{
			keepSchool = "";
		}
		keepSchool = keepSchool.trim();

		int selGrade = spinnerGradeList.getSelectedItemPosition();
		if(gradeNameArray != null && gradeNameArray.length > 0 && selGrade >= 0 && selGrade < gradeNameArray.length)
		{
			keepGrade = gradeNameArray[selGrade];
			if(keepGrade == null)
			{
				keepGrade = "";
			}
			keepGrade = keepGrade.trim();
		}

		int selSex = spinnerSexList.getSelectedItemPosition();
		if(sexNameArray != null && sexNameArray.length > 0 && selSex >= 0 && selSex < sexNameArray.length)
		{
			keepSex = sexNameArray[selSex];
			if(keepSex == null)
			{
				keepSex = "";
			}
			keepSex = keepSex.trim();
		}

		keepCity = textCity.getText().toString();
		if(keepCity == null)
		{
			keepCity = "";
		}
		keepCity = keepCity.trim();
		
		keepBirthday = editBirthday.getText().toString();
		if(keepBirthday == null)
		{
			keepBirthday = "";
		}
		keepBirthday = keepBirthday.trim();

		// Navigation happens only after the whole snapshot is written.
		baseFragmentActivity.beginFragment(new PersonModifyPasswordFragment());
	}
	
	/**
	 * 触发点击事件 - 用户头像
	 */
	private void onClicked_UserPic()
	{
		// Opens a chooser for any openable image; the result comes back to onActivityResult under
		// REQUEST_CODE_SELECTPICTURE.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, Uri.parse(Environment.getExternalStorageDirectory().toString()));
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_SELECTPICTURE);
	}
	
	/**
	 * 触发获取选择用户头像的结果
	 * @param result
	 */
	private void onResult_UserPic(String result)
	{
		// sFileName is cleared first, so every early return below leaves it empty.
		sFileName = "";
		
		result = (result == null ? "" : result);
		result = result.trim();
		if(result.equals("") == true)
		{
			return;
		}

		File filePicture = null;
		try
		{
			// A path that does not exist, or that makes the File check throw, ends the pick
			// silently without a message.
			filePicture = new File(result);
			if(filePicture.exists() == false)
			{
				return;
			}
		}
		catch(Exception ex)
		{
			return;
		}

		// The picked image is copied to a scaled thumbnail on external storage. Only that copy is
		// uploaded, not the original file. An empty result stops here.
		sFileName = PersonModifyInfoFragment.createThumbnail(result, userInfo.getUserId());
		if(sFileName == null)
		{
			sFileName = "";
		}
		sFileName = sFileName.trim();
		if(sFileName.equals("") == true)
		{
			return;
		}

		// The token request and the upload run on a new thread. Each outcome is posted to
		// handlerUpload so UI changes happen on the handler's thread. A run posts
		// MESSAGE_UPLOAD_BEGIN first, then END, ERROR or TIMEOUT depending on the outcome.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Message msg = handlerUpload.obtainMessage();
				msg.what = MESSAGE_UPLOAD_BEGIN;
				handlerUpload.sendMessage(msg);

				// The upload needs a token from the app's own server. A null reply, a mismatched
				// command code, a response code other than 1, or an empty token each post an error
				// and end the thread.
				NetRequest_GetTokenQiniu request = new NetRequest_GetTokenQiniu();
				INetResponse response = ClientSocket.sendNetRequest(request);
				if(response == null)
				{
					Message msgError = handlerUpload.obtainMessage();
					msgError.what = MESSAGE_UPLOAD_ERROR;
					msgError.obj = "上传图片失败！网络通讯失败！";
					handlerUpload.sendMessage(msgError);
					return;
				}
				if(response.getCmdCode() != request.getCmdCode())
				{
					Message msgError = handlerUpload.obtainMessage();
					msgError.what = MESSAGE_UPLOAD_ERROR;
					msgError.obj = "上传图片失败！网络通讯失败！";
					handlerUpload.sendMessage(msgError);
					return;
				}

				NetResponse_GetTokenQiniu netresponse_GetTokenQiniu = (NetResponse_GetTokenQiniu)response;
				if(netresponse_GetTokenQiniu.getResponseCode() != 1)
				{
					Message msgError = handlerUpload.obtainMessage();
					msgError.what = MESSAGE_UPLOAD_ERROR;
					msgError.obj = netresponse_GetTokenQiniu.getErrorInfo();
					handlerUpload.sendMessage(msgError);
					return;
				}

				String sToken = netresponse_GetTokenQiniu.getToken();
				sToken = (sToken == null ? "" : sToken);
				if(sToken.equals("") == true)
				{
					Message msgError = handlerUpload.obtainMessage();
					msgError.what = MESSAGE_UPLOAD_ERROR;
					msgError.obj = "上传图片失败！系统错误！";
					handlerUpload.sendMessage(msgError);
					return;
				}

				// The flag and key are reset just before put, so the wait loop below reacts only
				// to the completion of this upload.
				uploadFileCompleteFlag = false;
				fileKey = "";
				String token = sToken;
				try
				{
					UploadManager uploadManager = new UploadManager();
					// The thumbnail is uploaded under its own file name as the key. The completion
					// handler signals the waiting thread through the volatile
					// uploadFileCompleteFlag.
					uploadManager.put(sFileName, FileUtil.getFileName(sFileName), token, new UpCompletionHandler()
					{
						@Override
						public void complete(String key, ResponseInfo info, JSONObject res)
						{
							if(PersonModifyInfoFragment.this == null)
							{
								return;
							}
							if(getActivity() == null)
							{
								return;
							}
							// The flag is set before the key is checked. An upload that completes
							// without a key therefore ends the wait loop and is reported as an
							// error, not a timeout.
							uploadFileCompleteFlag = true;
							key = (key == null ? "" : key);
							String sKey = "";
							// The avatar address is built by prefixing the returned key with the
							// image host; an empty key gives no address and an error message.
							if(key.equals("") == false)
							{
								sKey = "http://images.example/" + key;
							}
							Log.i("qiniu", key +",\r\n " + info + ",\r\n " + res);
							
							if(sKey.equals("") == true)
							{
								Message msgError = handlerUpload.obtainMessage();
								msgError.what = MESSAGE_UPLOAD_ERROR;
								msgError.obj = "上传图片失败！";
								handlerUpload.sendMessage(msgError);
								return;
							}
							
							// tempUserPic holds the new address until the user saves or leaves;
							// refreshView and onButtonClicked_Save both read it.
							tempUserPic = sKey;
							HttpImageHelper.setImageViewRound(imageviewUserPic, tempUserPic);

							Message msgEnd = handlerUpload.obtainMessage();
							msgEnd.what = MESSAGE_UPLOAD_END;
							handlerUpload.sendMessage(msgEnd);
						}
					}, null);
					// Polls the completion flag every 5 ms for at most 4000 rounds, so the thread
					// waits at least about 20 seconds before it treats the upload as timed out.
					for(int i=0; i<4000 && uploadFileCompleteFlag == false; i++)
					{
						try
						{
							Thread.sleep(5);
						}
						catch(Exception ex)
						{

						}
					}
				}
				catch(Exception ex)
				{
					// An exception from starting the upload posts an error and skips the timeout
					// check.
					ex.printStackTrace();
					uploadFileCompleteFlag = false;
					Message msgError = handlerUpload.obtainMessage();
					msgError.what = MESSAGE_UPLOAD_ERROR;
					msgError.obj = "上传图片失败！发生异常！";
					handlerUpload.sendMessage(msgError);
					return;
				}

				// Reached when the wait ended without a completion signal; this is reported as a
				// timeout.
				if(uploadFileCompleteFlag == false)
				{
					Message msgTimeout = handlerUpload.obtainMessage();
					msgTimeout.what = MESSAGE_UPLOAD_TIMEOUT;
					handlerUpload.sendMessage(msgTimeout);
				}
			}
		}).start();
	}
	
	/**
	 * 触发点击事件 - 年级
	 */
	private void onClicked_Grade()
	{
		// Tapping the arrow only opens the spinner's own dropdown; the selection is read later by
		// position.
		spinnerGradeList.performClick();
	}
	
	/**
	 * 触发点击事件 - 性别
	 */
	private void onClicked_Sex()
	{
		spinnerSexList.performClick();
	}
	
	/**
	 * 触发点击事件 - 所在城市
	 */
	private void onClicked_City()
	{
		// onResult_City reads the chosen name from the CityName extra of the intent this request
		// returns.
		Activity activity = getActivity();
		if(activity == null)
		{
			return;
		}
		Intent data = new Intent(activity, CitySelectActivity.class);
		startActivityForResult(data, REQUEST_CODE_SELECTCITY);
	}
	
	/**
	 * 触发获取选择城市的结果
	 * @param data
	 */
	private void onResult_City(Intent data)
	{
		// A missing intent or a missing extra leaves the city unchanged. An extra that is present
		// but null sets the city to empty text.
		if(data == null)
		{
			return;
		}
		if(data.hasExtra("CityName") == false)
		{
			return;
		}
		String result = data.getStringExtra("CityName");
		result = (result == null ? "" : result);
		result = result.trim();
		textCity.setText(result);
	}
	
	/**
	 * 上传文件 - 开始
	 */
	private void onUpload_Begin()
	{
        // Shows the waiting indicator for the whole token-and-upload sequence; onUpload_End,
        // onUpload_Timeout and onUpload_Error each close it.
        beginSelfManageRefreshWaiting("数据加载中...");
	}
	
	/**
	 * 上传文件 - 结束
	 */
	private void onUpload_End()
	{
		endSelfManageRefreshWaiting(false);
	}
	
	/**
	 * 上传文件 - 超时
	 */
	private void onUpload_Timeout()
	{
		// The toast is skipped when the fragment no longer has an activity.
		endSelfManageRefreshWaiting(false);
		Activity activity = getActivity();
		if(activity != null)
		{
			Toast.makeText(activity, "上传图片超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 上传文件 - 错误
	 * @param error
	 */
	private void onUpload_Error(String error)
	{
		// Blank or missing error text falls back to a default message. The indicator is closed
		// even when no toast can be shown.
		endSelfManageRefreshWaiting(false);
		error = (error == null ? "" : error);
		error = error.trim();
		if(error.equals("") == true)
		{
			error = "上传图片错误！";
		}
		Activity activity = getActivity();
		if(activity != null)
		{
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 创建缩略图
	 * @param fullName			文件路径和名称
	 * @param userId			用户编号
	 * @return					缩略图路径和名称，如果不成功则返回空字符串
	 */
	public static String createThumbnail(String fullName, long userId)
	{
		// Returns an empty string on every failure, and callers treat empty as no thumbnail. The
		// source file must exist and decode to a bitmap.
		fullName = (fullName == null ? "" : fullName);
		fullName = fullName.trim();
		if(fullName.equals("") == true)
		{
			return "";
		}

		File fileSrc = new File(fullName);
		if(fileSrc.exists() == false)
		{
			return "";
		}

		Bitmap tempBitmap = null;
		boolean tempIsNullBitmap = false;
		try
		{
			// The whole image is decoded at full size before any scaling takes place.
			tempBitmap = BitmapFactory.decodeFile(fullName);
			if(tempBitmap == null)
			{
				tempIsNullBitmap = true;
				return "";
			}
		}
		catch(Exception ex)
		{
			if(tempIsNullBitmap == true)
			{
				try
				{
					tempBitmap.recycle();
				}
				catch(Exception ex2)
				{
					
				}
			}
			return "";
		}

		// The thumbnail keeps the source extension. For example, photo.png gives .png, photo.
		// gives a lone dot, and a name with no dot gives no extension. A name whose last dot is
		// its first character, such as .jpg, is rejected.
		String onlyNameSrc = fileSrc.getName();
		onlyNameSrc = (onlyNameSrc == null ? "" : onlyNameSrc);
		if(onlyNameSrc.equals("") == true)
		{
			return "";
		}
		int iFind = onlyNameSrc.lastIndexOf(".");
		String onlyNameThumbnailExt = "";
		if(iFind >= 0 && iFind < onlyNameSrc.length())
		{
			if(iFind == 0)
			{
				return "";
			}
			else if(iFind == onlyNameSrc.length() - 1)
			{
				onlyNameThumbnailExt = ".";
			}
			else
			{
				onlyNameThumbnailExt = onlyNameSrc.substring(iFind);
			}
		}
		// The base name is User_, then the user id, then a millisecond timestamp. If that file
		// exists, the loop tries _1, _2 and so on, placed before the extension, until it finds a
		// name that is free.
		String onlyNameThumbnail = "User_" + DataTypeHelper.longToString(userId) + "_" + DataTypeHelper.datetimeToString(new Date(), "yyyyMMddHHmmssSSS");
		String tempAppendString = "";
		int tempAppend = 0;

		String localThumbnailPath = "";
		// Thumbnails are written under superteacher/thumbnail in external storage.
		localThumbnailPath = Environment.getExternalStorageDirectory().toString() + File.separator + "superteacher" + File.separator + "thumbnail" + File.separator;
		while(true)
		{
			tempAppendString = "";
			if(tempAppend > 0)
			{
				tempAppendString = "_" + DataTypeHelper.intToString(tempAppend);
			}
			File fileThumbnail_Temp = new File(localThumbnailPath + onlyNameThumbnail + tempAppendString + onlyNameThumbnailExt);
			if(fileThumbnail_Temp.exists() == false)
			{
				onlyNameThumbnail += tempAppendString + onlyNameThumbnailExt;
				break;
			}
			tempAppend ++;
		}
		
		File fileThumbnail = null;
		fileThumbnail = new File(localThumbnailPath + onlyNameThumbnail);
		// Only the thumbnail folder and its parent are created when missing, each with a single
		// mkdir.
		if(fileThumbnail.getParentFile().exists() == false)
		{
			if(fileThumbnail.getParentFile().getParentFile().exists() == false)
			{
				fileThumbnail.getParentFile().getParentFile().mkdir();
			}
			fileThumbnail.getParentFile().mkdir();
		}
		FileOutputStream fileOS = null;
		try
		{
			// The empty target file is created first; if that throws, the method returns empty
			// before writing anything.
			fileThumbnail.createNewFile();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return "";
		}

		try
		{
			fileOS = new FileOutputStream(fileThumbnail);

			int widthOld = tempBitmap.getWidth();
			int heightOld = tempBitmap.getHeight();
			// Images wider or taller than 400 px are scaled so the longer side becomes 400,
			// keeping the aspect ratio and truncating the shorter side. Example: 1200x800 becomes
			// 400x266, 600x900 becomes 266x400, 800x800 becomes 400x400, and 400x300 is written
			// unscaled.
			if(widthOld > 400 || heightOld > 400)
			{
				int widthNew = 0;
				int heightNew = 0;
				if(widthOld > heightOld)
				{
					widthNew = 400;
					heightNew = (int)((double)heightOld / (double)widthOld * 400);
				}
				else
				{
					heightNew = 400;
					widthNew = (int)((double)widthOld / (double)heightOld * 400);
				}
				Bitmap pictureBitmap400 = Bitmap.createScaledBitmap(tempBitmap, widthNew, heightNew, true);
				if(pictureBitmap400 == null)
				{
					throw new Exception();
				}
				// Only a .png extension, in any letter case, is written as PNG. Every other
				// extension, including none, is written as JPEG, and both formats use quality 100.
				if(onlyNameThumbnailExt.equalsIgnoreCase(".png") == true)
				{
					pictureBitmap400.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
				}
				else
				{
					pictureBitmap400.compress(Bitmap.CompressFormat.JPEG, 100, fileOS);
				}
				pictureBitmap400.recycle();
			}
			else
			{
				if(onlyNameThumbnailExt.equalsIgnoreCase(".png") == true)
				{
					tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
				}
				else
				{
					tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOS);
				}
			}

			fileOS.flush();
			fileOS.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if(fileOS != null)
			{
				try
				{
					fileOS.close();
				}
				catch(Exception ex2)
				{
					ex2.printStackTrace();
					return "";
				}
			}
			return "";
		}
		// The decoded source bitmap is recycled only after the thumbnail has been written.
		if(tempBitmap != null)
		{
			try
			{
				tempBitmap.recycle();
			}
			catch(Exception ex2)
			{
				
			}
		}
		// The full path of the new thumbnail is returned for the upload thread to send.
		return localThumbnailPath + onlyNameThumbnail;
	}
	
	// ***********************************************************************************************************************************************************************
	
	private static final int MESSAGE_UPLOAD_BEGIN = 0;
	/**
	 * These codes, together with MESSAGE_UPLOAD_BEGIN above, are posted by the upload thread and
	 * dispatched by the handler in onCreateView, each to one onUpload_ method.
	 */
	private static final int MESSAGE_UPLOAD_END = 1;
	private static final int MESSAGE_UPLOAD_TIMEOUT = 2;
	private static final int MESSAGE_UPLOAD_ERROR = 3;
	
}
