/*
 * Abstract base activity that gives subclasses common Back, Exit, Refresh, Search and Submit
 * buttons, a back-key policy, a modal progress wait and two AsyncTask helpers. Each instance
 * registers with ExApplication in onCreate and is removed in finish and onDestroy. Button clicks
 * and the back key, from the activity or from the progress dialog, go through the can.../query...
 * hooks, which subclasses override to allow, block or ask with a dialog. The
 * inSelfManageRefreshWaiting flag and the reused proDia dialog are shared by these paths. While a
 * wait is on, Back and Exit decide whether to cancel the wait instead of leaving.
 */
package telderex.selfmanageactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.melvotix.teacher.R;

import telderex.exapplication.ExApplication;

/**
 * 自管理Activity
 * 
 *
 */
public abstract class SelfManageActivity extends Activity implements ISelfManage {

	/**
	 * Set by beginSelfManageRefreshWaiting and cleared by endSelfManageRefreshWaiting; while true,
	 * Back and Exit handle cancelling the wait instead of leaving.
	 */
	protected boolean inSelfManageRefreshWaiting=false; //当前是否在刷新等待
	/**
	 * The button fields stay null until initializeSelfManageCommonButton finds them in the layout;
	 * whether Back or Exit is null decides how onKeyDown routes the back key.
	 */
	protected Button buttonSelfManageCommonButtonBack=null; //返回
	protected Button buttonSelfManageCommonButtonExit=null; //退出
	protected Button buttonSelfManageCommonButtonSearch=null; //查询
	protected Button buttonSelfManageCommonButtonSubmit=null; //提交
	protected Button buttonSelfManageCommonButtonRefresh=null; //刷新	
	/**
	 * Created by the first wait and kept afterwards; later waits reuse it and only change its
	 * message.
	 */
	protected ProgressDialog proDia=null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		proDia=null;
		inSelfManageRefreshWaiting=false;
		buttonSelfManageCommonButtonBack=null;
		buttonSelfManageCommonButtonExit=null;
		buttonSelfManageCommonButtonSearch=null;
		buttonSelfManageCommonButtonSubmit=null;
		buttonSelfManageCommonButtonRefresh=null;
		
