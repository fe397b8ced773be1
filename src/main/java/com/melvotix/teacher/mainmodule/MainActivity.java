/*
 * Runs the main screen, where a grid of four items acts as the tab bar and the content area above
 * it shows one fragment for the selected tab. onCreate checks the application's shared setup and
 * user objects, builds the grid through initializeView, then selects tab 0. A tap on a grid item
 * calls back into selectTab, which records the selection in the adapter and swaps the content
 * fragment. The adapter holds one GridInfo per tab (icons, text, colours, bound view) and reads it
 * in getView whenever the grid redraws. callLogout clears the shared user record and hands control
 * to the login screen.
 */
package com.melvotix.teacher.mainmodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.personmodule.PersonFragment;
import com.melvotix.teacher.publicmodule.LoginActivity;
import com.melvotix.teacher.qamodule.AddQaFragment;
import com.melvotix.teacher.teachermodule.TeacherFragment;
import com.melvotix.teacher.videolessonmodule.VideoLessonFragment;

import telderex.basefragment.BaseFragmentActivity;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;

/**
 * 选项卡主页面
 */
public class MainActivity extends BaseFragmentActivity 
{
	// 选项卡标识
	public static final String MAINTAB_FALG_VIDEOLESSON = "VideoLesson"; // 视频课列表 Tab1
	public static final String MAINTAB_FALG_QA = "QA"; // 问答Tab2
	public static final String MAINTAB_FALG_TEACHER = "Teacher"; // 名师列表 Tab3
	public static final String MAINTAB_FALG_PERSON = "Person"; // 我的信息 Tab4
	
	// 选项卡索引
	public static final int MAINTAB_INDEX_VIDEOLESSON = 0; // 视频课列表 Tab1
	/**
	 * These indexes also serve as positions in the grid: initializeView stores each tab's GridInfo
	 * at its own index, and getView compares the item position with the selected index, so the two
	 * must stay equal.
	 */
	public static final int MAINTAB_INDEX_QA = 1; // 问答Tab2
	public static final int MAINTAB_INDEX_TEACHER = 2; // 名师列表 Tab3
	public static final int MAINTAB_INDEX_PERSON = 3; // 我的信息 Tab4
	
	
	// 选项卡标题
	public static final String MAINTAB_TEXT_VIDEOLESSON = "课程";
	public static final String MAINTAB_TEXT_QA = "问答";
	public static final String MAINTAB_TEXT_TEACHER = "名师";
	public static final String MAINTAB_TEXT_PERSON = "我的";
	
	// 主选项卡个数
	private int tabCount = 0;
	
	/* Application引用变量 */
	private AndroidAppSetup appSetup = null;
	/**
	 * Both come from the application object and are shared with the rest of the app; onCreate
	 * finishes the activity when either is null, and callLogout changes userInfo in place.
	 */
	private UserInfo userInfo = null;
	
	/* 相关控件的引用变量 */
	private FrameLayout layoutContent = null;
	private FrameLayout layoutFunction = null;
	/**
	 * The grid that serves as the tab bar; hideTab and showTab toggle only this view and leave
	 * layoutFunction as it is.
	 */
	private GridView gridview = null;
	
	// 选项卡适配器
	private GridViewAdapter gridviewAdapter = null;
	
