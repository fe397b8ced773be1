/*
 * Shows one video lesson. It reads the lesson id from the launching intent and fetches the lesson
 * details over the client socket once the video surface exists. It then plays the lesson's URL in
 * a MediaPlayer drawn on a SurfaceView. Portrait and landscape share one layout:
 * onConfigurationChanged swaps which panels and control bars are visible, and a touch on the video
 * shows the controls until a timer hides them after five seconds. A one-second Timer posts to a
 * main-thread Handler that copies the player position into two time labels and two seek bars.
 * Lessons with a price above zero are prepared but not started; pressing play shows a phone number
 * instead.
 */
package com.melvotix.teacher.videolessonmodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.SuperTeacherNotify;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.datadefines.VideoInfo;
import com.melvotix.teacher.datadefines.VideoPairsInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_AddCollect;
import com.melvotix.teacher.netinteraction.NetRequest_DeleteCollect;
import com.melvotix.teacher.netinteraction.NetRequest_GetIsCollect;
import com.melvotix.teacher.netinteraction.NetRequest_GetMoreVideoList;
import com.melvotix.teacher.netinteraction.NetRequest_GetVideoInfo;
import com.melvotix.teacher.netinteraction.NetResponse_AddCollect;
import com.melvotix.teacher.netinteraction.NetResponse_DeleteCollect;
import com.melvotix.teacher.netinteraction.NetResponse_GetIsCollect;
import com.melvotix.teacher.netinteraction.NetResponse_GetMoreVideoList;
import com.melvotix.teacher.netinteraction.NetResponse_GetVideoInfo;
import com.melvotix.teacher.publicmodule.ShareActivity;

