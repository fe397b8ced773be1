/*
 * Lets a logged-in user type a suggestion and send it to the server. onCreateView applies the same
 * setup and login checks as the other person screens. It then binds the text box and submit button
 * through initializeView, and refreshView clears the input. On submit, the trimmed text is stored
 * in the content field and an ActivityAsyncTask starts. onPrepareTask wraps the text in a
 * NetRequest_AddSuggest, doTaskBackground sends it with ClientSocket and returns the response or
 * an error String, and onTaskObjectResult shows a toast. Only on success does it return to
 * PersonSystemFragment, which is also where both back actions lead.
 */
package com.melvotix.teacher.personmodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_AddSuggest;
import com.melvotix.teacher.netinteraction.NetResponse_AddSuggest;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.selfmanageactivity.SelfManageNotify;

//意见提交Fragment类
public class PersonSuggestFragment extends BaseFragment {
    //成员变量定义--------------------------------
    //应用级程序的参数设置信息类对象变量（从SuperTeacherApplication取得）
    private AndroidAppSetup appSetup = null;
    //登录用户信息类对象变量（从SuperTeacherApplication取得）
    private UserInfo userInfo = null;
    //界面控件成员变量定义
    //输入控件对象变量
    private EditText editContent = null;
    //提交按钮控件对象变量
    private Button buttonSubmit = null;
    //本次提交的建议内容
    private String content = "";
    //成员变量定义结束----------------------------

