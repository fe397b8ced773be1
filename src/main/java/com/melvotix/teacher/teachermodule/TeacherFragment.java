/*
 * Shows a paged, pull-to-refresh list of teachers, with a filter tab that opens a separate filter
 * screen and a sort tab that drops down a popup list of sort options. onCreateView checks app
 * setup and login, binds the views and popup, seeds the sort options and loads page one. Every
 * later reload goes through refreshListView, which clears the rows and calls moreTeacherInfos.
 * moreTeacherInfos sends the current filter, sort and next page number from teacherSearchDataInfo
 * in a background task and appends the results; a footer pull loads further pages the same way.
 * Filter values travel to and from TeacherFilterActivity through its static fields, while a sort
 * choice in the popup updates teacherSearchDataInfo before reloading.
 */
package com.melvotix.teacher.teachermodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.OrderInfo;
import com.melvotix.teacher.datadefines.OrderItemInfo;
import com.melvotix.teacher.datadefines.TeacherInfo;
import com.melvotix.teacher.datadefines.TeacherSearchDataInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetTeacherList;
import com.melvotix.teacher.netinteraction.NetResponse_GetTeacherList;

import telderex.basefragment.BaseFragment;
import telderex.controls.PullToRefreshView;
import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;

public class TeacherFragment extends BaseFragment implements 
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener   {
	
	/**
	 * Request code passed to startActivityForResult in onClicked_Filter and matched in
	 * onActivityResult to recognise the filter screen's result.
	 */
	private static final int REQUEST_CODE_TEACHERFILTER = 0x801;
	
    /**
     * ARGB text colours for the filter and sort tab labels: grey when a tab is idle, orange when
     * it is highlighted.
     */
    public static final int colorFilterSortNormal = 0xff535353;
	public static final int colorFilterSortSelected = 0xfffe8c02;
	
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	
	// 上层视图控件
	private FrameLayout layoutTitle = null;
	private LinearLayout layoutFilterOrder = null;
	
		private LinearLayout layoutFilter = null;
		private LinearLayout layoutSort = null;

		private TextView textFilter = null;
		private ImageView imageviewFilter_Normal = null;
		private ImageView imageviewFilter_Selected = null;

		private TextView textSort = null;
		private ImageView imageviewSort_Normal = null;
		private ImageView imageviewSort_Selected = null;
	
	// Teacher 辅导老师(列表)
	private LinearLayout layoutTeacher = null;
	
		/**
		 * Drives header refresh (pull down, reload from page one) and footer refresh (pull up,
		 * next page); this fragment is both listeners.
		 */
		private PullToRefreshView pullviewTeacher = null;
		
		private ListView listviewTeacher = null;
		private TeacherInfoListViewAdapter adapterTeacher = null;
		
		/**
		 * Count of pages loaded so far; the next request asks for currentPageTeacher + 1, so 0
		 * means nothing is loaded yet and page 1 comes next.
		 */
		private int currentPageTeacher = 0;		// 当前页数
		private boolean pageEndTeacher = false;	// 当前页是否是最后一页
		
		/**
		 * Current filter and sort sent with every list request; rebuilt empty in each onCreateView
		 * and overwritten by whatever the server echoes back in a successful response.
		 */
		private TeacherSearchDataInfo teacherSearchDataInfo = null;
	
	// Order 排序信息(列表)
	private OrderInfo order = null;
	private CommonOrderListViewAdapter adapterOrder = null;		// 排序适配
	
	// Order 条件
	protected View popupParentView = null;
	
	/**
	 * Created in initializePopup and left null if view setup fails before that step, so the
	 * methods that use it assume initializeView succeeded.
	 */
	protected PopupWindow popupwinFilterOrder = null;			// 弹出主窗体
	
	protected View popupviewFilterOrder = null;
	
		// popupview__teacherfilterorder
		protected ImageView popupTop_Order_Normal = null;
		protected ImageView popupTop_Order_Select = null;
		protected ListView popupListView_Order = null;
		
	/**
	 * Set the first time the sort popup is shown, so its height is recomputed only once per
	 * created view; onCreateView clears it.
	 */
	private boolean adjustPopup = false;
		
	
	//==================================警告===============================================
	// Fragment生命周期发生变化时，由操作系统和Fragment自动管理，与数据有关的变量只需初始化一次(即onCreatView中初始化)即可
	// 1. 控件变量Object，需在每次onCreatView中初始化
	// 2. ListView的Adapter，需在每次onCreatView中初始化
	// 3. ListView对应的数据变量 list，需要在第一次加载时初始化，第二次onCreateView时会导致界面再次刷新，ListView中原有的数据丢失
	//===================================================================================
	
	//生命周期:总入口(1)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each new view starts with an unadjusted popup and empty filter and sort values, so
		// earlier choices do not survive a view recreation.
		adjustPopup = false;
		teacherSearchDataInfo = new TeacherSearchDataInfo();
		
		// rootView is cleared first so that every early exit below returns null.
		rootView = null;
		
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Without app setup or user data the fragment asks the host to exit the app; if the user
		// is not logged in it asks to go back to login. In both cases no view is built.
		if (appSetup == null || userInfo == null) {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return null;
		}

		if (!userInfo.isLogin()){
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
			return null;
		}
		
		// Paging restarts at zero for the new view; refreshListView resets it again before the
		// first load.
		currentPageTeacher = 0;
		pageEndTeacher = false;
		
		rootView = inflater.inflate(R.layout.fragment__teacher, container, false);
		if (rootView == null)
			return null;
		
		// 加载成功
		if (!initializeView()) {
			// If any lookup fails, the fragment returns null rather than a half-bound view.
			// initOrder must run only after initializeView succeeds, because it fills
			// adapterOrder, which initializePopup creates.
			rootView = null;
		} else {
			initOrder();
			refreshView();
		}
		
		return rootView;
	}
	
	@Override
	public boolean onBackPressed() {
		boolean pr = false;
		
		do {
			if (getParentActivity() == null)
				break;
			
			// popupwinFilterOrder is only created when initializeView succeeds. Returns true only
			// when the back press closed the popup.
			if (popupwinFilterOrder != null && popupwinFilterOrder.isShowing()) {
				popupwinFilterOrder.dismiss();
				pr = true;
				break;
			}
			
		} while(false);
		
		return pr;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the filter screen applies the new filters and reloads; any other
		// result, including a cancelled filter screen, goes to the base class.
		if (requestCode == REQUEST_CODE_TEACHERFILTER && resultCode == Activity.RESULT_OK) {	// 成功筛选后的回调
			onResult_Filter();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}
		
	/**
	 * Looks up and wires each control in rootView, stopping at the first missing one and returning
	 * false. The popup is set up last and uses the filter/sort bar as its anchor.
	 */
	private boolean initializeView() {
		boolean pr = false;
		
		do {
			if (!initializeSelfManageCommonButton())
				break;
			
			layoutTitle = (FrameLayout)rootView.findViewById(R.id.teacher__layout_title);
			if (layoutTitle == null)
				break;
				
			layoutFilterOrder = (LinearLayout)rootView.findViewById(R.id.teacher__layout_filterorder);
			if (layoutFilterOrder == null)
				break;
			
			// ===============
			layoutFilter = (LinearLayout)rootView.findViewById(R.id.teacher__layout_filter);
			if (layoutFilter == null)
				break;
			layoutFilter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClicked_Filter();
				}
			});
			
			layoutSort = (LinearLayout)rootView.findViewById(R.id.teacher__layout_sort);
			if (layoutSort == null)
				break;
			layoutSort.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClicked_Sort();
				}
			});
			
			textFilter = (TextView)rootView.findViewById(R.id.teacher__text_filter);
			if (textFilter == null)
				break;
			
			imageviewFilter_Normal = (ImageView)rootView.findViewById(R.id.teacher__imageview_filter_normal);
			if (imageviewFilter_Normal == null)
				break;
			
			imageviewFilter_Selected = (ImageView)rootView.findViewById(R.id.teacher__imageview_filter_selected);
			if (imageviewFilter_Selected == null)
				break;
			
			
			textSort = (TextView)rootView.findViewById(R.id.teacher__text_sort);
			if (textSort == null)
				break;
			
			imageviewSort_Normal = (ImageView)rootView.findViewById(R.id.teacher__imageview_sort_normal);
			if (imageviewSort_Normal == null)
				break;
			
			imageviewSort_Selected = (ImageView)rootView.findViewById(R.id.teacher__imageview_sort_selected);
			if (imageviewSort_Selected == null)
				break;
			
			// ===============
			layoutTeacher = (LinearLayout)rootView.findViewById(R.id.teacher__layout_teacher);
			if (layoutTeacher == null)
				break;
				
			pullviewTeacher = (PullToRefreshView)rootView.findViewById(R.id.teacher__pullview_teacher);
			if (pullviewTeacher == null)
				break;
			pullviewTeacher.setOnHeaderRefreshListener(this);
			pullviewTeacher.setOnFooterRefreshListener(this);
				
			listviewTeacher = (ListView)rootView.findViewById(R.id.teacher__listview_teacher);
			if (listviewTeacher == null)
				break;
			// A new adapter is made for each view, so its list starts empty and is filled by the
			// first load.
			adapterTeacher = new TeacherInfoListViewAdapter(getActivity());
			// 设置要显示的数据
			listviewTeacher.setAdapter(adapterTeacher);
			
			if (!initializePopup(layoutFilterOrder))
				break;
			
			pr = true;
			
		} while(false);
		
		return pr;
	}
	
	//=====================弹出窗体初始化======================
	protected boolean initializePopup(View popupParentView) {
		// Inflates the sort popup, sizes it and binds its list to a new order adapter; it returns
		// false at the first missing piece and leaves the later popup fields unset.
		boolean pr = false;

		do {
			this.popupParentView = popupParentView;
			
			// 检查各项数据，均不可为空
			if (this.popupParentView == null) {
				break;
			}

			// 弹出窗口：排序
			popupviewFilterOrder = LayoutInflater.from(getActivity()).inflate(R.layout.popupview__teacherfilterorder, null);
			if (popupviewFilterOrder == null) {
				break;
			}

			// 创建PopupWindow对象，指定宽度和高度
			final Rect outRect = new Rect();
			// The popup fills the width and its height is the visible frame height minus 75 dp;
			// for example, a 1200 px frame at density 2 gives 1200 - 150 = 1050 px.
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

			popupwinFilterOrder = new PopupWindow(
					popupviewFilterOrder,
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					outRect.height() - dip2px(getActivity(), 75),
					true);
			if (popupwinFilterOrder == null) {
				break;
			}

			popupwinFilterOrder.setFocusable(true);
			//通过点击背景取消PopupWindow，一定要设置一个背景，否则不起作用
			popupwinFilterOrder.setBackgroundDrawable(new BitmapDrawable());
			// Any dismissal, whether by back press, outside touch or a chosen sort item, resets
			// both tabs to idle through onSelect_None.
			popupwinFilterOrder.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					onSelect_None();
				}
			});

			// 定义组件
			popupTop_Order_Normal = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__teacherfilterorder__imageview_topordernormal);
			if (popupTop_Order_Normal == null) {
				break;
			}

			popupTop_Order_Select = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__teacherfilterorder__imageview_toporderselect);
			if (popupTop_Order_Select == null) {
				break;
			}

			popupListView_Order = (ListView)popupviewFilterOrder.findViewById(R.id.popupview__teacherfilterorder__listview_order);
			if (popupListView_Order == null) {
				break;
			}
			adapterOrder = new CommonOrderListViewAdapter(getActivity());
			popupListView_Order.setAdapter(adapterOrder);

			pr = true;

		} while(false);
		
		return pr;
	}
	
	//===================获取排序方式================
	public void initOrder() {
		// Four sort options, with the default "id desc" one marked selected; each pairs a server
		// order key with a direction and a display label.
		order = new OrderInfo();
		order.addItem(true, "id", "desc", "默认排序");
		order.addItem(false, "price", "desc", "价格从高到低");
		order.addItem(false, "price", "asc", "价格从低到高");
		order.addItem(false, "totalteache", "desc", "共授小时");
		
		// The adapter keeps the passed list itself rather than copying it, and replaces anything
		// it held before.
		adapterOrder.add(order.getItemArray());
	}
		
	private void refreshView() {
		refreshListView();
	}
	
	/**
	 * Full reload: back to page zero, clear the shown rows, then fetch page one.
	 */
	private void refreshListView() {
		currentPageTeacher = 0;
		pageEndTeacher = false;
		removeAllTeacherInfos();
		moreTeacherInfos();
	}
	
	/**
	 * Each call starts one background request for the page after currentPageTeacher; both a full
	 * reload and a footer pull come through here.
	 */
	private void moreTeacherInfos() {
		new ActivitySilentAsyncTask() {
			@Override
			protected Object onPrepareTask() {
				NetRequest_GetTeacherList netRequest = new NetRequest_GetTeacherList();
				
				// 筛选数据
				netRequest.setKemu(teacherSearchDataInfo.getKemu());
				netRequest.setGrade(teacherSearchDataInfo.getGrade());
				netRequest.setSex(teacherSearchDataInfo.getSex());
				netRequest.setPrice(teacherSearchDataInfo.getPrice());
				netRequest.setClassTime(teacherSearchDataInfo.getClassTime());
				
				// 排序数据
				netRequest.setOrder(teacherSearchDataInfo.getOrder());
				netRequest.setOrderBy(teacherSearchDataInfo.getOrderBy());
				
				// 分页数据
				netRequest.setPage(currentPageTeacher + 1);
				return netRequest;
			};
			
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... taskSentryID) {
				NetResponse_GetTeacherList responseObj = null;
				// Yields null, which the result step treats as a failed load, when there is no
				// request, no reply, a reply for a different command, or a response code other
				// than 1.
				do {
					if (taskAction == null) 				// 必须为非空
						break;  

					INetResponse iResponse = ClientSocket.sendNetRequest((NetRequest_GetTeacherList)taskAction);
					if (iResponse == null)
						break;
					
					if (iResponse.getCmdCode() != ((NetRequest_GetTeacherList)taskAction).getCmdCode()) 
						break;
					
					responseObj = (NetResponse_GetTeacherList)iResponse;
					if (responseObj.getResponseCode() != 1) {
						responseObj = null;
						break;
					}
				} while (false);
				
				return responseObj;
			};
			
			@Override
			protected void onTaskObjectResult(Object responseObj) {
				// On failure nothing is added; only the pull indicator that started the load is
				// stopped, chosen by whether any page has been loaded yet.
				if (responseObj == null) {
					if (currentPageTeacher <= 0) {
						pullviewTeacher.onHeaderRefreshComplete();
					} else {
						pullviewTeacher.onFooterRefreshComplete();
					}
					return;
				}
				
				// 查询返回的Teacher记录
				TeacherInfo[] infoArr = ((NetResponse_GetTeacherList)responseObj).getTeacherInfoArray();
				
				TeacherSearchDataInfo tempTeacherSearchDataInfo = ((NetResponse_GetTeacherList)responseObj).getTeacherSearchDataInfo(); 
				// The server's copy of the filter and sort replaces the local one, and the popup
				// selection and sort label follow it; if the response carries no copy, the local
				// values stay.
				if(tempTeacherSearchDataInfo != null){
					teacherSearchDataInfo.setKemu(tempTeacherSearchDataInfo.getKemu());
					teacherSearchDataInfo.setGrade(tempTeacherSearchDataInfo.getGrade());
					teacherSearchDataInfo.setSex(tempTeacherSearchDataInfo.getSex());
					teacherSearchDataInfo.setPrice(tempTeacherSearchDataInfo.getPrice());
					teacherSearchDataInfo.setClassTime(tempTeacherSearchDataInfo.getClassTime());
					teacherSearchDataInfo.setOrder(tempTeacherSearchDataInfo.getOrder());
					teacherSearchDataInfo.setOrderBy(tempTeacherSearchDataInfo.getOrderBy());
					order.setSelect(teacherSearchDataInfo.getOrder(), teacherSearchDataInfo.getOrderBy());
					OrderItemInfo selectOrderInfo = order.getSelect();
					if (selectOrderInfo != null) {
						textSort.setText(selectOrderInfo.getItemShowName());
					}
				}			
				
				// Paging trace: from page 0, a non-empty reply moves to page 1 and reports 2
				// pages, so the footer can ask for more. An empty reply leaves the page unchanged,
				// reports at least 1 page and marks the end.
				int prevPageTeacher = currentPageTeacher;
				int nowPageCount = 1;
				if (((NetResponse_GetTeacherList)responseObj).getTeacherCount() > 0) {
					currentPageTeacher ++;
					nowPageCount = currentPageTeacher + 1;
				} else {
					nowPageCount = currentPageTeacher;
					if (nowPageCount <= 0) {
						nowPageCount = 1;
					}
					pageEndTeacher = true;
				}
				
				// 添加到列表
				adapterTeacher.add(infoArr);
				
				pullviewTeacher.setCurrPage(currentPageTeacher);
				pullviewTeacher.setPageSize(nowPageCount);
				pullviewTeacher.setFooterViewVisibile();
				//refresh finished
				if (prevPageTeacher > 0) {
					pullviewTeacher.onFooterRefreshComplete();
				} else {
					pullviewTeacher.onHeaderRefreshComplete();
				}
			};
			
		}.execute(0);
	}
	
	private void removeAllTeacherInfos() {
		if (adapterTeacher != null)
			adapterTeacher.removeAll();
	}
	
	/**
	 * Only positive ids open the detail screen, which receives the id as the long extra "id".
	 */
	private void onClicked_TeacherInfo(long id) {
		if (id > 0) {
			Activity activity = getActivity();
			if (activity != null) {
				Intent intent = new Intent(activity, TeacherInfoActivity.class);
				intent.putExtra("id", id);
				activity.startActivity(intent);		// 跳转到老师详细信息
			}
		}
	}
	
	/**
	 * Highlights the filter tab, then hands the current filters to the filter screen through its
	 * static fields; onResult_Filter reads the same fields back.
	 */
	private void onClicked_Filter() {	// 筛选
		onSelect_Filter();
		Activity activity = getActivity();
		if (activity != null) {
			TeacherFilterActivity.selKemuId = teacherSearchDataInfo.getKemu();
			TeacherFilterActivity.selGradeId = teacherSearchDataInfo.getGrade();
			TeacherFilterActivity.selSex = teacherSearchDataInfo.getSex();
			TeacherFilterActivity.selPrice = teacherSearchDataInfo.getPrice();
			TeacherFilterActivity.selClassTime = teacherSearchDataInfo.getClassTime();
			Intent intent = new Intent(activity, TeacherFilterActivity.class);
			startActivityForResult(intent, REQUEST_CODE_TEACHERFILTER);		// 跳转到筛选页面 
		}
	}
	
	/**
	 * Tapping sort toggles it: an already highlighted sort tab is reset to idle, otherwise the
	 * popup opens.
	 */
	private void onClicked_Sort() {	// 排序  
		if (imageviewSort_Selected.getVisibility() == View.VISIBLE) {
			onSelect_None();
		} else {
			onSelect_Sort();
		}
	}
	
	/**
	 * Closes any shown sort popup before moving the highlight to the filter tab.
	 */
	private void onSelect_Filter()  {
		if (popupwinFilterOrder.isShowing())
			popupwinFilterOrder.dismiss();
		
		textFilter.setTextColor(colorFilterSortSelected);
		imageviewFilter_Selected.setVisibility(View.VISIBLE);
		imageviewFilter_Normal.setVisibility(View.INVISIBLE);
		
		textSort.setTextColor(colorFilterSortNormal);
		imageviewSort_Normal.setVisibility(View.VISIBLE);
		imageviewSort_Selected.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Opens the sort popup after closing any shown one and highlighting the sort tab.
	 */
	private void onSelect_Sort() {
		if (popupwinFilterOrder.isShowing())
			popupwinFilterOrder.dismiss();
		
		textFilter.setTextColor(colorFilterSortNormal);
		imageviewFilter_Normal.setVisibility(View.VISIBLE);
		imageviewFilter_Selected.setVisibility(View.INVISIBLE);
		
		textSort.setTextColor(colorFilterSortSelected);
		imageviewSort_Selected.setVisibility(View.VISIBLE);
		imageviewSort_Normal.setVisibility(View.INVISIBLE);
		
		// The popup selection is synced from teacherSearchDataInfo before the redraw, so the
		// highlighted row matches the sort actually in use.
		order.setSelect(teacherSearchDataInfo.getOrder(), teacherSearchDataInfo.getOrderBy());
		
		popupTop_Order_Select.setVisibility(View.VISIBLE);	// 区域里显示出
		popupTop_Order_Normal.setVisibility(View.INVISIBLE);
		
		popupListView_Order.setVisibility(View.VISIBLE);
		// 刷新
		adapterOrder.notifyDataSetChanged();
		
		// Recomputes the height with the same formula as initializePopup, but only on the first
		// show after each onCreateView.
		if (!adjustPopup) {
			adjustPopup = true;
			final Rect outRect = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			popupwinFilterOrder.setHeight(outRect.height() - dip2px(getActivity(), 75));
		}
		
		// The popup is placed 35 dp below the top of the filter/sort bar on screen; with the bar
		// at y 300 px and density 2, that is y 370.
		int[] location = {0, 0};
		popupParentView.getLocationOnScreen(location);
				
		popupwinFilterOrder.showAtLocation(popupParentView, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, location[1] + dip2px(getActivity(), 35));
	}
	
	private void onSelect_None() {
		// The resting state highlights neither tab.
		textFilter.setTextColor(colorFilterSortNormal);
		imageviewFilter_Normal.setVisibility(View.VISIBLE);
		imageviewFilter_Selected.setVisibility(View.INVISIBLE);
		
		textSort.setTextColor(colorFilterSortNormal);
		imageviewSort_Normal.setVisibility(View.VISIBLE);
		imageviewSort_Selected.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Copies the filters chosen on the filter screen back from its static fields, keeps the
	 * current sort and reloads from page one.
	 */
	private void onResult_Filter() {	// 最后一步筛选执行
		onSelect_None();
		// 获取筛选数据
		teacherSearchDataInfo.setKemu(TeacherFilterActivity.selKemuId);
		teacherSearchDataInfo.setGrade(TeacherFilterActivity.selGradeId);
		teacherSearchDataInfo.setSex(TeacherFilterActivity.selSex);
		teacherSearchDataInfo.setPrice(TeacherFilterActivity.selPrice);
		teacherSearchDataInfo.setClassTime(TeacherFilterActivity.selClassTime);
		
		refreshListView();	// 执行刷新列表 
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		moreTeacherInfos();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshListView();
	}
	
	/**
	 * Applies a chosen sort: marks it in the popup list, stores it for later requests, shows its
	 * label, closes the popup (which resets the tab highlights) and reloads from page one.
	 */
	private void onOrderItemSelect(String itemOrder, String itemBy, String itemShowName) {
		order.setSelect(itemOrder, itemBy);
		adapterOrder.notifyDataSetChanged();
		
		teacherSearchDataInfo.setOrder(itemOrder);
		teacherSearchDataInfo.setOrderBy(itemBy);
		textSort.setText(itemShowName);
		popupwinFilterOrder.dismiss();
		refreshListView();
	}
	
	//========Teacher 辅导老师信息列表(用于显示，非业务逻辑核心变量)======
	private class TeacherInfoListViewAdapter extends BaseAdapter {
		/**
		 * Adapter for teacher rows: pages are appended in add and cleared in removeAll. The row
		 * view fields below are reused for whichever row is being bound.
		 */
		private Context context = null;		// 上下文
		private LayoutInflater inflater = null;					// 视图容器
		public ArrayList<TeacherInfo> array = null;			// 数据源,数据列表
		
		private ImageView imagePic = null;				// 头像
		private TextView textTitle = null;				// 标题
		private TextView textPrice = null;				// 价格
		private TextView textKemuGrade = null;			// 科目年级
		private TextView textTotalTeache = null;		// 共授课
		private TextView textArea = null;				// 区域
		private TextView textScore = null;				// 评分
		
		public TeacherInfoListViewAdapter(Context context) {		//构造函數
			this.context = context; 
			this.inflater = LayoutInflater.from(this.context);
			array = new ArrayList<TeacherInfo>();		// 构造函数中初始化
		}
		
		public int getCount() {
			return array.size();							// 返回老师总数
		}

		/**
		 * Returns the position itself, not the teacher; rows read array directly.
		 */
		public Object getItem(int args0) {
			return args0;
		}

		public long getItemId(int args0) {
			return args0;
		}

		/**
		 * Binds one teacher row, reusing convertView when one is given. The click listener reads
		 * array when tapped, so it opens whichever teacher sits at that position at that moment.
		 */
		public View getView(final int position, View convertView, ViewGroup args2) {
			TeacherInfo teacherInfo = array.get(position);
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.subview__listview_teacherlist, null);		// 找到对应的xml
			}
			if (convertView == null)
				return null;
			
			// (position < 0) || (position >= array.size()) 此时会出现异常
			if ((position >= 0) && (position < array.size()) && (teacherInfo != null)) {
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onClicked_TeacherInfo(array.get(position).getId());	// 点击跳转到老师详细信息
					}
				});
				
				imagePic = (ImageView)convertView.findViewById(R.id.subview__listview_teacherlist__image_pic);
				if (imagePic != null) {
					// The default image is set first so a reused row does not keep the previous
					// teacher's picture while a thumbnail loads, or when there is none.
					imagePic.setImageResource(R.drawable.defaultpersonimage);
					if (!teacherInfo.getThumbnail().equals("")) {
						// 加载图片
						HttpImageHelper.setImageViewRound(imagePic,
								teacherInfo.getThumbnail());
					}
				}
				
				textTitle = (TextView)convertView.findViewById(R.id.subview__listview_teacherlist__text_title);
				if (textTitle != null) {
					textTitle.setText(teacherInfo.getTitle());
				}
				
				textPrice = (TextView)convertView.findViewById(R.id.subview__listview_teacherlist__text_price);
				if (textPrice != null) {
					// A price of zero or less shows blank; otherwise it is shown as a whole
					// number, so 120.5 becomes 120.
					if (teacherInfo.getPrice() > 0) {
						textPrice.setText(DataTypeHelper.intToString((int)teacherInfo.getPrice()));
					} else {
						textPrice.setText("");
					}
				}
				
				textKemuGrade = (TextView)convertView.findViewById(R.id.subview__listview_teacherlist__text_kemugrade);
				if (textKemuGrade != null) {
					
					// With no subject only the grade is shown; otherwise subject and grade are
					// joined by two spaces.
					if(teacherInfo.getKemu().equals("")){
						textKemuGrade.setText(teacherInfo.getGrade());
					}else{
						textKemuGrade.setText(teacherInfo.getKemu() + "  " + teacherInfo.getGrade());
					}
				}
				
				textTotalTeache = (TextView)convertView.findViewById(R.id.subview__listview_teacherlist__text_totalteache);
				if (textTotalTeache != null) {
					textTotalTeache.setText("共授课" + DataTypeHelper.intToString(teacherInfo.getTotalTeache()) + "小时");
				}
				
				textArea = (TextView)convertView.findViewById(R.id.subview__listview_teacherlist__text_area);
				if (textArea != null) {
					textArea.setText(teacherInfo.getArea());
				}
				
				textScore = (TextView)convertView.findViewById(R.id.subview__listview_teacherlist__text_score);
				if (textScore != null) {
					textScore.setText("评分 : " + DataTypeHelper.intToString(teacherInfo.getScore()));
				}
			}
            
			return convertView;
		}
		//添加列表(老师)
		public void add(TeacherInfo[] teacherInfoArr) {
			// Null entries are skipped, and a redraw is requested only when the passed array has
			// at least one slot.
			if (teacherInfoArr != null) {
				int iCount = teacherInfoArr.length;
				if (iCount > 0) {
					for (int i = 0; i < iCount; i ++) {
						if (teacherInfoArr[i] != null)
							array.add(teacherInfoArr[i]);
					}
					this.notifyDataSetChanged();			// 通知View组件重绘
				}
			}
		}

		
		/**
		 * Clears all rows and redraws; used before every reload from page one.
		 */
		public void removeAll() {
			array.clear();
			this.notifyDataSetChanged();			// 通知View组件重绘
		}
	}
	
	//===============排序项目列表=======================
	protected class CommonOrderListViewAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		/**
		 * Sort items shown in the popup; add replaces this reference with the caller's list.
		 */
		public ArrayList<OrderItemInfo> array = null;
		
		private LinearLayout layoutShowName = null;
		private TextView textShowName = null;
		
		/**
		 * Row colours: the selected sort option gets orange text on light grey, the others dark
		 * grey text on white.
		 */
		private static final int colorNormal = 0xff545454;
		private static final int colorSelect = 0xffff8c00;
		
		private static final int bgcolorNormal = 0xffffffff;
		private static final int bgcolorSelect = 0xfff7f7f7;
		
		private int indexSelect = -1;
		
		public CommonOrderListViewAdapter(Context context) {
			this.context = context; 
			this.inflater = LayoutInflater.from(this.context);
			array = new ArrayList<OrderItemInfo>();
		}
		
		public int getCount() {
			return array.size();
		}

		/**
		 * Returns null for an empty list or an out-of-range position instead of throwing.
		 */
		public Object getItem(int position) {
			if ((array == null) || (array.size() <= 0)) {
				return null;
			}
			
			if ((position < 0) || (position >= array.size())) {
				return null;
			}
			
			return array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows with an empty label, and the current selection, get no click listener, so tapping
		 * them does nothing. The listener also rechecks the selection at tap time before calling
		 * onOrderItemSelect.
		 */
		public View getView(final int position, View convertView, ViewGroup args2) {
			do {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.subview__listview_commonorder, null);
					if (convertView == null)
						break;
				}
					
				// (position < 0) || (position >= array.size()) 此时会出现异常
				if ((position < 0) || (position >= array.size()))
					break;
				
				String showName = array.get(position).getItemShowName();
				if (showName.equals("")) {
					convertView.setOnClickListener(null);
				} else {
					if (array.get(position).isSelect()) {
						convertView.setOnClickListener(null);
					} else {
						convertView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (!(array.get(position).isSelect())) {
									onOrderItemSelect(array.get(position).getItemOrder(),
											array.get(position).getItemBy(),
											array.get(position).getItemShowName());
								}
							}
						});
					}
				}
                
				layoutShowName = (LinearLayout)convertView.findViewById(R.id.subview__listview_commonorder__layout_showname);
				textShowName = (TextView)convertView.findViewById(R.id.subview__listview_commonorder__text_showname);
	            if ((layoutShowName == null) || (textShowName == null))
	            	break;
                
	            if (array.get(position).isSelect()) {
	            	layoutShowName.setBackgroundColor(bgcolorSelect);
	            	textShowName.setTextColor(colorSelect);
	            } else {
	            	layoutShowName.setBackgroundColor(bgcolorNormal);
	            	textShowName.setTextColor(colorNormal);
	            }
	            
	            textShowName.setText(showName);
			
			} while(false);

			return convertView;
		}
		
		// Order的方法
		public void add(ArrayList<OrderItemInfo> addOrderItemInfoArray) {
			// Replaces the whole list rather than appending to it; null leaves an empty list.
			if (addOrderItemInfoArray == null) {
				array = new ArrayList<OrderItemInfo>();
				this.notifyDataSetChanged();
			} else {
				array = addOrderItemInfoArray;
				this.notifyDataSetChanged();
			}
		}
		
		/**
		 * Swaps in a new empty list rather than clearing the old one, so a list handed in through
		 * add is left untouched.
		 */
		public void removeAll() {
			array = new ArrayList<OrderItemInfo>();
			this.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Converts dp to pixels by screen density, rounding to nearest for positive values: 75 dp at
	 * density 2 gives (int)(150.5) = 150 px.
	 */
	public static int dip2px(Context context, float dipValue) {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	return (int)(dipValue * scale + 0.5f);
    }
     
    /**
     * Inverse of dip2px: 150 px at density 2 gives (int)(75.5) = 75 dp.
     */
    public static int px2dip(Context context, float pxValue) {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	return (int)(pxValue / scale + 0.5f);
    }
}
