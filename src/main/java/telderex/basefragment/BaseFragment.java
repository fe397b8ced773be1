/*
 * Base fragment that carries the shared screen behaviour defined by ISelfManage. It provides
 * optional common buttons found in rootView, a single progress dialog that marks a refresh wait,
 * routing of notices through the application, and two AsyncTask helpers. ActivityAsyncTask
 * prepares a request on the UI thread, shows the waiting dialog, runs the request in the
 * background, and then closes the dialog. Before closing it, a String result goes to a toast and
 * any other result to onTaskObjectResult. ActivitySilentAsyncTask follows the same steps without
 * any dialog. The hosting activity is expected to be a BaseFragmentActivity, which passes Back to
 * onBackPressed.
 */
package telderex.basefragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melvotix.teacher.R;

import telderex.exapplication.ExApplication;
import telderex.selfmanageactivity.ISelfManage;
import telderex.selfmanageactivity.SelfManageNotify;

/**
 * 基本Fragment定义类
 */
public class BaseFragment extends Fragment implements ISelfManage {

    //waiting progressdialog.
    protected ProgressDialog proDia = null;
    /**
     * True between beginSelfManageRefreshWaiting and endSelfManageRefreshWaiting; Back handling
     * and subclasses read it through isInSelfManageRefreshWaiting.
     */
    protected boolean inSelfManageRefreshWaiting = false;
    /**
     * Common buttons set by initializeSelfManageCommonButton; each stays null when the layout has
     * no such view.
     */
    protected Button buttonSelfManageCommonButtonBack = null;
    protected Button buttonSelfManageCommonButtonExit = null;
    protected Button buttonSelfManageCommonButtonSearch = null;
    protected Button buttonSelfManageCommonButtonSubmit = null;
    protected Button buttonSelfManageCommonButtonRefresh = null;
    //the root view of fragment.
    protected View rootView = null;