    //新建Fragment视图控件对象，并对各种数据进行初始化工作
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //定义并赋予本函数返回值缺省值
        View functionreturn_ContentView = null;
        //创建（及初始化）本Fragment界面布局视图控件对象赋给父类变量rootview
        rootView = null;
        //首先，取得应用级程序的参数设置信息类对象变量
        appSetup = SuperTeacherApplication.getAppSetup();
        //然后，取得当前登录用户信息类对象变量（在登录时可以不存在）
        userInfo = SuperTeacherApplication.getUserInfo();
        //判断当前应用级程序的参数设置信息类对象变量，和登录用户信息类对象变量是否取到，如果没有则应用出现了异常，视为错误，中止下面的操作
        if ((appSetup == null) || (userInfo == null)) {
            //产生错误通知事件（101）对自管理界面锁处理类对象实例进行控制，通知其提示错误信息，并且锁定输入中止后续操作
            fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
        }
        else {
            //出现了这种情况，说明当前为用户没有登录就直接进入了本界面，此时要中止后续操作，并且跳转到未登录提示界面占位Fragment
            if (!userInfo.isLogin()) {
                //产生未登录通知事件（104）对自管理界面锁处理类对象实例进行控制，通知其转向未登录提示界面占位Fragment，并且锁定输入中止后续操作
                fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
            }
            else {
                //到此说明与本记录的相关参数和登录用户信息都取到了，并且用户已经登录，可以继续后续操作
                //调用系统服务LayoutInflater的实例对本Fragment涉及的外观fragment__personsuggest.xml布局文件进行初始化，创建出响应的视图对象
                rootView = inflater.inflate(R.layout.fragment__personsuggest, container, false);
                //判断Fragment外观视图对象创建是否成功（防止调用系统服务LayoutInflater实例返回空值）
                if (rootView == null) {
                }
                else {
                    //调用初始化函数对视图控件进行详细初始化
                    if (!initializeView()) {
                        //如果初始化失败，则根据约定，该返回值应重新置为null，从而通知界面程序主框架，返回值非空则界面切换成功
                        rootView = null;
                    }
                    else {
                        //如果初始化成功，则调用刷新显示函数进行刷新显示
                        refreshView();
                        //视图初始化成功以后，可以认为视图创建成功，将返回值置为rootView
                        functionreturn_ContentView = rootView;
                    }
                }
            }
        }
        //函数返回值返回本fragment中展现的视图，该值非null即意味着界面切换工作成功，null则意味着界面切换工作失败
        return functionreturn_ContentView;
    }

    //重写本类从父类继承来的响应用户按下Android手机（物理）返回按键事件
    @Override
    public boolean onBackPressed() {
        //定义并赋予本函数返回值缺省值
        boolean functionreturn_IsProcess = false;
        //取得父Activity类对象实例变量
        BaseFragmentActivity activity = getParentActivity();
        //判断父Activity是否存在
        if (activity != null) {
            //通知父Activity类对象切换到系统设置Fragment
            activity.beginFragment(new PersonSystemFragment());
            //到此说明完成了事件处理，为Function返回值赋值成为true
            functionreturn_IsProcess = true;
        }
        //函数返回值返回本事件的处理情况，该值为true即否定了外界的进一步处理，该值为false则会将本事件交给Android的上级Activity处理
        return functionreturn_IsProcess;
    }

    //重写本类从父类继承来的响应自管理界面用户按下头栏返回按钮后的处理过程
    @Override
    public void onButtonClicked_SelfManageCommonButtonBack() {
        //取得父Activity类对象实例变量
        BaseFragmentActivity activity = getParentActivity();
        //判断父Activity是否存在
        if (activity != null) {
            //通知父Activity类对象切换到系统设置Fragment
            activity.beginFragment(new PersonSystemFragment());
        }
    }

    //自定义界面视图控件对象生成及初始化函数
    private boolean initializeView() {
        //定义并赋予本函数返回值缺省值
        boolean functionreturn_IsProcess = true;
        //对本界面对象中的自管理界面按钮进行初始化
        if (!initializeSelfManageCommonButton()) {
            // If the header buttons fail, the text box and button are never looked up. The false
            // result makes onCreateView return null, and refreshView is skipped, so it never
            // touches a null editContent.
            functionreturn_IsProcess = false;
        } else {
            //找到本Fragment唯一的一个输入用EditText对象并取得引用变量值
            editContent = (EditText) rootView.findViewById(R.id.personsuggest__edit_content);
            //对获得引用变量值的合法性进行判断
            if (editContent == null) {
                // Without the text box, neither refreshView nor the submit handler could read or
                // clear input, so the screen fails here.
                functionreturn_IsProcess = false;
            } else {
                //找到本Fragment唯一的一个提交按钮对象并取得引用变量值
                buttonSubmit = (Button) rootView.findViewById(R.id.personsuggest__button_submit);
                //判断本Fragment中需要进行单击事件处理的按钮对象是否已经找到
                if (buttonSubmit == null) {
                    // A missing submit button also fails the screen, because the user would have
                    // no way to send.
                    functionreturn_IsProcess = false;
                }
                else {
                    //定义提交按钮单击事件的处理方法
                    buttonSubmit.setOnClickListener(new View.OnClickListener() {
                        // Each tap with non-empty text starts its own task. The task reads the
                        // content field when its request is built.
                        @Override
                        public void onClick(View v) {
                            //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                            onButtonClicked_Submit();
                        }
                    });
                }
            }
        }
        //函数返回值返回本fragment中的详细初始化处理结果状态，该值为true即意味着初始化工作全部顺利完成，为false则意味着初始化工作中有异常出现，外界收到false后会取消本Fragment的展现
        return functionreturn_IsProcess;
    }

    //刷新界面显示，清空输入内容
    private void refreshView() {
        //将本地记录当前提交内容的变量content置为空
        content = "";
        //将界面上的输入框中显示的内容置为空
        editContent.setText("");
    }

    //自定义响应用户点击提交按钮的处理，目的是向服务器提交用户输入的建议
    private  void onButtonClicked_Submit() {
        //将本地记录当前提交内容的变量content置为空
        content = "";
        //将界面上的输入框中的内容填写到本地记录当前提交内容的变量content中
        content = editContent.getText().toString();
        //确保content变量中的值不可以为空值
        if (content == null) {
            // Keeps content non-null so that trim() and equals() below cannot throw. Input of only
            // spaces, such as "   ", trims to "" and gets the prompt toast.
            content = "";
        }
        //首先将content变量中的内容去掉前后无用的空格
        content = content.trim();
        //判断本次提交内容是否为空值，为空值则提示用户输入建议，并不进行后续处理
        if (content.equals("")) {
            //将焦点返回输入框
            editContent.requestFocus();
            //弹出提示
            Toast.makeText(getActivity(), "请输入您的建议!", Toast.LENGTH_SHORT).show();
        } else {
            //启动异步任务，进行后续动作
            new ActivityAsyncTask() {
                //在执行后台任务前生成建议提交请求数据包对象
                @Override
                protected Object onPrepareTask() {
                    //定义函数的返回值，并赋予初始值null
                    Object functionreturn_Object = null;
                    //新建一个直接与服务端通信的请求数据包类对象实例
                    NetRequest_AddSuggest addsuggest = new NetRequest_AddSuggest();
                    //设定本次提交意见
                    addsuggest.setContent(content);
                    //然后将本函数的返回值指向该对象实例
                    functionreturn_Object = addsuggest;
                    //函数返回值，该值会作为taskAction参数传入doTaskBackground函数
                    return functionreturn_Object;
                }

                //在后台线程中发送建议提交请求，成功时返回回复包对象，失败时返回错误信息文本
                @Override
                protected Object doTaskBackground(Object taskAction, Integer... params) {
                    //定义函数的返回值，并赋予初始值null
                    Object functionreturn_Object = null;
                    //首先对本次异步任务传入的请求对象实例进行判断是否为null
                    if (taskAction == null) {
                    }
                    else {
                        //类型强制转换为建议提交请求对象实例
                        NetRequest_AddSuggest addsuggest = (NetRequest_AddSuggest) taskAction;
                        //后台处理，与服务端进行正式的网络通讯（将建议提交请求发送出去，获得返回结果）
                        INetResponse netresponse = ClientSocket.sendNetRequest(addsuggest);
                        //根据通信回复包对象实例是否为null判断这次通信是否完成，如果没有完成则应计入失败，赋予函数返回对象一个String实例（信息内容为通信失败）
                        if (netresponse == null) {
                            // A null reply means the exchange did not complete. Returning a String
                            // instead of null lets onTaskObjectResult show the failure to the
                            // user.
                            functionreturn_Object = "提交建议失败！网络通讯失败！";
                        }
                        else {
                            //通信成功，但需要对通信回复命令编码是否为对应的回复包命令编码进行确定性确认，如果不是则是通信错误，同样赋予函数返回对象一个String实例（信息内容为通信失败）
                            if (netresponse.getCmdCode() != addsuggest.getCmdCode()) {
                                // A reply whose command code differs from the request is treated
                                // like a transport failure with the same message. This check also
                                // guards the cast to NetResponse_AddSuggest below.
                                functionreturn_Object = "提交建议失败！网络通讯失败！";
                            }
                            else {
                                //通讯没有任何问题，则将响应的返回包对象实例赋值函数返回对象
                                NetResponse_AddSuggest returnresponse = (NetResponse_AddSuggest) netresponse;
                                //然后判断返回码是否为成功（1）
                                if (returnresponse.getResponseCode() == 1) {
                                    // Only response code 1 counts as success. The whole response
                                    // is passed on so the main thread can show its info text and
                                    // leave the screen.
                                    functionreturn_Object = returnresponse;
                                }
                                else {
                                    // Any other code passes the server's error text on as a
                                    // String, which is shown while the user stays on this screen.
                                    // If that text is null, the result is null and nothing is
                                    // shown.
                                    functionreturn_Object = returnresponse.getErrorInfo();
                                }
                            }
                        }
                    }
                    //函数返回值，该值会作为onTaskObjectResult函数调用的参数传入
                    return functionreturn_Object;
                }

                //在后台任务完成后于界面主线程中处理返回结果
                @Override
                protected void onTaskObjectResult(Object resultfunctionobject) {
                    //首先对返回值是否为null进行判断，如果为null则直接中止下面的处理动作
                    if (resultfunctionobject == null) {
                    }
                    else {
                        //返回的是错误信息文本时，提示错误并停留在本界面
                        if (resultfunctionobject instanceof String) {
                            // A String result is always an error from doTaskBackground. The toast
                            // shows it, and the typed text stays in the box because refreshView is
                            // not called.
                            Toast.makeText(getActivity(), (String) resultfunctionobject, Toast.LENGTH_SHORT).show();
                            // Returning here skips the cast to NetResponse_AddSuggest below, which
                            // would throw on a String, and also skips leaving the screen.
                            return;
                        }
                        //提示服务器返回的信息
                        Toast.makeText(getActivity(), ((NetResponse_AddSuggest) resultfunctionobject).getInfo(), Toast.LENGTH_SHORT).show();
                        //取得父Activity类对象实例变量
                        BaseFragmentActivity activity = getParentActivity();
                        //判断父Activity是否存在
                        if (activity != null) {
                            //通知父Activity类对象切换回系统设置Fragment
                            activity.beginFragment(new PersonSystemFragment());
                        }
                    }
                }
            }.execute(0);
        }
    }

}
