/*
 * Runs a booking screen for one teacher, whose id arrives as an Intent extra: a month calendar, a
 * grid of hourly time slots, and a running count and price of the slots the user has picked.
 * onCreate checks the globals, the login and the id, binds the views in initializeView, seeds the
 * state in initControls, then calls refreshView to fetch the teacher's price and available slots
 * in the background. Picking a day goes through setCurDate, which redraws both grids and quietly
 * requests the slots already booked on that date. A slot becomes tappable only once both results
 * (teacherAdvanceDateSet and curDateHasAdvanced) are non-null. The month arrows rebuild only the
 * day grid and leave the selected date unchanged.
 */
package com.melvotix.teacher.teachermodule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.SuperTeacherNotify;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.AdvanceDateInfo;
import com.melvotix.teacher.datadefines.AdvanceDateSet;
import com.melvotix.teacher.datadefines.AdvanceDayInfo;
import com.melvotix.teacher.datadefines.AdvanceDaySet;
import com.melvotix.teacher.datadefines.AdvanceTimeZoneInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_AdvanceClass;
import com.melvotix.teacher.netinteraction.NetRequest_GetAdvanceDate;
import com.melvotix.teacher.netinteraction.NetRequest_GetContact;
import com.melvotix.teacher.netinteraction.NetResponse_AdvanceClass;
import com.melvotix.teacher.netinteraction.NetResponse_GetAdvanceDate;
import com.melvotix.teacher.netinteraction.NetResponse_GetContact;

import telderex.controls.NoScrollBarGridView;
import telderex.datatypehelper.DataTypeHelper;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;
import java.util.Date;

/**
 *
 * 老师预约界面Class
 *
 */

public class TeacherAdvanceActivity extends SelfManageActivity 
{
	/**
	 * Key of the Intent extra that carries the teacher id. It is read as a long, and a missing or
	 * non-positive value ends the activity.
	 */
	public static final String STRING_INTENT_ID = "id";

	/**
	 * Stays 0 until onCreate reads the extra. Every network task in this class runs only when it
	 * is greater than 0.
	 */
	private long id = 0;							//老师ID
	/**
	 * Per-slot price taken from the availability response. refreshTotal multiplies it by the
	 * number of selected slots.
	 */
	private float price = 0;                        //老师价格

	////////////////////////////
	// 缓存当前操作属性及变量 //
	////////////////////////////

	private AndroidAppSetup appSetup = null;		//当前系统年级科目定义全局变量
	/**
	 * Must be non-null and logged in, or onCreate sends the app-exit notify and stops.
	 */
	private UserInfo userInfo = null;				//当前用户信息

	////////////////////
	// 控件相关对象属性 //
	////////////////////

	private TextView textYear = null;				//年
	private TextView textMonth = null;				//月

	private ImageView imageviewPrevMonth = null;	//上一个月按钮
	private ImageView imageviewNextMonth = null;	//下一个月按钮

	private NoScrollBarGridView gridviewDay = null;	 //日历
	private DayGridViewAdapter adapterDay = null;

	private NoScrollBarGridView gridviewTimeZone = null;     //时间段
	private TimeZoneGridViewAdapter adapterTimeZone = null;

	private TextView textTotal = null;				//总课时
	private TextView textTotalPrice = null;         //总价
	private TextView textPriceUnit = null;          //价格单位
	
	private Button buttonContact = null; //联系家长联系方式

	////////////////////
	// 控件数据控制区 //
	////////////////////

	private String curDate = "";					//当前选中日期

	private String controlYearMonth2 = "";			//当前年和月，格式：2013-5，未考虑格式
	/**
	 * Always four digits, because it comes from the yyyy-MM-dd date or from a year held to
	 * 1900..9999 by the month buttons.
	 */
	private String controlYear = "";				//当前年，格式：2013，4位
	/**
	 * setControlYearMonth pads this to two digits, so year + "-" + month + "-" + day can match
	 * curDate exactly.
	 */
	private String controlMonth = "";				//当前月，格式：5，1到2位

	/**
	 * The teacher's offered dates and slots, plus the user's per-slot selection flags. It is null
	 * until refreshView's response arrives and is set back to null on each refresh, which drops
	 * all selections.
	 */
	private AdvanceDateSet teacherAdvanceDateSet = null;

	/**
	 * Slots already booked on curDate. It is null while its request is pending or if the request
	 * failed, and TimeZoneGridViewAdapter then greys out every slot.
	 */
	private AdvanceDateInfo curDateHasAdvanced = null;

	/**
	 * Builds the day cells of the displayed month for adapterDay.
	 */
	private AdvanceDaySet advanceDaySet = null;     // 日历

	/**
	 * Holds the fixed slot labels that feed adapterTimeZone, built once in initControls.
	 */
	private AdvanceDateInfo controlTimeZone = null;     // 时间段选择
	
	///////////////////////////
	// Activity Create Event //
	///////////////////////////
	//[1]1 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		////////////////////
		// 初始化界面视图 //
		////////////////////

		setContentView(R.layout.activity__teacheradvance);

		/////////////////////////
		// 初始化缓存及控制变量 //
		/////////////////////////

		//推送消息处理信息
		PushAgent.getInstance(this).onAppStart();

		// All state is reset before any check, so an early return below leaves the fields at known
		// defaults.
		id = 0;

		price = 0;
		
		curDate = "";

		controlYear = "";
		controlMonth = "";

		teacherAdvanceDateSet = null;

		curDateHasAdvanced = null;

		advanceDaySet = null;

		controlTimeZone = null;

		/////////////////////
		// 初始化缓存全局量 //
		/////////////////////

		appSetup = SuperTeacherApplication.getAppSetup();
		// Both globals come from the application object. If either is missing, the notify below
		// ends the app and the rest of onCreate is skipped.
		userInfo = SuperTeacherApplication.getUserInfo();