	/**
	 * Every failure path finishes the activity instead of showing tabs: missing application
	 * objects fire the app-exit notification, a logged-out user is sent back to login, and a
	 * failed view lookup just closes the screen. Only the fully successful path reaches
	 * selectTab(0).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__main);
		
		// 友盟 push-----------------------------------------------------
		PushAgent mPushAgent = PushAgent.getInstance(this);
	    // Push is enabled and onAppStart is called before any login check, so both run even when
	    // the activity is about to finish.
	    mPushAgent.enable();
	    
	    PushAgent.getInstance(this).onAppStart();
	    
	    
		// Application相关对象
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		if ( appSetup == null || userInfo == null  )
		{
			// 参数错误，弹出错误信息然后退出
			this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			finish();
		}
		else
		{
			if ( userInfo.isLogin() == false )
			{
				// 未登录，返回登录界面
				this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
				finish();
			}
			else
			{
				// 初始化界面
				if ( initializeView() == false )
				{
					// 初始化界面失败
					finish();
				}
				else
				{
					// 选择默认选项卡
					selectTab( MainActivity.MAINTAB_INDEX_VIDEOLESSON );
				}
			}
		}
	}

	@Override
	public boolean onSelfManageNotify(int notifyMessage, int param1, int param2, String paramString) 
	{
		return super.onSelfManageNotify(notifyMessage, param1, param2, paramString);
	}
	
	
	// 初始化界面相关
	private boolean initializeView()
	{
		// 初始化管理按钮
		if ( initializeSelfManageCommonButton() == false )
		{
			return false;
		}
		
		// 内容区域
		layoutContent = (FrameLayout)findViewById(R.id.main__layout_content);
		// Each lookup returns false at the first missing view, so onCreate finishes before the
		// adapter is created; the adapter is built only once gridview is known to exist.
		if ( layoutContent == null )
		{
			return false;
		}
		
		// 主选项卡区域
		layoutFunction = (FrameLayout)findViewById(R.id.main__layout_function);
		if ( layoutFunction == null )
		{
			return false;
		}
		
		// Gridview
		gridview = (GridView)findViewById(R.id.main__gridview_function);
		if ( gridview == null )
		{
			return false;
		}
		
		// 空列表的显示
		gridview.setEmptyView(findViewById(R.id.main__grid_empty));
		
		// 适配器
		gridviewAdapter = new GridViewAdapter(this);
		gridview.setAdapter(gridviewAdapter);
		
		// 主选项卡个数
		tabCount = 4;
		
		// 选项卡数据数组
		GridInfo[] arrayGridInfo = new GridInfo[tabCount];
		// tabCount sizes this array and also bounds the index range that selectGridView accepts,
		// so it must be set before any selection; every slot gets a GridInfo first so the per-tab
		// assignments below never hit null.
		for ( int i=0 ; i<tabCount ; i++ )
		{
			arrayGridInfo[i] = new GridInfo();
			arrayGridInfo[i].index = i;
		}
		
		// Each tab gets a normal and a selected drawable; getView picks between them by comparing
		// the item position with the adapter's selected index.
		arrayGridInfo[MainActivity.MAINTAB_INDEX_VIDEOLESSON].index = MainActivity.MAINTAB_INDEX_VIDEOLESSON;
		arrayGridInfo[MainActivity.MAINTAB_INDEX_VIDEOLESSON].gridImage = getResources().getDrawable(R.drawable.maintab_videolesson_normal);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_VIDEOLESSON].gridImageSelect = getResources().getDrawable(R.drawable.maintab_videolesson_selected);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_VIDEOLESSON].gridText = MainActivity.MAINTAB_TEXT_VIDEOLESSON ;
		
		arrayGridInfo[MainActivity.MAINTAB_INDEX_QA].index = MainActivity.MAINTAB_INDEX_QA;
		arrayGridInfo[MainActivity.MAINTAB_INDEX_QA].gridImage = getResources().getDrawable(R.drawable.maintab_qa_normal);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_QA].gridImageSelect = getResources().getDrawable(R.drawable.maintab_qa_selected);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_QA].gridText = MainActivity.MAINTAB_TEXT_QA ;
		
		arrayGridInfo[MainActivity.MAINTAB_INDEX_TEACHER].index = MainActivity.MAINTAB_INDEX_TEACHER;
		arrayGridInfo[MainActivity.MAINTAB_INDEX_TEACHER].gridImage = getResources().getDrawable(R.drawable.maintab_teacher_normal);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_TEACHER].gridImageSelect = getResources().getDrawable(R.drawable.maintab_teacher_selected);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_TEACHER].gridText = MainActivity.MAINTAB_TEXT_TEACHER ;
		
		arrayGridInfo[MainActivity.MAINTAB_INDEX_PERSON].index = MainActivity.MAINTAB_INDEX_PERSON;
		arrayGridInfo[MainActivity.MAINTAB_INDEX_PERSON].gridImage = getResources().getDrawable(R.drawable.maintab_person_normal);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_PERSON].gridImageSelect = getResources().getDrawable(R.drawable.maintab_person_selected);
		arrayGridInfo[MainActivity.MAINTAB_INDEX_PERSON].gridText = MainActivity.MAINTAB_TEXT_PERSON ;
		
		// 将数据加入适配器
		if ( arrayGridInfo != null )
		{
			// add replaces the adapter contents in array order, so the tab at index i becomes grid
			// position i.
			gridviewAdapter.add(arrayGridInfo);
		}
		
		return true;
	}
	
	
	// 选择|切换选项卡
	public void selectTab( int index)
	{
		// The form used for a normal tap: swap the content fragment, and do nothing if this tab is
		// already selected.
		selectTab(index, true, false);
	}
	public void selectTab(int index, boolean force)
	{
		// Same as above, but lets the caller force the current tab's fragment to be rebuilt.
		selectTab(index, true, force);
	}
	/**
	 * Example: on first launch indexSelect is -1, so selectTab(0) passes the check and loads
	 * VideoLessonFragment; a later tap on the same tab returns here without rebuilding it unless
	 * force is true. With autoFragmanet false, only the grid highlight changes and the content
	 * area keeps its fragment.
	 */
	public void selectTab( int index, boolean autoFragmanet, boolean force )
	{
		// 验证参数
		if ( force == false && gridviewAdapter.getSelect() == index )
		{
			// 不强制，并且选项卡索引相同,则不做处理
			return ;
		}
		
		// 设置选中标识
		gridviewAdapter.selectGridView(index);
		
		// 切换显示相应的自定义布局
		if ( autoFragmanet )
		{
			// Each switch creates a new fragment instance and replaces the content area, so
			// nothing held by the previous fragment carries over. An index other than the four tab
			// constants changes only the grid and leaves the content as it is.
			switch( index )
			{
				case MAINTAB_INDEX_VIDEOLESSON :
					{
						curFragment = new VideoLessonFragment();
						fragmentManager.beginTransaction().replace(R.id.main__layout_content, curFragment).commit();
					}
					break;
					
				case MAINTAB_INDEX_QA :
					{
						// The static flag on AddQaFragment is cleared before the new instance is
						// created, so the fragment always starts with it false.
						AddQaFragment.hasKeep = false; 
						curFragment = new AddQaFragment();
						fragmentManager.beginTransaction().replace(R.id.main__layout_content, curFragment).commit();
					}
					break;
					
				case MAINTAB_INDEX_TEACHER :
					{
						curFragment = new TeacherFragment();
						fragmentManager.beginTransaction().replace(R.id.main__layout_content, curFragment).commit();
					}
					break;
					
				case MAINTAB_INDEX_PERSON :
					{
						curFragment = new PersonFragment();
						fragmentManager.beginTransaction().replace(R.id.main__layout_content, curFragment).commit();
					}
					break;
				
			}// end switch( index )
		}
	}
	
