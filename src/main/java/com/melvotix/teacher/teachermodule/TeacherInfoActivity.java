/*
 * Shows one teacher's profile, identified by a positive id passed in the launching Intent, and
 * lets the logged-in user add the teacher to their collection or open a follow-up screen. onCreate
 * checks app setup and login, reads the extras, binds the views, then calls refreshView.
 * refreshView loads the teacher on a background task, fills the views and only then chains
 * refreshIsCollect, which shows exactly one of the collected/not-collected icons. The click
 * handlers share the id, userInfo and teacherInfo fields and refuse to act while teacherInfo is
 * still null.
 */
package com.melvotix.teacher.teachermodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.SuperTeacherNotify;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.TeacherInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_AddCollect;
import com.melvotix.teacher.netinteraction.NetRequest_DeleteCollect;
import com.melvotix.teacher.netinteraction.NetRequest_GetIsCollect;
import com.melvotix.teacher.netinteraction.NetRequest_GetTeacherInfo;
import com.melvotix.teacher.netinteraction.NetResponse_AddCollect;
import com.melvotix.teacher.netinteraction.NetResponse_DeleteCollect;
import com.melvotix.teacher.netinteraction.NetResponse_GetIsCollect;
import com.melvotix.teacher.netinteraction.NetResponse_GetTeacherInfo;

import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

public class TeacherInfoActivity extends SelfManageActivity {
	
	/**
	 * Extra key for the teacher id, read as a long; the same key is reused when this screen
	 * launches TeacherAdvanceActivity.
	 */
	public static final String STRING_INTENT_ID = "id";
	
	public static final String STRING_INTENT_FROMPUSH = "frompush";
	
	/**
	 * Int extra that is kept only when the frompush extra is true; otherwise onCreate forces it
	 * back to 0.
	 */
	public static final String STRING_INTENT_PUSHNOTIFYID = "pushnotifyid";
	
	private boolean fromPush = false;
	
	private int pushNotifyId = 0;
	
	/**
	 * Teacher id from the Intent; anything not greater than 0 makes onCreate finish, and every
	 * network request here uses this value.
	 */
	private long id = 0;
	
	/**
	 * Set only by a successful load and cleared at the start of each refresh, so the action
	 * handlers can use null to mean "not loaded yet".
	 */
	private TeacherInfo teacherInfo = null;
	
	private AndroidAppSetup appSetup = null;
	
	/**
	 * Supplies the user id for the collect requests; onCreate exits if it is missing or not logged
	 * in.
	 */
	private UserInfo userInfo = null;
	
	private ImageView imageviewPic = null;
	
	private TextView textTitle = null;
	
	private TextView textAdvantage = null;
	
	private ImageView imageviewCollect = null;
	
	private ImageView imageviewUncollect = null;
	
	private TextView textTotalTeache = null;
	
	private TextView textScore = null;
	
	private TextView textKemuGrade = null;
	
	private TextView textArea = null;
	
	private TextView textExperience = null;
	
	private TextView textHonors = null;
	
	private TextView textChara = null;
	
	private TextView textPrice = null;
	
