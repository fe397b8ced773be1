/*
 * Shows the signed-in user's saved videos and saved teachers in two tab-switched, pull-to-refresh
 * lists, and lets the user multi-select saved entries and delete them. onCreateView checks app
 * setup and login, binds every widget in initializeView and loads the checked tab. Header pulls
 * reload a list from page one, footer pulls fetch the next page, and each fetch goes through
 * ClientSocket and appends into that tab's adapter. The shared editMode flag drives row binding in
 * both adapters, the bottom delete bar and the select-all checkbox, which refreshSelectAllStatus
 * recomputes from adapter counts after every change.
 */
package com.melvotix.teacher.personmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.TeacherCollectInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.datadefines.VideoCollectInfo;
import com.melvotix.teacher.datadefines.VideoCollectPairsInfo;
import com.melvotix.teacher.mainmodule.MainActivity;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_DeleteCollect;
import com.melvotix.teacher.netinteraction.NetRequest_GetMyTeacherCollectList;
import com.melvotix.teacher.netinteraction.NetRequest_GetMyVideoCollectList;
import com.melvotix.teacher.netinteraction.NetResponse_DeleteCollect;
import com.melvotix.teacher.netinteraction.NetResponse_GetMyTeacherCollectList;
import com.melvotix.teacher.netinteraction.NetResponse_GetMyVideoCollectList;
import com.melvotix.teacher.teachermodule.TeacherInfoActivity;
import com.melvotix.teacher.videolessonmodule.VideoInfoActivity;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.controls.PullToRefreshView;
import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;