	// 隐藏选项卡
	public void hideTab()
	{
		// GONE also gives up the grid's layout space, unlike INVISIBLE.
		gridview.setVisibility(View.GONE);
	}
	
	// 显示选项卡
	public void showTab()
	{
		gridview.setVisibility(View.VISIBLE);
	}

	
	
	/**************************************************************************** 接口函数部分 *********************************************************************/
	/**
	 * 注销登录
	 */
	public void callLogout()
	{
		// 设置为未登录
		userInfo.setLogin(false);
		// The record is shared through the application, so clearing it here also affects every
		// other screen that reads it.
		userInfo.setUserId(0);
		userInfo.setUserName("");
		userInfo.setPassword("");
		userInfo.setName("");
		
		// 退到登录界面
		Intent intent = new Intent(this,LoginActivity.class);
		// The extra tells LoginActivity it was opened by a logout; finish then removes this screen
		// so Back cannot return to it.
		intent.putExtra("FromLogout", true);
		startActivity(intent);
		finish();
	}
	
	
	
	// Grid Info
	protected class GridInfo
	{
		/**
		 * One record per tab: drawables and text come from initializeView, while itemView and
		 * selected are written by the adapter as it binds and selects items.
		 */
		public Drawable gridImage = null;
		public Drawable gridImageSelect = null;
		public String gridText = "";
		
		public int textColor = 0xFF999999;
		public int textColorSelect = 0xFFFE8A00;
		
		public int index = 0;
		/**
		 * The last view getView bound to this tab, which selectGridView uses to repaint the
		 * background at once; it stays null until the item is first drawn.
		 */
		public View itemView = null;
		/**
		 * Controls only the background; the icon and text colour follow the adapter's indexSelect.
		 */
		public boolean selected = false;
		
		public GridInfo()
		{
			gridImage = null;
			gridImageSelect = null;
			gridText = "";
			
			// 实际使用的文字颜色
			textColor = 0xFFA9A9A9;
			textColorSelect = 0xFFFF8B00;
			
			index = 0;
			itemView = null;
			selected = false;
		}
	}
	
	// Grid 适配器
	protected class GridViewAdapter extends BaseAdapter 
	{
		private Context context = null;
		private LayoutInflater inflater = null;
		public ArrayList<GridInfo> array = null;
		
		private ImageView imageGridPic = null;
		private TextView textGridName = null;
		/**
		 * -1 means nothing is selected, which is what lets the first selectTab call pass its
		 * same-index check.
		 */
		private int indexSelect = -1;
		
		// 选中索引
		public int getSelect()
		{
			return indexSelect;
		}
		
		public GridViewAdapter(Context context) 
		{
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.array = new ArrayList<GridInfo>();
		}
		