		// Registers this activity with the application-wide ExApplication; finish and onDestroy
		// both remove it again.
		ExApplication.getInstance().addActivity(this);
	}
	
	/**
	 * finish时需要处理的内容
	 */
	@Override
	public void finish() {
		
		// Dismisses any progress dialog first, so a visible wait is closed together with the
		// activity.
		endSelfManageRefreshWaiting(false);
		
		ExApplication.getInstance().removeActivity(this);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		
		ExApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	public void onResumeEx()
	{
		
	}
	
	public void onPauseEx()
	{
		
	}
	
	/**
	 * 最后处理结果 父类未处理请在子类实现这个处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResultEx(int requestCode, int resultCode, Intent data) {
		
		// Forwards to the standard onActivityResult, so a subclass overriding that method also
		// receives results passed in here.
		onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 最后处理结果 父类未处理请在子类实现这个处理
	 * @param menuItemId
	 */
	public void onContextItemSelectedEx(int menuItemId)
	{
		
	}
	
	//通知消息-------------------------------------------------------------------------------------------
	
	public boolean onSelfManageNotify(int notifyMessage,int param1,int param2,String paramString)
	{
		// REFRESH, FINISH and BACKTOLOGIN act only when both params are 0; APP_EXIT finishes
		// whatever the params are, and unknown codes are ignored.
		switch(notifyMessage)
		{
			case SelfManageNotify.__NOTIFY_MESSAGE_REFRESH:
			{
				if(param1==0&&param2==0)
				{
					onButtonClicked_SelfManageCommonButtonRefresh();
				}
			}
			break;
			case SelfManageNotify.__NOTIFY_MESSAGE_FINISH:
			{
				if(param1==0&&param2==0)
				{
					finish();
				}
			}
			break;
			case SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN:
			{
				if(param1==0&&param2==0)
				{
					finish();
				}
			}
			break;
			case SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT:
			{
				this.finish(); //默认处理
			}
			break;
			default:
			break;
		}
		
		// False even when a branch acted on the message.
		return false;
	}
	
	public void fireSelfManageNotify(int notifyMessage,int param1,int param2,String paramString)
	{
		// APP_EXIT goes straight to the application's exit; every other code is handed to
		// ExApplication.fireActivityNotify with its parameters unchanged.
		if(notifyMessage==SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT)
		{
			ExApplication.getInstance().exit();
		}
		else
		{
			ExApplication.getInstance().fireActivityNotify(notifyMessage, param1, param2, paramString);
		}
	}
	
	/**
	 * 按键处理 若系统有按键处理请重写onKeyDown自行处理 并且不调用super.onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Starts true so the back key is reported as handled here; any other key takes the result
		// of the default handling.
		boolean result=true;
		
		switch(keyCode)
		{
			case android.view.KeyEvent.KEYCODE_BACK:
			{
				// With a Back button bound the key acts like Back; otherwise a bound Exit button
				// makes it act like Exit; with neither, Back's handler still decides.
				if(buttonSelfManageCommonButtonBack!=null)
				{
					onButtonClicked_SelfManageCommonButtonBack();
				}
				else if(buttonSelfManageCommonButtonExit!=null)
				{
					onButtonClicked_SelfManageCommonButtonExit();
				}
				else
				{
					onButtonClicked_SelfManageCommonButtonBack(); //自行处理
				}
			}
			break;
			default:
			{
				result=super.onKeyDown(keyCode, event);
			}
			break;
		}
		
		return result;
	}
		
    public boolean initializeSelfManageCommonButton()
	{
    	// findViewById returns null when the current layout lacks the id, so each button is bound
    	// only if present; this has to run after the content view is set.
    	buttonSelfManageCommonButtonBack=(Button)findViewById(R.id.selfmanageactivity__commonbutton_back);
    	if(buttonSelfManageCommonButtonBack!=null)
    	{
    		buttonSelfManageCommonButtonBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	onButtonClicked_SelfManageCommonButtonBack();
                }
            });
    	}
    	
		buttonSelfManageCommonButtonExit=(Button)findViewById(R.id.selfmanageactivity__commonbutton_exit);
    	if(buttonSelfManageCommonButtonExit!=null)
    	{
    		buttonSelfManageCommonButtonExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	onButtonClicked_SelfManageCommonButtonExit();
                }
            });
    	}
    	
		buttonSelfManageCommonButtonRefresh=(Button)findViewById(R.id.selfmanageactivity__commonbutton_refresh);
    	if(buttonSelfManageCommonButtonRefresh!=null)
    	{
    		buttonSelfManageCommonButtonRefresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	onButtonClicked_SelfManageCommonButtonRefresh();
                }
            });
    	}
    	
		buttonSelfManageCommonButtonSearch=(Button)findViewById(R.id.selfmanageactivity__commonbutton_search);
    	if(buttonSelfManageCommonButtonSearch!=null)
    	{
    		buttonSelfManageCommonButtonSearch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	onButtonClicked_SelfManageCommonButtonSearch();
                }
            });
    	}
    	
		buttonSelfManageCommonButtonSubmit=(Button)findViewById(R.id.selfmanageactivity__commonbutton_submit);
    	if(buttonSelfManageCommonButtonSubmit!=null)
    	{
    		buttonSelfManageCommonButtonSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	onButtonClicked_SelfManageCommonButtonSubmit();
                }
            });
    	}	
    	
    	// True however many buttons were found, including none.
    	return true;
	}
	
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		// During a wait the click is about cancelling it: NO ignores it, QUERY asks, and YES or
		// any other value ends the wait as a user cancel. With the default
		// canUserCancelSelfManageRefreshWaiting returning NO, Back does nothing while waiting.
		if(isInSelfManageRefreshWaiting())
		{
			switch(canUserCancelSelfManageRefreshWaiting())
			{
				case CANUSERCANCELWAITING_NO:
				{
					//什么都不做
				}
				break;
				case CANUSERCANCELWAITING_QUERY:
				{
					queryUserCancelSelfManageRefreshWaiting();
				}
				break;
				default:
				{
					endSelfManageRefreshWaiting(true);
				}
				break;
			}
		}
		else
		{
			// Outside a wait, NO ignores the click, QUERY shows the confirm dialog, and YES or any
			// unknown value finishes. The default canUserSelfManageBack returns YES, so Back
			// finishes at once.
			switch(canUserSelfManageBack())
			{
				case CANUSERBACK_NO:
				{
					//什么都不做
				}
				break;
				case CANUSERBACK_QUERY:
				{
					queryUserSelfManageBack();
				}
				break;
				default:
				{
					finish();
				}
				break;
			}
		}
	}
	
	public void onButtonClicked_SelfManageCommonButtonExit()
	{
		// Same cancel-the-wait handling as the Back button.
		if(isInSelfManageRefreshWaiting())
		{
			switch(canUserCancelSelfManageRefreshWaiting())
			{
				case CANUSERCANCELWAITING_NO:
				{
					//什么都不做
				}
				break;
				case CANUSERCANCELWAITING_QUERY:
				{
					queryUserCancelSelfManageRefreshWaiting();
				}
				break;
				default:
				{
					endSelfManageRefreshWaiting(true);
				}
				break;
			}
		}
		else
		{
			// Unlike Back, the fallback here asks: only YES exits at once, NO ignores, and QUERY
			// or any unknown value shows the dialog. The default canUserSelfManageExit returns
			// QUERY, so Exit asks first.
			switch(canUserSelfManageExit())
			{
				case CANUSEREXIT_YES:
				{
					fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
				}
				break;
				case CANUSEREXIT_NO:
				{
					//什么都不做
				}
				break;
				default:
				{
					queryUserSelfManageExit();
				}
				break;
			}
		}
	}
	
	/**
	 * Empty by default, so the Refresh button and a REFRESH notification do nothing until a
	 * subclass overrides this.
	 */
	public void onButtonClicked_SelfManageCommonButtonRefresh()
	{
		//默认不支持
	}

	public void onButtonClicked_SelfManageCommonButtonSubmit()
	{
		//默认不支持
	}
	
	public void onButtonClicked_SelfManageCommonButtonSearch()
	{
		//默认不支持
	}
	
	public int canUserSelfManageBack()
	{
		return CANUSERBACK_YES;
	}
	
	public void queryUserSelfManageBack()
	{
		// The negative button only closes the dialog; the positive one calls finish, which also
		// ends any wait.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("提示:");
		alert.setMessage("您确定要返回上页么?");
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();  //确定返回
					}
				});
		alert.show();
	}
	
	public int canUserSelfManageExit()
	{
		return CANUSEREXIT_QUERY;
	}
	
	public void queryUserSelfManageExit()
	{
		// Confirming fires APP_EXIT, which fireSelfManageNotify hands to ExApplication.exit; the
		// negative button only closes the dialog.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("提示:");
		alert.setMessage("您确定要退出程序么?");
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "返回程序", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "退出程序",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");  //退出程序
					}
				});
		alert.show();
	}

	public void beginSelfManageRefreshWaiting(String showText)
	{
		// Any earlier wait is ended first, so repeated calls leave a single dialog and the flag
		// set once.
		endSelfManageRefreshWaiting(false);
		
		inSelfManageRefreshWaiting=true;
		
		if(showText==null)
		{
			showText="";
		}
		if(proDia==null)
		{
			// The first wait creates the dialog with an empty title; the key listener is attached
			// only here because later waits reuse this same dialog.
			proDia=ProgressDialog.show(this, "", showText);
			proDia.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            	// Key-down events go to this activity's onKeyDown, so back during a wait runs
	            	// the same cancel policy as the Back button; on other actions the back key is
	            	// consumed and other keys pass on. With canUserCancel returning NO, back does
	            	// nothing and the dialog stays.
	            	return (event.getAction()==KeyEvent.ACTION_DOWN)?onKeyDown(keyCode, event):(keyCode==KeyEvent.KEYCODE_BACK);
	            }
			});
		}
		else
		{
			proDia.setMessage(showText);
		}
		proDia.show();
	}
	
	public void endSelfManageRefreshWaiting(boolean isUserCancel)
	{
		if(proDia!=null)
		{
			// proDia is dismissed but kept, so the next beginSelfManageRefreshWaiting reuses it.
			proDia.dismiss();
		}
		
		if(inSelfManageRefreshWaiting)
		{
			inSelfManageRefreshWaiting=false;
		}
	}
	
	public int canUserCancelSelfManageRefreshWaiting()
	{
		// Default NO: a wait cannot be cancelled by Back, Exit or the back key unless a subclass
		// overrides this.
		return CANUSERCANCELWAITING_NO;
	}
	
	public void queryUserCancelSelfManageRefreshWaiting()
	{
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("提示:");
		alert.setMessage("正在执行操作！您确定要终止当前操作么?");
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "继续", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "终止",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						endSelfManageRefreshWaiting(true);  //终止操作
					}
				});
		alert.show();
	}
	
	public boolean isInSelfManageRefreshWaiting()
	{
		return inSelfManageRefreshWaiting;
	}
	
	//辅助方法-------------------------------------------------------------------------------------------

    /**
     * 点击隐藏软键盘
     * @param v
     */
    public void hideSoftInput(View v)
    {
    	if(v!=null)
    	{
    		// Uses the view's window token; a null view does nothing.
    		hideSoftInput(v.getWindowToken());
    	}
    }
    
    /**
     * Hides the soft keyboard for the window with this token; HIDE_NOT_ALWAYS leaves it up if it
     * was shown with SHOW_FORCED, and a null token does nothing.
     */
    public void hideSoftInput(IBinder token)
    {
    	if(token!=null)
    	{
	   	     ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE))
	   	     .hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }

    //辅助类-------------------------------------------------------------------------------------------
    
	public abstract class ActivityAsyncTask extends AsyncTask<Integer, Integer, Object>
	{
		/**
		 * The enclosing task ties a wait dialog to this activity: onPrepareTask on the UI thread
		 * returns a taskAction, a non-null one shows the wait and is passed to doTaskBackground,
		 * and the result is routed to onTaskStringResult or onTaskObjectResult before the wait
		 * ends. showText is the dialog message, defaulting to the loading text.
		 */
		protected String showText="";
		protected Object taskAction=null;
		
		public ActivityAsyncTask()
		{
			showText="数据加载中...";
			taskAction=null;
		}
		
        public void setShowText(String newShowText)
        {
        	// A null argument restores the default loading text rather than clearing the message.
        	if(newShowText==null)
        	{
        		showText="数据加载中...";
        	}
        	else
        	{
        		showText=newShowText;
        		if(showText==null)
        		{
        			showText="";
        		}
        	}
        }
		
		@Override
        protected void onCancelled() 
		{
        	// The wait dialog must be closed here, since AsyncTask calls onCancelled instead of
        	// onPostExecute for a cancelled task.
        	endSelfManageRefreshWaiting(false);
			super.onCancelled();
		}
		
		@Override
        protected void onCancelled(Object result) 
		{
        	endSelfManageRefreshWaiting(false);
			super.onCancelled(result);
		}

        @Override
        protected void onPostExecute(Object result) 
        {
        	// Guaranteed it will be called on the UI thread!!!
        	if(result==null)
        	{
        		onTaskObjectResult(result);
        	}
        	else
        	{
        		// A non-null String goes to onTaskStringResult, which by default shows it as a
        		// toast; null and any other object go to onTaskObjectResult.
        		if(result instanceof String)
        		{
        			onTaskStringResult((String)result);
        		}
        		else
        		{
        			onTaskObjectResult(result);
        		}
        	}
        	
        	// The wait ends only after the result handler returns, so the dialog stays up while
        	// the handler runs.
        	endSelfManageRefreshWaiting(false);
        	super.onPostExecute(result); 
        }

        @Override
        protected void onPreExecute() 
        { 
        	// Guaranteed it will be called on the UI thread!!!
        	
        	taskAction=null;
        	
        	// If isPrepareTaskWaiting is true the dialog appears before onPrepareTask runs;
        	// otherwise only a non-null taskAction shows it afterwards, so a null taskAction runs
        	// with no dialog.
        	if(isPrepareTaskWaiting())
        	{
        		beginSelfManageRefreshWaiting(showText);
        	}
        	
        	taskAction=onPrepareTask();
        	
        	if(taskAction!=null)
        	{
        		if(!isPrepareTaskWaiting())
            	{
        			beginSelfManageRefreshWaiting(showText);
            	}
        	}
        	
        	super.onPreExecute(); 
        }

        @Override
        protected void onProgressUpdate(Integer... values) 
        { 
        	// Guaranteed it will be called on the UI thread!!!
        	super.onProgressUpdate(values);
        }

        /**
         * A null taskAction skips doTaskBackground and yields null, which onPostExecute routes to
         * onTaskObjectResult.
         */
        @Override
        protected Object doInBackground(Integer... params) 
        {
        	// Normally here on the non-UI thread !!! Don't touch UI here!!!	
        	return (taskAction==null)?null:doTaskBackground(taskAction,params);
        }
        
        protected boolean isPrepareTaskWaiting()
        {
        	return false;
        }
        
        protected Object onPrepareTask() 
        { 
        	// Guaranteed it will be called on the UI thread!!!
    		return null;
        }
        
        protected Object doTaskBackground(Object taskAction,Integer... params)
        {
        	// Normally here on the non-UI thread !!! Don't touch UI here!!!	
        	return null;
        }
        
        protected void onTaskObjectResult(Object result)
        {
        	// Normally here on the UI thread !!! 
        }
        
        protected void onTaskStringResult(String result)
        {
        	// Normally here on the UI thread !!! 
        	if(result!=null&&!result.equals(""))
        	{
        		// Null or empty results show nothing; any other text is shown as a long toast.
        		Toast.makeText(SelfManageActivity.this, result, Toast.LENGTH_LONG).show();
        	}
        }
		
	}

	public abstract class ActivitySilentAsyncTask extends AsyncTask<Integer, Integer, Object>
	{
		/**
		 * The enclosing task routes results the same way as ActivityAsyncTask but shows no wait
		 * dialog, and its default onTaskStringResult shows nothing.
		 */
		protected Object taskAction=null;
		
		public ActivitySilentAsyncTask()
		{
			taskAction=null;
		}
		
		@Override
        protected void onCancelled() 
		{
			super.onCancelled();
		}
		
		@Override
        protected void onCancelled(Object result) 
		{
			super.onCancelled(result);
		}

        @Override
        protected void onPostExecute(Object result) 
        {
        	// Guaranteed it will be called on the UI thread!!!
        	if(result==null)
        	{
        		onTaskObjectResult(result);
        	}
        	else
        	{
        		if(result instanceof String)
        		{
        			onTaskStringResult((String)result);
        		}
        		else
        		{
        			onTaskObjectResult(result);
        		}
        	}
        	
        	super.onPostExecute(result); 
        }

        @Override
        protected void onPreExecute() 
        { 
        	// Guaranteed it will be called on the UI thread!!!
        	
        	taskAction=null;
        	
        	taskAction=onPrepareTask();
  
        	super.onPreExecute(); 
        }

        @Override
        protected void onProgressUpdate(Integer... values) 
        { 
        	// Guaranteed it will be called on the UI thread!!!
        	super.onProgressUpdate(values);
        }

        /**
         * Unlike ActivityAsyncTask, doTaskBackground runs even when taskAction is null.
         */
        @Override
        protected Object doInBackground(Integer... params) 
        {
        	// Normally here on the non-UI thread !!! Don't touch UI here!!!	
        	return doTaskBackground(taskAction,params);
        }
        
        protected Object onPrepareTask() 
        { 
        	// Guaranteed it will be called on the UI thread!!!
    		return null;
        }
        
        protected Object doTaskBackground(Object taskAction,Integer... params)
        {
        	// Normally here on the non-UI thread !!! Don't touch UI here!!!	
        	return null;
        }
        
        protected void onTaskObjectResult(Object result)
        {
        	// Normally here on the UI thread !!! 
        }
        
        protected void onTaskStringResult(String result)
        {
        	// Normally here on the UI thread !!! 
        }
		
	}
    
}
