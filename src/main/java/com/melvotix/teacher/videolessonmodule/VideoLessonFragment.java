/*
 * Shows a two-tab screen of video and lesson listings loaded page by page from the server, plus
 * one drop-down popup that offers subject, grade and sort choices for the video request.
 * onCreateView checks the app setup and login, binds every view, fills the sort and dictionary
 * adapters, then loads page one of whichever tab the radio group has checked. Each load builds its
 * request in onPrepareTask, sends it through ClientSocket in doTaskBackground and appends the
 * accepted reply to that tab's adapter in onTaskObjectResult, advancing the tab's page counter.
 * Pull-down restarts a tab from page one and pull-up asks for the next page. Picking a popup entry
 * writes it into the shared search state, closes the popup and reloads the checked tab from page
 * one.
 */
package com.melvotix.teacher.videolessonmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.DicInfo;
import com.melvotix.teacher.datadefines.DicItemInfo;
import com.melvotix.teacher.datadefines.LessonInfo;
import com.melvotix.teacher.datadefines.OrderInfo;
import com.melvotix.teacher.datadefines.OrderItemInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.datadefines.VideoInfo;
import com.melvotix.teacher.datadefines.VideoPairsInfo;
import com.melvotix.teacher.datadefines.VideoSearchDataInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetLessonList;
import com.melvotix.teacher.netinteraction.NetRequest_GetVideoList;
import com.melvotix.teacher.netinteraction.NetResponse_GetLessonList;
import com.melvotix.teacher.netinteraction.NetResponse_GetVideoList;

import telderex.basefragment.BaseFragment;
import telderex.controls.PullToRefreshView;
import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;

/**
 * Listens to both pull views itself; the refresh callbacks tell the video list from the lesson
 * list by comparing the view they receive against the two fields.
 */