		// 选中第 index 项
		public void selectGridView( int index )
		{
			// indexSelect is stored even when index is out of range; in that case no item draws
			// its selected icon or text colour, while the selected flags and backgrounds keep
			// their earlier values.
			indexSelect = index;
			
			// 刷新界面
			notifyDataSetChanged();
			
			// The refresh above redraws icons and text colours from indexSelect; this loop also
			// updates the backgrounds of views that are already bound.
			if ( index >= 0 && index < tabCount )
			{
				// 设置标识
				if ( array != null )
				{
					int count = array.size();
					if( count > 0)
					{
						GridInfo gridInfo = null;
						for( int i = 0 ; i < count ; i++ )
						{
							gridInfo = array.get(i);
							if ( gridInfo != null )
							{
								// Matches on the record's index field rather than its list
								// position: each record whose index equals the tab is marked, and
								// every other record is cleared.
								if ( gridInfo.index == index )
								{
									// 选中
									gridInfo.selected = true;
									
									// 设置选中背景
									if ( gridInfo.itemView != null )
									{
										gridInfo.itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.subgridviewbg_selected));
									}
								}
								else
								{
									// 未选中
									gridInfo.selected = false;
									
									// 设置未选中背景
									if ( gridInfo.itemView != null )
									{
										gridInfo.itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.subgridviewbg));
									}
								}
							}// end if ( gridInfo != null )
						}// end for
					}// end if( count > 0)
				}// end if ( array != null )
			}// end if ( index >= 0 && index < tabCount )
		}
		
		@Override
		public int getCount() 
		{
			return array.size();
		}
		@Override
		public Object getItem(int position) 
		{
			if ( array == null || array.size() <= 0 || position < 0 || position >= array.size() )
			{
				return null;
			}
			else
			{
				return array.get(position);
			}
		}
		@Override
		public long getItemId(int position) 
		{
			// The position serves as the id, since items have no other stable key.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Views are reused through convertView and inflated only when none is passed in.
			View view = convertView;
			if(view==null)
			{
				view = inflater.inflate(R.layout.subview__gridview, null);
			}
			if ( view == null || position < 0 || position >= array.size() )
			{
				return view;
			}
			
			// Records which view currently shows this tab so selectGridView can repaint it; when
			// views are recycled, the latest bind wins.
			array.get(position).itemView = view;
			
			// 设置选中背景
			if( array.get(position).selected )
			{
				if ( array.get(position).itemView != null )
				{
					array.get(position).itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.subgridviewbg_selected));
				}
			}
			else
			{
				// 设置未选中背景
				if ( array.get(position).itemView != null )
				{
					array.get(position).itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.subgridviewbg));
				}
			}
			
			// 设置响应
			view.setOnClickListener(new View.OnClickListener() 
			{
				// The tab index is copied in an instance initializer when the listener is created,
				// so a click selects the tab this view was bound to at that moment. Example:
				// tapping position 1 calls selectTab(1, true, false), which opens the Q&A fragment
				// unless it is already selected.
				private int index;
				{
					index = array.get(position).index;
				}
				@Override
				public void onClick(View v) 
				{
					// 设置选中
					selectTab(index, true, false);
				}
			});
			
			// 图片
			imageGridPic = (ImageView)view.findViewById(R.id.subview__gridview__image_gridpic);
			if ( imageGridPic != null )
			{
				// Compares position with indexSelect, which relies on each list position equalling
				// its tab index as set up in initializeView.
				if ( position == indexSelect )
				{
					imageGridPic.setImageDrawable(array.get(position).gridImageSelect);
				}
				else
				{
					imageGridPic.setImageDrawable(array.get(position).gridImage);
				}
			}
			
			// 标题
			textGridName =  (TextView)view.findViewById(R.id.subview__gridview__text_gridname);
			if ( textGridName != null )
			{
				textGridName.setText(array.get(position).gridText);	
				
				// Text colour follows the same rule as the icon: textColorSelect at the selected
				// position, textColor everywhere else.
				if ( position == indexSelect )
				{
					textGridName.setTextColor(array.get(position).textColorSelect);
				}
				else
				{
					textGridName.setTextColor(array.get(position).textColor);
				}
			}
			
			return view;
		}
		
		public void add(GridInfo[] addGridInfoArray) 
		{
			// Clears first, so each call replaces the previous tabs instead of appending to them.
			array.clear();
			if ( addGridInfoArray == null )
			{
				notifyDataSetChanged();
			}
			else
			{
				int size = addGridInfoArray.length;
				if ( size > 0 )
				{
					for ( int i = 0 ; i < size ; i++ ) 
					{
						// Null entries are skipped, which moves later items to positions lower
						// than their index.
						if ( addGridInfoArray[i] != null )
						{
							array.add(addGridInfoArray[i]);
						}
					}
					notifyDataSetChanged();			
				}
				else
				{
					notifyDataSetChanged();
				}
			}
		}
		
		public void removeAll() 
		{
			// Leaves indexSelect unchanged; only the items are removed.
			array.clear();
			notifyDataSetChanged();
		}
	}
}
