/*
 * Shows the signed-in user's own Q&A items as two paged lists, questions and answers, with a radio
 * group choosing which one is visible. onCreateView checks the app setup and the login, inflates
 * the layout, wires the views in initializeView, then loads the first page of the checked tab.
 * Each list sits in a PullToRefreshView. A header pull resets that list's page counter and reloads
 * it, and a footer pull asks for the next page. Each load runs NetRequest_GetMyQAList through
 * ClientSocket in a background task. Its result callback appends the rows to the adapter, advances
 * the page counter and updates the pull view's paging state. Tapping a row opens QaInfoActivity
 * for that item's id.
 */
package com.melvotix.teacher.qamodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.QaInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetMyQAList;
import com.melvotix.teacher.netinteraction.NetResponse_GetMyQAList;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.controls.PullToRefreshView;
import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;

public class QaFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
	/**
	 * Shared by all instances and loaded lazily in onCreateView, so the drawables are fetched from
	 * resources once per process and then reused to colour the answer-count badge in question
	 * rows.
	 */
	private static Drawable drawableQaAnswerCountBg_Blue = null;
	private static Drawable drawableQaAnswerCountBg_Red = null;
	private static Drawable drawableQaAnswerCountBg_Green = null;
	
	/**
	 * Both are taken from SuperTeacherApplication in onCreateView; userInfo supplies the user name
	 * for every list request.
	 */
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	
	private RadioGroup radiogroupType = null;
	
	private LinearLayout layoutQuestion = null;	
	private PullToRefreshView pullviewQuestion = null;
    private ListView listviewQuestion = null;
    private QuestionInfoListViewAdapter adapterQuestion = null;
    /**
     * Number of pages already loaded with a non-empty result; the next request asks for
     * currentPageQuestion + 1, and 0 also marks the next result as a header refresh rather than a
     * footer load.
     */
    private int currentPageQuestion = 0;
	/**
	 * Set when a page comes back empty and cleared whenever the question list is reloaded from
	 * page 1.
	 */
	private boolean pageEndQuestion = false;
	
	private LinearLayout layoutAnswer = null;	
	private PullToRefreshView pullviewAnswer = null;
    private ListView listviewAnswer = null;
    private AnswerInfoListViewAdapter adapterAnswer = null;
    /**
     * Same paging state as the question fields, kept separately so each tab pages on its own.
     */
    private int currentPageAnswer = 0;
	private boolean pageEndAnswer = false;
    
	//********************************************************************************************
	// class override
	//********************************************************************************************	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(drawableQaAnswerCountBg_Blue == null)
		{
			drawableQaAnswerCountBg_Blue = getResources().getDrawable(R.drawable.qaanswercountbg_blue);
		}
		if(drawableQaAnswerCountBg_Red == null)
		{
			drawableQaAnswerCountBg_Red = getResources().getDrawable(R.drawable.qaanswercountbg_red);
		}
		if(drawableQaAnswerCountBg_Green == null)
		{
			drawableQaAnswerCountBg_Green = getResources().getDrawable(R.drawable.qaanswercountbg_green);
		}
		
		// Cleared first so every failure path below returns a null view instead of a stale one.
		rootView = null;
		
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		
		// A missing setup or user object asks the host to exit the app, and no view is built.
		if((appSetup == null) || (userInfo == null))
		{
			// initialization error
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		}
		else
		{
			if(!userInfo.isLogin())
			{
				// not logged in
				fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
			}
			else
			{		
				// Paging restarts at zero because onCreateView can run again on the same fragment
				// instance when its view is recreated.
				currentPageQuestion = 0;
				pageEndQuestion = false;
				currentPageAnswer = 0;
				pageEndAnswer = false;
				
				rootView = inflater.inflate(R.layout.fragment__qa, container, false);
				if(rootView != null)
				{
					// Any missing child view makes initializeView fail, and the fragment then
					// returns null rather than a half-wired layout.
					if(!initializeView())
					{
						rootView = null;
					}
					else
					{
						refreshView();
					}
				}
			}
		}
        
		return rootView;
	}
	
	/**
	 * Back opens AddQaFragment and consumes the press; it returns false only when there is no
	 * parent activity to switch fragments.
	 */
	@Override
	public boolean onBackPressed()
	{
		BaseFragmentActivity parentActivity = getParentActivity();
		if(parentActivity != null)
		{
			parentActivity.beginFragment(new AddQaFragment());
			return true;
		}
		return false;
		
	}	
	
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() 
	{
		BaseFragmentActivity parentActivity = getParentActivity();
		if(parentActivity != null)
		{
			parentActivity.beginFragment(new AddQaFragment());
		}
	}	
	
	//********************************************************************************************
	// inner functions
	//********************************************************************************************	
	private boolean initializeView()
	{
		// Every lookup below returns false as soon as a view is missing, which leads onCreateView
		// to return null.
		if(!initializeSelfManageCommonButton())
		{
			return false;
		}
		
		radiogroupType = (RadioGroup)rootView.findViewById(R.id.qa__radiogroup_type);
		if(radiogroupType == null)
		{
			return false;
		}
		// Switching tabs both toggles the layouts and reloads the newly selected list.
		radiogroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				onRadioGroupTypeChanged(checkedId);
			}
		});
		
		layoutQuestion = (LinearLayout)rootView.findViewById(R.id.qa__layout_question);
		if(layoutQuestion == null)
		{
			return false;
		}
		pullviewQuestion = (PullToRefreshView)rootView.findViewById(R.id.qa__pullview_question);
		if(pullviewQuestion == null)
		{
			return false;
		}
		// Both pull views share this fragment as their listener; onHeaderRefresh and
		// onFooterRefresh tell them apart by reference.
		pullviewQuestion.setOnHeaderRefreshListener(this);
    	pullviewQuestion.setOnFooterRefreshListener(this);	    
		listviewQuestion = (ListView)rootView.findViewById(R.id.qa__listview_question);
		if(listviewQuestion == null)
		{
			return false;
		}
		// The adapters are created here, so removeAll helpers must null-check them in case they
		// run before initialisation.
		adapterQuestion = new QuestionInfoListViewAdapter(getActivity());
        listviewQuestion.setAdapter(adapterQuestion);
        
		layoutAnswer = (LinearLayout)rootView.findViewById(R.id.qa__layout_answer);
		if(layoutAnswer == null)
		{
			return false;
		}
		pullviewAnswer = (PullToRefreshView)rootView.findViewById(R.id.qa__pullview_answer);
		if(pullviewAnswer == null)
		{
			return false;
		}
		pullviewAnswer.setOnHeaderRefreshListener(this);
		pullviewAnswer.setOnFooterRefreshListener(this);
		listviewAnswer = (ListView)rootView.findViewById(R.id.qa__listview_answer);
		if(listviewAnswer == null)
		{
			return false;
		}
		adapterAnswer = new AnswerInfoListViewAdapter(getActivity());
        listviewAnswer.setAdapter(adapterAnswer);
        
		return true;
	}	
	
	private void refreshView()
	{
		refreshListView();
	}	
	
	/**
	 * The hidden layout uses INVISIBLE, so it keeps its space. An id matching neither button
	 * leaves visibility alone, but the list still refreshes.
	 */
	void onRadioGroupTypeChanged(int checkedId)
	{
		switch(checkedId)
		{
		case R.id.qa__radiobutton_type_question:
			layoutQuestion.setVisibility(View.VISIBLE);
			layoutAnswer.setVisibility(View.INVISIBLE);
			break;
			
		case R.id.qa__radiobutton_type_answer:
			layoutAnswer.setVisibility(View.VISIBLE);
			layoutQuestion.setVisibility(View.INVISIBLE);
			break;
		}	
		
		refreshListView();
	}
	
	private void refreshListView()
	{
		// Empties the hidden tab's adapter so only the visible tab holds data, then reloads the
		// visible one from page 1. If no button is checked (-1), nothing is loaded.
		switch(radiogroupType.getCheckedRadioButtonId())
		{
		case R.id.qa__radiobutton_type_question:
			removeAllAnswerInfos();
			refreshQuestionListView();
			break;
			
		case R.id.qa__radiobutton_type_answer:
			removeAllQuestionInfos();
			refreshAnswerListView();
			break;				
		}
	}
	
	//*******************************************************************************************************************************************
	// refresh question infos.
	//*******************************************************************************************************************************************
	private void refreshQuestionListView()
	{
		// Resetting the counter makes the next request ask for page 1, and it makes the result
		// callback complete the header animation instead of the footer one.
		currentPageQuestion = 0;
		pageEndQuestion = false;
		
		removeAllQuestionInfos();
		moreQuestionInfos();
	}
	
	/**
	 * Loads one page of the user's questions. The request built in onPrepareTask is the taskAction
	 * that doTaskBackground casts and sends, and its result goes to onTaskObjectResult.
	 */
	private void moreQuestionInfos()
	{
		ActivitySilentAsyncTask fragmentAsyncTask = new ActivitySilentAsyncTask()
		{
			@Override
			protected Object onPrepareTask()
			{
				NetRequest_GetMyQAList netRequest_GetMyQAList = new NetRequest_GetMyQAList();
				netRequest_GetMyQAList.setUserName(userInfo.getUserName());
				netRequest_GetMyQAList.setIsAnswer(false); //true is for answer info
				// Pages sent to the server start at 1: counter 0 requests page 1, counter 2
				// requests page 3.
				netRequest_GetMyQAList.setPage(currentPageQuestion + 1);
				return netRequest_GetMyQAList; 
			}

			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params)
			{
				if(taskAction == null)
				{
					return null;
				}
				
				// A null response, a reply for a different command code, or a response code other
				// than 1 all become null, which the result callback treats as a failed load.
				INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetMyQAList)taskAction);
				if(netResponse == null)
				{
					return null;
				}
				if(netResponse.getCmdCode() != ((NetRequest_GetMyQAList)taskAction).getCmdCode())
				{
					return null;
				}
				if(((NetResponse_GetMyQAList)netResponse).getResponseCode() != 1)
				{
					return null;
				}
				return (NetResponse_GetMyQAList)netResponse;
			}

			@Override
			protected void onTaskObjectResult(Object taskObjectResult)
			{ 
				if(taskObjectResult == null)
				{
					// On failure the counter is not advanced, so a retry asks for the same page; a
					// zero counter means this was a header refresh, otherwise a footer load, and
					// the matching animation is stopped.
					if(currentPageQuestion <= 0)
					{
						pullviewQuestion.onHeaderRefreshComplete();	//refresh is error
					}
					else
					{
						pullviewQuestion.onFooterRefreshComplete(); //load more is error
					}
				}
				else
				{
					QaInfo[] qaArray = ((NetResponse_GetMyQAList)taskObjectResult).getQaInfoArray();
					int qaCount = ((NetResponse_GetMyQAList)taskObjectResult).getQaCount(); 
					// pageSize tells the pull view how many pages to assume. A non-empty page at
					// counter 0 gives counter 1 and pageSize 2, leaving room to load more. An
					// empty page at counter 3 gives pageSize 3 and sets the end flag. An empty
					// first page keeps pageSize 1.
					int pageSize = 1;
					
					//check & set pageend flag
					if(qaCount > 0)	//if > 0, set more page flag.
					{
						currentPageQuestion++;
						pageSize = (currentPageQuestion + 1);
					}
					else
					{
						if(currentPageQuestion > 0)
						{
							pageSize = currentPageQuestion;
						}
						
						pageEndQuestion = true;
					}
					// Appends to what is already listed; a header refresh cleared the adapter
					// beforehand, so page 1 replaces the old rows.
					adapterQuestion.add(qaArray);
					
					//set pullview current page and total page
					pullviewQuestion.setCurrPage(currentPageQuestion);
					pullviewQuestion.setPageSize(pageSize);
					pullviewQuestion.setFooterViewVisibile(); //set more flag.
					
					//pullviewQuestion current page
					if(currentPageQuestion <= ((qaCount > 0) ? 1 : 0))
					{
						pullviewQuestion.onHeaderRefreshComplete();	//refresh is success
					}
					else
					{
						pullviewQuestion.onFooterRefreshComplete(); //load more is success
					}
				}
			}
		};
		fragmentAsyncTask.execute(0);
	}
	
	private void removeAllQuestionInfos()
	{
		// May be called from refreshListView before the adapter exists, hence the check.
		if(adapterQuestion != null)
		{
			adapterQuestion.removeAll();
		}
	}
	
	//*******************************************************************************************************************************************
	// refresh answer infos.
	//*******************************************************************************************************************************************
	private void refreshAnswerListView()
	{
		// Same reset as for questions: page 1 is requested next and the result is treated as a
		// header refresh.
		currentPageAnswer = 0;
		pageEndAnswer = false;
		
		removeAllAnswerInfos();
		moreAnswerInfos();
	}
	
	/**
	 * Mirrors moreQuestionInfos step for step, except that the request asks for answer items and
	 * the results update the answer counter, end flag, adapter and pull view.
	 */
	private void moreAnswerInfos()
	{
	ActivitySilentAsyncTask fragmentAsyncTask = new ActivitySilentAsyncTask()
	{
		@Override
		protected Object onPrepareTask()
		{
			NetRequest_GetMyQAList netRequest_GetMyQAList = new NetRequest_GetMyQAList();
			netRequest_GetMyQAList.setUserName(userInfo.getUserName());
			netRequest_GetMyQAList.setIsAnswer(true); //true is for answer info
			netRequest_GetMyQAList.setPage(currentPageAnswer + 1);
			return netRequest_GetMyQAList; 
		}

		@Override
		protected Object doTaskBackground(Object taskAction, Integer... params)
		{
			if(taskAction == null)
			{
				return null;
			}
			
			// Null, mismatched-command or non-1 responses are turned into null and handled as a
			// failed load.
			INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetMyQAList)taskAction);
			if(netResponse == null)
			{
				return null;
			}
			if(netResponse.getCmdCode() != ((NetRequest_GetMyQAList)taskAction).getCmdCode())
			{
				return null;
			}
			if(((NetResponse_GetMyQAList)netResponse).getResponseCode() != 1)
			{
				return null;
			}
			return (NetResponse_GetMyQAList)netResponse;
		}

		@Override
		protected void onTaskObjectResult(Object taskObjectResult)
		{ 
			if(taskObjectResult == null)
			{
				// A failed load leaves currentPageAnswer unchanged and stops the header animation
				// at counter 0, otherwise the footer one.
				if(currentPageAnswer <= 0)
				{
					pullviewAnswer.onHeaderRefreshComplete();	//refresh is error
				}
				else
				{
					pullviewAnswer.onFooterRefreshComplete(); //load more is error
				}
			}
			else
			{
				QaInfo[] qaArray = ((NetResponse_GetMyQAList)taskObjectResult).getQaInfoArray();
				int qaCount = ((NetResponse_GetMyQAList)taskObjectResult).getQaCount(); 
				// Same page arithmetic as the question list: a non-empty page advances the counter
				// and allows one more page, while an empty one fixes pageSize at the pages already
				// loaded and sets the end flag.
				int pageSize = 1;
				
				//check & set pageend flag
				if(qaCount > 0)	//if > 0, set more page flag.
				{
					currentPageAnswer++;
					pageSize = (currentPageAnswer + 1);
				}
				else
				{
					if(currentPageAnswer > 0)
					{
						pageSize = currentPageAnswer;
					}
					
					pageEndAnswer = true;
				}
				adapterAnswer.add(qaArray);
					
				//set pullview current page and total page
				pullviewAnswer.setCurrPage(currentPageAnswer);
				pullviewAnswer.setPageSize(pageSize);
				pullviewAnswer.setFooterViewVisibile(); //set more flag.
				
				//pullviewAnswer current page
				if(currentPageAnswer <= ((qaCount > 0) ? 1 : 0))
				{
					pullviewAnswer.onHeaderRefreshComplete();	//refresh is success
				}
				else
				{
					pullviewAnswer.onFooterRefreshComplete(); //load more is success
				}
			}			
		}
	};
	fragmentAsyncTask.execute(0);
	}
	
	private void removeAllAnswerInfos()
	{
		if(adapterAnswer != null)
		{
			adapterAnswer.removeAll();
		}
	}	
	
	//****************************************************************************************
	// click qa info
	//****************************************************************************************	
	private void onClicked_QaInfo(long qaId)
	{
		// Ids of zero or below are ignored, and so are taps while the fragment has no activity.
		if(qaId > 0)
		{
			Activity activity = getActivity();
			if(activity != null)
			{
				Intent intent = new Intent(activity, QaInfoActivity.class);
				// The id travels as a long extra under the key "id" for QaInfoActivity to read.
				intent.putExtra("id", qaId);
				activity.startActivity(intent);
			}
		}
	}	
	
	//****************************************************************************************
	// OnFooterRefreshListener
	//****************************************************************************************
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Footer pulls load the next page of whichever list was pulled; views that are neither
		// list are ignored.
		if(view != null)
		{
			if(view == pullviewQuestion)
			{
				moreQuestionInfos();
			}
			else if(view == pullviewAnswer)
			{
				moreAnswerInfos();
			}
		}
	}

	//****************************************************************************************
	// OnHeaderRefreshListener
	//****************************************************************************************
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Header pulls discard that list's rows and reload it from page 1.
		if(view != null)
		{
			if(view == pullviewQuestion)
			{
				refreshQuestionListView();
			}
			else if(view == pullviewAnswer)
			{
				refreshAnswerListView();
			}
		}
	}
	
	//********************************************************************************************
	// custom adapters.
	//********************************************************************************************
	//**************************** 
	// question list
	//****************************
	private class QuestionInfoListViewAdapter extends BaseAdapter
	{
		/**
		 * Backs the question list with its own ArrayList that add appends to and removeAll clears.
		 * getItem returns the position itself, not the QaInfo.
		 */
		private Context context = null;  
		private LayoutInflater inflater = null;
		
		public ArrayList<QaInfo> array = null;
		
		/**
		 * These view fields are scratch references that every getView call overwrites; they hold
		 * nothing between rows.
		 */
		private ImageView imagePic = null;
		private TextView textTitle = null;
		private TextView textInputTime = null;
		private LinearLayout layoutAnswerCount = null;
		private TextView textAnswerCount = null;
	
		public QuestionInfoListViewAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);		
			array = new ArrayList<QaInfo>();
		}
		
		@Override
		public int getCount() 
		{
			return this.array.size();
		}
	
		@Override
		public Object getItem(int arg0) 
		{
			return arg0;
		}
	
		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}
	
		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			QaInfo itemQaInfo = this.array.get(position);
			
			// Recycled rows are reused as they come, and only a missing view inflates a fresh row
			// layout.
			if(view == null)
			{
				view = inflater.inflate(R.layout.subview__listview_questionlist, null);
			}
			if((view != null) && (position >= 0) && (position < this.array.size()) && (itemQaInfo != null))
			{	
				// The listener is set again on every bind because recycled rows move to new
				// positions; it reads the list when tapped, so it opens whatever item sits at that
				// position then.
				view.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						onClicked_QaInfo(array.get(position).getId());
					}
				});	
				
				imagePic = (ImageView)view.findViewById(R.id.subview__listview_questionlist__image_pic);
				if(imagePic != null)
				{
					// Clearing first stops a recycled row from showing the previous item's picture
					// while the new one loads.
					imagePic.setImageDrawable(null);
					// An empty thumbnail hides the picture with GONE, so the row collapses around
					// it.
					if(!itemQaInfo.getThumbnail().equals(""))
					{
						imagePic.setVisibility(View.VISIBLE);
						HttpImageHelper.setImageView(imagePic, itemQaInfo.getThumbnail());
					}
					else
					{
						imagePic.setVisibility(View.GONE);
					}
				}
				textTitle = (TextView)view.findViewById(R.id.subview__listview_questionlist__text_title);
				if(textTitle != null)
				{
					textTitle.setText(itemQaInfo.getTitle());
				}
				textInputTime = (TextView)view.findViewById(R.id.subview__listview_questionlist__text_inputtime);
				if(textInputTime != null)
				{
					textInputTime.setText("时间 : " + itemQaInfo.getInputTime());
				}
				
				layoutAnswerCount = (LinearLayout)view.findViewById(R.id.subview__listview_questionlist__layout_answercount);
				if(layoutAnswerCount != null)
				{
					// A question with at least one answer gets the red badge, and one with none
					// gets the green badge.
					if(itemQaInfo.getCount() > 0)
					{
						layoutAnswerCount.setBackgroundDrawable(drawableQaAnswerCountBg_Red);
					}
					else
					{
						layoutAnswerCount.setBackgroundDrawable(drawableQaAnswerCountBg_Green);
					}
				}
				textAnswerCount = (TextView)view.findViewById(R.id.subview__listview_questionlist__text_answercount);
				if(textAnswerCount != null)
				{
					if(itemQaInfo.getCount() > 0)
					{
						// For a count of 3 the label reads "收到3个回答"; zero shows the fixed
						// no-answer text instead.
						textAnswerCount.setText("收到" + DataTypeHelper.intToString(itemQaInfo.getCount()) + "个回答");
					}
					else
					{
						textAnswerCount.setText("未收到回答");
					}
				}
			}
			
			return view;
		}
		
		/**
		 * add qainfoarray 
		 */
		public void add(QaInfo[] qaArray) 
		{
	    	// Null arrays and null entries are skipped, and listeners are notified only when the
	    	// incoming array is non-empty, so an empty page causes no redraw.
	    	if(qaArray != null)
	    	{
				int count = qaArray.length;
				if(count > 0) 
				{
					for(int i = 0 ; i < count ; i++) 
					{
						if(qaArray[i] != null)
						{
							this.array.add(qaArray[i]); 
						}
					}
					notifyDataSetChanged();
				}
	    	}
	    }
		
		/**
		 * remove all data
		 */
	    public void removeAll()
	    {  
	    	// Notifying after clearing makes the ListView drop its rows at once.
	    	this.array.clear(); 
	        notifyDataSetChanged();
	    }
	}
	
	//**************************** 
	// answer list
	//****************************
	private class AnswerInfoListViewAdapter extends BaseAdapter
	{
		/**
		 * Works like the question adapter over its own list, but its rows have no coloured badge
		 * and show the count without a prefix.
		 */
		private Context context = null;  
		private LayoutInflater inflater = null;
		
		public ArrayList<QaInfo> array = null;
		
		private ImageView imagePic = null;
		private TextView textTitle = null;
		private TextView textInputTime = null;
		private TextView textAnswerCount = null;
	
		public AnswerInfoListViewAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);		
			array = new ArrayList<QaInfo>();
		}
		
		@Override
		public int getCount() 
		{
			return this.array.size();
		}
	
		@Override
		public Object getItem(int arg0) 
		{
			return arg0;
		}
	
		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}
	
		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			QaInfo itemQaInfo = this.array.get(position);
	
			if(view == null)
			{	  
				// Answer rows use their own row layout and view ids, distinct from the question
				// rows.
				view = inflater.inflate(R.layout.subview__listview_answerlist, null);
			}
			if((view != null) && (position >= 0) && (position < this.array.size()) && (itemQaInfo != null))
			{
				// Re-set on every bind so a recycled row opens the item now at its position.
				view.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						onClicked_QaInfo(array.get(position).getId());
					}
				});	
				
				imagePic = (ImageView)view.findViewById(R.id.subview__listview_answerlist__image_pic);
				if(imagePic != null)
				{
					// Same image handling as question rows: cleared first, hidden with GONE when
					// the thumbnail string is empty.
					imagePic.setImageDrawable(null);
					if(!itemQaInfo.getThumbnail().equals(""))
					{
						imagePic.setVisibility(View.VISIBLE);
						HttpImageHelper.setImageView(imagePic, itemQaInfo.getThumbnail());
					}
					else
					{
						imagePic.setVisibility(View.GONE);
					}
				}
				textTitle = (TextView)view.findViewById(R.id.subview__listview_answerlist__text_title);
				if(textTitle != null)
				{
					textTitle.setText(itemQaInfo.getTitle());
				}
				textInputTime = (TextView)view.findViewById(R.id.subview__listview_answerlist__text_inputtime);
				if(textInputTime != null)
				{
					textInputTime.setText("时间 : " + itemQaInfo.getInputTime());
				}
				
				textAnswerCount = (TextView)view.findViewById(R.id.subview__listview_answerlist__text_answercount);
				if(textAnswerCount != null)
				{
					// For a count of 5 the label reads "5个回答", and zero or a negative count shows
					// "0个回答".
					if(itemQaInfo.getCount() > 0)
					{
						textAnswerCount.setText(DataTypeHelper.intToString(itemQaInfo.getCount()) + "个回答");
					}
					else
					{
						textAnswerCount.setText("0个回答");
					}
				}
			}
			
			return view;
		}
		
		/**
		 * add qainfoarray 
		 */
		public void add(QaInfo[] qaArray) 
		{
			// Null input and null entries are ignored, and notification only follows a non-empty
			// array.
			if(qaArray != null)
	    	{
				int count = qaArray.length;
				if(count > 0) 
				{
					for(int i = 0 ; i < count ; i++) 
					{
						if(qaArray[i] != null)
						{
							this.array.add(qaArray[i]); 
						}
					}
					notifyDataSetChanged();
				}
	    	}
	    }
		
		/**
		 * remove all data
		 */
	    public void removeAll()
	    {  
	    	// Clearing and notifying together keep the ListView in step with the emptied list.
	    	this.array.clear(); 
	        notifyDataSetChanged();
	    }
	}
}