	private Button buttonTeacherDate = null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity__teacherinfo );
		
		// Lets the Umeng push agent record this start of the app, before any check can finish the
		// activity.
		PushAgent.getInstance(this).onAppStart();
		
		fromPush = false;
		pushNotifyId = 0;
		
		id = 0;
		teacherInfo = null;
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Without global setup or user data the screen cannot work, so an app-exit notification is
		// fired and setup stops before any view is bound.
		if ( null == appSetup || null == userInfo ) {
			fireSelfManageNotify( SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT,
					0,
					0,
					"");
			return;
		}
		// A logged-out user gets the same app-exit notification rather than an empty profile.
		if ( !userInfo.isLogin() ) {
			fireSelfManageNotify( SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT,
					0,
					0,
					"");
			return;
		}
		
		Intent intentGet = getIntent();
		if ( null != intentGet ) {
			if ( intentGet.hasExtra( STRING_INTENT_ID ) ) {
				id = intentGet.getLongExtra( STRING_INTENT_ID, 0 );
			}
			if ( intentGet.hasExtra( STRING_INTENT_FROMPUSH ) ) {
				fromPush = intentGet.getBooleanExtra( STRING_INTENT_FROMPUSH, false );
			}
			if ( intentGet.hasExtra( STRING_INTENT_PUSHNOTIFYID ) ) {
				pushNotifyId = intentGet.getIntExtra( STRING_INTENT_PUSHNOTIFYID, 0 );
			}
			// Drops a stray notify id when the screen was not opened from a push; for example,
			// extras id=42 and pushnotifyid=7 without frompush leave pushNotifyId at 0.
			if ( !fromPush ) {
				pushNotifyId = 0;
			}
		}
		
		// A missing id leaves the default of 0, so this also covers an Intent with no extras.
		if ( id <= 0 ) {
			finish();
			return;
		}
		
		// The common buttons must be set up before initializeView; a failure in either closes the
		// screen instead of running with unbound widgets.
		if ( !initializeSelfManageCommonButton() ) {
			finish();
			return;
		}
		if ( !initializeView() ) {
			finish();
			return;
		}
		
		refreshView();
		
	}
	
	/**
	 * While a blocking refresh is in progress the back button is ignored, so the user cannot leave
	 * in the middle of the load.
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() {
		if ( isInSelfManageRefreshWaiting() ) {
			return;
		}
		super.onButtonClicked_SelfManageCommonButtonBack();
	}
	
	@Override
	public boolean onSelfManageNotify( int messageId,
    		int wParam,
    		int lParam,
    		String lpParam ) {
    	// A logout closes the screen and consumes the message; a user change reloads the profile
    	// and still passes the message on to the base class.
    	switch ( messageId ) {
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_LOGOUT:
			finish();
			return true;
			
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_CHANGE:
			refreshView();
			break;
		default:
			break;
		}
		return super.onSelfManageNotify(
				messageId, 
				wParam, 
				lParam, 
				lpParam);
    }
	
	@Override
	public void onButtonClicked_SelfManageCommonButtonRefresh() {
		refreshView();
	}
	
	/**
	 * Looks up every widget in turn and returns false at the first one missing from the layout,
	 * which makes onCreate finish the activity.
	 */
	private boolean initializeView() {
		imageviewPic = (ImageView)findViewById( R.id.teacherinfo__image_pic );
		if ( null == imageviewPic ) {
			return false;
		}
		
		textTitle = (TextView)findViewById( R.id.teacherinfo__text_title );
		if ( null == textTitle ) {
			return false;
		}
		
		textAdvantage = (TextView)findViewById( R.id.teacherinfo__text_advantage );
		if ( null == textAdvantage ) {
			return false;
		}
		
		imageviewCollect = (ImageView)findViewById( R.id.teacherinfo__image_collect );
		if ( null == imageviewCollect ) {
			return false;
		}
		// The "collected" icon is given no handler, so only the "not collected" icon reacts to
		// taps.
		imageviewCollect.setOnClickListener( null );
		
		imageviewUncollect = (ImageView)findViewById( R.id.teacherinfo__image_uncollect );
		if ( null == imageviewUncollect ) {
			return false;
		}
		// tapping the "not collected" icon adds the teacher to the collection
		imageviewUncollect.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClicked_Collect();
			}
			
		} );
		
		textTotalTeache = (TextView)findViewById( R.id.teacherinfo__text_totalteache );
		if ( null == textTotalTeache ) {
			return false;
		}
		
		textScore = (TextView)findViewById( R.id.teacherinfo__text_score );
		if ( null == textScore ) {
			return false;
		}
		
		textKemuGrade = (TextView)findViewById( R.id.teacherinfo__text_kemugrade );
		if ( null == textKemuGrade ) {
			return false;
		}
		
		textArea = (TextView)findViewById( R.id.teacherinfo__text_area );
		if ( null == textArea ) {
			return false;
		}
		
		textExperience = (TextView)findViewById( R.id.teacherinfo__text_experience );
		if ( null == textExperience ) {
			return false;
		}
		
		textHonors = (TextView)findViewById( R.id.teacherinfo__text_honors );
		if ( null == textHonors ) {
			return false;
		}
		
		textChara = (TextView)findViewById( R.id.teacherinfo__text_chara );
		if ( null == textChara ) {
			return false;
		}
		
		textPrice = (TextView)findViewById( R.id.teacherinfo__text_price );
		if ( null == textPrice ) {
			return false;
		}
		
		buttonTeacherDate = (Button)findViewById( R.id.teacherinfo__button_teacherdate );
		if ( null == buttonTeacherDate ) {
			return false;
		}
		buttonTeacherDate.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onButtonClicked_TeacherDate();
			}
			
		} );
		
		return true;
	}
	
	/**
	 * teacherInfo is cleared first, so taps made during the reload get the error toast instead of
	 * acting on old data.
	 */
	private void refreshView() {
		teacherInfo = null;
		
		if ( id <= 0 ) {
			return;
		}
		
		// onPrepareTask builds the request, doTaskBackground sends it over ClientSocket, and
		// onTaskObjectResult receives whatever object doTaskBackground returned.
		ActivityAsyncTask herTask = new ActivityAsyncTask() {

			@Override
			protected Object onPrepareTask() {
				NetRequest_GetTeacherInfo netRequest = new NetRequest_GetTeacherInfo();
				netRequest.setTeacherId(id);
				return netRequest;
			}

			@Override
			protected Object doTaskBackground( Object taskActionObject, Integer... params) {
				Object retObject = null;
				
				if ( null == taskActionObject ) {
					return null;
				}
				
				NetRequest_GetTeacherInfo netRequest = (NetRequest_GetTeacherInfo)taskActionObject;
				INetResponse netResponse = ClientSocket.sendNetRequest( netRequest );
				if ( null == netResponse ) {
					// No response, or a response whose command code differs from the request's,
					// gives a fixed error string; response code 1 is the only success, and any
					// other code gives the server's error text.
					retObject = new String( "获取教师信息失败！网络通讯失败！" );
				}
				else {
					if ( netResponse.getCmdCode() != netRequest.getCmdCode() ) {
						retObject = new String( "获取教师信息失败！网络通讯失败！" );
					}
					else {
						NetResponse_GetTeacherInfo netResponse_ = (NetResponse_GetTeacherInfo)netResponse;
						if ( netResponse_.getResponseCode() != 1 ) {
							retObject = netResponse_.getErrorInfo();
						}
						else {
							retObject = netResponse_;
						}
					}
				}
				
				return retObject;
			}

			@Override
			protected void onTaskObjectResult(Object taskObject) {
				// A null result leaves all views as they were.
				if ( null == taskObject ) {
					return;
				}
				
				teacherInfo = null;
				
				NetResponse_GetTeacherInfo netResponse_ = (NetResponse_GetTeacherInfo)taskObject;

				teacherInfo = netResponse_.getTeacherInfo();
				if ( null == teacherInfo ) {
					return;
				}
				
				textTitle.setText( teacherInfo.getTitle() );
				// An empty advantage hides the view; INVISIBLE keeps its layout space, so the
				// surrounding views do not move.
				if ( teacherInfo.getAdvantage().equals( "" ) ) {
					textAdvantage.setVisibility( View.INVISIBLE );
					textAdvantage.setText( "" );
				}
				else {
					textAdvantage.setText( teacherInfo.getAdvantage() );
					textAdvantage.setVisibility( View.VISIBLE );
				}
				// Counts and scores of 0 or below are shown as "0" rather than a negative number.
				if ( teacherInfo.getTotalTeache() > 0 ) {
					textTotalTeache.setText( DataTypeHelper.intToString( teacherInfo.getTotalTeache() ) );
				}
				else {
					textTotalTeache.setText( "0" );
				}
				if ( teacherInfo.getScore() > 0 ) {
					textScore.setText( DataTypeHelper.intToString( teacherInfo.getScore() ) );
				}
				else {
					textScore.setText( "0" );
				}
				// Subject and grade are joined with a full-width comma only when both are present;
				// if one is empty the other is shown alone, for example "Math" and "" give "Math".
				if ( !teacherInfo.getKemu().equals( "" )
						&& !teacherInfo.getGrade().equals( "" ) ) {
					textKemuGrade.setText( String.format( 
							"%s，%s", 
							teacherInfo.getKemu(),
							teacherInfo.getGrade() ) );
				}
				else {
					textKemuGrade.setText( String.format( 
							"%s%s", 
							teacherInfo.getKemu(),
							teacherInfo.getGrade() ) );
				}
				textArea.setText( teacherInfo.getArea() );
				textExperience.setText( teacherInfo.getExperience() );
				textHonors.setText( teacherInfo.getHonors() );
				textChara.setText( teacherInfo.getChara() );
				// The price is truncated, not rounded, so 120.9 displays as "120"; a price of 0 or
				// below shows an empty field.
				if ( teacherInfo.getPrice() > 0.0f ) {
					textPrice.setText( DataTypeHelper.intToString( (int)teacherInfo.getPrice() ) );
				}
				else {
					textPrice.setText( "" );
				}	
				
				// With no thumbnail URL the image view keeps whatever it showed before.
				if ( !teacherInfo.getThumbnail().equals( "" ) ) {
					HttpImageHelper.setImageViewRound( 
							imageviewPic,
							teacherInfo.getThumbnail() );
				}
				
				// The collection state is queried only after the teacher loaded successfully, so a
				// failed load leaves the icons untouched.
				refreshIsCollect();
				
			}
			
		};
		
		herTask.execute( 0 );
		
	}
	
	/**
	 * Uses the silent task variant, and every failure path returns null, so errors here never
	 * produce a message and the icons simply keep their current state.
	 */
	private void refreshIsCollect() {
		
		ActivitySilentAsyncTask herTask = new ActivitySilentAsyncTask() {

			@Override
			protected Object onPrepareTask() {
				NetRequest_GetIsCollect netRequest = new NetRequest_GetIsCollect();
				netRequest.setUserId( userInfo.getUserId() );
				// The type value 1 matches the value used by the add and delete requests below, so
				// all three refer to the same kind of collected item.
				netRequest.setType( 1 );
				netRequest.setInfoId(id);
				return netRequest;
			}

			@Override
			protected Object doTaskBackground( Object taskActionObject, Integer... params) {
				Object retObject = null;
				
				if ( null == taskActionObject ) {
					return null;
				}
				
				NetRequest_GetIsCollect netRequest = (NetRequest_GetIsCollect)taskActionObject;
				INetResponse netResponse = ClientSocket.sendNetRequest( netRequest );
				if ( null == netResponse ) {
					retObject = null;
				}
				else {
					if ( netResponse.getCmdCode() != netRequest.getCmdCode() ) {
						retObject = null;
					}
					else {
						NetResponse_GetIsCollect netResponse_ = (NetResponse_GetIsCollect)netResponse;
						if ( netResponse_.getResponseCode() != 1 ) {
							retObject = null;
						}
						else {
							retObject = netResponse_;
						}
					}
				}
				
				return retObject;
			}

			@Override
			protected void onTaskObjectResult(Object taskObject) {
				if ( null == taskObject ) {
					return;
				}
				
				NetResponse_GetIsCollect netResponse_ = (NetResponse_GetIsCollect)taskObject;
				
				// Exactly one of the two overlapping icons is made visible, which decides whether
				// a tap can add the teacher.
				if ( netResponse_.getIsCollect() ) {
					imageviewCollect.setVisibility( View.VISIBLE );
					imageviewUncollect.setVisibility( View.INVISIBLE );
				}
				else {
					imageviewUncollect.setVisibility( View.VISIBLE );
					imageviewCollect.setVisibility( View.INVISIBLE );
				}
				
			}
			
		};
		
		herTask.execute( 0 );
		
	}

	/**
	 * Requires a loaded teacher with a positive id, but the request is sent with the activity's id
	 * field, not teacherInfo.getId().
	 */
	private void onClicked_Collect() {
		if ( id <= 0 || null == teacherInfo ) {
			Toast.makeText( 
					this, 
					"信息错误！", 
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ( teacherInfo.getId() <= 0 ) {
			Toast.makeText( 
					this, 
					"信息错误！", 
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// The activity is captured here because inside the anonymous task "this" refers to the
		// task, while the toast needs a Context.
		final SelfManageActivity thisForm = TeacherInfoActivity.this;
		ActivityAsyncTask herTask = new ActivityAsyncTask() {

			@Override
			protected Object onPrepareTask() {
				NetRequest_AddCollect netRequest = new NetRequest_AddCollect();
				netRequest.setUserId( userInfo.getUserId() );
				netRequest.setInfoId(id);
				netRequest.setType(1);
				return netRequest;
			}

			@Override
			protected Object doTaskBackground( Object taskActionObject, Integer... params) {
				Object retObject = null;
				
				if ( null == taskActionObject ) {
					return null;
				}
				
				NetRequest_AddCollect netRequest = (NetRequest_AddCollect)taskActionObject;
				INetResponse netResponse = ClientSocket.sendNetRequest( netRequest );
				if ( null == netResponse ) {
					retObject = new String( "添加收藏失败！网络通讯失败！" );
				}
				else {
					if ( netResponse.getCmdCode() != netRequest.getCmdCode() ) {
						retObject = new String( "添加收藏失败！网络通讯失败！" );
					}
					else {
						NetResponse_AddCollect netResponse_ = (NetResponse_AddCollect)netResponse;
						if ( netResponse_.getResponseCode() != 1 ) {
							retObject = netResponse_.getErrorInfo();
						}
						else {
							retObject = netResponse_;
						}
					}
				}
				
				return retObject;
			}

			@Override
			protected void onTaskObjectResult(Object taskObject) {
				if ( null == taskObject ) {
					return;
				}
				
				NetResponse_AddCollect netResponse_ = (NetResponse_AddCollect)taskObject;
				
				// On success the icons switch to the collected state locally, without calling
				// refreshIsCollect again, and the server's info message is shown.
				imageviewCollect.setVisibility( View.VISIBLE );
				imageviewUncollect.setVisibility( View.INVISIBLE );
				
				Toast.makeText( 
						thisForm, 
						netResponse_.getInfo(), 
						Toast.LENGTH_SHORT)
						.show();
				
			}
			
		};
		
		herTask.execute( 0 );
		
	}
	/**
	 * Mirror of onClicked_Collect that removes the collection entry; it passes the id as a decimal
	 * string through setIds.
	 */
	@SuppressWarnings("unused")
	private void onClicked_Uncollect() {
		if ( id <= 0 || null == teacherInfo ) {
			Toast.makeText( 
					this, 
					"信息错误！", 
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ( teacherInfo.getId() <= 0 ) {
			Toast.makeText( 
					this, 
					"信息错误！", 
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		final SelfManageActivity thisForm = TeacherInfoActivity.this;
		ActivityAsyncTask herTask = new ActivityAsyncTask() {

			@Override
			protected Object onPrepareTask() {
				NetRequest_DeleteCollect netRequest = new NetRequest_DeleteCollect();
				netRequest.setUserId( userInfo.getUserId() );
				netRequest.setType( 1 );
				netRequest.setIds( DataTypeHelper.longToString(id) );
				return netRequest;
			}

			@Override
			protected Object doTaskBackground( Object taskActionObject, Integer... params) {
				Object retObject = null;
				
				if ( null == taskActionObject ) {
					return null;
				}
				
				NetRequest_DeleteCollect netRequest = (NetRequest_DeleteCollect)taskActionObject;
				INetResponse netResponse = ClientSocket.sendNetRequest( netRequest );
				if ( null == netResponse ) {
					retObject = new String( "取消收藏失败！网络通讯失败！" );
				}
				else {
					if ( netResponse.getCmdCode() != netRequest.getCmdCode() ) {
						retObject = new String( "取消收藏失败！网络通讯失败！" );
					}
					else {
						NetResponse_DeleteCollect netResponse_ = (NetResponse_DeleteCollect)netResponse;
						if ( netResponse_.getResponseCode() != 1 ) {
							retObject = netResponse_.getErrorInfo();
						}
						else {
							retObject = netResponse_;
						}
					}
				}
				
				return retObject;
			}

			@Override
			protected void onTaskObjectResult(Object taskObject) {
				if ( null == taskObject ) {
					return;
				}
				
				NetResponse_DeleteCollect netResponse_ = (NetResponse_DeleteCollect)taskObject;
				
				// On success the "not collected" icon returns, so a tap on it will add the teacher
				// again.
				imageviewUncollect.setVisibility( View.VISIBLE );
				imageviewCollect.setVisibility( View.INVISIBLE );
				
				Toast.makeText( 
						thisForm, 
						netResponse_.getInfo(), 
						Toast.LENGTH_SHORT)
						.show();
				
			}
			
		};
		
		herTask.execute( 0 );
		
	}
	/**
	 * Uses the same guards as the collect actions, then opens TeacherAdvanceActivity with the id
	 * under the same extra key this screen reads.
	 */
	private void onButtonClicked_TeacherDate() {
		if ( id <= 0 || null == teacherInfo ) {
			Toast.makeText( 
					this, 
					"信息错误！", 
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ( teacherInfo.getId() <= 0 ) {
			Toast.makeText( 
					this, 
					"信息错误！", 
					Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		Intent intent = new Intent( 
				TeacherInfoActivity.this,
				TeacherAdvanceActivity.class );
		intent.putExtra( STRING_INTENT_ID, id );
		startActivity( intent );
	}
	
}