    /*
   *(non-Javadoc)
   * @see android.app.Fragment#onCreate(android.os.Bundle)
   */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All state is reset on create; a subclass must assign rootView before
        // initializeSelfManageCommonButton can succeed.
        super.onCreate(savedInstanceState);
        proDia = null;
        inSelfManageRefreshWaiting = false;
        buttonSelfManageCommonButtonBack = null;
        buttonSelfManageCommonButtonExit = null;
        buttonSelfManageCommonButtonSearch = null;
        buttonSelfManageCommonButtonSubmit = null;
        buttonSelfManageCommonButtonRefresh = null;
        rootView = null;
    }
    /**
     * 处理当前Activity BACK按键
     * @return boolean;
     */
    public boolean onBackPressed(){
        // Returning false lets the hosting BaseFragmentActivity fall back to its own Back
        // handling; a subclass returns true to consume the key.
        return false;
    }

    public BaseFragmentActivity getParentActivity(){
        // Returns null while the fragment is detached, since getActivity is then null.
        return (BaseFragmentActivity)getActivity();
    }

    /**
     * 处理Stop事件
     */
    public void onStop(){
        // Stopping closes any waiting dialog so that it does not outlive the visible fragment.
        endSelfManageRefreshWaiting(false);
        super.onStop();
    }

    /**
     * 处理销毁事件
     */
    public void onDestroy(){
        super.onDestroy();
    }


    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#onSelfManageNotify()
     */
    public boolean onSelfManageNotify(int notifyMessage,int firstParam,int secondParam,String text) {
        // The result is always false, so callers treat every notice as not consumed here.
        boolean toReturn = false;
        switch (notifyMessage) {
            case SelfManageNotify.__NOTIFY_MESSAGE_REFRESH:
                // Refresh applies only when both parameters are 0, and it calls the same hook as
                // the refresh button.
                if((firstParam == 0)&&(secondParam == 0)){
                    onButtonClicked_SelfManageCommonButtonRefresh();
                }
                break;
            case SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT:
                break;
            default:
                break;
        }
        return toReturn;
    }

    /**
     * if self manage activity can deal the notify then do it ,else notify outside.
     * @param notifyMessage
     * @param firstParam
     * @param secondParam
     */
    public void fireSelfManageNotify(int notifyMessage, int firstParam,int secondParam,String text) {
        switch (notifyMessage) {
            // App exit ends the application directly; every other notice is handed unchanged to
            // the application's fireActivityNotify.
            case SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT:
                ExApplication.getInstance().exit();
                break;
            default:
                ExApplication.getInstance().fireActivityNotify(notifyMessage, firstParam, secondParam, text);
                break;
        }
    }


    /**
     * deal with the key event
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back during a wait, the policies NO and QUERY both ask the user through a dialog,
        // and any other policy ends the wait at once as a user cancel. With the base policy NO,
        // the user is always asked. Every key, handled or not, is reported as consumed.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(isInSelfManageRefreshWaiting()){
                    switch(canUserCancelSelfManageRefreshWaiting()){
                        case CANUSERCANCELWAITING_NO:
                        case CANUSERCANCELWAITING_QUERY:
                            queryUserCancelSelfManageRefreshWaiting();
                            return true;
                        default:
                            break;
                    }
                    endSelfManageRefreshWaiting(true);
                }
        }
        return true;
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#initializeSelfManageCommonButton()
     */
    public boolean initializeSelfManageCommonButton() {
        // Fails only when rootView is null; each button is optional, so true is returned even when
        // the layout contains none.
        if(rootView == null) {
            return false;
        }
        // Each button that is found forwards its clicks to an overridable hook, and every hook
        // does nothing in this class.
        buttonSelfManageCommonButtonBack = (Button)rootView.findViewById(R.id.selfmanageactivity__commonbutton_back);
        if(buttonSelfManageCommonButtonBack != null){
            buttonSelfManageCommonButtonBack
                    .setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            onButtonClicked_SelfManageCommonButtonBack();
                        }
                    });
        }
        buttonSelfManageCommonButtonExit = (Button)rootView.findViewById(R.id.selfmanageactivity__commonbutton_exit);
        if(buttonSelfManageCommonButtonExit != null){
            buttonSelfManageCommonButtonExit
                    .setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            onButtonClicked_SelfManageCommonButtonExit();
                        }
                    });
        }
        buttonSelfManageCommonButtonRefresh = (Button)rootView.findViewById(R.id.selfmanageactivity__commonbutton_refresh);
        if(buttonSelfManageCommonButtonRefresh != null){
            buttonSelfManageCommonButtonRefresh
                    .setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            onButtonClicked_SelfManageCommonButtonRefresh();
                        }
                    });
        }
        buttonSelfManageCommonButtonSearch = (Button)rootView.findViewById(R.id.selfmanageactivity__commonbutton_search);
        if(buttonSelfManageCommonButtonSearch != null){
            buttonSelfManageCommonButtonSearch
                    .setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            onButtonClicked_SelfManageCommonButtonSearch();
                        }
                    });
        }
        buttonSelfManageCommonButtonSubmit = (Button)rootView.findViewById(R.id.selfmanageactivity__commonbutton_submit);
        if(buttonSelfManageCommonButtonSubmit != null){
            buttonSelfManageCommonButtonSubmit
                    .setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            onButtonClicked_SelfManageCommonButtonSubmit();
                        }
                    });
        }
        return true;
    }



    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#onButtonClicked_SelfManageCommonButtonBack()
     */
    public void onButtonClicked_SelfManageCommonButtonBack() {

    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#onButtonClicked_SelfManageCommonButtonExit()
     */
    public void onButtonClicked_SelfManageCommonButtonExit() {

    }
    /*
    *(non-Javadoc)
    * @see telderex.selfmanageactivity.ISelfManage#onButtonClicked_SelfManageCommonButtonSubmit()
    */
    public void onButtonClicked_SelfManageCommonButtonSubmit() {
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#onButtonClicked_SelfManageCommonButtonSearch()
     */
    public void onButtonClicked_SelfManageCommonButtonSearch() {
    }

    public void onButtonClicked_SelfManageCommonButtonRefresh() {
    }

    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#canUserSelfManageBack()
     */
    public int canUserSelfManageBack() {
        // By default Back is always allowed and exit asks the user first; the query hooks do
        // nothing here, so subclasses must supply the dialogs.
        return CANUSERBACK_YES;
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#queryUserSelfManageBack()
     */
    public void queryUserSelfManageBack(){
        return;
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#canUserSelfManageExit()
     */
    public int canUserSelfManageExit(){
        return CANUSEREXIT_QUERY;
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#queryUserSelfManageExit()
     */
    public void queryUserSelfManageExit(){
        return;
    }


    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#beginSelfManageRefreshWaiting(java.lang.String)
     */
    public void beginSelfManageRefreshWaiting(String showText){
        // Any earlier wait is ended first, so only one waiting state exists. The dialog is created
        // once and reused with a new message on later calls.
        endSelfManageRefreshWaiting(false);
        Activity activity = getActivity();
        // With no attached activity no dialog can be shown, and the waiting flag stays false.
        if(activity != null){
            inSelfManageRefreshWaiting = true;
            if(showText == null) {
                // A null message is replaced with empty text.
                showText ="";
            }
            if(proDia == null){
                proDia = ProgressDialog.show(activity,"",showText);
                proDia.setOnKeyListener(new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialogInterface,
                                         int keyCode, KeyEvent keyEvent) {
                        // Key-down events go to onKeyDown, which always consumes them. Other
                        // actions are consumed only for Back, so the Back key never dismisses the
                        // dialog by itself.
                        return (keyEvent.getAction() == KeyEvent.ACTION_DOWN) ? onKeyDown(keyCode,keyEvent) : (keyCode == KeyEvent.KEYCODE_BACK);
                    }
                });
            } else {
                proDia.setMessage(showText);
            }
            proDia.show();
        }

    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#endSelfManageRefreshWaiting(boolean)
     */
    public void endSelfManageRefreshWaiting(boolean userCancel){
        // The dialog is only dismissed, not released, so beginSelfManageRefreshWaiting can show it
        // again; userCancel is not read by this base version.
        if(proDia != null){
            proDia.dismiss();
        }
        if(inSelfManageRefreshWaiting) {
            inSelfManageRefreshWaiting = false;
        }
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#isInSelfManageRefreshWaiting()
     */
    public boolean isInSelfManageRefreshWaiting(){
        return inSelfManageRefreshWaiting;
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#canUserCancelSelfManageRefreshWaiting()
     */
    public int canUserCancelSelfManageRefreshWaiting(){
        // The default policy makes Back during a wait ask the user instead of cancelling.
        return CANUSERCANCELWAITING_NO;
    }
    /*
     *(non-Javadoc)
     * @see telderex.selfmanageactivity.ISelfManage#queryUserCancelSelfManageRefreshWaiting()
     */
    public void queryUserCancelSelfManageRefreshWaiting(){
        // The confirm dialog needs an attached activity. Its negative button leaves the wait
        // running, and its positive button ends it as a user cancel.
        Activity activity = getActivity();
        if(activity != null) {
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            alert.setTitle("提示:");
            alert.setMessage("正在执行操作！您确定要终止当前操作么?");
            alert.setButton(AlertDialog.BUTTON_NEGATIVE,"继续",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alert.setButton(AlertDialog.BUTTON_POSITIVE,"终止",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ending the wait only closes the dialog and clears the flag; a running task
                    // is not cancelled here.
                    endSelfManageRefreshWaiting(true);
                }
            });
            alert.show();
        }
    }







    /**
     * Activity异步调用操作类。
     */
    public abstract class ActivityAsyncTask extends AsyncTask<Integer,Integer,Object> {
        /**
         * Message for the waiting dialog, and the request made by onPrepareTask that is later
         * handed to doTaskBackground.
         */
        protected String showText = "";
        protected Object taskAction = null;

        public ActivityAsyncTask() {
            showText = "数据加载中...";
            taskAction = null;
        }

        /**
         * A null argument restores the default loading message; any other text replaces it.
         */
        public void setShowText(String newShowText) {
            if(newShowText == null) {
                showText = "数据加载中...";
            } else {
                showText = newShowText;
                if(showText == null) {
                    showText = "";
                }
            }
        }

        /**
         * When true, the dialog opens before onPrepareTask runs; when false, it opens only after
         * preparing returns a non-null request.
         */
        protected boolean isPrepareTaskWaiting() {
            return false;
        }

        protected Object onPrepareTask() {
            return null;
        }

        protected Object doTaskBackground(Object taskAction,Integer... params) {
            return null;
        }
        protected void onTaskObjectResult(Object result) {

        }
        /**
         * Null or empty strings are ignored; any other text is shown as a long toast while the
         * fragment still has an activity.
         */
        protected void onTaskStringResult(String result) {
            if(result == null) {
                return;
            }
            if(result.equals("")) {
                return;
            }
            Activity activity = BaseFragment.this.getActivity();
            if(activity != null) {
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        }
        /*(non-Javadoc)
         * @see android.os.AsyncTask#onCancelled()
         */
        @Override
        protected void onCancelled() {
            // Cancellation must close the waiting dialog too, since AsyncTask does not call
            // onPostExecute for a cancelled task.
            BaseFragment.this.endSelfManageRefreshWaiting(false);
            super.onCancelled();
        }
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onCancelled(java.lang.Object)
         */
        @Override
        protected void onCancelled(Object result) {
            BaseFragment.this.endSelfManageRefreshWaiting(false);
            super.onCancelled(result);
        }



        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Object result) {
            // Null and non-String results go to onTaskObjectResult, and Strings go to
            // onTaskStringResult as messages; the dialog is closed after the callback in every
            // case.
            if(result == null) {
                onTaskObjectResult(result);
            } else {
                if(result instanceof String) {
                    onTaskStringResult((String)result);
                } else {
                    onTaskObjectResult(result);
                }
            }
            BaseFragment.this.endSelfManageRefreshWaiting(false);
            super.onPostExecute(result);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. Example: with the default
            // isPrepareTaskWaiting of false and an onPrepareTask that returns null, no dialog
            // appears, doInBackground returns null and onTaskObjectResult(null) is called.
            taskAction = null;
            if(isPrepareTaskWaiting()) {
                BaseFragment.this.beginSelfManageRefreshWaiting(showText);
            }
            taskAction = onPrepareTask();
            if(taskAction != null) {
                if(!isPrepareTaskWaiting()) {
                    BaseFragment.this.beginSelfManageRefreshWaiting(showText);
                }
            }
            super.onPreExecute();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Object doInBackground(Integer... params) {
            // The background step is skipped when preparing gave no request.
            return taskAction == null ? null : doTaskBackground(taskAction,params);
        }
    }

    /**
     * Activity 异步调用操作静默类
     */
    public abstract class ActivitySilentAsyncTask extends AsyncTask<Integer,Integer,Object> {
        /**
         * Silent variant with the same prepare, background and result routing, but no waiting
         * dialog, no cancel handling and no default toast. String results are dropped unless
         * onTaskStringResult is overridden.
         */
        protected Object taskAction = null;

        public ActivitySilentAsyncTask() {
            taskAction = null;
        }


        protected Object onPrepareTask() {
            return null;
        }

        protected Object doTaskBackground(Object taskAction,Integer... params) {
            return null;
        }
        protected void onTaskObjectResult(Object result) {

        }
        protected void onTaskStringResult(String result) {
        }

        /*(non-Javadoc)
         * @see android.os.AsyncTask#onCancelled()
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onCancelled(java.lang.Object)
         */
        @Override
        protected void onCancelled(Object result) {
            super.onCancelled(result);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Object result) {
            if(result == null) {
                onTaskObjectResult(result);
            } else {
                if(result instanceof String) {
                    onTaskStringResult((String)result);
                } else {
                    onTaskObjectResult(result);
                }
            }
            super.onPostExecute(result);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            taskAction = null;
            taskAction = onPrepareTask();
            super.onPreExecute();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Object doInBackground(Integer... params) {
            // Unlike ActivityAsyncTask, doTaskBackground is called even when taskAction is null,
            // so overrides must handle that case.
            return doTaskBackground(taskAction,params);
        }
    }
}