		////////////////////////////
		// 检查全局对象是否存在 //
		////////////////////////////

		if ((appSetup == null) || (userInfo == null))
		{
			//全局对象为空，未初始化，触发系统错误消息，退出生命周期
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}

		// A logged-out user gets the same app-exit notify as missing globals.
		if (!userInfo.isLogin())
		{
			//发送消息ID，标记需要用户登录
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}

		////////////////////////////
		// 检查当前老师ID是否合法 //
		////////////////////////////

		//获取启动Activity时，通过Intent传入的参数
		Intent intentActivity = getIntent();
		if (intentActivity != null)
		{
			if (intentActivity.hasExtra(TeacherAdvanceActivity.STRING_INTENT_ID))
			{
				// hasExtra has already been checked, so the default 0 applies only when the extra
				// holds a value that is not a long.
				id = intentActivity.getLongExtra(TeacherAdvanceActivity.STRING_INTENT_ID, 0);
			}
		}

		// A non-positive id only finishes this activity, without the app-exit notify used above.
		if (id <= 0)
		{
			//当前老师ID不正确，结束Activity运行
			finish();
			return;
		}

		/////////////////////
		// 初始化控件相关量 //
		/////////////////////

		if (!initializeView())
		{
			//初始化控件对象属性及变量失败，结束Activity运行
			finish();
			// Returning here skips initControls and refreshView. Both dereference the views and
			// adapters that initializeView binds, so they may run only after it succeeds.
			return;
		}

		////////////////////
		// 准备打开Activity //
		////////////////////

		//初始化全部控制变量，准备系统打开
		initControls();

