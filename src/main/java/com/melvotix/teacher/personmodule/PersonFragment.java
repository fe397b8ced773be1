/*
 * Builds the logged-in user's personal page. onCreateView first checks the application's setup and
 * user objects, asking the app to exit or return to login when they fail. It then inflates the
 * layout, binds every view and click handler, and starts a background profile fetch. The fetched
 * PersonInfo fills the name, school, grade and picture, and is kept in a field that the
 * edit-profile action reads. The rows and the logout button each hand control to the parent
 * activity, either to begin another fragment or to log out.
 */
package com.melvotix.teacher.personmodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.PersonInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.mainmodule.MainActivity;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetUserInfo;
import com.melvotix.teacher.netinteraction.NetResponse_GetUserInfo;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageNotify;

public class PersonFragment extends BaseFragment {
    /**
     * Both are reloaded from SuperTeacherApplication on every onCreateView. userInfo supplies the
     * user id for the profile request and the name shown before it returns.
     */
    private AndroidAppSetup appSetup=null;
    private UserInfo userInfo=null;

    private TextView textModifyInfo=null;
    private ImageView imageviewUserPic=null;
    private TextView textUserName=null;
    private TextView textSchool=null;
    private TextView textGrade=null;

    private TableRow tablerowMyCollect=null;
    private TableRow tablerowSystem=null;
    private TableRow tablerowNotification=null;

    private Button buttonLogout=null;

    /**
     * Android recreates fragments through a public no-argument constructor, so state comes from
     * the application rather than arguments.
     */
    public PersonFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ////////////////////////////////////////////////////////////////////////////////////////////
        personInfo=null;

        // Clearing rootView first means any early return below leaves it null rather than holding
        // a view from a previous creation.
        rootView=null;