import telderex.controls.NoScrollBarListView;
import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;
import telderex.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoInfoActivity extends SelfManageActivity implements
		SurfaceHolder.Callback,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnErrorListener{
	/**
	 * Intent extra keys. onCreate reads the id as a long, the push flag as a boolean and the
	 * notification id as an int, so callers must put the extras with those types.
	 */
	public static final String STRING_INTENT_ID = "id";
	public static final String STRING_INTENT_FROMPUSH = "frompush";
	public static final String STRING_INTENT_PUSHNOTIFYID = "pushnotifyid";
	
	/**
	 * Passed to setLimit on the more-videos request each time the list is refreshed.
	 */
	public static final int MOREVIDEO_LIMIT_COUNT = 4;
	/**
	 * Placeholder set on every more-videos thumbnail before a network image is requested. It is
	 * static, so it is loaded once and shared by every instance of this screen.
	 */
	public static Drawable imageEmpty = null;
	
	private boolean fromPush = false;
	/**
	 * Forced back to zero in onCreate unless fromPush is true.
	 */
	private int pushNotifyId = 0;
	/**
	 * Lesson id from the intent. Any value at or below zero makes onCreate finish the screen, and
	 * makes collect and share show an error toast instead of acting.
	 */
	private long id = 0;
	/**
	 * Null until the info request succeeds, and cleared again at the start of each refreshView.
	 * Collect, share, play and onResume all check it, so while a reload is running they treat the
	 * screen as having no lesson.
	 */
	private VideoInfo videoInfo = null;
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;

	private TextView textTitleLand = null;

	private Button buttonBackLand = null;

	private ImageView imageviewPic = null;

	private TextView textTitle = null;

	/**
	 * The collect and uncollect icons are toggled as a pair: refreshIsCollect and the add and
	 * delete results always make one VISIBLE and the other INVISIBLE.
	 */
	private ImageView imageviewCollect = null;

	private ImageView imageviewUncollect = null;

	private ImageView imageviewShare = null;

	private TextView textKemuGrade = null;

	private TextView textTeacher = null;

	private TextView textViews = null;

	private TextView textPrice = null;

	private NoScrollBarListView listviewMoreVideo = null;
	/**
	 * Backs the more-videos list; each row is a pair of lessons.
	 */
	private MoreVideoInfoListViewAdapter adapterMoreVideo = null;
	
	/**
	 * These three views are the portrait-only parts of the page, hidden with GONE in landscape so
	 * the video can fill the screen.
	 */
	private FrameLayout layoutTempTop1 = null;
	private TextView textTempBottom1 = null;
	private ScrollView scrollviewTempBottom2 = null;
	
	
	/**
	 * Created in surfaceCreated and set back to null in onStop and onDestroy, so it is null
	 * whenever the activity is stopped.
	 */
	private MediaPlayer mediaPlayer = null;

	private SurfaceView surfaceView;

	private SurfaceHolder surfaceHolder;

	/**
	 * Set true when onPrepared sees a non-zero video size or onResume starts a free lesson. Set
	 * false by onPause and by each new surface. The progress task only posts updates while it is
	 * true.
	 */
	private boolean isPlaying = false;

	private View videoview;

	private View ad_view;

	/**
	 * The two large bars are used in landscape and the small bar in portrait; callShow and
	 * callHide pick between them by the requested orientation.
	 */
	private LinearLayout layoutControlTop_Large;

	private FrameLayout layoutControlBottom_Large;

	private LinearLayout layoutControlBottom_Small;

	private Button btn_back;

	private Button btn_backLand;

	private Button btn_play;

	private Button btn_playLand;

	private Button btn_full;

	private Button btn_fullLand;

	private TextView playTime;

	private TextView playTimeLand;

	private TextView totalTime;
	private TextView totalTimeLand;
	private SeekBar skbProgress;

	private SeekBar skbProgressLand;

	private View progressview;

	/**
	 * Runs mTimerTask once at once and then every second, from initializeView until onDestroy
	 * cancels it.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Runs on the timer's own thread, so it changes no views itself. It only posts to
	 * handleProgress while the player is playing and neither seek bar is pressed, so a thumb the
	 * user is dragging is not pulled back.
	 */
	private TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (isPlaying && mediaPlayer != null
					&& !(skbProgress == null || skbProgressLand == null)) {
				if (mediaPlayer.isPlaying() && !skbProgress.isPressed()
						&& !skbProgressLand.isPressed()) {
					handleProgress.sendEmptyMessage(0);
				}
			}
		}
	};

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may update the labels and seek bars.
	 */
	private Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			playTime.setText(String.format("%s/", getMusicTime(position)));
			totalTime.setText(String.format("%s", getMusicTime(duration)));
			playTimeLand.setText(String.format("%s/", getMusicTime(position)));
			totalTimeLand.setText(String.format("%s", getMusicTime(duration)));
			// The duration check avoids dividing by zero before the player knows the length of the
			// media.
			if (duration > 0) {
				// Scales milliseconds to the seek bar range. With a max of 100, a position of
				// 30000 and a duration of 120000 give 100 * 30000 / 120000 = 25.
				long pos = skbProgress.getMax() * position / duration;
				skbProgress.setProgress((int) pos);
				skbProgressLand.setProgress((int) pos);
			}
		};
	};
	/**
	 * Filled by onPrepared; a zero in either one is treated there as a playback failure.
	 */
	private int videoWidth;
	private int videoHeight;

	/**
	 * Portrait height of the video container. It is read again in the landscape branch before the
	 * container is stretched, and the portrait branch restores it.
	 */
	private int surfaceview_height;
	/**
	 * Cached in statics the first time onCreate runs and reused by later instances.
	 */
	private static Drawable drawableToFullScreen = null;
	private static Drawable drawableOutFullScreen = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__videoinfo);

		// Keeps the display on for as long as this window is shown, so the screen does not turn
		// off during playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		if (drawableToFullScreen == null) {
			drawableToFullScreen = getResources().getDrawable(
					R.drawable.video_tofullscreen);
		}
		if (drawableOutFullScreen == null) {
			drawableOutFullScreen = getResources().getDrawable(
					R.drawable.video_outfullscreen);
		}
		if(imageEmpty == null){
			imageEmpty = getResources().getDrawable(R.drawable.mien_empty);
		}

		// Resets the per-instance state before the intent is read, so nothing carries over from a
		// previous launch.
		fromPush = false;
		pushNotifyId = 0;
		id = 0;
		videoInfo = null;

		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();

		// With no app setup, no user or a logged-out user, the app-exit notification is sent and
		// onCreate returns before the intent is read or any view is bound.
		if (appSetup == null || userInfo == null) {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0,
					0, "");
			return;
		}
		if (!userInfo.isLogin()) {
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0,
					0, "");
			return;
		}

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(STRING_INTENT_ID)) {
				id = intent.getLongExtra(STRING_INTENT_ID, 0);
			}
			if (intent.hasExtra(STRING_INTENT_FROMPUSH)) {
				fromPush = intent.getBooleanExtra(STRING_INTENT_FROMPUSH, false);
			}
			if (intent.hasExtra(STRING_INTENT_PUSHNOTIFYID)) {
				pushNotifyId = intent.getIntExtra(STRING_INTENT_PUSHNOTIFYID, 0);
			}
			
			// pushNotifyId only has meaning when the screen was opened from a push, so any other
			// launch drops it.
			if (!fromPush) {
				pushNotifyId = 0;
			}
		}

		// Order matters here: the id is checked first, then the common buttons, then the views.
		// The info is loaded by surfaceCreated, once the player exists.
		if (id <= 0) {
			// A missing or non-positive id ends the screen before any view or the progress timer
			// is set up.
			finish();
		} else if (!initializeSelfManageCommonButton()) {
			finish();
		} else if(!initializeView()){
			finish();
		}
	}

	/**
	 * Cancels the control-hide timer before finishing, so no callHide is posted to a closing
	 * screen. onDestroy repeats this, and the null check makes the second call do nothing.
	 */
	@Override
	public void finish() {
		if(mTimerHide != null){
			mTimerHide.cancel();
			mTimerHide.purge();
			mTimerHide = null;
		}
		super.finish();
	}

	/**
	 * Back first returns from landscape to portrait. Only a back press in portrait leaves the
	 * screen, and only when no refresh wait is showing.
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			if (!isInSelfManageRefreshWaiting())
				super.onButtonClicked_SelfManageCommonButtonBack();
		}
	}
	
	/**
	 * A user change reloads the lesson, then still passes the message to the superclass. A logout
	 * finishes the screen and returns true without calling the superclass. Every other message
	 * goes straight to the superclass.
	 */
	@Override
	public boolean onSelfManageNotify(int notifyMessage, int param1,
			int param2, String paramString) {
		
		switch (notifyMessage) {
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_CHANGE:
			refreshView();
			break;
			
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_LOGOUT:
			finish();
			return true;
			
		default:
			break;
		}
		
		
		return super.onSelfManageNotify(notifyMessage, param1, param2,
				paramString);
	}

	@Override
	public void onButtonClicked_SelfManageCommonButtonRefresh() {
		refreshView();
	}

	/**
	 * Binds the views and wires their listeners. It returns false at the first missing view among
	 * the checked ones, and onCreate then finishes. The progress timer is only scheduled when
	 * every check passes.
	 */
	private boolean initializeView() {
		
		layoutTempTop1 = (FrameLayout)findViewById(R.id.videoinfo__temptop1);
		if(layoutTempTop1 == null){
			return false;
		}
		textTempBottom1 = (TextView)findViewById(R.id.videoinfo__tempbottom1);
		if(textTempBottom1 == null){
			return false;
		}
		scrollviewTempBottom2 = (ScrollView)findViewById(R.id.videoinfo__tempbottom2);
		if(scrollviewTempBottom2 == null){
			return false;
		}
		layoutControlBottom_Small = (LinearLayout) findViewById(R.id.videoinfo__layout_controlbottom_small);
		if(layoutControlBottom_Small == null){
			return false;
		}
		layoutControlBottom_Large = (FrameLayout) findViewById(R.id.videoinfo__layout_controlbottom_large);
		if(layoutControlBottom_Large == null){
			return false;
		}
		layoutControlTop_Large = (LinearLayout) findViewById(R.id.videoinfo__layout_controltop_large);
		if(layoutControlTop_Large == null){
			return false;
		}
		
		
		
		imageviewPic = (ImageView) findViewById(R.id.videoinfo__imageview_pic);
		if(imageviewPic == null){
			return false;
		}
		textTitle = (TextView) findViewById(R.id.videoinfo__text_title);
		if(textTitle == null){
			return false;
		}
		buttonBackLand = (Button) findViewById(R.id.videoinfo__button_backland);
		if(buttonBackLand == null){
			return false;
		}
		buttonBackLand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onButtonClicked_BackLand();
			}
		});
		textTitleLand = (TextView) findViewById(R.id.videoinfo__text_titleland);
		if(textTitleLand == null){
			return false;
		}
		imageviewCollect = (ImageView) findViewById(R.id.videoinfo__image_collect);
		if(imageviewCollect == null){
			return false;
		}
		imageviewCollect.setOnClickListener(null);
		imageviewUncollect = (ImageView) findViewById(R.id.videoinfo__image_uncollect);
		if(imageviewUncollect == null){
			return false;
		}
		// The uncollect icon is the one shown while the lesson is not in the collection, so
		// tapping it sends the add request.
		imageviewUncollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClicked_Collect();
			}
		});
		imageviewShare = (ImageView) findViewById(R.id.videoinfo__image_share);
		if(imageviewShare == null){
			return false;
		}
		imageviewShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClicked_Share();
			}
		});
		textKemuGrade = (TextView) findViewById(R.id.videoinfo__text_kemugrade);
		if(textKemuGrade == null){
			return false;
		}
		textTeacher = (TextView) findViewById(R.id.videoinfo__text_teacher);
		if(textTeacher == null){
			return false;
		}
		textViews = (TextView) findViewById(R.id.videoinfo__text_views);
		if(textViews == null){
			return false;
		}
		textPrice = (TextView) findViewById(R.id.videoinfo__text_price);
		if(textPrice == null){
			return false;
		}
		
		listviewMoreVideo = (NoScrollBarListView)findViewById(R.id.videoinfo__listview_morevideo);
		if(listviewMoreVideo == null){
			return false;
		}
		// The list shows this empty view while the adapter has no rows, for example before the
		// more-videos request answers.
		listviewMoreVideo.setEmptyView(findViewById(R.id.videoinfo__listview_empty_morevideo));
		
		// The adapter is created empty; refreshMoreVideoList fills it after the lesson info
		// arrives.
		adapterMoreVideo = new MoreVideoInfoListViewAdapter(this);
		
		listviewMoreVideo.setAdapter(adapterMoreVideo);
		
		
		ad_view = (View)findViewById(R.id.ad_view);
		
		
		videoview = findViewById(R.id.videoview);
		progressview = findViewById(R.id.progressview);
		
		
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_full = (Button) findViewById(R.id.btn_full);
		// Both full-screen buttons start with the enter-full-screen image; onConfigurationChanged
		// switches them to the exit image in landscape.
		btn_full.setBackgroundDrawable(drawableToFullScreen);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		// Each seek bar gets its own listener instance, so each one keeps its own pending seek
		// target.
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		playTime = (TextView) findViewById(R.id.playtime);
		totalTime = (TextView) findViewById(R.id.totaltime);
		
		btn_play.setOnClickListener(clickListener);
		btn_full.setOnClickListener(clickListener);

		btn_playLand = (Button) findViewById(R.id.btn_playland);
		btn_fullLand = (Button) findViewById(R.id.btn_fullland);
		btn_fullLand.setBackgroundDrawable(drawableToFullScreen);
		skbProgressLand = (SeekBar) findViewById(R.id.skbProgressland);
		skbProgressLand.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		playTimeLand = (TextView) findViewById(R.id.playtimeland);
		totalTimeLand = (TextView) findViewById(R.id.totaltimeland);
		
		btn_playLand.setOnClickListener(clickListener);
		btn_fullLand.setOnClickListener(clickListener);

		

		surfaceView = (SurfaceView) findViewById(R.id.SurfaceView01);
		surfaceHolder = surfaceView.getHolder();
		// Registers this activity for surface callbacks. surfaceCreated is what creates the player
		// and starts the first info load.
		surfaceHolder.addCallback(this);
		

		// A touch-down shows the controls for the current orientation and restarts the five-second
		// hide timer. Returning false leaves the event unconsumed.
		surfaceView.setOnTouchListener(new SurfaceView.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					callShow();
					beginTimerHide();
					break;
				default:
					break;
				}

				return false;
			}
		});
		
		
		progressview.setVisibility(View.VISIBLE);
		// First run after zero delay, then every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
		
		surfaceview_height = videoview.getHeight();
		
		return true;
	}

	/**
	 * Clears videoInfo and reloads it. It is called from surfaceCreated, so it runs again when the
	 * surface comes back after onStop.
	 */
	private void refreshView(){

		// Clearing first makes the collect, share and play paths refuse to act until the new
		// result arrives.
		videoInfo = null;
		if(id > 0){
			// doTaskBackground sends the request. It returns the response only when the response
			// is non-null, carries the same command code as the request and has response code 1.
			// Otherwise it returns a message string or null.
			new ActivityAsyncTask() {
				@Override
				protected Object onPrepareTask() {
					NetRequest_GetVideoInfo netRequest = new NetRequest_GetVideoInfo();
					netRequest.setVideoId(id);
					return netRequest;
				}

				@Override
				protected Object doTaskBackground(Object taskAction,
						Integer... params) {
					
					if(taskAction == null)
						return null;
					
					NetResponse_GetVideoInfo netResponse = null;
					
					INetResponse response = ClientSocket.sendNetRequest((NetRequest_GetVideoInfo)taskAction);
					if(response == null)
						return "获取视频信息失败！网络通讯失败！";
					
					// The command code check rejects a response that belongs to a different kind
					// of request.
					if(response.getCmdCode() != ((NetRequest_GetVideoInfo)taskAction).getCmdCode())
						return "获取视频信息失败！网络通讯失败！";
					
					netResponse = (NetResponse_GetVideoInfo)response;
					if(netResponse.getResponseCode() != 1){
						return netResponse.getErrorInfo();
					}
					return netResponse;
				}

				@Override
				protected void onTaskObjectResult(Object taskObject) {
					
					if(taskObject == null)
						return;
					
					videoInfo =	null;
					videoInfo = ((NetResponse_GetVideoInfo)taskObject).getVideoInfo();
					
					if(videoInfo != null){
						
						textTitle.setText(videoInfo.getTitle());
						textTitleLand.setText(videoInfo.getTitle());
						
						// When either the subject or the grade is empty, the two are joined with
						// no separator, so only the non-empty one shows. When both are set, a
						// full-width comma goes between them.
						if(videoInfo.getKemu().equals("") || videoInfo.getGrade().equals("")){
							textKemuGrade.setText("分类 :  "+videoInfo.getKemu() + videoInfo.getGrade());
						}else{
							textKemuGrade.setText("分类 :  "+videoInfo.getKemu()+"，"+videoInfo.getGrade());
						}
						textTeacher.setText("讲师 :  "+videoInfo.getTeacher());
						textViews.setText("播放 :  "+DataTypeHelper.intToString(videoInfo.getViews()));
						
						if(videoInfo.getPrice() > 0){
							textPrice.setText("收费 :  是");
						}else{
							textPrice.setText("收费 :  否");
						}
						
						// The thumbnail is only requested for a non-empty address; otherwise the
						// image view keeps what it showed before.
						if(!videoInfo.getThumbnail().equals("")){
							HttpImageHelper.setImageView(imageviewPic,videoInfo.getThumbnail());
						}
						
						// Collection state and the more-videos list are only loaded after the
						// lesson info has succeeded.
						refreshIsCollect();
						
						refreshMoreVideoList();
						
						// Playback is handed to playHandler after 500 ms, and the handler reads
						// videoInfo at that time. A paid lesson is still prepared there, but
						// onPrepared only starts free ones.
						playHandler.sendEmptyMessageDelayed(0, 500);
						
						// A paid lesson is left paused with the play image, waiting for a press on
						// the play button.
						if(!(videoInfo.getPrice() <= 0)){
							//不启动，等点击
							btn_play.setBackgroundResource(R.drawable.video_play);
							btn_playLand.setBackgroundResource(R.drawable.video_play);
						}
					}
				}
			}.execute(0);
		}
	}
	
	/**
	 * Silent variant: every failure returns null, so the collect icons keep their current state
	 * and no message is shown. It sends the same type value 2 that the add and delete requests
	 * use.
	 */
	private void refreshIsCollect(){
		new ActivitySilentAsyncTask() {
			@Override
			protected Object onPrepareTask() {
				
				NetRequest_GetIsCollect netRequest = new NetRequest_GetIsCollect();
				netRequest.setUserId(userInfo.getUserId());
				netRequest.setType(2);
				netRequest.setInfoId(id);
				return netRequest;
			}

			@Override
			protected Object doTaskBackground(Object taskAction,
					Integer... params) {
				
				if(taskAction == null)
					return null;
				
				NetResponse_GetIsCollect netResponse = null;
				
				INetResponse response = ClientSocket.sendNetRequest((NetRequest_GetIsCollect)taskAction);
				if(response == null)
					return null;
				
				if(response.getCmdCode() != ((NetRequest_GetIsCollect)taskAction).getCmdCode())
					return null;
				
				netResponse = (NetResponse_GetIsCollect)response;
				if(netResponse.getResponseCode() != 1){
					return null;
				}
				return netResponse;
			}

			@Override
			protected void onTaskObjectResult(Object taskObject) {
				
				if(taskObject == null)
					return;
				
				NetResponse_GetIsCollect netResponse = (NetResponse_GetIsCollect)taskObject;
				if(netResponse.getIsCollect()){
					imageviewCollect.setVisibility(View.VISIBLE);
					imageviewUncollect.setVisibility(View.INVISIBLE);
				}else{
					imageviewUncollect.setVisibility(View.VISIBLE);
					imageviewCollect.setVisibility(View.INVISIBLE);
				}
			}
		}.execute(0);
	}
	
	/**
	 * The list is cleared before new rows are requested, so a reload replaces the rows instead of
	 * appending to them.
	 */
	private void refreshMoreVideoList(){
		removeAllMoreVideoInfos();
		moreMoreVideoInfos();
	}
	
	private void moreMoreVideoInfos() {
		new ActivitySilentAsyncTask() {
			@Override
			protected Object onPrepareTask() {
				NetRequest_GetMoreVideoList netRequest = new NetRequest_GetMoreVideoList();
				netRequest.setLimit(MOREVIDEO_LIMIT_COUNT);

				return netRequest;
			}

			@Override
			protected Object doTaskBackground(Object taskAction,
					Integer... params) {
				if (taskAction == null)
					return null;

				NetResponse_GetMoreVideoList netResponse = null;

				INetResponse response = ClientSocket
						.sendNetRequest((NetRequest_GetMoreVideoList) taskAction);
				if (response == null)
					return null;

				if (response.getCmdCode() != ((NetRequest_GetMoreVideoList) taskAction)
						.getCmdCode())
					return null;

				netResponse = (NetResponse_GetMoreVideoList) response;
				if (netResponse.getResponseCode() != 1) {
					return null;
				}
				return netResponse;
			}

			@Override
			protected void onTaskObjectResult(Object taskObject) {
				if (taskObject == null)
					return;

				NetResponse_GetMoreVideoList netResponse = (NetResponse_GetMoreVideoList)taskObject;

				// The adapter's add ignores a null or empty array and skips null entries.
				VideoPairsInfo[] array = netResponse.getVideoPairsInfoArray();
				adapterMoreVideo.add(array);
			}
		}.execute(0);
	}

	private void removeAllMoreVideoInfos() {
		if(adapterMoreVideo != null){
			adapterMoreVideo.removeAll();
		}
	}
	
	/**
	 * The action needs a loaded lesson with a positive id. The request is keyed on the screen's
	 * id, not on videoInfo's id. On success it shows the collected icon and toasts the server's
	 * info text.
	 */
	private void onClicked_Collect(){
		if(id <= 0 || videoInfo == null){
			Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(videoInfo.getId() <= 0){
			Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		new ActivityAsyncTask() {
			
			@Override
			protected Object onPrepareTask() {
				NetRequest_AddCollect netRequest = new NetRequest_AddCollect();
				netRequest.setUserId(userInfo.getUserId());
				netRequest.setInfoId(id);
				netRequest.setType(2);
				return netRequest;
			}
			
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				if(taskAction == null)
					return null;
				
				NetResponse_AddCollect netResponse = null;
				
				INetResponse response = ClientSocket.sendNetRequest((NetRequest_AddCollect)taskAction);
				if(response == null){
					return "添加收藏失败！网络通讯失败！";
				}
				
				if(response.getCmdCode() != ((NetRequest_AddCollect)taskAction).getCmdCode()){
					return "添加收藏失败！网络通讯失败！";
				}
				
				netResponse = (NetResponse_AddCollect)response;
				if(netResponse.getResponseCode() != 1){
					return netResponse.getErrorInfo();
				}
				return netResponse;
			}
			
			@Override
			protected void onTaskObjectResult(Object taskObject) {
				if(taskObject == null)
					return;
				
				imageviewCollect.setVisibility(View.VISIBLE);
				imageviewUncollect.setVisibility(View.INVISIBLE);
				
				Toast.makeText(VideoInfoActivity.this, ((NetResponse_AddCollect)taskObject).getInfo(),Toast.LENGTH_SHORT).show();
			}
		}.execute(0);
	}
	
	/**
	 * Mirrors onClicked_Collect with a delete request. The single id is sent as a string in the
	 * ids field, and success shows the uncollect icon.
	 */
	private void onClicked_Uncollect(){
		if(id <= 0 || videoInfo == null){
			Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(videoInfo.getId() <= 0){
			Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		new ActivityAsyncTask() {
			
			@Override
			protected Object onPrepareTask() {
				NetRequest_DeleteCollect netRequest = new NetRequest_DeleteCollect();
				netRequest.setUserId(userInfo.getUserId());
				netRequest.setType(2);
				netRequest.setIds(DataTypeHelper.longToString(id));
				return netRequest;
			}
			
			@Override
			protected Object doTaskBackground(Object taskAction, Integer... params) {
				if(taskAction == null)
					return null;
				
				NetResponse_DeleteCollect netResponse = null;
				
				INetResponse response = ClientSocket.sendNetRequest((NetRequest_DeleteCollect)taskAction);
				if(response == null){
					return "取消收藏失败！网络通讯失败！";
				}
				
				if(response.getCmdCode() != ((NetRequest_DeleteCollect)taskAction).getCmdCode()){
					return "取消收藏失败！网络通讯失败！";
				}
				
				netResponse = (NetResponse_DeleteCollect)response;
				if(netResponse.getResponseCode() != 1){
					return netResponse.getErrorInfo();
				}
				return netResponse;
			}
			
			@Override
			protected void onTaskObjectResult(Object taskObject) {
				if(taskObject == null)
					return;
				
				imageviewUncollect.setVisibility(View.VISIBLE);
				imageviewCollect.setVisibility(View.INVISIBLE);
				
				Toast.makeText(VideoInfoActivity.this, ((NetResponse_DeleteCollect)taskObject).getInfo(),Toast.LENGTH_SHORT).show();
			}
		}.execute(0);
	}
	
	/**
	 * The parameter shadows the field. A new instance of this screen is started with only the id
	 * extra, and this one finishes, so back does not return to the previous lesson.
	 */
	private void onClicked_MoreVideoInfo(long id){
		if(id <= 0)
			return;
		
		Intent intent = new Intent(this, VideoInfoActivity.class);
		intent.putExtra(STRING_INTENT_ID, id);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * Uses the same checks as collect, then opens the share screen with no extras.
	 */
	private void onClicked_Share(){
		if(id <= 0 || videoInfo == null){
			Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(videoInfo.getId() <= 0){
			Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent intent = new Intent(this, ShareActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Only ever switches to portrait; in portrait the landscape back button does nothing.
	 */
	private void onButtonClicked_BackLand(){
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Nothing happens here; the player is released in onStop and onDestroy instead.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * A new player is built every time the surface is created, including when the activity comes
	 * back from stop. It draws into the current holder and loops, so playback restarts when the
	 * media ends.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isPlaying = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDisplay(surfaceHolder);
		
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setLooping(true);
		
		// Loading starts only after the player exists, because a successful load schedules playUrl
		// on it.
		refreshView();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Keeps the holder the system passes in, replacing the one taken in initializeView.
		System.out.println("surfaceChanged, format:" + format + ",W:" + width
				+ ",H:" + height);
		surfaceHolder = holder;
	}

	/**
	 * Landscape saves the current container height, hides the portrait panels, shows the large
	 * bars and stretches the video to the whole parent. Portrait reverses this and restores the
	 * saved height. Any other orientation value changes nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			surfaceview_height = videoview.getHeight();
			layoutTempTop1.setVisibility(View.GONE);
			textTempBottom1.setVisibility(View.GONE);
			scrollviewTempBottom2.setVisibility(View.GONE);
			layoutControlBottom_Large.setVisibility(View.VISIBLE);
			layoutControlTop_Large.setVisibility(View.VISIBLE);
			layoutControlBottom_Small.setVisibility(View.GONE);
			btn_full.setBackgroundDrawable(drawableOutFullScreen);
			btn_fullLand.setBackgroundDrawable(drawableOutFullScreen);

			LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			videoview.setLayoutParams(params);
			videoview.invalidate();
			
		 } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			 layoutTempTop1.setVisibility(View.VISIBLE);
			 textTempBottom1.setVisibility(View.VISIBLE);
			 scrollviewTempBottom2.setVisibility(View.VISIBLE);
			 
			 layoutControlBottom_Small.setVisibility(View.VISIBLE);
			 layoutControlBottom_Large.setVisibility(View.GONE);
			 layoutControlTop_Large.setVisibility(View.GONE);

			 btn_full.setBackgroundDrawable(drawableToFullScreen);
			 btn_fullLand.setBackgroundDrawable(drawableToFullScreen);
			 LayoutParams params = new FrameLayout.LayoutParams(
			 LayoutParams.MATCH_PARENT,surfaceview_height);
			 videoview.setLayoutParams(params);
			 videoview.invalidate();
		}
	}

	/**
	 * The player is paused only when the flag and the player both say it is playing, and the flag
	 * is cleared so the progress task stops posting.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mediaPlayer != null && isPlaying) {
			if (mediaPlayer.isPlaying()) {
				isPlaying = false;
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * On the first resume videoInfo is still null, so nothing starts. Later resumes restart a free
	 * lesson if a player exists and mark it playing, while a paid lesson only gets the play image.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(videoInfo != null){
			if(videoInfo.getPrice() <= 0){
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying()) {
						isPlaying = true;
						mediaPlayer.start();
					}
				}
			}else{
				//不启动，等点击
				btn_play.setBackgroundResource(R.drawable.video_play);
				btn_playLand.setBackgroundResource(R.drawable.video_play);
			}
		}
	}

	/**
	 * The player is released here. The progress Timer keeps running and idles while there is no
	 * player, so progress updates come back when the activity restarts; onDestroy cancels it.
	 */
	@Override
	protected void onStop() {
		// super.onStop runs first, then the player is released.
		super.onStop();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * The hide timer is cancelled before super.onDestroy. The player is released if onStop has not
	 * already done so. Then the progress timer and its task are cancelled so no more messages
	 * reach handleProgress.
	 */
	@Override
	public void onDestroy() {
		if(mTimerHide != null){
			mTimerHide.cancel();
			mTimerHide.purge();
			mTimerHide = null;
		}
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			surfaceView = null;
			surfaceHolder = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	/**
	 * Whole seconds split into zero-padded minutes and seconds. For example, 125000 ms gives 125
	 * s, which prints as "02:05". Minutes are not wrapped into hours, so 3725000 ms prints as
	 * "62:05".
	 */
	private String getMusicTime(int time) {
		int second = time / 1000;
		String str = String.format("%02d", second / 60) + ":"
				+ String.format("%02d", second % 60);
		return str;
	}

	/**
	 * A non-zero width and height count as a usable video: the loading overlays are hidden and a
	 * free lesson starts. If either size is zero, an error toast is shown and the overlays stay
	 * visible.
	 */
	@Override
	public void onPrepared(MediaPlayer m) {
		
		videoWidth = m.getVideoWidth();
		videoHeight = m.getVideoHeight();
		
		if (videoHeight != 0 && videoWidth != 0) {
			isPlaying = true;
			progressview.setVisibility(View.GONE);
			ad_view.setVisibility(View.GONE);
			
			if(videoInfo != null){
				if (videoInfo.getPrice() <= 0) {
					if (m != null) {
						if (!m.isPlaying()) {
							m.start();
						}
					}
				}
			}
		}else{
			ToastUtil.show(this, "视频播放异常！");
		}
	}

	/**
	 * Resets both play buttons to the play image and posts one last progress update.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		btn_play.setBackgroundResource(R.drawable.video_play);
		btn_playLand.setBackgroundResource(R.drawable.video_play);
		handleProgress.sendEmptyMessage(0);
	}

	/**
	 * The buffered amount reported by the player is passed unchanged to both seek bars as their
	 * secondary progress.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
		skbProgress.setSecondaryProgress(bufferingProgress);
		skbProgressLand.setSecondaryProgress(bufferingProgress);
	}

	/**
	 * reset returns the player to its idle state, so a new data source can be set even after an
	 * earlier one. Any of the three caught exceptions shows a toast and leaves the player without
	 * a prepared source.
	 */
	public void playUrl(String videoUrl) {

		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoUrl);
			// prepareAsync() returns at once; buffering happens in the background and onPrepared
			// fires on the main thread when the player is ready.
			mediaPlayer.prepareAsync();// 缓冲

		} catch (IllegalArgumentException e) {
			ToastUtil.show(this, "视频异常，播放错误！");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			ToastUtil.show(this, "视频异常，播放错误！");
			e.printStackTrace();
		} catch (IOException e) {
			ToastUtil.show(this, "视频异常，播放错误！");
			e.printStackTrace();
		}
	}

	/**
	 * The overlays follow the buffering start and end events. Returning false marks the event as
	 * not handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
			progressview.setVisibility(View.VISIBLE);
			ad_view.setVisibility(View.VISIBLE);
		}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
			progressview.setVisibility(View.GONE);
			ad_view.setVisibility(View.GONE);
		}
		
		return false;
	}
	
	/**
	 * Returning false makes the player also call onCompletion, which resets the play buttons.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ToastUtil.show(this, "视频异常，播放错误！");
		
		return false;
	}

	/**
	 * Each row shows two lessons side by side from one VideoPairsInfo. The view fields below are
	 * reused on every getView call, so they only hold the row that was bound last.
	 */
	private class MoreVideoInfoListViewAdapter extends BaseAdapter {
		
		/**
		 * Text colours for the price label: the first for free lessons and the second for priced
		 * ones.
		 */
		private static final int colorPriceFree = 0xff5eb71c;
		private static final int colorPriceNormal = 0xfffeff02;

		private Context context = null;
		private LayoutInflater inflater = null;

		/**
		 * One entry per row; entries are only added through add, which drops nulls.
		 */
		public ArrayList<VideoPairsInfo> array = null;
		
		
		private LinearLayout layoutLeft = null;
		private ImageView imagePicLeft = null;
		private TextView textTitleLeft = null;
		private TextView textPriceLeft = null;
		
		private LinearLayout layoutRight = null;
		private ImageView imagePicRight = null;
		private TextView textTitleRight = null;
		private TextView textPriceRight = null;

		
		public MoreVideoInfoListViewAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<VideoPairsInfo>();
		}

		@Override
		public int getCount() {
			return array.size();
		}

		/**
		 * Returns the position itself, not the pair.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled rows are reused. Every slot is reset below to blank, invisible and without
			// a listener before it is filled, so a side that is null in this pair cannot keep the
			// previous pair's data.
			View view = convertView;
			VideoPairsInfo obj = array.get(position);

			if (view == null) {
				view = inflater.inflate(R.layout.subview__listview_morevideolist,null);
			}
			
			if (view != null && position >= 0 && position < array.size()) {
				if(obj != null){
					
					layoutLeft = (LinearLayout)view.findViewById(R.id.subview__listview_morevideolist__layout_left);
					if(layoutLeft != null){
						layoutLeft.setVisibility(View.INVISIBLE);
						layoutLeft.setOnClickListener(null);
					}
					
					imagePicLeft = (ImageView)view.findViewById(R.id.subview__listview_morevideolist__image_left);
					if(imagePicLeft != null){
						imagePicLeft.setImageDrawable(imageEmpty);
					}
					
					textTitleLeft = (TextView)view.findViewById(R.id.subview__listview_morevideolist__text_title_left);
					if(textTitleLeft != null){
						textTitleLeft.setText("");
					}
					
					textPriceLeft = (TextView)view.findViewById(R.id.subview__listview_morevideolist__text_price_left);
					if(textPriceLeft != null){
						textPriceLeft.setText("");
						textPriceLeft.setTextColor(colorPriceNormal);
					}
					
					layoutRight = (LinearLayout)view.findViewById(R.id.subview__listview_morevideolist__layout_right);
					if(layoutRight != null){
						layoutRight.setVisibility(View.INVISIBLE);
						layoutRight.setOnClickListener(null);
					}
					
					imagePicRight = (ImageView)view.findViewById(R.id.subview__listview_morevideolist__image_right);
					if(imagePicRight != null){
						imagePicRight.setImageDrawable(imageEmpty);
					}
					
					textTitleRight = (TextView)view.findViewById(R.id.subview__listview_morevideolist__text_title_right);
					if(textTitleRight != null){
						textTitleRight.setText("");
					}
					
					textPriceRight = (TextView)view.findViewById(R.id.subview__listview_morevideolist__text_price_right);
					if(textPriceRight != null){
						textPriceRight.setText("");
						textPriceRight.setTextColor(colorPriceNormal);
					}
					
					VideoInfo infoLeft = obj.getLeft();
					VideoInfo infoRight = obj.getRight();
					
					if(infoLeft != null){
						
						if(layoutLeft != null){
							layoutLeft.setVisibility(View.VISIBLE);
							// The click reads the list again by position when it happens, rather
							// than holding infoLeft.
							layoutLeft.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									onClicked_MoreVideoInfo(array.get(position).getLeft().getId());
								}
							});
						}
						
						if(textTitleLeft != null){
							textTitleLeft.setText(infoLeft.getTitle());
						}
						
						// A price above zero is formatted and shown in the normal colour; zero or
						// less shows the free label in the free colour.
						if(textPriceLeft != null){
							if(infoLeft.getPrice() > 0){
								textPriceLeft.setTextColor(colorPriceNormal);
								textPriceLeft.setText(DataTypeHelper.floatPriceToString(infoLeft.getPrice()));
							}else{
								textPriceLeft.setTextColor(colorPriceFree);
								textPriceLeft.setText("免费");
							}
						}
						
						if(imagePicLeft != null){
							if(!infoLeft.getThumbnail().equals("")){
								HttpImageHelper.setImageView(imagePicLeft, infoLeft.getThumbnail());
							}
						}
					}
					
					if(infoRight != null){
						
						if(layoutRight != null){
							layoutRight.setVisibility(View.VISIBLE);
							layoutRight.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									onClicked_MoreVideoInfo(array.get(position).getRight().getId());
								}
							});
						}
						
						if(textTitleRight != null){
							textTitleRight.setText(infoRight.getTitle());
						}
						
						if(textPriceRight != null){
							if(infoRight.getPrice() > 0){
								textPriceRight.setTextColor(colorPriceNormal);
								textPriceRight.setText(DataTypeHelper.floatPriceToString(infoRight.getPrice()));
							}else{
								textPriceRight.setTextColor(colorPriceFree);
								textPriceRight.setText("免费");
							}
						}
						
						if(imagePicRight != null){
							if(!infoRight.getThumbnail().equals("")){
								HttpImageHelper.setImageView(imagePicRight, infoRight.getThumbnail());
							}
						}
					}
				}
			}
			return view;
		}

		/**
		 * A null or empty array leaves the list and its views untouched. Otherwise every non-null
		 * pair is appended and the list is redrawn once.
		 */
		public void add(VideoPairsInfo[] obj) {
			if (obj != null) {
				int n = obj.length;
				if (n > 0) {
					int i = 0;
					for (i = 0; i < n; i++) {
						if (obj[i] != null) {
							array.add(obj[i]);
						}
					}
					notifyDataSetChanged();
				}
			}
		}

		/**
		 * Clears the rows and redraws, which brings back the empty view.
		 */
		public void removeAll() {
			array.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * onProgressChanged turns every change into milliseconds, including changes set from code by
	 * handleProgress. The player only seeks when the user lets go. For example, progress 50 of 100
	 * on a 200000 ms lesson gives a seek to 50 * 200000 / 100 = 100000 ms.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			this.progress = progress * mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mediaPlayer.seekTo(progress);
		}
	}

	/**
	 * Triggered 500 ms after the lesson info loads. A null URL is treated as empty and the URL is
	 * trimmed first. A missing lesson or an empty address only shows a toast; otherwise it starts
	 * preparing and the controls get a five-second hide timer.
	 */
	private Handler playHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			if(videoInfo == null){
				ToastUtil.show(VideoInfoActivity.this, "无效的视频！");
			}else{
				String url = videoInfo.getVideo();
				if(url == null)
					url = "";
				url = url.trim();
				if(url.equals("")){
					ToastUtil.show(VideoInfoActivity.this, "播放地址错误！");
				}else{
					playUrl(url);
					beginTimerHide();
				}
			}
		}
	};
	
	/**
	 * Both play buttons toggle the player. A press while playing pauses and shows the play image.
	 * A press while paused on a paid lesson shows the phone number and does not start; on a free
	 * lesson it starts and shows the pause image. With no lesson loaded nothing happens. Both
	 * full-screen buttons flip the requested orientation, and onConfigurationChanged then swaps
	 * the layout.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.btn_play:
			case R.id.btn_playland:
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						btn_play.setBackgroundResource(R.drawable.video_play);
						btn_playLand.setBackgroundResource(R.drawable.video_play);
						mediaPlayer.pause();
					} else {
						if(videoInfo != null){
							if(!(videoInfo.getPrice() <= 0)){
								btn_play.setBackgroundResource(R.drawable.video_play);
								btn_playLand.setBackgroundResource(R.drawable.video_play);
								
								Toast.makeText(VideoInfoActivity.this, "此为收费视频，观看请拨打 " + videoInfo.getPhone(),Toast.LENGTH_LONG).show();
								
								return;
							}else{
								if (mediaPlayer != null) {
									if (!mediaPlayer.isPlaying()) {
										
										btn_play.setBackgroundResource(R.drawable.video_pause);
										btn_playLand.setBackgroundResource(R.drawable.video_pause);
										mediaPlayer.start();
									}
								}
							}
						}
					}

				}
				break;

			case R.id.btn_full:
			case R.id.btn_fullland:
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			default:
				break;

			}
		}
	};
	
	
	/**
	 * Null whenever no hide is pending; beginTimerHide and endTimerHide are the only places that
	 * create or clear it apart from finish and onDestroy.
	 */
	private Timer mTimerHide = null;
	
	/**
	 * Any pending timer is cancelled first, so only one hide is ever pending. The new timer first
	 * fires after 5000 ms and repeats every 1000 ms until callHide ends it. Each tick goes through
	 * mHandlerHide, so the views are changed on the main thread.
	 */
	private void beginTimerHide(){
		endTimerHide();
		
		mTimerHide = new Timer();
		mTimerHide.schedule(new TimerTask() {
			public void run() {
				if(mHandlerHide != null){
					Message msg = mHandlerHide.obtainMessage();
					if(msg != null){
						mHandlerHide.sendMessage(msg);
					}
				}
			}
		}, 5000,1000);
	}
	
	private void endTimerHide(){
		if(mTimerHide != null){
			mTimerHide.cancel();
			mTimerHide.purge();
			mTimerHide = null;
		}
	}
	
	/**
	 * Created on the main thread, so callHide runs there.
	 */
	private Handler mHandlerHide = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			if(msg == null)
				return;
			
			callHide();
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The timer is ended first so its repeating ticks stop. The bars are chosen by the requested
	 * orientation, not the current configuration, and INVISIBLE keeps their space in the layout.
	 */
	private void callHide(){
		
		endTimerHide();
		
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			layoutControlBottom_Large.setVisibility(View.INVISIBLE);
			layoutControlTop_Large.setVisibility(View.INVISIBLE);
		}else{
			layoutControlBottom_Small.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Any pending hide is cancelled first, so the bars stay visible until a new hide timer is
	 * started.
	 */
	private void callShow(){
		endTimerHide();
		
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			layoutControlBottom_Large.setVisibility(View.VISIBLE);
			layoutControlTop_Large.setVisibility(View.VISIBLE);
		}else{
			layoutControlBottom_Small.setVisibility(View.VISIBLE);
		}
	}
}