		//配置化控件属性，准备打开Activity
		refreshView();
	}

	//[1]2
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
	
		// While the base class reports a refresh in progress, the press is swallowed. Otherwise
		// the base handler runs and finishes the activity.
		if (isInSelfManageRefreshWaiting())
		{
			//正在刷新任务，点击“返回”按钮无效
		}
		else
		{
			//离开Activity运行，Finish当前Activity
			super.onButtonClicked_SelfManageCommonButtonBack();
		}
	}
	
		
	//[1]3
	@Override
	public boolean onSelfManageNotify(int message, int iValue1, int iValue2, String sValue)
	{
		// Stays false only if no case sets it. The logout case sets it to true, and every other
		// message is returned straight from the base handler.
		boolean result = false;

		switch (message)
		{
		// A user change re-fetches price and availability, then still lets the base class handle
		// the message.
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_CHANGE:
			{
				//刷新当前Activity显示信息，之后继续由父类处理
				refreshView();
				return super.onSelfManageNotify(message, iValue1, iValue2, sValue);
			}

		// Logout finishes the activity and reports the message as handled without calling the base
		// class.
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_LOGOUT:
			{
				//直接Finish当前Activity
				finish();
				result = true;
				break;
			}

		default:
			{
				//其他消息，不处理，由父类处理
				return super.onSelfManageNotify(message, iValue1, iValue2, sValue);		
			}
		}
		
		return result;
	}
	
	//[1]4
	@Override
	public void onButtonClicked_SelfManageCommonButtonRefresh()
	{
		// refreshView clears price, availability and selections before it re-fetches, so a manual
		// refresh discards the user's picks.
		refreshView();
	}
	
	

	////////////////
	// 初始化相关 //
	////////////////
	
	//[2]5 初始化界面视图 
	private boolean initializeView()
	{
		//主键自定义右上角按钮初始化操作
		//initializeSelfManageCommonButton()继承于基类SelfManageActivity，必不可少，否则程序闪退
		if (!initializeSelfManageCommonButton())
		{
			// Every lookup below returns false on a null view. onCreate then finishes the
			// activity, so a layout missing any of these ids never opens.
			return false;
		}
		//年
		textYear = (TextView)findViewById(R.id.teacheradvance__text_year);
		if (textYear == null)
		{
			//未获取到 Year 控件，初始化失败
			return false;
		}
		//月
		textMonth = (TextView)findViewById(R.id.teacheradvance__text_month);
		if (textMonth == null)
		{
			//未获取到 Month 控件，初始化失败
			return false;
		}
		
		//上一月
		imageviewPrevMonth = (ImageView)findViewById(R.id.teacheradvance__imageview_prevmonth);
		if (imageviewPrevMonth == null)
		{
			//未获取到 PrevMonth 控件，初始化失败
			return false;
		}
		else
		{
			// The month arrows only change the displayed month. They never change curDate.
			imageviewPrevMonth.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					//触发“点击”事件
					onClicked_PrevMonth();
				}
			});			
		}
		
		//下一月
		imageviewNextMonth = (ImageView)findViewById(R.id.teacheradvance__imageview_nextmonth);
		if (imageviewNextMonth == null)
		{
			//未获取到 NextMonth 控件，初始化失败
			return false;
		}
		else
		{
			imageviewNextMonth.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					//触发“点击”事件
					onClicked_NextMonth();
				}
			});
		}
		
		//总时间
		textTotal = (TextView)findViewById(R.id.teacheradvance__text_total);
		if (textTotal == null)
		{
			//未获取到 Total 控件，初始化失败
			return false;
		}
		
		//总计价格
		textTotalPrice = (TextView)findViewById(R.id.teacheradvance__text_totalprice);
		if (textTotalPrice == null)
		{	
			//未获取到 TotalPrice 控件，初始化失败
			return false;
		}
		
		
		// Price unit label, shown and hidden together with the total price in refreshTotal.
		textPriceUnit = (TextView)findViewById(R.id.teacheradvance__text_priceunit);
		if (textPriceUnit == null)
		{
			//未获取到 PriceUnit 控件，初始化失败
			return false;
		}
		
		//联系家长联系方式
		buttonContact = (Button)findViewById(R.id.teacheradvance__button_contact);
		if (buttonContact == null)
		{
			//未获取到 Contact 控件，初始化失败
			return false;
		}
		else
		{
			buttonContact.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					//触发联系家长事件
					onButtonClicked_Contact();
				}
			});
		}
		
		//日历显示
		gridviewDay = (NoScrollBarGridView)findViewById(R.id.teacheradvance__gridview_day);
		if (gridviewDay == null)
		{
			//未获取到 Day 控件，初始化失败
			return false;
		}
		else
		{
			//创建&设置日历适配器，用于刷新显示数据
			adapterDay = new DayGridViewAdapter(this);
			// The adapter starts with an empty list. initControls fills it through
			// setControlYearMonth.
			gridviewDay.setAdapter(adapterDay);
		}
		
		//时间段选择
		gridviewTimeZone = (NoScrollBarGridView)findViewById(R.id.teacheradvance__gridview_timezone);
		if (gridviewTimeZone == null)
		{
			//未获取到 TimeZone 控件，初始化失败
			return false;
		}
		else
		{
			//创建&设置时间段适配器，用于刷新显示数据
			adapterTimeZone = new TimeZoneGridViewAdapter(this);
			// This adapter must exist before initControls calls add on it with the slot labels.
			gridviewTimeZone.setAdapter(adapterTimeZone);
		}
		
		//每个控件属性初始化完成，返回成功
		return true;
	}
	
	//[2]6
		private void initControls()
		{
			//获得当前日期
			String strDate = DataTypeHelper.datetimeToString(new Date(), "yyyy-MM-dd");
			//当前日期
			curDate = strDate;
			
			//当前年
			controlYear = curDate.substring(0, 4);
			//当前月
			controlMonth = curDate.substring(5, 7);
	
			// By this point curDate holds the device date as yyyy-MM-dd, so the two substrings
			// give the year and the zero-padded month. For example, 2014-05-24 gives "2014" and
			// "05".
			teacherAdvanceDateSet = null;
			
			curDateHasAdvanced = null;
			
			// Must be created before setControlYearMonth below calls setYearMonth on it.
			advanceDaySet = new AdvanceDaySet();
			
			// Seventeen one-hour slots from 7:00 to 23:55, each 55 minutes long.
			controlTimeZone = new AdvanceDateInfo();
		
			//添加17个时间段
			controlTimeZone.addTimeZone("7:00-7:55");
			// Each label is passed as the lookup argument to getTimeZone and setSelect, so editing
			// a label changes which stored slot the cell refers to.
			controlTimeZone.addTimeZone("8:00-8:55");
			controlTimeZone.addTimeZone("9:00-9:55");
			controlTimeZone.addTimeZone("10:00-10:55");
			controlTimeZone.addTimeZone("11:00-11:55");
			controlTimeZone.addTimeZone("12:00-12:55");
			controlTimeZone.addTimeZone("13:00-13:55");
			controlTimeZone.addTimeZone("14:00-14:55");
			controlTimeZone.addTimeZone("15:00-15:55");
			controlTimeZone.addTimeZone("16:00-16:55");
			controlTimeZone.addTimeZone("17:00-17:55");
			controlTimeZone.addTimeZone("18:00-18:55");
			controlTimeZone.addTimeZone("19:00-19:55");
			controlTimeZone.addTimeZone("20:00-20:55");
			controlTimeZone.addTimeZone("21:00-21:55");
			controlTimeZone.addTimeZone("22:00-22:55");
			controlTimeZone.addTimeZone("23:00-23:55");
			
			//添加3个空时间段，补齐表格
			controlTimeZone.addEmptyTimeZone();
			controlTimeZone.addEmptyTimeZone();
			controlTimeZone.addEmptyTimeZone();
			
			//为显示时间做数据源
			adapterTimeZone.add(controlTimeZone.getTimeZoneArray());
			
			//当前日期所在月，为显示日期做数据源（adapterDay.add()在此函数内）
			setControlYearMonth(controlYear, controlMonth);
			//当前日期，显示预约老师的时间
			setCurDate(curDate);
			//老师时间预约选中
			refreshTotal();
		}
		
		////////////////
		// 刷新相关 //
		////////////////
		//[3]1
		private void refreshView()
		{
			/////////////////////
			// 1.初始化全部变量 //
			/////////////////////

			//老师价格
			price = 0;
			
			//老师预约日期
			teacherAdvanceDateSet = null;
			
			//当前选中日期有无预约
			curDateHasAdvanced = null;
			
			//老师时间预约选中
			refreshTotal();
			
			/////////////////////////////
			// 2.异步获取老师预约日期 //
			/////////////////////////////

			if (id > 0)
			{
				//定义异步任务，刷新老师预约日期
				ActivityAsyncTask task = new ActivityAsyncTask()
				{
					//获取老师预约日期准备工作
					@Override
					protected Object onPrepareTask()
					{
						//声明网络请求包
						NetRequest_AdvanceClass netRequest = new NetRequest_AdvanceClass();

						// Only the teacher id is sent. The response carries the price and the
						// teacher's whole set of offered dates and slots.
						netRequest.setTeacherId(id);

						return netRequest;
					}

					//获取老师预约日期
					@Override
					protected Object doTaskBackground(Object taskAction, Integer... values)
					{
						//网络请求包为空，表示请求出错，直接返回
						if (taskAction == null)
						{
							// A null result makes onTaskObjectResult skip its work.
							return null;
						}

						//发送网络请求
						INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_AdvanceClass)taskAction);

						//网络请求应答包为空（请求出错，比如网络连接超时、中间取消网络请求等），返回错误信息
						if (netResponse == null)
						{
							// A failed send returns a message string instead of a response object.
							return "\u83b7\u53d6\u7ea6\u8bfe\u4fe1\u606f\u5931\u8d25\uff01\u7f51\u7edc\u901a\u8baf\u5931\u8d25\uff01";
						}

						//判断是否正确类型的网络请求包，如果不正确，返回错误信息
						if (netResponse.getCmdCode() != ((NetRequest_AdvanceClass)taskAction).getCmdCode())
						{
							// Checking the command code first guards the cast to
							// NetResponse_AdvanceClass below.
							return "\u83b7\u53d6\u7ea6\u8bfe\u4fe1\u606f\u5931\u8d25\uff01\u7f51\u7edc\u901a\u8baf\u5931\u8d25\uff01";
						}

						//应答出错，返回错误信息
						NetResponse_AdvanceClass subNetResponse = (NetResponse_AdvanceClass)netResponse;
						// A response code of 1 is the success case. Any other code returns the
						// server's error text.
						if (subNetResponse.getResponseCode() != 1)
						{
							return subNetResponse.getErrorInfo();
						}

						//返回应答包
						return subNetResponse;
					}

					//确认是否因为网络原因导致的数据请求失败
					@Override
					protected void onTaskObjectResult(Object netResponse)
					{
						// Only a non-null result updates the state. On an error, price stays 0 and
						// the availability stays null, so every slot remains greyed out.
						if (netResponse != null)
						{
							NetResponse_AdvanceClass subNetResponse = (NetResponse_AdvanceClass)netResponse;

							//获取已约课信息
							price = subNetResponse.getPrice();
							// A negative price is treated as 0, which makes refreshTotal show an
							// empty amount.
							if (price < 0)
							{
								price = 0;
							}
							
							// setCurDate is then re-run for the same date because the new set
							// changes which slots are offered. It also re-requests the booked
							// slots and redraws both grids.
							teacherAdvanceDateSet = subNetResponse.getAdvanceDateSet();

							//当前日期，有无约课信息
							setCurDate(curDate);
							
							//老师时间预约选中
							refreshTotal();
						}

						//else 出错，忽略
					}
				};

				//执行任务，获取老师预约日期
				task.execute(0);
			}
		}
		//[3]2
		//点击上一月
		private void onClicked_PrevMonth()
		{
			//获取当前年
			int properYear = DataTypeHelper.stringToInt(controlYear);
			//获取当前月
			int properMonth = DataTypeHelper.stringToInt(controlMonth);
			
			//月份最小为1
			if (properMonth <= 0)
			{
				// An out-of-range month is pulled into 1..12 before stepping, so the result is
				// always a valid month.
				properMonth = 1;
			}
			//月份最大为12
			if (properMonth > 12)
			{
				properMonth = 12;
			}
			
			//月份为1（则上一月为去年12月）
			if (properMonth == 1)
			{
				// January steps back to December of the year before. For example, 2014-01 becomes
				// 2013-12.
				properMonth = 12;
				properYear--;
				//年应该大于1900
				if (properYear < 1900)
				{
					// The year is held to 1900..9999 so that controlYear stays four digits.
					properYear = 1900;
				}
				//年应该小于10000
				if (properYear >= 10000)
				{
					properYear = 9999;
				}
			}
			else
			{
				properMonth--;
			}
			
			// intToString gives an unpadded month such as "4". setControlYearMonth pads it to
			// "04".
			setControlYearMonth(DataTypeHelper.intToString(properYear), DataTypeHelper.intToString(properMonth));
		}
		
		//[3]2
		//点击下一月
		private void onClicked_NextMonth()
		{
			//获取当前年
			int properYear = DataTypeHelper.stringToInt(controlYear);
			//获取当前月
			int properMonth = DataTypeHelper.stringToInt(controlMonth);
			
			//月份最小为1
			if (properMonth <= 0)
			{
				properMonth = 1;
			}
			//月份最大为12
			if (properMonth > 12)
			{
				properMonth = 12;
			}
			
			//月份为12（则下一月为明年1月）
			if (properMonth == 12)
			{
				// December steps forward to January of the next year. For example, 2013-12 becomes
				// 2014-01.
				properMonth = 1;
				properYear++;
				//年应该大于1900
				if (properYear < 1900)
				{
					properYear = 1900;
				}
				//年应该小于10000
				if (properYear >= 10000)
				{
					properYear = 9999;
				}
			}
			else
			{
				properMonth++;
			}
			
			// The selected day is highlighted only when the grid shows its month, because curDate
			// is left unchanged.
			setControlYearMonth(DataTypeHelper.intToString(properYear), DataTypeHelper.intToString(properMonth));
		}
		
		//[3]3
		//点击联系家长
		private void onButtonClicked_Contact()
		{
			//定义异步任务，获取联系电话
			ActivityAsyncTask task = new ActivityAsyncTask()
			{
				//获取联系电话准备工作
				@Override
				protected Object onPrepareTask()
				{
					//声明网络请求包
					NetRequest_GetContact netRequest = new NetRequest_GetContact();

					// No fields are set on this request before it is sent.
					return netRequest;
				}

				//获取联系电话
				@Override
				protected Object doTaskBackground(Object taskAction, Integer... values)
				{
					//网络请求包为空，表示请求出错，直接返回
					if (taskAction == null)
					{
						return null;
					}

					//发送网络请求
					INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetContact)taskAction);

					//网络请求应答包为空（请求出错，比如网络连接超时、中间取消网络请求等），返回错误信息
					if (netResponse == null)
					{
						// Uses the same validation chain as refreshView's task: null send, then a
						// command code mismatch, then a response code other than 1. Each returns a
						// message string instead of the response.
						return "\u83b7\u53d6\u8054\u7cfb\u7535\u8bdd\u5931\u8d25\uff01\u7f51\u7edc\u901a\u8baf\u5931\u8d25\uff01";
					}

					//判断是否正确类型的网络请求包，如果不正确，返回错误信息
					if (netResponse.getCmdCode() != ((NetRequest_GetContact)taskAction).getCmdCode())
					{
						return "\u83b7\u53d6\u8054\u7cfb\u7535\u8bdd\u5931\u8d25\uff01\u7f51\u7edc\u901a\u8baf\u5931\u8d25\uff01";
					}

					//应答出错，返回错误信息
					NetResponse_GetContact subNetResponse = (NetResponse_GetContact)netResponse;
					if (subNetResponse.getResponseCode() != 1)
					{
						return subNetResponse.getErrorInfo();
					}

					//返回应答包
					return subNetResponse;
				}

				//确认是否因为网络原因导致的数据请求失败
				@Override
				protected void onTaskObjectResult(Object netResponse)
				{
					if (netResponse != null)
					{
						NetResponse_GetContact subNetResponse = (NetResponse_GetContact)netResponse;
						String contact = subNetResponse.getContact();
						
						// A null contact becomes an empty string, so trim and parse cannot fail.
						// An empty contact yields the URI "tel:".
						if (contact == null)
						{
							contact = "";
						}
						contact = contact.trim();
						
						Uri uri = Uri.parse("tel:" + contact);

						Intent intent = new Intent();
						if (contact.equals(""))
						{
							// ACTION_DIAL opens the dialer with the number filled in but does not
							// place the call.
							intent.setAction(Intent.ACTION_DIAL);
						}
						else
						{	
							intent.setAction(Intent.ACTION_DIAL);  
						}
						
						intent.setData(uri);		
						// Launches the dialer from the UI-thread result callback once the contact
						// arrives.
						startActivity(intent);
					}

					//else 出错，忽略
				}
			};

			//执行任务，获取联系电话
			task.execute(0);
		}
		
		
		//设置当前控制年和月
		private void setControlYearMonth(String year, String month)
		{
			// Both values are stored before the month is padded, and padding changes only
			// controlMonth.
			controlYear = year;
			controlMonth = month;

			//控制月要2位显示
			if (controlMonth.length() == 1)
			{
				// For example, "5" becomes "05", so the built dates line up with curDate such as
				// 2014-05-24.
				controlMonth = "0" + controlMonth;
			}

			//显示当前控制年
			textYear.setText(controlYear + "/");

			//显示当前控制月
			textMonth.setText(controlMonth);

			//为显示日期做数据源（source update）
			advanceDaySet.setYearMonth(controlYear, controlMonth);
			// adjustDayArray runs after setYearMonth, so the day cells are built for the new month
			// before adapterDay receives them.
			advanceDaySet.adjustDayArray();

			//显示数据内容
			adapterDay.add(advanceDaySet.getDayArray());
		}
		
		//当前日期
		private void setCurDate(String date)
		{
			//格式：2014-05-24
			curDate = date;
			
			//初始化系统变量（等待网络返回）
			curDateHasAdvanced = null;
			
			//更新日期选中状态
			refreshDay();
			
			//更新时间选中状态（依赖curDateHasAdvanced变量）
			refreshTimeZone();
			
			/////////////////////////////////////////////////
			// 异步获取指定日期和老师的预约时间，如果有的话 //
			/////////////////////////////////////////////////

			//为了加快UI界面响应，使用异步Silent Task
			if (id > 0)
			{	
				
				//定义异步任务，根据日期获取老师预约时间
				ActivitySilentAsyncTask task = new ActivitySilentAsyncTask()
				{
					@Override
					protected Object onPrepareTask()
					{
						//声明网络请求包
						NetRequest_GetAdvanceDate netRequest = new NetRequest_GetAdvanceDate();

						// The request uses the teacher id and curDate as they are when the task is
						// prepared.
						netRequest.setTeacherId(id);
						netRequest.setDate(curDate);

						return netRequest;
					}
					
					//根据日期获取老师预约时间，如果有的话
					@Override
					protected Object doTaskBackground(Object taskAction, Integer... values)
					{
						//网络请求包为空，表示请求出错，直接返回
						if (taskAction == null)
						{
							// Uses the same null, command code and response code checks as the
							// other two tasks. Failures yield a null result or a message string.
							return null;
						}

						//发送网络请求
						INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetAdvanceDate)taskAction);

						//网络请求应答包为空（请求出错，比如网络连接超时、中间取消网络请求等），返回错误信息
						if (netResponse == null)
						{
							return "\u83b7\u53d6\u5df2\u7ea6\u8bfe\u4fe1\u606f\u5931\u8d25\uff01\u7f51\u7edc\u901a\u8baf\u5931\u8d25\uff01";
						}

						//判断是否正确类型的网络请求包，如果不正确，返回错误信息
						if (netResponse.getCmdCode() != ((NetRequest_GetAdvanceDate)taskAction).getCmdCode())
						{
							return "\u83b7\u53d6\u5df2\u7ea6\u8bfe\u4fe1\u606f\u5931\u8d25\uff01\u7f51\u7edc\u901a\u8baf\u5931\u8d25\uff01";
						}

						//应答出错，返回错误信息
						NetResponse_GetAdvanceDate subNetResponse = (NetResponse_GetAdvanceDate)netResponse;
						if (subNetResponse.getResponseCode() != 1)
						{
							return subNetResponse.getErrorInfo();
						}

						//返回应答包
						return subNetResponse;
					}
					
					//确认是否因为网络原因导致的数据请求失败
					@Override
					protected void onTaskObjectResult(Object netResponse)
					{
						// On success the booked slots are stored and the time grid redrawn. On
						// failure curDateHasAdvanced stays null and every slot stays unclickable.
						if (netResponse != null)
						{
							NetResponse_GetAdvanceDate subNetResponse = (NetResponse_GetAdvanceDate)netResponse;

							//获取已约课信息
							curDateHasAdvanced = subNetResponse.getAdvanceDateInfo();

							//时间选中状态也要更新
							refreshTimeZone();
						}

						//else 出错，忽略
					}
				};
				
				//执行任务，根据老师预约日期获取预约时间
				task.execute(0);
			}
		}
		
		//使用文本设置当前日期
		private void setCurDay(String day)
		{
			// The day comes from get02Day, so the result matches the yyyy-MM-dd form. For example,
			// "2014", "05" and "07" give 2014-05-07.
			setCurDate(controlYear + "-" + controlMonth + "-" + day);
		}
		
		//老师时间段被选中
		private void selectTimeZone(boolean isSelect, String timeZone)
		{
			// Without availability data there is nothing to flag, but the grid and the total are
			// still redrawn.
			if (teacherAdvanceDateSet != null)
			{
				// The flag is stored in teacherAdvanceDateSet under curDate, so the selection
				// persists when the user switches dates and back.
				teacherAdvanceDateSet.setSelect(isSelect, curDate, timeZone);
			}
			
			//刷新时间段UI显示信息
			refreshTimeZone();
			//老师时间预约选中
			refreshTotal();
		}
		
		//刷新日期UI信息
		private void refreshDay()
		{
			// notifyDataSetChanged makes getView rerun, which reads curDate to place the
			// highlight.
			adapterDay.notifyDataSetChanged();
		}
		
		//刷新时间UI信息
		private void refreshTimeZone()
		{
			// getView rereads curDate, teacherAdvanceDateSet and curDateHasAdvanced, so calling
			// this after any of them changes redraws every slot's state.
			adapterTimeZone.notifyDataSetChanged();
		}
		
		//老师时间预约选中
		private void refreshTotal()
		{
			//总选中中时间数
			int nCount = 0;
			
			//获取选中的时间段数
			if (teacherAdvanceDateSet != null)
			{
				// getSelectCount takes no date argument and is called on the whole set.
				nCount = teacherAdvanceDateSet.getSelectCount();
			}
			
			// Negative counts are treated as 0 and fall into the empty-total branch below.
			if (nCount <= 0)
			{
				nCount = 0;
			}
			
			//合计总价
			if (nCount > 0)
			{
				textTotal.setText("\u5171" + DataTypeHelper.intToString(nCount) + "\u8bfe\u65f6");
				if (price > 0)
				{	
					// The product is cast to int, which truncates. For example, 3 slots at 45.5
					// give 136.5, shown as 136.
					textTotalPrice.setText(DataTypeHelper.intToString((int) (nCount * price)));
					textTotalPrice.setVisibility(View.VISIBLE);
					textPriceUnit.setVisibility(View.VISIBLE);
				}
				else
				{	
					// With no price known, the total is left blank while the unit label stays
					// visible.
					textTotalPrice.setText("");
					textTotalPrice.setVisibility(View.VISIBLE);
					textPriceUnit.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Zero selections hide both the amount and its unit.
				textTotal.setText("\u51710\u8bfe\u65f6");
				textTotalPrice.setText("");
				textTotalPrice.setVisibility(View.INVISIBLE);
				textPriceUnit.setVisibility(View.INVISIBLE);
			}
		}
	
		///////////
		//外部类 //
		//////////
	
		//创建日期视图适配器 //[2]7
		protected class DayGridViewAdapter extends BaseAdapter
		{
			//选中日期字体颜色
			private static final int colorToday = 0xffffffff;
			/**
			 * colorToday is used for the selected date's text and colorNormal for every other day.
			 */
			private static final int colorNormal = 0xff333333;

			//上下文
			private Context context = null;

			//创建视图实例
			private LayoutInflater inflater = null;

			//数据源
			public ArrayList<AdvanceDayInfo> array = null;
			
			///////////
			// 控件 //
			//////////

			//本日标识
			private ImageView imageviewToday = null;

			//日期
			private TextView textDay = null;
			
			//构造方法
			public DayGridViewAdapter(Context context)
			{
				// Holds the activity context, used only to get the inflater.
				this.context = context;
				inflater = LayoutInflater.from(this.context);
				// Starts with an empty list so getCount works before add is first called.
				array = new ArrayList<AdvanceDayInfo>();
			}

			//数据大小
			@Override
			public int getCount()
			{
				// Reads the current list, which add and removeAll replace rather than modify.
				return array.size();
			}

			//获取指定位置数据内容
			@Override
			public Object getItem(int arg0)
			{
				//////////////////
				// Start检查参数 //
				//////////////////

				if (array == null)
				{
					// Returns null for any position outside the list.
					return null;
				}

				if (array.size() <= 0)
				{
					return null;
				}

				if ((arg0 < 0) || (arg0 >= array.size()))
				{
					return null;
				}

				////////////////
				// End检查参数 //
				////////////////

				return array.get(arg0);
			}

			//获取指定位置标识
			@Override
			public long getItemId(int arg0)
			{
				// The position doubles as the item id.
				return arg0;
			}

			//创建&填充视图实例
			@Override
			public View getView(final int position, View convertView, ViewGroup arg2)
			{
				////////////////
				// 创建视图层 //
				////////////////

				if (convertView == null)
				{
					// A recycled view is reused as is. Every branch below resets its listener and
					// visibility, so nothing carries over from an earlier position.
					convertView = inflater.inflate(R.layout.subview__gridview_day, null);
				}

				//////////////////
				// Start检查参数 //
				//////////////////

				if (convertView == null)
				{
					return null;
				}

				// An out-of-range position returns the view without binding any data.
				if ((position < 0) || (position >= array.size()))
				{
					return convertView;
				}

				////////////////
				// End检查参数 //
				////////////////
				
				/////////////////////////
				// 设置视图层OnClick事件 //
				////////////////////////
				
				if (array.get(position).getDay().equals(""))
				{
					// Blank cells pad the month grid. Clearing the listener matters because a
					// recycled view may still carry the listener of an earlier real day.
					convertView.setOnClickListener(null);
				}
				else
				{
					convertView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							//当前选中不能再点击
							String strCurDate = controlYear + "-" + controlMonth + "-" + array.get(position).get02Day();
							// Tapping the date that is already selected does nothing, which avoids
							// sending another booked-slot request.
							if (strCurDate.equals(curDate))
							{
								//Do Nothing
							}
							else
							{
								//点击日期后，设置当前日期
								setCurDay(array.get(position).get02Day());
							}
						}
					});
				}
				
				/////////////////////////////////////
				// 设置视图数据内容（含关联控件）  //
				////////////////////////////////////

				//获得显示当前选择日期关联控件
				textDay = (TextView)convertView.findViewById(R.id.subview__gridview_day__text_day);
				if (textDay != null)
				{
					// A blank cell keeps its space in the grid but shows no number.
					if (array.get(position).getDay().equals(""))
					{
						//空字符于不显示
						textDay.setVisibility(View.INVISIBLE);
					}
					else
					{	
						textDay.setVisibility(View.VISIBLE);
						
						//当前日期，字体和日期背景要变化
						if ((controlYear + "-" + controlMonth + "-" + array.get(position).get02Day()).equals(curDate))
						{	
							
							// The selected date's number is drawn in white, over the marker image
							// shown below.
							textDay.setText(array.get(position).getDay());
							textDay.setTextColor(colorToday);	
							
						}
						else
						{	
							textDay.setText(array.get(position).getDay());
							textDay.setTextColor(colorNormal);		
						}
					}
				}
					
				//设置是否显示本日标识及验证本日数据数的关联控件
				imageviewToday = (ImageView)convertView.findViewById(R.id.subview__gridview_day__imageview_today);
				if (imageviewToday != null)
				{
					if (array.get(position).getDay().equals(""))
					{
						imageviewToday.setVisibility(View.INVISIBLE);
					}
					else
					{	
						// The marker follows curDate, which starts as the device date but moves
						// with each tap, so it marks the selected date.
						if ((controlYear + "-" + controlMonth + "-" + array.get(position).get02Day()).equals(curDate))
						{
							imageviewToday.setVisibility(View.VISIBLE);
						} 
						
						else
						{
							imageviewToday.setVisibility(View.INVISIBLE);
						}
					}
				}

				return convertView;
			}
			
			//添加数据内容(adapterDay.add())
			public void add(ArrayList<AdvanceDayInfo> addDayInfoArray)
			{
				// A null list is treated as empty, so the grid is cleared.
				if (addDayInfoArray == null)
				{
					//数据源为空，同时清空原先数据
					array = new ArrayList<AdvanceDayInfo>();

					notifyDataSetChanged();

					return;
				}

				//更新日历数据
				array = addDayInfoArray;

				// The caller's list is stored directly, not copied.
				notifyDataSetChanged();
			}

			public void removeAll()
			{
				// Replaces the list with an empty one and redraws an empty grid.
				array = new ArrayList<AdvanceDayInfo>();

				notifyDataSetChanged();
			}
		}
		
		
		
		//创建时间视图适配器 //[2]8
		protected class TimeZoneGridViewAdapter extends BaseAdapter
		{
			//选中时间颜色
			private static final int colorSelect = 0xFFFF8B00;
			//不可预约时间颜色
			private static final int colorInvalid = 0xFFB2B2B2;
			private static final int colorAdvanced = 0xFFB2B2B2;

			//时间颜色
			private static final int colorNormal = 0xFF585858;

			//上下文
			private Context context = null;

			//创建视图实例
			private LayoutInflater inflater = null;

			//数据源
			public ArrayList<AdvanceTimeZoneInfo> array = null;

			///////////
			// 控件 //
			//////////

			//时间
			private TextView textTimeZone = null;

			//已经预约时间
			private TextView textAdvanced = null;
			
			//选中
			private ImageView imageviewSelect = null;

			//构造方法
			public TimeZoneGridViewAdapter(Context context)
			{
				this.context = context;

				inflater = LayoutInflater.from(this.context);

				// Starts with an empty list until initControls calls add.
				array = new ArrayList<AdvanceTimeZoneInfo>();
			}

			//数据大小
			@Override
			public int getCount()
			{
				// Twenty cells once initControls has added its labels.
				return array.size();
			}

			//获取指定位置数据内容
			@Override
			
			public Object getItem(int arg0)
			{
				//////////////////
				// Start检查参数 //
				//////////////////

				if (array == null)
				{
					// Returns null for any position outside the list.
					return null;
				}

				if (array.size() <= 0)
				{
					return null;
				}

				if ((arg0 < 0) || (arg0 >= array.size()))
				{
					return null;
				}

				////////////////
				// End检查参数 //
				////////////////

				return array.get(arg0);

			}

			//获取指定位置标识
			@Override
			public long getItemId(int arg0)
			{
				return arg0;
			}

			//创建&填充视图实例
			@Override
			public View getView(final int position, View convertView, ViewGroup arg2)
			{
				////////////////
				// 创建视图层 //
				////////////////
			
				  if (convertView == null) 
				  {
					// Every branch below sets the listener and the visibility of both markers, so
					// recycled views are fully rebound.
					convertView = inflater.inflate(R.layout.subview__gridview_timezone, null);
		 		  }
		 		 
		 		  	
				//////////////////
				// Start检查参数 //
				//////////////////

				if (convertView == null)
				{
					return null;
				}

				// An out-of-range position returns the view without binding any data.
				if ((position < 0) || (position >= array.size()))
				{
					return convertView;
				}

				////////////////
				// End检查参数 //
				////////////////
			
				
				/////////////////////////
				// 设置视图数据内容（含关联控件） //
				////////////////////////
				String timeZone = array.get(position).getTimeZone();
				//获得时间段关联控件
				textTimeZone = (TextView)convertView.findViewById(R.id.subview__gridview_timezone__text_timezone);
			
				if(textTimeZone != null)
				{	
					// Padding cells set an empty label, which leaves the text blank.
					textTimeZone.setText(timeZone);
				}
				
			    // textAdvanced is the booked marker and imageviewSelect the selected marker. Each
			    // branch below decides the visibility of both.
			    textAdvanced = (TextView)convertView.findViewById(R.id.subview__gridview_timezone__text_advanced);
				imageviewSelect = (ImageView)convertView.findViewById(R.id.subview__gridview_timezone__imageview_select);

				//不存在该时间段数据、未有老师预约信息或该时间段老师被预约过、老师未有效预约该时间段
				if (timeZone.equals(""))
				{			
					// Padding cell: greyed out, with no markers and no tap action.
					convertView.setOnClickListener(null);
					if (textTimeZone != null)
					{
						textTimeZone.setTextColor(colorInvalid);
					}	
					
					if (textAdvanced != null)
					{
						textAdvanced.setVisibility(View.INVISIBLE);
					}	
					if (imageviewSelect != null)
					{
						imageviewSelect.setVisibility(View.INVISIBLE);
					}	
					
				}
				
				//未获取到老师预约信息或当前日期已约课信息，时间段不可选
				else if (teacherAdvanceDateSet == null || curDateHasAdvanced == null)
				{	
				
						// Until both requests have succeeded, every real slot looks like an
						// unavailable one and cannot be tapped.
						convertView.setOnClickListener(null);
						
						if (textTimeZone != null)
						{
							textTimeZone.setTextColor(colorInvalid);
						}	
						
						if (textAdvanced != null)
						{
							textAdvanced.setVisibility(View.INVISIBLE);
						}	
						
						if (imageviewSelect != null)
						{
							imageviewSelect.setVisibility(View.INVISIBLE);
						}	
				}			
				
				
				else
				{	
					//获取当前时间老师预约信息
					AdvanceTimeZoneInfo tempTotalInfo = teacherAdvanceDateSet.getTimeZone(curDate, timeZone);
					//获取当前时间段家长已预约信息
					AdvanceTimeZoneInfo tempAdvancedInfo = curDateHasAdvanced.getTimeZone(timeZone);
					
					//老师没有选中该时间段
					if (tempTotalInfo == null)
					{	
						//获取当前时间老师预约信息为空，说明老师没有选中该预约时间段
						convertView.setOnClickListener(null);
		
						// The teacher does not offer this slot on curDate.
						if (textTimeZone != null)
						{
							textTimeZone.setTextColor(colorInvalid);
						}	
						
						if (textAdvanced != null)
						{
							textAdvanced.setVisibility(View.INVISIBLE);
						}	
						
						if (imageviewSelect != null)
						{
							imageviewSelect.setVisibility(View.INVISIBLE);
						}	
						
					}
					
					// 	已预约
					else if (tempAdvancedInfo != null)
					{	
						//获取当前时间段家长已预约信息，判断不为空，不能再使用此时间段
						convertView.setOnClickListener(null);
						
						// Already booked on curDate: greyed out and shown with the booked marker.
						// This branch is checked before the selection state, so a booked slot can
						// never be toggled.
						if (textTimeZone != null)
						{
							textTimeZone.setTextColor(colorInvalid);
						}	
						
						if (textAdvanced != null)
						{
							textAdvanced.setVisibility(View.VISIBLE);
						}	
						
						if (imageviewSelect != null)
						{
							imageviewSelect.setVisibility(View.INVISIBLE);
						}	
						
					}
					else
					{
					
						//选中				
						if (tempTotalInfo.isSelect() == false)
						{	
							
							//获取当前时间老师预约信息和家长用操作，判断没有家长预约，未选中状态
							convertView.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									// The label is read again from array at tap time and passed to
									// selectTimeZone, which flags the slot and redraws this grid
									// into the selected state.
									selectTimeZone(true, array.get(position).getTimeZone());
								}
							});
							
							if (textTimeZone != null)
							{
								textTimeZone.setTextColor(colorNormal);
							}	
							
							if (textAdvanced != null)
							{
								textAdvanced.setVisibility(View.INVISIBLE);
							}	
							
							if (imageviewSelect != null)
							{
								imageviewSelect.setVisibility(View.INVISIBLE);
							}	
							
						}
						else
						{	
							//获取当前时间老师预约信息和家长用操作，判断没有家长预约，已选中状态
							convertView.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									// Tapping a selected slot clears its flag, so each offered
									// slot toggles between these two branches.
									selectTimeZone(false, array.get(position).getTimeZone());
								}
							});
							
							if (textTimeZone != null)
							{
								// A selected slot gets orange text and the selected marker.
								textTimeZone.setTextColor(colorSelect);
							}	
							
							if (textAdvanced != null)
							{
								textAdvanced.setVisibility(View.INVISIBLE);
							}	
							
							if (imageviewSelect != null)
							{
								imageviewSelect.setVisibility(View.VISIBLE);
							}	
							
						}
					}
				}

				return convertView;
			}
			
			//添加数据内容
			public void add(ArrayList<AdvanceTimeZoneInfo> addTimeZoneInfoArray)
			{
				// A null list is treated as empty, so the grid is cleared.
				if (addTimeZoneInfoArray == null)
				{
					//数据源为空，同时清空原先数据
					array = new ArrayList<AdvanceTimeZoneInfo>();

					notifyDataSetChanged();

					return;
				}

				// The caller's list is stored directly. initControls passes the array taken from
				// controlTimeZone.
				array = addTimeZoneInfoArray;

				notifyDataSetChanged();
			}

			//清除当前视图层所有数据内容
			public void removeAll()
			{
				array = new ArrayList<AdvanceTimeZoneInfo>();

				notifyDataSetChanged();
			}
		}
}