public class VideoLessonFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Header text colors for an inactive and an active filter or sort tab, as opaque ARGB values;
	 * the onSelect_ methods switch between them.
	 */
	static public final int colorFilterSortNormal = 0xff535353;
	static public final int colorFilterSortSelected = 0xfffe8c02;
	/**
	 * Placeholder drawable for video thumbnails; static, so it is loaded from resources once and
	 * then shared by every instance, and getView shows it until a thumbnail download replaces it.
	 */
	public static Drawable imageEmpty = null;

	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	private RadioGroup radiogroupType = null;
	private FrameLayout layoutTitle = null;
	private LinearLayout layoutFilterOrder = null;
	private LinearLayout layoutFilterKemu = null;
	private LinearLayout layoutFilterGrade = null;
	private LinearLayout layoutSort = null;
	private TextView textFilterKemu = null;
	private ImageView imageviewFilterKemu_Normal = null;
	private ImageView imageviewFilterKemu_Selected = null;
	private TextView textFilterGrade = null;
	private ImageView imageviewFilterGrade_Normal = null;
	private ImageView imageviewFilterGrade_Selected = null;
	private TextView textSort = null;
	private ImageView imageviewSort_Normal = null;
	private ImageView imageviewSort_Selected = null;

	private LinearLayout layoutVideo = null;
	private PullToRefreshView pullviewVideo = null;
	private ListView listviewVideo = null;
	private VideoInfoListViewAdapter adapterVideo = null;
	/**
	 * Count of video pages loaded so far; the next request asks for this plus one, and zero tells
	 * a failed reply that the pending load was a first-page load.
	 */
	private int currentPageVideo = 0;
	/**
	 * Set when an empty video page comes back and cleared on every restart from page one.
	 */
	private boolean pageEndVideo = false;
	/**
	 * Filter and sort values sent with every video request; written by popup choices and
	 * overwritten by any search data the server sends back in its reply.
	 */
	private VideoSearchDataInfo videoSearchDataInfo = null;

	private LinearLayout layoutLesson = null;
	private PullToRefreshView pullviewLesson = null;
	private ListView listviewLesson = null;
	private LessonInfoListViewAdapter adapterLesson = null;
	/**
	 * Same paging state as the video fields, kept separately so the two tabs page independently.
	 */
	private int currentPageLesson = 0;
	private boolean pageEndLesson = false;

	/**
	 * Sort choices and the subject and grade dictionaries behind the three popup lists; their
	 * items carry the selected flag that the popup adapters paint.
	 */
	private OrderInfo order = null;
	private DicInfo kemuDic = null;
	private DicInfo gradeDic = null;
	private CommonOrderListViewAdapter adapterOrder = null;
	private CommonFilterListViewAdapter adapterKemu = null;
	private CommonFilterListViewAdapter adapterGrade = null;

	protected View popupParentView = null;
	protected PopupWindow popupwinFilterOrder = null;
	protected View popupviewFilterOrder = null;
	protected ImageView popupTop_Kemu_Normal = null;
	protected ImageView popupTop_Kemu_Select = null;
	protected ImageView popupTop_Grade_Normal = null;
	protected ImageView popupTop_Grade_Select = null;
	protected ImageView popupTop_Order_Normal = null;
	protected ImageView popupTop_Order_Select = null;
	protected ListView popupListView_Order = null;
	protected ListView popupListView_Kemu = null;
	protected ListView popupListView_Grade = null;
	/**
	 * False until the popup is first shown; the first onSelect_ call then recomputes the popup
	 * height once from the visible frame at that moment.
	 */
	private boolean adjustPopup = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset on each view creation so a recreated view recomputes the popup height on its first
		// show.
		adjustPopup = false;
		// A fresh search state per view, so filter choices made in an earlier view are not carried
		// over.
		videoSearchDataInfo = new VideoSearchDataInfo();

		// Only the first instance loads the drawable; later ones reuse the static copy.
		if(imageEmpty == null){
			imageEmpty = getResources().getDrawable(R.drawable.mien_empty);
		}

		// Stays null on every failure path below, so the fragment returns no view when setup,
		// login or view binding fails.
		rootView = null;
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();

		// Missing app setup or user asks the host to exit; a user who is not logged in is sent
		// back to login; only a logged-in user gets the screen.
		if (appSetup != null && userInfo != null) {
			if (!userInfo.isLogin()) {
				fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
			} else {
				// Both tabs start with no pages loaded before anything is requested.
				currentPageVideo = 0;
				pageEndVideo = false;
				currentPageLesson = 0;
				pageEndLesson = false;
				rootView = inflater.inflate(R.layout.fragment__videolesson, container, false);
				if (rootView != null) {
					if (!initializeView()) {
						rootView = null;
					} else {
						// initialize data
						initOrder();
						initFilter();
						refreshView();
					}
				}
			}
		} else {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		}
		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when an open popup was closed, so that back press is consumed instead
		// of leaving the screen.
		boolean returnValue = false;
		if (getParentActivity() != null) {
			if (popupwinFilterOrder != null && popupwinFilterOrder.isShowing()) {
				popupwinFilterOrder.dismiss();
				returnValue = true;
			}
		}
		return returnValue;
	}

	/**
	 * Binds each view in turn and stops at the first one missing, returning false; listeners
	 * attached before a failure remain, but onCreateView then discards the root view. On full
	 * success the result is whatever initializePopup returns.
	 */
	private boolean initializeView() {
		boolean returnValue = false;
		if (!initializeSelfManageCommonButton()) {
			returnValue = false;
		} else {
			layoutTitle = (FrameLayout)rootView.findViewById(R.id.videolesson__layout_title);
			if(layoutTitle == null){
				returnValue = false;
			} else {
				layoutFilterOrder = (LinearLayout)rootView.findViewById(R.id.videolesson__layout_filterorder);
				if(layoutFilterOrder == null){
					returnValue = false;
				} else {
					radiogroupType = (RadioGroup) rootView.findViewById(R.id.videolesson__radiogroup_type);
					if (radiogroupType == null) {
						returnValue = false;
					} else {
						// Every tab switch goes through onRadioGroupTypeChanged, which swaps
						// layouts and reloads.
						radiogroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								onRadioGroupTypeChanged(checkedId);
							}
						});

						layoutFilterKemu = (LinearLayout) rootView.findViewById(R.id.videolesson__layout_filterkemu);
						if (layoutFilterKemu == null) {
							returnValue = false;
						} else {
							layoutFilterKemu.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									onClicked_FilterKemu();
								}
							});

							layoutFilterGrade = (LinearLayout) rootView.findViewById(R.id.videolesson__layout_filtergrade);
							if (layoutFilterGrade == null) {
								returnValue = false;
							} else {
								layoutFilterGrade.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										onClicked_FilterGrade();
									}
								});

								layoutSort = (LinearLayout) rootView.findViewById(R.id.videolesson__layout_sort);
								if (layoutSort == null) {
									returnValue = false;
								} else {
									layoutSort.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											onClicked_Sort();
										}
									});

									textFilterKemu = (TextView) rootView.findViewById(R.id.videolesson__text_filterkemu);
									if (textFilterKemu == null) {
										returnValue = false;
									} else {
										imageviewFilterKemu_Normal = (ImageView) rootView.findViewById(R.id.videolesson__imageview_filterkemu_normal);
										if (imageviewFilterKemu_Normal == null) {
											returnValue = false;
										} else {
											imageviewFilterKemu_Selected = (ImageView) rootView.findViewById(R.id.videolesson__imageview_filterkemu_selected);
											if (imageviewFilterKemu_Selected == null) {
												returnValue = false;
										} else {
												textFilterGrade = (TextView) rootView.findViewById(R.id.videolesson__text_filtergrade);
												if (textFilterGrade == null) {
													returnValue = false;
												} else {
													imageviewFilterGrade_Normal = (ImageView) rootView.findViewById(R.id.videolesson__imageview_filtergrade_normal);
													if (imageviewFilterGrade_Normal == null) {
														returnValue = false;
													} else {
														imageviewFilterGrade_Selected = (ImageView) rootView.findViewById(R.id.videolesson__imageview_filtergrade_selected);
														if (imageviewFilterGrade_Selected == null) {
															returnValue = false;
														} else {
															textSort = (TextView) rootView.findViewById(R.id.videolesson__text_sort);
															if (textSort == null) {
																returnValue = false;
															} else {
																imageviewSort_Normal = (ImageView) rootView.findViewById(R.id.videolesson__imageview_sort_normal);
																if (imageviewSort_Normal == null) {
																	returnValue = false;
																} else {
																	imageviewSort_Selected = (ImageView) rootView.findViewById(R.id.videolesson__imageview_sort_selected);
																	if (imageviewSort_Selected == null) {
																		returnValue = false;
																	} else {

																		layoutVideo = (LinearLayout) rootView.findViewById(R.id.videolesson__layout_video);
																		if (layoutVideo == null) {
																			returnValue = false;
																		} else {
																			pullviewVideo = (PullToRefreshView) rootView.findViewById(R.id.videolesson__pullview_video);
																			if (pullviewVideo == null) {
																				returnValue = false;
																			} else {
																				pullviewVideo.setOnHeaderRefreshListener(this); //下拉监听
																				pullviewVideo.setOnFooterRefreshListener(this); //上拉监听
																				listviewVideo = (ListView) rootView.findViewById(R.id.videolesson__listview_video);
																				if (listviewVideo == null) {
																					returnValue = false;
																				} else {
																					// Adapters start empty; rows arrive only through
																					// moreVideoInfos and moreLessonInfos.
																					adapterVideo = new VideoInfoListViewAdapter(getActivity());
																					listviewVideo.setAdapter(adapterVideo);

																					layoutLesson = (LinearLayout) rootView.findViewById(R.id.videolesson__layout_lesson);
																					if (layoutLesson == null) {
																						returnValue = false;
																					} else {
																						pullviewLesson = (PullToRefreshView) rootView.findViewById(R.id.videolesson__pullview_lesson);
																						if (pullviewLesson == null) {
																							returnValue = false;
																						} else {
																							pullviewLesson.setOnHeaderRefreshListener(this); //下拉监听
																							pullviewLesson.setOnFooterRefreshListener(this); //上拉监听
																							listviewLesson = (ListView) rootView.findViewById(R.id.videolesson__listview_lesson);
																							if (listviewLesson == null) {
																								returnValue = false;
																							} else {
																								adapterLesson = new LessonInfoListViewAdapter(getActivity());
																								listviewLesson.setAdapter(adapterLesson);

																								// The filter and sort strip is the popup's anchor,
																								// and the popup's own binding decides the final
																								// result.
																								returnValue = initializePopup(layoutFilterOrder);
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Inflates the popup content, sizes the window and binds its three tab indicators and three
	 * lists; returns true only when every view is found and all three adapters are attached, and
	 * false as soon as one lookup fails.
	 */
	protected boolean initializePopup(View parentView){
		boolean retValue = false;
		popupParentView = parentView;
		if(popupParentView == null){
			retValue = false;
		}else{
			popupviewFilterOrder = LayoutInflater.from(getActivity()).inflate(R.layout.popupview__videofilterorder, null);
			if(popupviewFilterOrder == null){
				retValue = false;
			}else{
				// Height is the visible frame height minus 80dp; for example a 1800px frame at
				// density 3 gives 1800 - 240 = 1560px.
				Rect dispRect = new Rect();
				getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(dispRect);
				popupwinFilterOrder = new PopupWindow(popupviewFilterOrder, ViewGroup.LayoutParams.MATCH_PARENT, dispRect.height() - dip2px(getActivity(), 80), true);
				if(popupwinFilterOrder == null){
					retValue = false;
				}else{
					popupwinFilterOrder.setFocusable(true);
					// Gives the window a non-null background, which the platform's popup uses for
					// outside-touch and back-key dismissal.
					popupwinFilterOrder.setBackgroundDrawable(new BitmapDrawable());
					// Every dismissal, whether from a choice, a back press or a touch outside,
					// resets the header tabs to their normal look.
					popupwinFilterOrder.setOnDismissListener(new PopupWindow.OnDismissListener() {
						public void onDismiss() {
							onSelect_None();
						}
					});

					popupTop_Kemu_Normal = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__imageview_topkemunormal);
					if(popupTop_Kemu_Normal == null){
						retValue = false;
					}else {
						popupTop_Kemu_Select = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__imageview_topkemuselect);
						if(popupTop_Kemu_Select == null){
							retValue = false;
						}else {
							popupTop_Grade_Normal = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__imageview_topgradenormal);
							if(popupTop_Grade_Normal == null){
								retValue = false;
							}else {
								popupTop_Grade_Select = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__imageview_topgradeselect);
								if(popupTop_Grade_Select == null){
									retValue = false;
								}else {
									popupTop_Order_Normal = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__imageview_topordernormal);
									if(popupTop_Order_Normal == null){
										retValue = false;
									}else {
										popupTop_Order_Select = (ImageView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__imageview_toporderselect);
										if(popupTop_Order_Select == null){
											retValue = false;
										}else {
											popupListView_Kemu = (ListView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__listview_kemu);
											if(popupListView_Kemu == null){
												retValue = false;
											}else {
												popupListView_Grade = (ListView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__listview_grade);
												if(popupListView_Grade == null){
													retValue = false;
												}else {
													popupListView_Order = (ListView)popupviewFilterOrder.findViewById(R.id.popupview__videofilterorder__listview_order);
													if(popupListView_Order == null){
														retValue = false;
													}else {

														// Subject and grade each get their own adapter so
														// the tag set in initFilter can route each list's
														// clicks to the right dictionary.
														adapterKemu = new CommonFilterListViewAdapter(getActivity());
														popupListView_Kemu.setAdapter(adapterKemu);

														adapterGrade = new CommonFilterListViewAdapter(getActivity());
														popupListView_Grade.setAdapter(adapterGrade);

														adapterOrder = new CommonOrderListViewAdapter(getActivity());
														popupListView_Order.setAdapter(adapterOrder);

														retValue = true;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return retValue;
	}

	/**
	 * Adds the three sort choices with the first one selected; its empty order fields mean no
	 * explicit ordering is sent. Must run after initializePopup, which creates adapterOrder.
	 */
	public void initOrder() {
		order = new OrderInfo();
		order.addItem(true, "", "", "综合排序");
		order.addItem(false, "views", "desc", "人气排序");
		order.addItem(false, "id", "desc", "最新发布");
		// The adapter keeps the list it is given rather than copying it.
		adapterOrder.add(order.getItemArray());
	}

	/**
	 * Takes the shared subject and grade dictionaries, falling back to empty ones when absent, so
	 * the popup lists may simply be empty. Must run after initializePopup.
	 */
	public void initFilter() {
		kemuDic = SuperTeacherApplication.getVideoKemuDic();
		gradeDic = SuperTeacherApplication.getVideoGradeDic();

		if(kemuDic == null){
			kemuDic = new DicInfo();
		}
		if(gradeDic == null){
			gradeDic = new DicInfo();
		}

		// Fixed names overwrite whatever the dictionaries carried, so each adapter's tag equals
		// the name that onDicItemSelect compares clicks against.
		gradeDic.setDicName("grade");
		gradeDic.setDicShowName("年级");
		kemuDic.setDicName("kemu");
		kemuDic.setDicShowName("学科");

		adapterGrade.setDicTag(gradeDic.getDicName());
		adapterGrade.add(gradeDic.getItemArray());

		adapterKemu.setDicTag(kemuDic.getDicName());
		adapterKemu.add(kemuDic.getItemArray());
	}

	/**
	 * Entry point for the first load after the view is built; it reloads only the checked tab.
	 */
	private void refreshView(){
		refreshListView();
	}

	/**
	 * Switches the visible tab and reloads it; INVISIBLE rather than GONE keeps both tab layouts
	 * measured in place.
	 */
	void onRadioGroupTypeChanged(int resourceId) {
		switch (resourceId) {
			case R.id.videolesson__radiobutton_type_video:
				layoutVideo.setVisibility(View.VISIBLE);
				layoutLesson.setVisibility(View.INVISIBLE);
				break;
			case R.id.videolesson__radiobutton_type_lesson:
				layoutLesson.setVisibility(View.VISIBLE);
				layoutVideo.setVisibility(View.INVISIBLE);
				break;
		}
		refreshListView();
	}

	/**
	 * Clears the hidden tab's rows and restarts the checked tab from page one; when no radio
	 * button is checked nothing is loaded.
	 */
	private void refreshListView(){
		switch(radiogroupType.getCheckedRadioButtonId()){
			case R.id.videolesson__radiobutton_type_video:
				removeAllLessonInfos();
				refreshVideoListView();
				break;
			case R.id.videolesson__radiobutton_type_lesson:
				removeAllVideoInfos();
				refreshLessonListView();
				break;
		}
	}

	/**
	 * Restart from page one: the counter goes back to zero so the next request asks for page 1 and
	 * a failure is closed as a pull-down.
	 */
	private void refreshVideoListView(){
		currentPageVideo = 0;
		pageEndVideo = false;
		this.removeAllVideoInfos();
		this.moreVideoInfos();
	}
	private void refreshLessonListView(){
		currentPageLesson = 0;
		pageEndLesson = false;
		this.removeAllLessonInfos();
		this.moreLessonInfos();
	}

	/**
	 * Appends the next video page using the current filters. The counter advances only when the
	 * reply carries videos, so a failed or empty reply leaves the same page to be asked for again.
	 */
	private void moreVideoInfos() {
		new ActivitySilentAsyncTask(){
			@Override
			protected Object onPrepareTask(){
				NetRequest_GetVideoList request = new NetRequest_GetVideoList();
				request.setKemu(videoSearchDataInfo.getKemu());
				request.setGrade(videoSearchDataInfo.getGrade());
				request.setOrder(videoSearchDataInfo.getOrder());
				request.setOrderBy(videoSearchDataInfo.getOrderBy());
				// With two pages already loaded this requests page 3.
				request.setPage(currentPageVideo + 1);
				return request;
			}
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				NetResponse_GetVideoList response = null;
				// A reply is kept only when it exists, answers the same command code as the
				// request and has response code 1; anything else becomes null and is treated as a
				// failure.
				if(taskAction == null){
					response = null;
				}else{
					INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetVideoList)taskAction);
					if(netResponse == null){
						response = null;
					}else if(netResponse.getCmdCode() != ((NetRequest_GetVideoList)taskAction).getCmdCode()){
						response = null;
					}else{
						response = (NetResponse_GetVideoList)netResponse;
						if(response.getResponseCode() != 1){
							response = null;
						}
					}
				}
				return response;
			}
			@Override
			protected void onTaskObjectResult(Object result) {
				// Page number handed to the pull view as its page size; it starts at 1 for the
				// first-page case.
				int curPage = 1;
				if(result == null){
					// On failure only the gesture in progress is closed: a counter of zero means
					// the first-page load from pull-down or a refresh, anything higher means a
					// pull-up.
					if(currentPageVideo <= 0){
						pullviewVideo.onHeaderRefreshComplete();
					}else{
						pullviewVideo.onFooterRefreshComplete();
					}
				}else{
					VideoPairsInfo[] videoPairsInfoArray = ((NetResponse_GetVideoList)result).getVideoPairsInfoArray();
					VideoSearchDataInfo tempVideoSearchDataInfo = ((NetResponse_GetVideoList)result).getVideoSearchDataInfo();
					// Search values echoed by the server replace the local ones, so the next
					// request and the next popup selection reflect what the server applied.
					if(tempVideoSearchDataInfo != null){
						videoSearchDataInfo.setKemu(tempVideoSearchDataInfo.getKemu());
						videoSearchDataInfo.setGrade(tempVideoSearchDataInfo.getGrade());
						videoSearchDataInfo.setOrder(tempVideoSearchDataInfo.getOrder());
						videoSearchDataInfo.setOrderBy(tempVideoSearchDataInfo.getOrderBy());
					}
					// Non-empty page: from 0 the counter becomes 1 and curPage 2; from 3 it
					// becomes 4 and curPage 5.
					if(((NetResponse_GetVideoList)result).getVideoCount() > 0){
						currentPageVideo = currentPageVideo + 1;
						curPage = currentPageVideo + 1;
					}else{
						// Empty page: after three loaded pages curPage stays 3; with none loaded
						// it is 1, and the list is marked as ended.
						if(currentPageVideo > 0){
							curPage = currentPageVideo;
						}else{
							curPage = 1;
						}
						pageEndVideo = true;
					}
					// Added even when the page was empty; the adapter ignores null or empty
					// arrays.
					adapterVideo.add(videoPairsInfoArray);
					pullviewVideo.setCurrPage(currentPageVideo);
					pullviewVideo.setPageSize(curPage);
					pullviewVideo.setFooterViewVisibile();
					// The counter cannot tell which pull started this load (a pull-up on an empty
					// first page leaves it at 0), so both are completed; either is harmless when idle.
					pullviewVideo.onHeaderRefreshComplete();
					pullviewVideo.onFooterRefreshComplete();
				}
			}
		}.execute(0);
	}
	/**
	 * Guarded because the adapter exists only once initializeView has reached it.
	 */
	private void removeAllVideoInfos(){
		if(adapterVideo != null){
			adapterVideo.removeAll();
		}
	}
	/**
	 * Appends the next lesson page; only the page number is sent, so the subject, grade and sort
	 * choices do not affect this list. Paging and gesture handling match moreVideoInfos.
	 */
	private void moreLessonInfos() {
		new ActivitySilentAsyncTask(){
			@Override
			protected Object onPrepareTask(){
				NetRequest_GetLessonList request = new NetRequest_GetLessonList();
				request.setPage(currentPageLesson + 1);
				return request;
			}
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				NetResponse_GetLessonList response = null;
				if(taskAction == null){
					response = null;
				}else{
					// Acceptance follows the same three checks as the video request: a reply, a
					// matching command code and response code 1.
					INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetLessonList)taskAction);
					if(netResponse == null){
						response = null;
					}else if(netResponse.getCmdCode() != ((NetRequest_GetLessonList)taskAction).getCmdCode()){
						response = null;
					}else{
						response = (NetResponse_GetLessonList)netResponse;
						if(response.getResponseCode() != 1){
							response = null;
						}
					}
				}
				return response;
			}
			@Override
			protected void onTaskObjectResult(Object result) {
				int curPage = 1;
				if(result == null){
					if(currentPageLesson <= 0){
						pullviewLesson.onHeaderRefreshComplete();
					}else{
						pullviewLesson.onFooterRefreshComplete();
					}
				}else{
					LessonInfo[] lessonInfoArray = ((NetResponse_GetLessonList)result).getLessonInfoArray();
					// Same arithmetic as videos: from 0 a non-empty page gives counter 1 and
					// curPage 2, and an empty page after two loaded pages gives curPage 2 and ends
					// the list.
					if(((NetResponse_GetLessonList)result).getLessonCount() > 0){
						currentPageLesson = currentPageLesson + 1;
						curPage = currentPageLesson + 1;
					}else{
						if(currentPageLesson > 0){
							curPage = currentPageLesson;
						}else{
							curPage = 1;
						}
						pageEndLesson = true;
					}
					adapterLesson.add(lessonInfoArray);
					pullviewLesson.setCurrPage(currentPageLesson);
					pullviewLesson.setPageSize(curPage);
					pullviewLesson.setFooterViewVisibile();
					pullviewLesson.onHeaderRefreshComplete();
					pullviewLesson.onFooterRefreshComplete();
				}
			}
		}.execute(0);
	}
	private void removeAllLessonInfos(){
		if(adapterLesson != null){
			adapterLesson.removeAll();
		}
	}
	/**
	 * Opens the video detail screen with the id under the extra key "id"; ids of zero or below and
	 * a fragment no longer attached to an activity are ignored.
	 */
	private void onClicked_VideoInfo(long videoId){
		if(videoId > 0){
			Activity activity = getActivity();
			if(activity != null){
				Intent intent = new Intent(activity, VideoInfoActivity.class);
				intent.putExtra("id", videoId);
				activity.startActivity(intent);
			}
		}
	}
	/**
	 * Same as onClicked_VideoInfo but opens the lesson detail screen.
	 */
	private void onClicked_LessonInfo(long lessonId){
		if(lessonId > 0){
			Activity activity = getActivity();
			if(activity != null){
				Intent intent = new Intent(activity, LessonInfoActivity.class);
				intent.putExtra("id", lessonId);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Acts as a toggle: when the subject tab is already highlighted only the header is reset,
	 * otherwise the subject list is opened.
	 */
	private void onClicked_FilterKemu() {
		if(imageviewFilterKemu_Selected.getVisibility() == View.VISIBLE){
			onSelect_None();
		}else{
			onSelect_FilterKemu();
		}
	}
	private void onClicked_FilterGrade() {
		if(imageviewFilterGrade_Selected.getVisibility() == View.VISIBLE) {
			onSelect_None();
		}else{
			onSelect_FilterGrade();
		}
	}
	private void onClicked_Sort() {
		if(imageviewSort_Selected.getVisibility() == View.VISIBLE) {
			onSelect_None();
		}else{
			onSelect_Sort();
		}
	}
	/**
	 * Any open popup is dismissed first because dismissal runs onSelect_None, which would
	 * otherwise undo the highlight set next. It then highlights the subject tab, marks the subject
	 * matching the current search, shows only the subject list and opens the popup.
	 */
	private void onSelect_FilterKemu() {
		if(popupwinFilterOrder.isShowing()){
			popupwinFilterOrder.dismiss();
		}
		textFilterKemu.setTextColor(colorFilterSortSelected);
		imageviewFilterKemu_Selected.setVisibility(View.VISIBLE);
		imageviewFilterKemu_Normal.setVisibility(View.INVISIBLE);
		textFilterGrade.setTextColor(colorFilterSortNormal);
		imageviewFilterGrade_Normal.setVisibility(View.VISIBLE);
		imageviewFilterGrade_Selected.setVisibility(View.INVISIBLE);
		textSort.setTextColor(colorFilterSortNormal);
		imageviewSort_Normal.setVisibility(View.VISIBLE);
		imageviewSort_Selected.setVisibility(View.INVISIBLE);
		// Syncs the list's selected row with the search state, which may have been changed by the
		// server's reply.
		this.kemuDic.setSelect(videoSearchDataInfo.getKemu());
		this.popupTop_Kemu_Select.setVisibility(View.VISIBLE);
		this.popupTop_Kemu_Normal.setVisibility(View.INVISIBLE);
		this.popupTop_Grade_Normal.setVisibility(View.VISIBLE);
		this.popupTop_Grade_Select.setVisibility(View.INVISIBLE);
		this.popupTop_Order_Normal.setVisibility(View.VISIBLE);
		this.popupTop_Order_Select.setVisibility(View.INVISIBLE);
		popupListView_Kemu.setVisibility(View.VISIBLE);
		popupListView_Grade.setVisibility(View.GONE);
		popupListView_Order.setVisibility(View.GONE);
		// Redraws rows so the selection just synced is painted.
		adapterKemu.notifyDataSetChanged();
		// The window height was sized when the popup was built; it is recomputed once, on first
		// show, from the frame as it is now.
		if (adjustPopup == false) {
			adjustPopup = true;
			Rect dispRect = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(dispRect);
			popupwinFilterOrder.setHeight(dispRect.height() - dip2px(getActivity(), 80));
		}
		// Screen position of the strip's top edge; the popup opens 35dp below it, e.g. a top of
		// 200px at density 2 gives y = 200 + 70 = 270px.
		int[] location = {0, 0};
		popupParentView.getLocationOnScreen(location);
		popupwinFilterOrder.showAtLocation(popupParentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + dip2px(getActivity(), 35));

	}
	/**
	 * Mirror of onSelect_FilterSubject for the grade tab and grade list.
	 */
	private void onSelect_FilterGrade() {
		if(popupwinFilterOrder.isShowing()){
			popupwinFilterOrder.dismiss();
		}
		textFilterKemu.setTextColor(colorFilterSortNormal);
		imageviewFilterKemu_Normal.setVisibility(View.VISIBLE);
		imageviewFilterKemu_Selected.setVisibility(View.INVISIBLE);
		textFilterGrade.setTextColor(colorFilterSortSelected);
		imageviewFilterGrade_Selected.setVisibility(View.VISIBLE);
		imageviewFilterGrade_Normal.setVisibility(View.INVISIBLE);
		textSort.setTextColor(colorFilterSortNormal);
		imageviewSort_Normal.setVisibility(View.VISIBLE);
		imageviewSort_Selected.setVisibility(View.INVISIBLE);
		this.gradeDic.setSelect(videoSearchDataInfo.getGrade());
		this.popupTop_Kemu_Normal.setVisibility(View.VISIBLE);
		this.popupTop_Kemu_Select.setVisibility(View.INVISIBLE);
		this.popupTop_Grade_Select.setVisibility(View.VISIBLE);
		this.popupTop_Grade_Normal.setVisibility(View.INVISIBLE);
		this.popupTop_Order_Normal.setVisibility(View.VISIBLE);
		this.popupTop_Order_Select.setVisibility(View.INVISIBLE);
		popupListView_Grade.setVisibility(View.VISIBLE);
		popupListView_Order.setVisibility(View.GONE);
		popupListView_Kemu.setVisibility(View.GONE);
		adapterGrade.notifyDataSetChanged();
		if(adjustPopup == false){
			adjustPopup = true;
			Rect dispRect = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(dispRect);
			popupwinFilterOrder.setHeight(dispRect.height() - dip2px(getActivity(), 80));
		}
		int[] location = {0, 0};
		popupParentView.getLocationOnScreen(location);
		popupwinFilterOrder.showAtLocation(popupParentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + dip2px(getActivity(), 35));

	}
	/**
	 * Mirror of the other two for the sort tab; the sort row is matched on both the order field
	 * and the direction.
	 */
	private void onSelect_Sort() {
		if(popupwinFilterOrder.isShowing()){
			popupwinFilterOrder.dismiss();
		}
		textFilterKemu.setTextColor(colorFilterSortNormal);
		imageviewFilterKemu_Normal.setVisibility(View.VISIBLE);
		imageviewFilterKemu_Selected.setVisibility(View.INVISIBLE);
		textFilterGrade.setTextColor(colorFilterSortNormal);
		imageviewFilterGrade_Normal.setVisibility(View.VISIBLE);
		imageviewFilterGrade_Selected.setVisibility(View.INVISIBLE);
		textSort.setTextColor(colorFilterSortSelected);
		imageviewSort_Selected.setVisibility(View.VISIBLE);
		imageviewSort_Normal.setVisibility(View.INVISIBLE);
		this.order.setSelect(videoSearchDataInfo.getOrder(),videoSearchDataInfo.getOrderBy());
		this.popupTop_Kemu_Normal.setVisibility(View.VISIBLE);
		this.popupTop_Kemu_Select.setVisibility(View.INVISIBLE);
		this.popupTop_Grade_Normal.setVisibility(View.VISIBLE);
		this.popupTop_Grade_Select.setVisibility(View.INVISIBLE);
		this.popupTop_Order_Select.setVisibility(View.VISIBLE);
		this.popupTop_Order_Normal.setVisibility(View.INVISIBLE);
		popupListView_Order.setVisibility(View.VISIBLE);
		popupListView_Kemu.setVisibility(View.GONE);
		popupListView_Grade.setVisibility(View.GONE);
		adapterOrder.notifyDataSetChanged();
		if(adjustPopup == false){
			adjustPopup = true;
			Rect dispRect = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(dispRect);
			popupwinFilterOrder.setHeight(dispRect.height() - dip2px(getActivity(), 80));
		}
		int[] location = {0, 0};
		popupParentView.getLocationOnScreen(location);
		popupwinFilterOrder.showAtLocation(popupParentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + dip2px(getActivity(), 35));

	}
	/**
	 * Resets only the header strip; the popup's own indicators and lists are left as they are
	 * until the next onSelect_ call sets them.
	 */
	private void onSelect_None() {
		textFilterKemu.setTextColor(colorFilterSortNormal);
		imageviewFilterKemu_Normal.setVisibility(View.VISIBLE);
		imageviewFilterKemu_Selected.setVisibility(View.INVISIBLE);
		textFilterGrade.setTextColor(colorFilterSortNormal);
		imageviewFilterGrade_Normal.setVisibility(View.VISIBLE);
		imageviewFilterGrade_Selected.setVisibility(View.INVISIBLE);
		textSort.setTextColor(colorFilterSortNormal);
		imageviewSort_Normal.setVisibility(View.VISIBLE);
		imageviewSort_Selected.setVisibility(View.INVISIBLE);
	}

	// OnFooterRefreshListener接口实现的方法
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up loads the next page of whichever list was pulled; a null or unknown view is
		// ignored.
		if(view != null) {
			if (view == pullviewVideo) {
				moreVideoInfos();
			} else if (view == pullviewLesson) {
				moreLessonInfos();
			}
		}
	}
	// OnHeaderRefreshListener接口实现的方法
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts the pulled list from page one.
		if(view != null) {
			if (view == pullviewVideo) {
				refreshVideoListView();
			} else if (view == pullviewLesson) {
				refreshLessonListView();
			}
		}
	}

	/**
	 * Marks the chosen sort, stores its order field and direction in the search state, closes the
	 * popup (which resets the header) and reloads the checked tab from page one.
	 */
	private void onOrderItemSelect(String itemOrder, String itemBy, String itemShowName) {
		this.order.setSelect(itemOrder,itemBy);
		this.adapterOrder.notifyDataSetChanged();
		videoSearchDataInfo.setOrder(itemOrder);
		videoSearchDataInfo.setOrderBy(itemBy);
		popupwinFilterOrder.dismiss();
		this.refreshListView();
	}
	/**
	 * Routes a dictionary click by a case-insensitive tag match, grade first; a tag matching
	 * neither name is ignored. The chosen id goes into the search state before the checked tab
	 * reloads.
	 */
	private void onDicItemSelect(String dicTag, int itemId, String itemName){
		if(dicTag.equalsIgnoreCase(gradeDic.getDicName())){
			gradeDic.setSelect(itemId);
			this.adapterGrade.notifyDataSetChanged();
			videoSearchDataInfo.setGrade(itemId);
			popupwinFilterOrder.dismiss();
			this.refreshListView();
		}else if(dicTag.equalsIgnoreCase(kemuDic.getDicName())){
			kemuDic.setSelect(itemId);
			this.adapterKemu.notifyDataSetChanged();
			videoSearchDataInfo.setKemu(itemId);
			popupwinFilterOrder.dismiss();
			this.refreshListView();
		}
	}

	/**
	 * Lists the sort choices in the popup, painting the selected one with the highlight colors;
	 * only unselected rows with a non-empty name react to clicks.
	 */
	protected class CommonOrderListViewAdapter extends BaseAdapter {

		private static final int colorNormal = 0xff545454;
		private static final int colorSelect = 0xffff8c00;

		private static final int bgcolorNormal = 0xffffffff;
		private static final int bgcolorSelect = 0xfff7f7f7;

		private Context context = null;
		private LayoutInflater inflater = null;
		/**
		 * Replaced wholesale by add and removeAll rather than edited in place.
		 */
		public ArrayList<OrderItemInfo> array = null;
		/**
		 * Scratch references reused by every getView call; they only hold the row currently being
		 * bound.
		 */
		private LinearLayout layoutShowName = null;
		private TextView textShowName = null;
		private int indexSelect = -1;

		public CommonOrderListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<OrderItemInfo>();
		}

		@Override
		public int getCount() {
			return array.size();
		}
		@Override
		public Object getItem(int position) {
			// Out-of-range positions and an empty list give null instead of throwing.
			if (array == null || array.size() <= 0) {
				return null;
			} else {
				if (position < 0 || position >= array.size()) {
					return null;
				} else {
					return array.get(position);
				}
			}
		}
		@Override
		public long getItemId(int position) {
			return (long)position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View retView = convertView;
			// A recycled row is reused as it is, so the click listener and colors are set again on
			// every call.
			if(retView == null){
				retView = inflater.inflate(R.layout.subview__listview_commonorder, null);
			}
			if(retView != null){
				if(position >= 0 && position < array.size()){
					String showName = array.get(position).getItemShowName();
					// Rows with an empty name or holding the current choice get no listener, so
					// tapping the active sort does nothing.
					if(showName.equals("")){
						retView.setOnClickListener(null);
					}else if(array.get(position).isSelect()){
						retView.setOnClickListener(null);
					}else{
						retView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The item is read from the list at click time through the
								// captured position.
								onOrderItemSelect(array.get(position).getItemOrder(), array.get(position).getItemBy(), array.get(position).getItemShowName());
							}
						});
					}

					layoutShowName = (LinearLayout)retView.findViewById(R.id.subview__listview_commonorder__layout_showname);
					textShowName = (TextView)retView.findViewById(R.id.subview__listview_commonorder__text_showname);
					if(layoutShowName != null && textShowName != null){
						if(array.get(position).isSelect()){
							layoutShowName.setBackgroundColor(bgcolorSelect);
							textShowName.setTextColor(colorSelect);
						}else{
							layoutShowName.setBackgroundColor(bgcolorNormal);
							textShowName.setTextColor(colorNormal);
						}
						textShowName.setText(showName);
					}
				}
			}
			return retView;
		}

		/**
		 * A null argument empties the list; otherwise the given list becomes the backing list.
		 */
		public void add(ArrayList<OrderItemInfo> addOrderItemInfoArray){
			if(addOrderItemInfoArray == null){
				array = new ArrayList<OrderItemInfo>();
				notifyDataSetChanged();
			}else{
				array = addOrderItemInfoArray;
				notifyDataSetChanged();
			}
		}

		public void removeAll(){
			array = new ArrayList<OrderItemInfo>();
			notifyDataSetChanged();
		}
	}

	/**
	 * Lists one dictionary in the popup; it behaves like the sort adapter but reports clicks with
	 * its tag, the item id and the item name.
	 */
	protected class CommonFilterListViewAdapter extends BaseAdapter {

		private static final int colorNormal = 0xff545454;
		private static final int colorSelect = 0xffff8c00;

		private static final int bgcolorNormal = 0xffffffff;
		private static final int bgcolorSelect = 0xfff7f7f7;

		private Context context = null;
		private LayoutInflater inflater = null;
		public ArrayList<DicItemInfo> array = null;
		/**
		 * Tag passed back on each click so onDicItemSelect can tell grade from subject; never null
		 * and always trimmed.
		 */
		public String dicTag = "";
		private LinearLayout layoutShowName = null;
		private TextView textShowName = null;
		private int indexSelect = -1;

		public CommonFilterListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<DicItemInfo>();
			dicTag = "";
		}

		/**
		 * Null becomes empty and the value is trimmed, so " grade " is stored as "grade".
		 */
		public void setDicTag(String newDicTag){
			dicTag = newDicTag;
			if(dicTag == null)
				dicTag = "";
			dicTag = dicTag.trim();
		}
		public String getDicTag(){
			return dicTag;
		}

		@Override
		public int getCount() {
			return array.size();
		}
		@Override
		public Object getItem(int position) {
			if (array == null || array.size() <= 0) {
				return null;
			} else {
				if (position < 0 || position >= array.size()) {
					return null;
				} else {
					return array.get(position);
				}
			}
		}
		@Override
		public long getItemId(int position) {
			return (long)position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View retView = convertView;
			if(retView == null){
				retView = inflater.inflate(R.layout.subview__listview_commondic, null);
			}
			if(retView != null){
				if(position >= 0 && position < array.size()){
					String showName = array.get(position).getItemShowName();
					// Same click rule as the sort list: empty names and the selected item are not
					// clickable.
					if(showName.equals("")){
						retView.setOnClickListener(null);
					}else if(array.get(position).isSelect()){
						retView.setOnClickListener(null);
					}else{
						retView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Sends the item id and internal name, not the display name, to
								// onDicItemSelect.
								onDicItemSelect(dicTag, array.get(position).getItemId(), array.get(position).getItemName());
							}
						});
					}

					layoutShowName = (LinearLayout)retView.findViewById(R.id.subview__listview_commondic__layout_showname);
					textShowName = (TextView)retView.findViewById(R.id.subview__listview_commondic__text_showname);
					if(layoutShowName != null && textShowName != null){
						if(array.get(position).isSelect()){
							layoutShowName.setBackgroundColor(bgcolorSelect);
							textShowName.setTextColor(colorSelect);
						}else{
							layoutShowName.setBackgroundColor(bgcolorNormal);
							textShowName.setTextColor(colorNormal);
						}
						textShowName.setText(showName);
					}
				}
			}
			return retView;
		}

		/**
		 * A null argument empties the list; otherwise the given list becomes the backing list.
		 */
		public void add(ArrayList<DicItemInfo> addDicItemInfoArray){
			if(addDicItemInfoArray == null){
				array = new ArrayList<DicItemInfo>();
				notifyDataSetChanged();
			}else{
				array = addDicItemInfoArray;
				notifyDataSetChanged();
			}
		}

		public void removeAll(){
			array = new ArrayList<DicItemInfo>();
			notifyDataSetChanged();
		}
	}

	/**
	 * Shows videos two per row, each row a VideoPairsInfo with a left and a possibly missing right
	 * video.
	 */
	private class VideoInfoListViewAdapter extends BaseAdapter {

		/**
		 * Packed color ints for the price text of paid and free videos.
		 */
		private static final int colorPriceNormal = -300796;
		private static final int colorPriceFree = -10569956;

		private Context context = null;
		private LayoutInflater inflater = null;
		public ArrayList<VideoPairsInfo> array = null;
		private LinearLayout layoutLeft = null;
		private ImageView imagePicLeft = null;
		private TextView textTitleLeft = null;
		private TextView textPriceLeft = null;
		private LinearLayout layoutRight = null;
		private ImageView imagePicRight = null;
		private TextView textTitleRight = null;
		private TextView textPriceRight = null;

		public VideoInfoListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<VideoPairsInfo>();
		}

		@Override
		public int getCount() {
			return array.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row's data.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Clears both halves of the row before filling them, because a recycled row may still show
		 * an earlier pair; a missing video leaves its half invisible and unclickable.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			VideoInfo vi = null;
			View retView = convertView;
			VideoPairsInfo videoPairsInfo = array.get(position);
			if(retView == null){
				retView = inflater.inflate(R.layout.subview__listview_videolist, null);
			}
			if(retView != null){
				if(position >= 0 && position < array.size() && videoPairsInfo != null){
					// Reset step: both halves hidden, listeners removed, placeholder image, empty
					// texts and the paid color.
					layoutLeft = (LinearLayout) retView.findViewById(R.id.subview__listview_videolist__layout_left);
					if (layoutLeft == null) {
					} else {
						layoutLeft.setVisibility(View.INVISIBLE);
						layoutLeft.setOnClickListener(null);
					}
					imagePicLeft = (ImageView) retView.findViewById(R.id.subview__listview_videolist__image_left);
					if (imagePicLeft == null) {
					} else {
						imagePicLeft.setImageDrawable(imageEmpty);
					}
					textTitleLeft = (TextView) retView.findViewById(R.id.subview__listview_videolist__text_title_left);
					if (textTitleLeft == null) {
					} else {
						textTitleLeft.setText("");
					}
					textPriceLeft = (TextView) retView.findViewById(R.id.subview__listview_videolist__text_price_left);
					if (textPriceLeft == null) {
					} else {
						textPriceLeft.setText("");
						textPriceLeft.setTextColor(colorPriceNormal);
					}
					layoutRight = (LinearLayout) retView.findViewById(R.id.subview__listview_videolist__layout_right);
					if (layoutRight == null) {
					} else {
						layoutRight.setVisibility(View.INVISIBLE);
						layoutRight.setOnClickListener(null);
					}
					imagePicRight = (ImageView) retView.findViewById(R.id.subview__listview_videolist__image_right);
					if (imagePicRight == null) {
					} else {
						imagePicRight.setImageDrawable(imageEmpty);
					}
					textTitleRight = (TextView) retView.findViewById(R.id.subview__listview_videolist__text_title_right);
					if (textTitleRight == null) {
					} else {
						textTitleRight.setText("");
					}
					textPriceRight = (TextView) retView.findViewById(R.id.subview__listview_videolist__text_price_right);
					if (textPriceRight == null) {
					} else {
						textPriceRight.setText("");
						textPriceRight.setTextColor(colorPriceNormal);
					}

					// Left video: shows its half, wires the click and fills title, price and
					// thumbnail.
					vi = videoPairsInfo.getLeft();
					if (vi != null) {
						if (layoutLeft != null) {
							layoutLeft.setVisibility(View.VISIBLE);
							layoutLeft.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The id is read from the list at click time, not from vi
									// captured at bind time.
									onClicked_VideoInfo(array.get(position).getLeft().getId());
								}
							});
						}
						if (textTitleLeft != null) {
							textTitleLeft.setText(vi.getTitle());
						}
						if (textPriceLeft != null) {
							// Any price above zero is shown with the currency sign and formatted
							// amount; zero or less shows the free label in the free color.
							if (vi.getPrice() > 0.0f) {
								textPriceLeft.setTextColor(colorPriceNormal);
								textPriceLeft.setText("￥" + DataTypeHelper.floatPriceToString(vi.getPrice()));
							} else {
								textPriceLeft.setTextColor(colorPriceFree);
								textPriceLeft.setText("免费");
							}
						}
						// An empty thumbnail URL leaves the placeholder set during the reset.
						if (imagePicLeft != null && !vi.getThumbnail().equals("")) {
							HttpImageHelper.setImageView(imagePicLeft, vi.getThumbnail());
						}
					}

					// Right video, filled the same way as the left.
					vi = videoPairsInfo.getRight();
					if(vi != null) {
						if (layoutRight != null) {
							layoutRight.setVisibility(View.VISIBLE);
							layoutRight.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									onClicked_VideoInfo(array.get(position).getRight().getId());
								}
							});
						}
						if (textTitleRight != null) {
							textTitleRight.setText(vi.getTitle());
						}
						if (textPriceRight != null) {
							if(vi.getPrice() > 0.0f) {
								textPriceRight.setTextColor(colorPriceNormal);
								textPriceRight.setText("￥" + DataTypeHelper.floatPriceToString(vi.getPrice()));
							}else{
								textPriceRight.setTextColor(colorPriceFree);
								textPriceRight.setText("免费");
							}
						}
						if (imagePicRight != null && !vi.getThumbnail().equals("")) {
							HttpImageHelper.setImageView(imagePicRight, vi.getThumbnail());
						}
					}
				}
			}
			return retView;
		}

		/**
		 * Appends a page of pairs, filling a half-empty last row first. Example: last row (X,
		 * empty) plus (A,B),(C,D),(E,empty) becomes (X,A),(B,C),(D,E); the slot left fully empty
		 * at the end is dropped.
		 */
		public void add(VideoPairsInfo[] addVideoPairsInfoArray) {
			if(addVideoPairsInfoArray != null){
				int arrayLength = addVideoPairsInfoArray.length;
				if(arrayLength > 0){
					// when the last row only has a left item, shift the new items up to fill it
					boolean joinFirstLine = false;
					if(array.size() > 0){
						if(array.get(array.size() - 1).getRight() == null){
							joinFirstLine = true;
						}
					}
					if(joinFirstLine){
						// The first new left video moves into the open slot of the existing last
						// row.
						VideoInfo viGetRight = addVideoPairsInfoArray[0].getLeft();
						// Shifts every video one slot forward: each pair's right becomes its left,
						// and the next pair's left becomes its right.
						for(int j = 0; j < arrayLength; j++){
							addVideoPairsInfoArray[j].setLeft(addVideoPairsInfoArray[j].getRight());
							if(j + 1 < arrayLength){
								addVideoPairsInfoArray[j].setRight(addVideoPairsInfoArray[j + 1].getLeft());
							} else {
								addVideoPairsInfoArray[j].setRight(null);
							}
						}
						// After the shift the last pair can end up with no videos at all; it is
						// nulled so the loop below skips it.
						if(addVideoPairsInfoArray[arrayLength - 1].getLeft() == null && addVideoPairsInfoArray[arrayLength - 1].getRight() == null){
							addVideoPairsInfoArray[arrayLength - 1] = null;
						}

						array.get(array.size() - 1).setRight(viGetRight);
					}
					// Null entries, from the input or from the shift above, are not added.
					for (int i = 0; i < arrayLength; i++) {
						if (addVideoPairsInfoArray[i] != null) {
							array.add(addVideoPairsInfoArray[i]);
						}
					}

					notifyDataSetChanged();
				}
			}
		}

		/**
		 * Clears the list in place, unlike the popup adapters, which swap in a new list.
		 */
		public void removeAll(){
			array.clear();
			notifyDataSetChanged();
		}
	}
	/**
	 * Shows one lesson per row with thumbnail, title, teacher and start time; a tap opens the
	 * lesson detail screen.
	 */
	private class LessonInfoListViewAdapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;
		public ArrayList<LessonInfo> array = null;
		private ImageView imagePic = null;
		private TextView textTitle = null;
		private TextView textTeacher = null;
		private TextView textBeginTime = null;

		public LessonInfoListViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<LessonInfo>();
		}

		@Override
		public int getCount() {
			return array.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View retView = convertView;
			LessonInfo lessonInfo = array.get(position);
			if(retView == null){
				retView = inflater.inflate(R.layout.subview__listview_lessonlist, null);
			}
			if(retView != null){
				if(position >= 0 && position < array.size() && lessonInfo != null) {
					// The listener is set again on each bind because rows are recycled.
					retView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							onClicked_LessonInfo(array.get(position).getId());
						}
					});
					imagePic = (ImageView) retView.findViewById(R.id.subview__listview_lessonlist__image_pic);
					if (imagePic != null) {
						// Clears the recycled image first, so a row with no thumbnail URL shows
						// nothing instead of an earlier lesson's picture.
						imagePic.setImageDrawable(null);
						if (!lessonInfo.getThumbnail().equals("")) {
							HttpImageHelper.setImageView(imagePic, lessonInfo.getThumbnail());
						}
					}

					textTitle = (TextView) retView.findViewById(R.id.subview__listview_lessonlist__text_title);
					if (textTitle != null) {
						textTitle.setText(lessonInfo.getTitle());
					}
					textTeacher = (TextView) retView.findViewById(R.id.subview__listview_lessonlist__text_teacher);
					if (textTeacher != null) {
						textTeacher.setText("讲师 : " + lessonInfo.getTeacher());
					}
					textBeginTime = (TextView) retView.findViewById(R.id.subview__listview_lessonlist__text_begintime);
					if (textBeginTime != null) {
						textBeginTime.setText("时间 : " + lessonInfo.getBeginTime());
					}
				}
			}
			return retView;
		}

		/**
		 * Appends lessons in order, skipping null entries; a null or empty array leaves the list
		 * and view untouched.
		 */
		public void add(LessonInfo[] addLessonInfoArray){
			if(addLessonInfoArray != null){
				int arrayLength = addLessonInfoArray.length;
				if(arrayLength > 0){
					for(int j = 0; j < arrayLength; j++){
						if (addLessonInfoArray[j] != null) {
							array.add(addLessonInfoArray[j]);
						}
					}
					notifyDataSetChanged();
				}
			}
		}

		public void removeAll(){
			array.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: 35dp at density
	 * 2.75 gives 96.25 + 0.5, truncated to 96.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Inverse of dip2px with the same rounding: 240px at density 3 gives 80 + 0.5, truncated to
	 * 80.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