        ////////////////////////////////////////////////////////////////////////////////////////////
        appSetup=SuperTeacherApplication.getAppSetup();
        userInfo=SuperTeacherApplication.getUserInfo();
        // Without the global setup or user object the app is told to exit, and returning null
        // gives the fragment no view.
        if(appSetup==null||userInfo==null)
        {
            fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT,0,0,"");
            return null;
        }
        // A user who is not logged in is sent back to login instead of seeing the page.
        if(!userInfo.isLogin())
        {
            fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN,0,0,"");
            return null;
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        rootView=inflater.inflate(R.layout.fragment__person,container,false);
        // Inflation that yields null aborts without binding anything.
        if(rootView==null) return null;

        // initializeView fails if any expected view id is missing. rootView is then dropped so no
        // half-wired screen is shown.
        if(!initializeView())
        {
            rootView=null;
            return null;
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        refreshView();

        ////////////////////////////////////////////////////////////////////////////////////////////
        return rootView;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean initializeView()
    {
        // The base class's common buttons are set up first, and a failure there stops all further
        // binding.
        if(!initializeSelfManageCommonButton()) return false;

        // Each lookup is checked before its listener is attached, so a layout missing an id fails
        // cleanly instead of throwing later.
        textModifyInfo=(TextView)rootView.findViewById(R.id.person__text_modifyinfo);
        if(textModifyInfo==null) return false;
        textModifyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked_ModifyInfo();
            }
        });

        textUserName=(TextView)rootView.findViewById(R.id.person__text_username);
        if(textUserName==null) return false;
        textSchool=(TextView)rootView.findViewById(R.id.person__text_school);
        if(textSchool==null) return false;
        textGrade=(TextView)rootView.findViewById(R.id.person__text_grade);
        if(textGrade==null) return false;
        imageviewUserPic=(ImageView)rootView.findViewById(R.id.person__imageview_userpic);
        if(imageviewUserPic==null) return false;

        // Each table row opens its own fragment through the parent activity when tapped.
        tablerowMyCollect=(TableRow)rootView.findViewById(R.id.person__tablerow_mycollect);
        if(tablerowMyCollect==null) return false;
        tablerowMyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked_MyCollect();
            }
        });

        tablerowSystem=(TableRow)rootView.findViewById(R.id.person__tablerow_system);
        if(tablerowSystem==null) return false;
        tablerowSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked_System();
            }
        });

        tablerowNotification=(TableRow)rootView.findViewById(R.id.person__tablerow_notification);
        if(tablerowNotification==null) return false;
        tablerowNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked_Notification();
            }
        });

        // Logout delegates to the hosting activity, see onButtonClicked_Logout.
        buttonLogout=(Button)rootView.findViewById(R.id.person__button_logout);
        if(buttonLogout==null) return false;
        buttonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked_Logout();
            }
        });

        return true;
    }

    private void refreshView()
    {
        // personInfo is cleared while the request runs, so edit-profile refuses until fresh data
        // arrives. The cached user name is shown at once and school and grade stay blank.
        personInfo=null;

        textUserName.setText(userInfo.getUserName());
        textSchool.setText("");
        textGrade.setText("");
        // onPrepareTask builds the request object. doTaskBackground receives it as taskAction and
        // returns either an error String or the response. onTaskObjectResult casts its argument to
        // the response type.
        ActivitySilentAsyncTask task=new ActivitySilentAsyncTask()
        {
            @Override
            protected Object onPrepareTask()
            {
                NetRequest_GetUserInfo request=new NetRequest_GetUserInfo();
                request.setUserId(userInfo.getUserId());
                return request;
            }

            @Override
            protected Object doTaskBackground(Object taskAction, Integer... params)
            {
                // Without a prepared request there is nothing to send, so the result is null.
                if(taskAction==null) return null;

                NetResponse_GetUserInfo response=null;
                INetResponse baseResponse=ClientSocket.sendNetRequest((NetRequest_GetUserInfo)taskAction);
                // A null reply from ClientSocket means the network exchange failed.
                if(baseResponse==null) return "获取会员信息失败！网络通讯失败！";

                // A reply for a different command is treated as a communication failure, which
                // also keeps the cast below from seeing the wrong type.
                if(baseResponse.getCmdCode()!=((NetRequest_GetUserInfo)taskAction).getCmdCode())
                    return "获取会员信息失败！网络通讯失败！";

                response=(NetResponse_GetUserInfo)baseResponse;
                // A non-1 code returns the response's own error text instead of the response.
                if(response.getResponseCode()!=1) return response.getErrorInfo();

                return response;
            }

            @Override
            protected void onTaskObjectResult(Object object)
            {
                // A null result leaves the screen as refreshView set it.
                if(object==null) return;

                NetResponse_GetUserInfo response=(NetResponse_GetUserInfo)object;

                personInfo=null;
                // The stored profile is what onClicked_ModifyInfo later copies into the edit
                // screen.
                personInfo=response.getPersonInfo();

                // A response without a PersonInfo only shows a toast and leaves personInfo null,
                // so editing stays blocked.
                if(personInfo==null)
                {
                    Toast.makeText(getActivity(),"会员信息错误！",Toast.LENGTH_SHORT).show();
                }
                else {
                    textUserName.setText(personInfo.getUserName());
                    textSchool.setText("学校 : "+personInfo.getSchool());
                    textGrade.setText("年级 : "+personInfo.getGrade());

                    // The picture view changes only when the profile has a non-empty picture path.
                    if(!personInfo.getUserPic().equals("")){
                    HttpImageHelper.setImageViewRound(imageviewUserPic, personInfo.getUserPic());}
                }
            }
        };
        task.execute(0);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void onClicked_ModifyInfo()
    {
        // Editing needs the profile loaded by refreshView. Before the fetch finishes, or after it
        // fails, a toast is shown instead.
        if(personInfo==null)
        {
            Toast.makeText(getActivity(),"会员信息错误！",Toast.LENGTH_SHORT).show();
            return;
        }

        BaseFragmentActivity activity=getParentActivity();
        if(activity!=null)
        {
            // PersonModifyInfoFragment takes its starting values from static fields, so they must
            // all be assigned before the new fragment is created and begun.
            PersonModifyInfoFragment.hasKeep=false;

            PersonModifyInfoFragment.initUserName=personInfo.getUserName();
            PersonModifyInfoFragment.initUserPic=personInfo.getUserPic();
            PersonModifyInfoFragment.initNickName=personInfo.getNickName();
            PersonModifyInfoFragment.initSchool=personInfo.getSchool();
            PersonModifyInfoFragment.initGrade=personInfo.getGrade();
            PersonModifyInfoFragment.initSex=personInfo.getSex();
            PersonModifyInfoFragment.initCity=personInfo.getCity();
            PersonModifyInfoFragment.initBirthday=personInfo.getBirthday();

            activity.beginFragment(new PersonModifyInfoFragment());
        }
    }

    private void onClicked_MyCollect()
    {
        // Nothing happens if the fragment is not attached to a BaseFragmentActivity parent.
        BaseFragmentActivity activity=getParentActivity();
        if(activity!=null)
        {
            activity.beginFragment(new PersonMyCollectFragment());
        }
    }

    private void onClicked_System()
    {
        BaseFragmentActivity activity=getParentActivity();
        if(activity!=null)
        {
            activity.beginFragment(new PersonSystemFragment());
        }
    }

    private void onClicked_Notification()
    {
        BaseFragmentActivity activity=getParentActivity();
        if(activity!=null)
        {
            activity.beginFragment(new PersonNotificationFragment());
        }
    }

    private void onButtonClicked_Logout()
    {
        // The parent is cast to MainActivity, so this fragment must be hosted by one for logout to
        // work.
        BaseFragmentActivity activity=getParentActivity();
        if(activity!=null)
        {
            ((MainActivity)activity).callLogout();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private PersonInfo personInfo=null;
}