//个人中心 --我的收藏
public class PersonMyCollectFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
	/**
	 * Placeholder drawable shared by every instance and every video cell; loaded once in
	 * onCreateView and kept on screen when a thumbnail string is empty.
	 */
	public static Drawable imageEmpty = null;

	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;

	private RadioGroup radiogroupType = null;
	
	private LinearLayout layoutVideo = null;
	private PullToRefreshView pullviewVideo = null;
	private ListView listviewVideo = null;
	private VideoInfoListViewAdapter adapterVideo = null;
	/**
	 * Number of video pages already received with items; a fetch requests this plus one, and it
	 * only grows when a page comes back non-empty.
	 */
	private int currentPageVideo = 0;
	/**
	 * Set once a video fetch returns zero items; read only to choose which pull indicator to
	 * finish, and cleared again by a reload.
	 */
	private boolean pageEndVideo = false;
	
	private LinearLayout layoutTeacher = null;
	private PullToRefreshView pullviewTeacher = null;
	private ListView listviewTeacher = null;
	private TeacherInfoListViewAdapter adapterTeacher = null;
	/**
	 * Teacher counterpart of currentPageVideo and pageEndVideo, following the same rules.
	 */
	private int currentPageTeacher = 0;
	private boolean pageEndTeacher = false;
	
	private Button buttonEdit = null;
	
	private Button buttonCancelEdit = null;
	private TextView textBottomLine = null;
	private LinearLayout layoutBottom = null;
	private CheckBox checkboxSelectAll = null;
	private Button buttonConfirmDelete = null;
	
	/**
	 * When true, rows show selection checkboxes, video cells stop opening details, the bottom
	 * delete bar shows and select-all can be enabled; both adapters read it while binding, so
	 * every change must be followed by notifyDataSetChanged.
	 */
	private boolean editMode = false;
	/**
	 * Comma-joined collect ids picked for deletion; kept in fields so the delete task's
	 * onPrepareTask can read them, and reset on every delete press.
	 */
	private String videoIds = "";
	private String teacherIds = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
    	// Only the first fragment to create a view loads the placeholder; later instances reuse
    	// the static one.
    	if (imageEmpty == null)
    		imageEmpty = getResources().getDrawable(R.drawable.mien_empty);
		
		// Starts null so that a failed check or a missing widget makes the method return null.
		rootView = null;
		
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();

		// Missing app setup or user info asks the host to quit the app, and a logged-out user is
		// sent back to login; neither path inflates a view.
		if(appSetup == null || userInfo == null){
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		}else if(!userInfo.isLogin()){
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
		}else{

			// Resetting here makes a re-created view start from page one, outside edit mode, with
			// no ids left from an earlier delete.
			currentPageVideo = 0;
			pageEndVideo = false;
			currentPageTeacher = 0;
			pageEndTeacher = false;
			editMode = false;
			videoIds = "";
			teacherIds = "";
			
			rootView = inflater.inflate(R.layout.fragment__personmycollect, container, false);
			if(rootView != null){
				// Any missing widget aborts the whole view by returning null, so the first list
				// load runs only with every field bound.
				if(initializeView() == false){
					rootView = null;
				}else{
					refreshView();
				}
			}
		}
		
		return rootView;
	}
	
	@Override
    public boolean onBackPressed()
    {
		// Leaving edit mode first clears selections and shows the tab bar again before the screen
		// is replaced.
		if(editMode)
			onButtonClicked_CancelEdit();
		
    	// Returns true only when a parent activity took the navigation back to PersonFragment;
    	// otherwise false lets the caller handle the key.
    	boolean ret = false;
    	
    	BaseFragmentActivity activity = getParentActivity();
    	if(activity != null){
    		activity.beginFragment(new PersonFragment());
    		ret = true;
    	}
    	
    	return ret;
    }
	
	@Override
    public void onButtonClicked_SelfManageCommonButtonBack()
    {
		// Same steps as the back key: leave edit mode first, then go back to PersonFragment.
		if(editMode)
			onButtonClicked_CancelEdit();
		
    	BaseFragmentActivity activity = getParentActivity();
    	if(activity != null){
    		activity.beginFragment(new PersonFragment());
    	}
    }
	
	private boolean initializeView()
	{
		// Each lookup below returns false on a missing view, which onCreateView turns into a null
		// root; later methods therefore use these fields without null checks.
		if(initializeSelfManageCommonButton() == false)
			return false;

		radiogroupType = (RadioGroup) rootView.findViewById(R.id.personmycollect__radiogroup_type);
		if(radiogroupType == null)
			return false;
		// Switching tabs swaps the visible list and reloads the newly chosen one from its first
		// page.
		radiogroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				onRadioGroupTypeChanged(checkedId);
			}
		});

		buttonEdit = (Button) rootView.findViewById(R.id.personmycollect__button_edit);
		if(buttonEdit == null)
			return false;
		buttonEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				onButtonClicked_BeginEdit();
			}
		});
		
		buttonCancelEdit = (Button) rootView.findViewById(R.id.personmycollect__button_canceledit);
		if(buttonCancelEdit == null)
			return false;
		buttonCancelEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				onButtonClicked_CancelEdit();
			}
		});
		
		textBottomLine = (TextView) rootView.findViewById(R.id.personmycollect__text_bottomline);
		if(textBottomLine == null)
			return false;
		
		layoutBottom = (LinearLayout) rootView.findViewById(R.id.personmycollect__layout_bottom);
		if(layoutBottom == null)
			return false;
		
		checkboxSelectAll = (CheckBox) rootView.findViewById(R.id.personmycollect__checkbox_selectall);
		if(checkboxSelectAll == null)
			return false;
		checkboxSelectAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				onCheckBoxClicked_SelectAll();
			}
		});

		buttonConfirmDelete = (Button) rootView.findViewById(R.id.personmycollect__button_confirmdelete);
		if(buttonConfirmDelete == null)
			return false;
		buttonConfirmDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				onButtonClicked_ConfirmDelete();
			}
		});
		
		layoutVideo = (LinearLayout) rootView.findViewById(R.id.personmycollect__layout_video);
		if(layoutVideo == null)
			return false;
		
		pullviewVideo = (PullToRefreshView) rootView.findViewById(R.id.personmycollect__pullview_video);
		if(pullviewVideo == null)
			return false;
		// Both pull views share this fragment as listener; onHeaderRefresh and onFooterRefresh
		// tell them apart by object identity.
		pullviewVideo.setOnHeaderRefreshListener(this);
		pullviewVideo.setOnFooterRefreshListener(this);
		
		listviewVideo = (ListView) rootView.findViewById(R.id.personmycollect__listview_video);
		if(listviewVideo == null)
			return false;
		// Adapters hold the loaded data and the per-item selection flags; they are created fresh
		// with each view, so nothing from an earlier view carries over.
		adapterVideo = new VideoInfoListViewAdapter(getActivity());
		listviewVideo.setAdapter(adapterVideo);
		
		layoutTeacher = (LinearLayout) rootView.findViewById(R.id.personmycollect__layout_teacher);
		if(layoutTeacher == null)
			return false;
		
		pullviewTeacher = (PullToRefreshView) rootView.findViewById(R.id.personmycollect__pullview_teacher);
		if(pullviewTeacher == null)
			return false;
		pullviewTeacher.setOnHeaderRefreshListener(this);
		pullviewTeacher.setOnFooterRefreshListener(this);
		
		listviewTeacher = (ListView) rootView.findViewById(R.id.personmycollect__listview_teacher);
		if(listviewTeacher == null)
			return false;
		adapterTeacher = new TeacherInfoListViewAdapter(getActivity());
		listviewTeacher.setAdapter(adapterTeacher);
		
		return true;
	}
	
	private void refreshView()
	{
		// The first load goes through the same path as a tab change, using whichever radio button
		// the layout has checked.
		refreshListView();
	}
	
    void onRadioGroupTypeChanged(int checkedId)
    {
    	switch(checkedId){
    	case R.id.personmycollect__radiobutton_type_video:{
    		// INVISIBLE keeps the hidden list's space in the layout, so the two list layouts swap
    		// in place.
    		layoutVideo.setVisibility(View.VISIBLE);
    		layoutTeacher.setVisibility(View.INVISIBLE);
    	}break;
    	case R.id.personmycollect__radiobutton_type_teacher:{
    		layoutTeacher.setVisibility(View.VISIBLE);
    		layoutVideo.setVisibility(View.INVISIBLE);
    	}break;
    	}
    	
    	// The checked id is read again in refreshListView; if neither known button is checked,
    	// nothing switches and nothing loads.
    	refreshListView();
    }
    
    private void refreshListView()
    {
    	// Only one list keeps data at a time: the other tab's adapter is emptied before the chosen
    	// one reloads, so switching back always fetches again.
    	switch(radiogroupType.getCheckedRadioButtonId()){
    	case R.id.personmycollect__radiobutton_type_video:{
    		removeAllTeacherInfos();
    		refreshVideoListView();
    	}break;
    	case R.id.personmycollect__radiobutton_type_teacher:{
    		removeAllVideoInfos();
    		refreshTeacherListView();
    	}break;
    	}
    }
    
    private void refreshVideoListView()
    {
    	// Paging is reset so moreVideoInfos asks for page one; the adapter is emptied and
    	// select-all recomputed at once, so the box stays disabled and unchecked until rows
    	// arrive.
    	currentPageVideo = 0;
    	pageEndVideo = false;
    	removeAllVideoInfos();
    	refreshSelectAllStatus();
    	
    	moreVideoInfos();
    }
    
    private void refreshTeacherListView()
    {
    	// Same reset as refreshVideoListView, for the teacher list.
    	currentPageTeacher = 0;
    	pageEndTeacher = false;
    	removeAllTeacherInfos();
    	refreshSelectAllStatus();
    	
    	moreTeacherInfos();
    }
    
    private void moreVideoInfos()
    {
		// Fetches one page of saved videos. The request asks for currentPageVideo + 1; the counter
		// only advances after a non-empty page, so a failed or empty fetch leaves it and the next
		// footer pull asks for the same page again.
		new ActivitySilentAsyncTask()
		{
			@Override
			protected Object onPrepareTask()
			{
				NetRequest_GetMyVideoCollectList request = new NetRequest_GetMyVideoCollectList();
				request.setUserId(userInfo.getUserId());
				request.setPage(currentPageVideo + 1);
				return request;
			}
			@Override
			protected Object doTaskBackground(Object taskAction, Integer ...param)
			{
				NetResponse_GetMyVideoCollectList response = null;
				
				if(taskAction == null){
					response = null;
				}else{
					// A reply is accepted only if it echoes the request's command code and carries
					// response code 1; any other outcome yields null, which the result handler
					// treats as a failed fetch.
					INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetMyVideoCollectList) taskAction);
					if(netResponse == null){
						response = null;
					}else if(netResponse.getCmdCode() != ((NetRequest_GetMyVideoCollectList) taskAction).getCmdCode()){
						response = null;
					}else{
						response = (NetResponse_GetMyVideoCollectList) netResponse;
						if(response.getResponseCode() != 1)
							response = null;
					}
				}
				
				return response;
			}
			@Override
			protected void onTaskObjectResult(Object result)
			{
				// On failure no rows are added and only the spinner is stopped; at page zero the
				// fetch can only have come from the first load or a header pull, so the header
				// indicator is the one to finish.
				if(result == null){
					if(currentPageVideo <= 0){
						pullviewVideo.onHeaderRefreshComplete();
					}else{
						pullviewVideo.onFooterRefreshComplete();
					}
				}else{
					VideoCollectPairsInfo[] videoCollectPairsInfoArray = ((NetResponse_GetMyVideoCollectList) result).getVideoCollectPairsInfoArray();
					// Page size tells the pull view how many pages exist. Example: the first page
					// returns items, currentPageVideo goes 0 to 1 and pageSize becomes 2, offering
					// one more; an empty reply at page 3 sets pageSize 3 and marks the end; an
					// empty reply at 0 keeps pageSize 1.
					int pageSize = 1;
					if(((NetResponse_GetMyVideoCollectList) result).getVideoCollectCount() > 0){
						currentPageVideo++;
						if(currentPageVideo + 1 > pageSize){
							pageSize = currentPageVideo + 1;
						}
					}else{
						if(currentPageVideo > 0){
							pageSize = currentPageVideo;
						}else{
							pageSize = 1;
						}
						pageEndVideo = true;
					}
					// Rows are appended even when the count is zero; add ignores a null or empty
					// array.
					adapterVideo.add(videoCollectPairsInfoArray);
					
					pullviewVideo.setCurrPage(currentPageVideo);
					pullviewVideo.setPageSize(pageSize);
					pullviewVideo.setFooterViewVisibile();
					
					// A page with items has already advanced the counter, so page 1 means the first
					// load came from a header refresh; an empty page leaves it, so only page 0 does.
					// Any higher page came from a footer pull.
					if(pageEndVideo ? currentPageVideo <= 0 : currentPageVideo <= 1){
						pullviewVideo.onHeaderRefreshComplete();
					}else{
						pullviewVideo.onFooterRefreshComplete();
					}
					
					// Recomputed after the rows arrive so a checked select-all is re-evaluated
					// against the larger total.
					refreshSelectAllStatus();
				}
			}
		}.execute(0);
    }
    
    private void removeAllVideoInfos()
    {
    	if(adapterVideo != null)
    		adapterVideo.removeAll();
    }
    
    /**
     * Teacher counterpart of moreVideoInfos, with the same request, acceptance and paging rules;
     * the adapter stores one teacher per row instead of pairs.
     */
    private void moreTeacherInfos()
    {
		new ActivitySilentAsyncTask()
		{
			@Override
			protected Object onPrepareTask()
			{
				NetRequest_GetMyTeacherCollectList request = new NetRequest_GetMyTeacherCollectList();
				request.setUserId(userInfo.getUserId());
				request.setPage(currentPageTeacher + 1);
				return request;
			}
			@Override
			protected Object doTaskBackground(Object taskAction, Integer ...param)
			{
				NetResponse_GetMyTeacherCollectList response = null;
				
				if(taskAction == null){
					response = null;
				}else{
					INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetMyTeacherCollectList) taskAction);
					if(netResponse == null){
						response = null;
					}else if(netResponse.getCmdCode() != ((NetRequest_GetMyTeacherCollectList) taskAction).getCmdCode()){
						response = null;
					}else{
						response = (NetResponse_GetMyTeacherCollectList) netResponse;
						if(response.getResponseCode() != 1)
							response = null;
					}
				}
				
				return response;
			}
			@Override
			protected void onTaskObjectResult(Object result)
			{
				if(result == null){
					if(currentPageTeacher <= 0){
						pullviewTeacher.onHeaderRefreshComplete();
					}else{
						pullviewTeacher.onFooterRefreshComplete();
					}
				}else{
					TeacherCollectInfo[] teacherCollectInfoArray = ((NetResponse_GetMyTeacherCollectList) result).getTeacherCollectInfoArray();
					int pageSize = 1;
					// Example: teacher page 2 returns items, currentPageTeacher goes 1 to 2 and
					// pageSize becomes 3.
					if(((NetResponse_GetMyTeacherCollectList) result).getTeacherCollectCount() > 0){
						currentPageTeacher++;
						if(currentPageTeacher + 1 > pageSize){
							pageSize = currentPageTeacher + 1;
						}
					}else{
						if(currentPageTeacher > 0){
							pageSize = currentPageTeacher;
						}else{
							pageSize = 1;
						}
						pageEndTeacher = true;
					}
					adapterTeacher.add(teacherCollectInfoArray);
					
					pullviewTeacher.setCurrPage(currentPageTeacher);
					pullviewTeacher.setPageSize(pageSize);
					pullviewTeacher.setFooterViewVisibile();
					
					// Same header-or-footer choice as in the video result handler.
					if(pageEndTeacher ? currentPageTeacher <= 0 : currentPageTeacher <= 1){
						pullviewTeacher.onHeaderRefreshComplete();
					}else{
						pullviewTeacher.onFooterRefreshComplete();
					}
					
					refreshSelectAllStatus();
				}
			}
		}.execute(0);
    }
    
    private void removeAllTeacherInfos()
    {
    	if(adapterTeacher != null)
    		adapterTeacher.removeAll();
    }
    
    private void onClicked_VideoInfo(long videoId)
    {
    	// Non-positive ids are ignored; a valid id goes to the detail screen as the long extra
    	// "id", and nothing opens if the fragment has no activity.
    	if(videoId <= 0)
    		return;
    	
    	Activity activity = getActivity();
    	if(activity != null){
    		Intent intent = new Intent(activity, VideoInfoActivity.class);
    		intent.putExtra("id", videoId);
    		activity.startActivity(intent);
    	}
    }
    
    private void onClicked_TeacherInfo(long teacherId)
    {
    	// Same as onClicked_VideoInfo, but opens the teacher detail screen.
    	if(teacherId <= 0)
    		return;
    	
    	Activity activity = getActivity();
    	if(activity != null){
    		Intent intent = new Intent(activity, TeacherInfoActivity.class);
    		intent.putExtra("id", teacherId);
    		activity.startActivity(intent);
    	}
    }
    
    private void onButtonClicked_BeginEdit()
    {
    	// Turning edit mode on rebinds both lists so rows show checkboxes and video cells drop
    	// their click-through, then enables select-all for the active tab.
    	editMode = true;
    	adapterVideo.notifyDataSetChanged();
    	adapterTeacher.notifyDataSetChanged();
    	refreshSelectAllStatus();
    	
    	buttonCancelEdit.setVisibility(View.VISIBLE);
		buttonEdit.setVisibility(View.INVISIBLE);
		
		textBottomLine.setVisibility(View.VISIBLE);
		layoutBottom.setVisibility(View.VISIBLE);
		//hide tab
    	BaseFragmentActivity activity = getParentActivity();
		// The cast requires the parent to be a MainActivity; any other activity type throws here.
		if(activity != null){
			((MainActivity)activity).hideTab();
		}
    }

    private void onButtonClicked_CancelEdit()
    {
    	editMode = false;
    	// Selections in both lists are cleared before rebinding, so a later edit session starts
    	// with nothing picked.
    	adapterVideo.unselectAll();
    	adapterTeacher.unselectAll();
    	adapterVideo.notifyDataSetChanged();
    	adapterTeacher.notifyDataSetChanged();
    	refreshSelectAllStatus();
    	
		buttonEdit.setVisibility(View.VISIBLE);
    	buttonCancelEdit.setVisibility(View.INVISIBLE);
    	
		// GONE, unlike the INVISIBLE used for the buttons, removes the delete bar's space from the
		// layout.
		textBottomLine.setVisibility(View.GONE);
		layoutBottom.setVisibility(View.GONE);
		//show tab
    	BaseFragmentActivity activity = getParentActivity();
		if(activity != null){
			((MainActivity)activity).showTab();
		}
    }
    
    private void onButtonClicked_ConfirmDelete()
    {
    	// Ids are cleared first, so a press outside edit mode or on an unknown tab leaves both
    	// strings empty and sends nothing.
    	videoIds = "";
    	teacherIds = "";
    	
    	if(editMode){
    		if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_video){
    			// Only the active tab's adapter is read; the other tab's adapter was emptied when
    			// this tab loaded.
    			videoIds = adapterVideo.getSelectIds();
    			if(videoIds == null)
    				videoIds = "";
    			videoIds = videoIds.trim();
    			
    			// A null or blank id string means nothing is selected, so only a prompt toast is
    			// shown and no request is sent.
    			if(videoIds.equals("")){
    				Toast.makeText(getActivity(), "请选中要删除的收藏!", Toast.LENGTH_SHORT).show();
    			}else{
    				new ActivityAsyncTask()
    				{
    					@Override
    					protected Object onPrepareTask()
    					{
        					NetRequest_DeleteCollect request = new NetRequest_DeleteCollect();
        					request.setUserId(userInfo.getUserId());
        					request.setType(2);
        					// These are collect ids, since getSelectIds joins getCollectId values
        					// rather than the video ids used for detail screens.
        					request.setIds(videoIds);

        					return request;
    					}
    					@Override
    					protected Object doTaskBackground(Object taskAction, Integer ...param)
    					{
    						// Yields the response on code 1, the server's error text on any other
    						// code, a fixed failure message when the reply is missing or carries
    						// another command code, and null only when no request was prepared.
    						Object ret = null;
    						
    						if(taskAction == null){
    							ret = null;
    						}else{
    							INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_DeleteCollect) taskAction);
    							if(netResponse == null){
    								ret = "删除收藏失败！网络通讯失败！";
    							}else if(netResponse.getCmdCode() != ((NetRequest_DeleteCollect) taskAction).getCmdCode()){
    								ret = "删除收藏失败！网络通讯失败！";
    							}else{
    								NetResponse_DeleteCollect response = (NetResponse_DeleteCollect) netResponse;
    								if(response.getResponseCode() == 1){
    									ret = response;
    								}else{
    									ret = response.getErrorInfo();
    								}
    							}
    						}
    						
    						return ret;
    					}
						@Override
						protected void onTaskObjectResult(Object result)
						{
    						// After a successful delete the response's info text is toasted and
    						// the active tab reloads from page one, rebuilding its rows from the
    						// server.
    						if(result != null){
    							Toast.makeText(getActivity(), ((NetResponse_DeleteCollect) result).getInfo(), Toast.LENGTH_SHORT).show();
    							
    							refreshListView();
    						}
						}
    				}.execute(0);
    			}
        		
    		}else if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_teacher){
    			// Teacher branch mirrors the video branch, but sends the teacher adapter's collect
    			// ids with its own type value.
    			teacherIds = adapterTeacher.getSelectIds();
    			if(teacherIds == null)
    				teacherIds = "";
    			teacherIds = teacherIds.trim();
    			
    			if(teacherIds.equals("")){
    				Toast.makeText(getActivity(), "请选中要删除的收藏!", Toast.LENGTH_SHORT).show();
    			}else{
    				new ActivityAsyncTask()
    				{
    					@Override
    					protected Object onPrepareTask()
    					{
        					NetRequest_DeleteCollect request = new NetRequest_DeleteCollect();
        					request.setUserId(userInfo.getUserId());
        					request.setType(1);
        					request.setIds(teacherIds);

        					return request;
    					}
    					@Override
    					protected Object doTaskBackground(Object taskAction, Integer ...param)
    					{
    						Object ret = null;
    						
    						if(taskAction == null){
    							ret = null;
    						}else{
    							INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_DeleteCollect) taskAction);
    							if(netResponse == null){
    								ret = "删除收藏失败！网络通讯失败！";
    							}else if(netResponse.getCmdCode() != ((NetRequest_DeleteCollect) taskAction).getCmdCode()){
    								ret = "删除收藏失败！网络通讯失败！";
    							}else{
    								NetResponse_DeleteCollect response = (NetResponse_DeleteCollect) netResponse;
    								if(response.getResponseCode() == 1){
    									ret = response;
    								}else{
    									ret = response.getErrorInfo();
    								}
    							}
    						}
    						
    						return ret;
    					}
						@Override
						protected void onTaskObjectResult(Object result)
						{
    						if(result != null){
    							Toast.makeText(getActivity(), ((NetResponse_DeleteCollect) result).getInfo(), Toast.LENGTH_SHORT).show();
    							
    							refreshListView();
    						}
						}
    				}.execute(0);
    			}
    			
    		}
    	}
    }
    
    private void onCheckBoxClicked_SelectAll()
    {
    	// The click toggles the checkbox before this listener runs, so isChecked already holds the
    	// new state: checked selects every item of the active tab, unchecked clears them all.
    	// Outside edit mode the click changes no data.
    	if(editMode){
    		if(checkboxSelectAll.isChecked()){
    			if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_video){
    				adapterVideo.selectAll();
    			}else if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_teacher){
    				adapterTeacher.selectAll();
    			}
    			
    			// Recomputing rather than trusting the click keeps the box consistent with the
    			// data, e.g. disabled and unchecked again when the list is empty.
    			refreshSelectAllStatus();
    		}else{
    			if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_video){
    				adapterVideo.unselectAll();
    			}else if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_teacher){
    				adapterTeacher.unselectAll();
    			}
    			
    			refreshSelectAllStatus();
    		}
    	}
    }

    private void refreshSelectAllStatus()
    {
    	// Derives the select-all box from the active adapter's counts. Example: 5 items with 5
    	// selected gives checked; 5 with 3 gives unchecked but enabled; 0 items, no known tab or
    	// edit mode off gives disabled and unchecked.
    	if(editMode){
    		if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_video){
        		int totalCount = adapterVideo.getTotalCount();
        		int selectCount = adapterVideo.getSelectCount();

        		if(totalCount <= 0){
        			checkboxSelectAll.setEnabled(false);
        			checkboxSelectAll.setChecked(false);
            	}else{
            		checkboxSelectAll.setEnabled(true);
            		
                	if(selectCount <= 0){
                		checkboxSelectAll.setChecked(false);
                	}else if(selectCount >= totalCount){
                		checkboxSelectAll.setChecked(true);
                	}else{
                		checkboxSelectAll.setChecked(false);
                	}
            	}
        	}else if(radiogroupType.getCheckedRadioButtonId() == R.id.personmycollect__radiobutton_type_teacher){
        		int totalCount = adapterTeacher.getTotalCount();
        		int selectCount = adapterTeacher.getSelectCount();

        		if(totalCount <= 0){
        			checkboxSelectAll.setEnabled(false);
        			checkboxSelectAll.setChecked(false);
            	}else{
            		checkboxSelectAll.setEnabled(true);
            		
                	if(selectCount <= 0){
                		checkboxSelectAll.setChecked(false);
                	}else if(selectCount >= totalCount){
                		checkboxSelectAll.setChecked(true);
                	}else{
                		checkboxSelectAll.setChecked(false);
                	}
            	}
        	}else{
        		checkboxSelectAll.setEnabled(false);
    			checkboxSelectAll.setChecked(false);
        	}
    	}else{
    		checkboxSelectAll.setEnabled(false);
			checkboxSelectAll.setChecked(false);
    	}
    }
    
    @Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Footer pulls append the next page of whichever list's view fired; other views are
		// ignored.
		if(view != null){
			if(view == pullviewVideo){
    			moreVideoInfos();
    		}else if(view == pullviewTeacher){
    			moreTeacherInfos();
    		}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Header pulls discard that list's rows and reload it from page one.
		if(view != null){
			if(view == pullviewVideo){
    			refreshVideoListView();
    		}else if(view == pullviewTeacher){
    			refreshTeacherListView();
    		}
		}
	}
	
    /**
     * Lays videos out two per row: each VideoCollectPairsInfo supplies a left and a right cell,
     * either of which may be null. Counting, selection and id collection all walk both halves of
     * every pair.
     */
    private class VideoInfoListViewAdapter extends BaseAdapter
    {
    	/**
    	 * ARGB text colours: the first for free videos, the second for priced ones and for the
    	 * blank state a row is reset to.
    	 */
    	private static final int colorPriceFree = 0xFF5EB71C;
    	private static final int colorPriceNormal = 0xFFFB6904;
    	
    	private Context context = null;
    	private LayoutInflater inflater = null;
    	public ArrayList<VideoCollectPairsInfo> array = null;
    	
    	/**
    	 * Scratch references, reassigned in every getView call for the row being bound; the click
    	 * listeners capture position and read array, not these fields.
    	 */
    	private LinearLayout layoutLeft = null;
    	private ImageView imagePicLeft = null;
    	private TextView textTitleLeft = null;
    	private TextView textPriceLeft = null;
    	private CheckBox checkboxSelectLeft = null;
    	
    	private LinearLayout layoutRight = null;
    	private ImageView imagePicRight = null;
    	private TextView textTitleRight = null;
    	private TextView textPriceRight = null;
    	private CheckBox checkboxSelectRight = null;

    	public VideoInfoListViewAdapter(Context context)
    	{
    		this.context = context;
    		inflater = LayoutInflater.from(this.context);
    		array = new ArrayList<VideoCollectPairsInfo>();
    	}

		@Override
		public int getCount()
		{
			return array.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			// Returns the position itself rather than the pair; code needing the data reads array
			// directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final VideoCollectPairsInfo videoCollectPairsInfo = array.get(position);
			
			// Recycled row views arrive holding the previous pair's content, so every widget is
			// first reset to a blank, hidden, listener-free state and then filled only for the
			// halves present.
			View view = convertView;
			if(view == null){
				view = inflater.inflate(R.layout.subview__listview_videocollectlist, null);
			}
			
			if(view != null && position >= 0 && position < array.size() && videoCollectPairsInfo != null){
				checkboxSelectLeft = (CheckBox) view.findViewById(R.id.subview__listview_videocollectlist__checkbox_select_left);
				if(checkboxSelectLeft != null){
					if(editMode){
						checkboxSelectLeft.setVisibility(View.VISIBLE);
					}else{
						checkboxSelectLeft.setVisibility(View.INVISIBLE);
					}
					// Cleared and unbound here; the real state and listener come back below only
					// in edit mode with a left item present.
					checkboxSelectLeft.setChecked(false);
					checkboxSelectLeft.setOnClickListener(null);
				}
				
				layoutLeft = (LinearLayout) view.findViewById(R.id.subview__listview_videocollectlist__layout_left);
				if(layoutLeft != null){
					// The cell starts hidden so a pair with no left item shows an empty slot.
					layoutLeft.setVisibility(View.INVISIBLE);
					layoutLeft.setOnClickListener(null);
				}
				
				imagePicLeft = (ImageView) view.findViewById(R.id.subview__listview_videocollectlist__image_left);
				if(imagePicLeft != null){
					imagePicLeft.setImageDrawable(imageEmpty);
				}
				
				textTitleLeft = (TextView) view.findViewById(R.id.subview__listview_videocollectlist__text_title_left);
				if(textTitleLeft != null){
					textTitleLeft.setText("");
				}
				
				textPriceLeft = (TextView) view.findViewById(R.id.subview__listview_videocollectlist__text_price_left);
				if(textPriceLeft != null){
					textPriceLeft.setText("");
					textPriceLeft.setTextColor(colorPriceNormal);
				}
				
				checkboxSelectRight = (CheckBox) view.findViewById(R.id.subview__listview_videocollectlist__checkbox_select_right);
				if(checkboxSelectRight != null){
					if(editMode){
						checkboxSelectRight.setVisibility(View.VISIBLE);
					}else{
						checkboxSelectRight.setVisibility(View.INVISIBLE);
					}
					checkboxSelectRight.setChecked(false);
					checkboxSelectRight.setOnClickListener(null);
				}
				
				layoutRight = (LinearLayout) view.findViewById(R.id.subview__listview_videocollectlist__layout_right);
				if(layoutRight != null){
					layoutRight.setVisibility(View.INVISIBLE);
					layoutRight.setOnClickListener(null);
				}
				
				imagePicRight = (ImageView) view.findViewById(R.id.subview__listview_videocollectlist__image_right);
				if(imagePicRight != null){
					imagePicRight.setImageDrawable(imageEmpty);
				}
				
				textTitleRight = (TextView) view.findViewById(R.id.subview__listview_videocollectlist__text_title_right);
				if(textTitleRight != null){
					textTitleRight.setText("");
				}
				
				textPriceRight = (TextView) view.findViewById(R.id.subview__listview_videocollectlist__text_price_right);
				if(textPriceRight != null){
					textPriceRight.setText("");
					textPriceRight.setTextColor(colorPriceNormal);
				}

				// A null half leaves its cell hidden, as on the last row of an odd-sized list.
				final VideoCollectInfo videoCollectInfoLeft = videoCollectPairsInfo.getLeft();
				final VideoCollectInfo videoCollectInfoRight = videoCollectPairsInfo.getRight();
				
				if(videoCollectInfoLeft != null){
					if(checkboxSelectLeft != null){
						if(editMode){
							// The checkbox shows the model's flag, and clicks write back through
							// array.get(position), so selection lives in the data objects and
							// survives scrolling and rebinding.
							checkboxSelectLeft.setChecked(videoCollectInfoLeft.isSelect());
							checkboxSelectLeft.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									if(arg0 != null){
										if(((CheckBox)arg0).isChecked()){
											array.get(position).getLeft().setSelect(true);
										}else{
											array.get(position).getLeft().setSelect(false);
										}
										
										// Each toggle updates select-all, e.g. picking the last
										// unselected item checks it.
										refreshSelectAllStatus();
									}
								}
							});
						}
					}

					if(layoutLeft != null){
						layoutLeft.setVisibility(View.VISIBLE);
						// In edit mode a cell tap does nothing, leaving only the checkbox active;
						// otherwise the tap opens the video by its id.
						if(editMode){
							layoutLeft.setOnClickListener(null);
						}else{
							layoutLeft.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									onClicked_VideoInfo(array.get(position).getLeft().getId());
								}
							});
						}
					}
					
					if(textTitleLeft != null){
						textTitleLeft.setText(videoCollectInfoLeft.getTitle());
					}
		    		
		    		if(textPriceLeft != null){
		    			// A positive price shows with the ¥ prefix in the paid colour; zero or
		    			// less shows the free label in the free colour.
		    			if(videoCollectInfoLeft.getPrice() > 0.00f){
		    				textPriceLeft.setTextColor(colorPriceNormal);
		    				textPriceLeft.setText("￥" + DataTypeHelper.floatPriceToString(videoCollectInfoLeft.getPrice()));
		    			}else{
		    				textPriceLeft.setTextColor(colorPriceFree);
		    				textPriceLeft.setText("免费");
		    			}
		    		}
		    		
		    		if(imagePicLeft != null){
		    			// An empty thumbnail keeps the placeholder set during the reset; otherwise
		    			// HttpImageHelper is handed the view and the thumbnail string.
		    			if(!videoCollectInfoLeft.getThumbnail().equals("")){
		    				HttpImageHelper.setImageView(imagePicLeft, videoCollectInfoLeft.getThumbnail());
		    			}
		    		}
				}
				
				// Right half mirrors the left, reading getRight at click time.
				if(videoCollectInfoRight != null){
					if(checkboxSelectRight != null){
						if(editMode){
							checkboxSelectRight.setChecked(videoCollectInfoRight.isSelect());
							checkboxSelectRight.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									if(arg0 != null){
										if(((CheckBox)arg0).isChecked()){
											array.get(position).getRight().setSelect(true);
										}else{
											array.get(position).getRight().setSelect(false);
										}
										
										refreshSelectAllStatus();
									}
								}
							});
						}
					}
					
					if(layoutRight != null){
						layoutRight.setVisibility(View.VISIBLE);
						if(editMode){
							layoutRight.setOnClickListener(null);
						}else{
							layoutRight.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									onClicked_VideoInfo(array.get(position).getRight().getId());
								}
							});
						}
					}
					
					if(textTitleRight != null){
						textTitleRight.setText(videoCollectInfoRight.getTitle());
					}
		    		
		    		if(textPriceRight != null){
		    			if(videoCollectInfoRight.getPrice() > 0.00f){
		    				textPriceRight.setTextColor(colorPriceNormal);
		    				textPriceRight.setText("￥" + DataTypeHelper.floatPriceToString(videoCollectInfoRight.getPrice()));
		    			}else{
		    				textPriceRight.setTextColor(colorPriceFree);
		    				textPriceRight.setText("免费");
		    			}
		    		}
		    		
		    		if(imagePicRight != null){
		    			if(!videoCollectInfoRight.getThumbnail().equals("")){
		    				HttpImageHelper.setImageView(imagePicRight, videoCollectInfoRight.getThumbnail());
		    			}
		    		}
				}
			}

			return view;
		}
		
		/**
		 * Appends one server page of pairs, re-pairing it when the last existing row has an empty
		 * right cell so rows stay full. Example: last row (X,null) and a page
		 * (a,b),(c,d),(e,null): a fills X's right, the page shifts to (b,c),(d,e),(null,null), and
		 * the empty last pair is dropped, giving (X,a),(b,c),(d,e).
		 */
		public void add(VideoCollectPairsInfo[] addVideoCollectPairsInfoArray)
		{
			if(addVideoCollectPairsInfoArray == null)
				return;

			final int toAddLen = addVideoCollectPairsInfoArray.length;
			
			if(toAddLen <= 0)
				return;
			
			// Nothing to merge into when the list is empty or its last row is already full.
			boolean mergeTwo = false;
			if(array.size() > 0){
				if(array.get(array.size()-1).getRight() == null){
					mergeTwo = true;
				}
			}
			
			if(mergeTwo){
				// The first incoming left item is saved before the shift overwrites it.
				VideoCollectInfo temp = addVideoCollectPairsInfoArray[0].getLeft();
				// Shifts every item one cell back in place, changing the pair objects the caller
				// passed: each pair takes its own right as left and the next pair's left as right,
				// and the last pair gets a null right.
				for(int i=0; i<toAddLen; i++){
					addVideoCollectPairsInfoArray[i].setLeft(addVideoCollectPairsInfoArray[i].getRight());
					if(i+1 < toAddLen){
						addVideoCollectPairsInfoArray[i].setRight(addVideoCollectPairsInfoArray[i+1].getLeft());
					}else{
						addVideoCollectPairsInfoArray[i].setRight(null);
					}
				}
				
				// A pair is dropped only when both halves are null; a last pair still holding one
				// item stays as a half-filled row for the next merge.
				if(addVideoCollectPairsInfoArray[toAddLen-1].getLeft() == null && addVideoCollectPairsInfoArray[toAddLen-1].getRight() == null){
					addVideoCollectPairsInfoArray[toAddLen-1] = null;
				}
				
				array.get(array.size()-1).setRight(temp);
			}
			
			// Null entries, including the one dropped above, are skipped.
			for(int i=0; i<toAddLen; i++){
				if(addVideoCollectPairsInfoArray[i] != null){
					array.add(addVideoCollectPairsInfoArray[i]);
				}
			}
			
			notifyDataSetChanged();
		}
		
		/**
		 * Reached on every reload path: header refresh, tab switch and the reload after a delete.
		 */
		public void removeAll()
		{
			array.clear();
			notifyDataSetChanged();
		}
		
		/**
		 * Counts non-null halves, e.g. rows (a,b),(c,null) give 3, matching the checkboxes shown
		 * in edit mode.
		 */
		public int getTotalCount()
		{
			int totalCount = 0;
			
			final int count = array.size();
			if(count <= 0){
				totalCount = 0;
			}else{
				VideoCollectPairsInfo videoCollectPairsInfo;
				for(int i=0; i<count; i++){
					videoCollectPairsInfo = array.get(i);
					if(videoCollectPairsInfo != null){
						if(videoCollectPairsInfo.getLeft() != null)
							totalCount++;
						
						if(videoCollectPairsInfo.getRight() != null)
							totalCount++;
					}
				}
			}
			
			return totalCount;
		}
		
		/**
		 * Counts halves whose isSelect is true, walking rows the same way getTotalCount does.
		 */
		public int getSelectCount()
		{
			int selectCount = 0;
			
			final int count = array.size();
			if(count <= 0){
				selectCount = 0;
			}else{
				VideoCollectPairsInfo videoCollectPairsInfo;
				for(int i=0; i<count; i++){
					videoCollectPairsInfo = array.get(i);
					if(videoCollectPairsInfo != null){
						if(videoCollectPairsInfo.getLeft() != null && videoCollectPairsInfo.getLeft().isSelect())
							selectCount++;
						
						if(videoCollectPairsInfo.getRight() != null && videoCollectPairsInfo.getRight().isSelect())
							selectCount++;
					}
				}
			}
			
			return selectCount;
		}
		
		/**
		 * Returns without notifying when the list is empty; otherwise flags every present half and
		 * rebinds so the checkboxes show it.
		 */
		public void selectAll()
		{
			final int count = array.size();
			if(count <= 0){
				return;
			}else{
				VideoCollectPairsInfo videoCollectPairsInfo;
				for(int i=0; i<count; i++){
					videoCollectPairsInfo = array.get(i);
					if(videoCollectPairsInfo != null){
						if(videoCollectPairsInfo.getLeft() != null && !videoCollectPairsInfo.getLeft().isSelect())
							videoCollectPairsInfo.getLeft().setSelect(true);
						
						if(videoCollectPairsInfo.getRight() != null && !videoCollectPairsInfo.getRight().isSelect())
							videoCollectPairsInfo.getRight().setSelect(true);
					}
				}
			}
			
			notifyDataSetChanged();
		}
		
		public void unselectAll()
		{
			final int count = array.size();
			if(count <= 0){
				return;
			}else{
				VideoCollectPairsInfo videoCollectPairsInfo;
				for(int i=0; i<count; i++){
					videoCollectPairsInfo = array.get(i);
					if(videoCollectPairsInfo != null){
						if(videoCollectPairsInfo.getLeft() != null && videoCollectPairsInfo.getLeft().isSelect())
							videoCollectPairsInfo.getLeft().setSelect(false);
						
						if(videoCollectPairsInfo.getRight() != null && videoCollectPairsInfo.getRight().isSelect())
							videoCollectPairsInfo.getRight().setSelect(false);
					}
				}
			}
			
			notifyDataSetChanged();
		}
		
		/**
		 * Joins the collect ids of selected items in row order, left before right, with commas and
		 * no spaces, e.g. "12,15,20"; yields an empty string when nothing is selected.
		 */
		public String getSelectIds()
		{
			String selectIds = "";
			
			final int count = array.size();
			if(count <= 0){
				selectIds = "";
			}else{
				VideoCollectPairsInfo videoCollectPairsInfo;
				for(int i=0; i<count; i++){
					videoCollectPairsInfo = array.get(i);
					if(videoCollectPairsInfo != null){
						if(videoCollectPairsInfo.getLeft() != null && videoCollectPairsInfo.getLeft().isSelect()){
							if(!selectIds.equals(""))
								selectIds = selectIds + ",";
							selectIds = selectIds + DataTypeHelper.longToString(videoCollectPairsInfo.getLeft().getCollectId());
						}
						
						if(videoCollectPairsInfo.getRight() != null && videoCollectPairsInfo.getRight().isSelect()){
							if(!selectIds.equals(""))
								selectIds = selectIds + ",";
							selectIds = selectIds + DataTypeHelper.longToString(videoCollectPairsInfo.getRight().getCollectId());
						}
					}
				}
			}
			
			return selectIds;
		}
    }
    
    /**
     * One saved teacher per row with a single selection checkbox; paging, selection and id
     * collection follow the same rules as the video adapter without pairing.
     */
    private class TeacherInfoListViewAdapter extends BaseAdapter
    {
    	private Context context = null;
    	private LayoutInflater inflater = null;
    	public ArrayList<TeacherCollectInfo> array = null;
    	
    	/**
    	 * Scratch view references, reassigned for each bound row.
    	 */
    	private ImageView imagePic = null;
    	private TextView textTitle = null;
    	private TextView textPrice = null;
    	private TextView textKemuGrade = null;
    	private TextView textTotalTeache = null;
    	private TextView textArea = null;
    	private TextView textScore = null;
    	private LinearLayout layoutSelect = null;
    	private CheckBox checkboxSelect = null;
    	
    	public TeacherInfoListViewAdapter(Context context)
    	{
    		this.context = context;
    		inflater = LayoutInflater.from(this.context);
    		array = new ArrayList<TeacherCollectInfo>();
    	}
    	
		@Override
		public int getCount()
		{
			return array.size();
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
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final TeacherCollectInfo teacherCollectInfo = array.get(position);
			
			View view = convertView;
			if(view == null){
				view = inflater.inflate(R.layout.subview__listview_teachercollectlist, null);
			}
			
			if(view != null && position >= 0 && position < array.size() && teacherCollectInfo != null){
				// The whole row opens the teacher's details, and this listener is set whether or
				// not edit mode is on.
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						onClicked_TeacherInfo(array.get(position).getId());
					}
				});
				
				layoutSelect = (LinearLayout) view.findViewById(R.id.subview__listview_teachercollectlist__layout_select);
				if(layoutSelect != null){
					// GONE removes the selection column and its space outside edit mode.
					if(editMode){
						layoutSelect.setVisibility(View.VISIBLE);
					}else{
						layoutSelect.setVisibility(View.GONE);
					}
				}
				
				checkboxSelect = (CheckBox) view.findViewById(R.id.subview__listview_teachercollectlist__checkbox_select);
				if(checkboxSelect != null){
					if(editMode){
						checkboxSelect.setChecked(teacherCollectInfo.isSelect());
						checkboxSelect.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								if(arg0 != null){
									if(((CheckBox)arg0).isChecked()){
										array.get(position).setSelect(true);
									}else{
										array.get(position).setSelect(false);
									}
									
									refreshSelectAllStatus();
								}
							}
						});
					}else{
						// Outside edit mode the checkbox is cleared and unbound so a recycled row
						// keeps no earlier state.
						checkboxSelect.setChecked(false);
						checkboxSelect.setOnClickListener(null);
					}
				}

				imagePic = (ImageView) view.findViewById(R.id.subview__listview_teachercollectlist__image_pic);
				if(imagePic != null){
					// The default person image is set first so a recycled row never keeps the
					// previous teacher's picture, and it stays when the thumbnail is empty.
					imagePic.setImageResource(R.drawable.defaultpersonimage);
					if(!teacherCollectInfo.getThumbnail().equals("")){
						HttpImageHelper.setImageViewRound(imagePic, teacherCollectInfo.getThumbnail());
					}
				}
				
				textTitle = (TextView) view.findViewById(R.id.subview__listview_teachercollectlist__text_title);
				if(textTitle != null){
					textTitle.setText(teacherCollectInfo.getTitle());
				}
				
				textPrice = (TextView) view.findViewById(R.id.subview__listview_teachercollectlist__text_price);
				if(textPrice != null){
					// The price is cast to a whole number for display, e.g. 85.9 shows as 85; zero
					// or less shows nothing.
					if(teacherCollectInfo.getPrice() > 0){
						textPrice.setText(DataTypeHelper.intToString((int)teacherCollectInfo.getPrice()));
					}else{
						textPrice.setText("");
					}
				}
				
				textKemuGrade = (TextView) view.findViewById(R.id.subview__listview_teachercollectlist__text_kemugrade);
				if(textKemuGrade != null){
					// An empty getKemu value shows the grade alone; otherwise kemu and grade are
					// joined by two spaces.
					if(teacherCollectInfo.getKemu().equals("")){
						textKemuGrade.setText(teacherCollectInfo.getGrade());
					}else{
						textKemuGrade.setText(teacherCollectInfo.getKemu() + "  " + teacherCollectInfo.getGrade());
					}
				}
				
				textTotalTeache = (TextView) view.findViewById(R.id.subview__listview_teachercollectlist__text_totalteache);
				if(textTotalTeache != null){
					textTotalTeache.setText("共授课" + DataTypeHelper.intToString(teacherCollectInfo.getTotalTeache()) + "小时");
				}
				
				textArea = (TextView) view.findViewById(R.id.subview__listview_teachercollectlist__text_area);
				if(textArea != null){
					textArea.setText(teacherCollectInfo.getArea());
				}
				
				textScore = (TextView) view.findViewById(R.id.subview__listview_teachercollectlist__text_score);
				if(textScore != null){
					textScore.setText("评分 : " + DataTypeHelper.intToString(teacherCollectInfo.getScore()));
				}
			}

			return view;
		}
		
		/**
		 * Appends non-null teachers in order with no re-pairing, then rebinds the list.
		 */
		public void add(TeacherCollectInfo[] addTeacherCollectInfoArray)
		{
			if(addTeacherCollectInfoArray == null)
				return;

			final int toAddLen = addTeacherCollectInfoArray.length;
			
			if(toAddLen <= 0)
				return;
			
			for(int i=0; i<toAddLen; i++){
				if(addTeacherCollectInfoArray[i] != null){
					array.add(addTeacherCollectInfoArray[i]);
				}
			}
			
			notifyDataSetChanged();
		}
		
		public void removeAll()
		{
			array.clear();
			notifyDataSetChanged();
		}
		
		public int getTotalCount()
		{
			int totalCount = 0;
			
			// Equals the row count, since each row holds exactly one teacher.
			totalCount = array.size();
			if(totalCount <= 0)
				totalCount = 0;
			
			return totalCount;
		}
		
		public int getSelectCount()
		{
			int selectCount = 0;
			
			final int count = array.size();
			if(count <= 0){
				selectCount = 0;
			}else{
				TeacherCollectInfo teacherCollectInfo;
				for(int i=0; i<count; i++){
					teacherCollectInfo = array.get(i);
					if(teacherCollectInfo != null && teacherCollectInfo.isSelect()){
						selectCount++;
					}
				}
			}
			
			return selectCount;
		}
		
		public void selectAll()
		{
			final int count = array.size();
			if(count <= 0){
				return;
			}else{
				TeacherCollectInfo teacherCollectInfo;
				for(int i=0; i<count; i++){
					teacherCollectInfo = array.get(i);
					if(teacherCollectInfo != null && !teacherCollectInfo.isSelect()){
						teacherCollectInfo.setSelect(true);
					}
				}
			}
			
			notifyDataSetChanged();
		}
		
		public void unselectAll()
		{
			final int count = array.size();
			if(count <= 0){
				return;
			}else{
				TeacherCollectInfo teacherCollectInfo;
				for(int i=0; i<count; i++){
					teacherCollectInfo = array.get(i);
					if(teacherCollectInfo != null && teacherCollectInfo.isSelect()){
						teacherCollectInfo.setSelect(false);
					}
				}
			}
			
			notifyDataSetChanged();
		}
		
		/**
		 * Same format as the video adapter's getSelectIds, one collect id per selected teacher,
		 * e.g. "3,9".
		 */
		public String getSelectIds()
		{
			String selectIds = "";
			
			final int count = array.size();
			if(count <= 0){
				selectIds = "";
			}else{
				TeacherCollectInfo teacherCollectInfo;
				for(int i=0; i<count; i++){
					teacherCollectInfo = array.get(i);
					if(teacherCollectInfo != null && teacherCollectInfo.isSelect()){
						if(!selectIds.equals(""))
							selectIds = selectIds + ",";
						selectIds = selectIds + DataTypeHelper.longToString(teacherCollectInfo.getCollectId());
					}
				}
			}
			
			return selectIds;
		}
    }
}
