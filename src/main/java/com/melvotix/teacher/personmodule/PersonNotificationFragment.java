/*
 * Shows four notification switches (sound, push, new answer, new comment), each drawn as an on
 * image and an off image, and keeps them in step with the boolean flags of the shared
 * AndroidAppSetup taken from SuperTeacherApplication. onCreateView stops with a notify event if
 * the setup or user info is missing or the user is not logged in. Otherwise it inflates the
 * layout, lets initializeView look up every view and attach click handlers, and only on success
 * calls refreshView to show one image of each pair. A tap on the visible image flips its flag,
 * swaps the pair and saves the setup at once. Both the hardware back key and the header back
 * button open PersonFragment.
 */
package com.melvotix.teacher.personmodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.datadefines.UserInfo;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.selfmanageactivity.SelfManageNotify;

//我的消息提醒管理Fragment类
public class PersonNotificationFragment extends BaseFragment {
    //成员变量定义--------------------------------
    //应用级程序的参数设置信息类对象变量（从SuperTeacherApplication取得）
    private AndroidAppSetup appSetup = null;
    //登录用户信息类对象变量（从SuperTeacherApplication取得）
    private UserInfo userInfo = null;
    //界面控件成员变量定义
    //声音提醒设置行视图控件对象变量
    private TableRow tablerowNotifySound = null;
    //推送消息设置行视图控件对象变量
    private TableRow tablerowPushNotify = null;
    //回答提醒设置行视图控件对象变量
    private TableRow tablerowNewAnswerNotify = null;
    //评论提醒设置行视图控件对象变量
    private TableRow tablerowNewCommentNotify = null;
    //声音提醒开状态设置按钮视图控件对象变量
    private ImageView imageviewNotifySound_On = null;
    //声音提醒关状态设置按钮视图控件对象变量
    private ImageView imageviewNotifySound_Off = null;
    //推送消息开状态设置按钮视图控件对象变量
    private ImageView imageviewPushNotify_On = null;
    //推送消息关状态设置按钮视图控件对象变量
    private ImageView imageviewPushNotify_Off = null;
    //回答提醒开状态设置按钮视图控件对象变量
    private ImageView imageviewNewAnswerNotify_On = null;
    //回答提醒关状态设置按钮视图控件对象变量
    private ImageView imageviewNewAnswerNotify_Off = null;
    //评论提醒开状态设置按钮视图控件对象变量
    private ImageView imageviewNewCommentNotify_On = null;
    //评论提醒关状态设置按钮视图控件对象变量
    private ImageView imageviewNewCommentNotify_Off = null;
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
                //调用系统服务LayoutInflater的实例对本Fragment涉及的外观fragment__personnotification.xml布局文件进行初始化，创建出响应的视图对象
                rootView = inflater.inflate(R.layout.fragment__personnotification, container, false);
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
            //通知父Activity类对象切换到个人中心Fragment
            activity.beginFragment(new PersonFragment());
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
            //通知父Activity类对象切换到个人中心Fragment
            activity.beginFragment(new PersonFragment());
        }
    }

    //自定义界面视图控件对象生成及初始化函数
    private boolean initializeView() {
        //定义并赋予本函数返回值缺省值
        boolean functionreturn_IsProcess = true;
        //对本界面对象中的自管理界面按钮进行初始化
        if (!initializeSelfManageCommonButton()) {
            // If the shared header buttons cannot be set up, no view below is looked up. The false
            // result makes onCreateView drop rootView and return null, so this screen is not
            // shown.
            functionreturn_IsProcess = false;
        } else {
            //找到声音提醒设置行TableRow对象并取得引用变量值
            tablerowNotifySound = (TableRow) rootView.findViewById(R.id.personnotification__tablerow_notifysound);
            //对获得引用变量值的合法性进行判断
            if (tablerowNotifySound == null) {
                // Each lookup sits in the else branch of the one before it, so the first missing
                // view ends the chain and leaves every later field null. A missing row fails the
                // screen, even though the row is only checked for presence and is not used after
                // this.
                functionreturn_IsProcess = false;
            } else {
                //找到声音提醒开状态图片按钮对象并取得引用变量值
                imageviewNotifySound_On = (ImageView) rootView.findViewById(R.id.personnotification__image_notifysound_on);
                //对获得引用变量值的合法性进行判断
                if (imageviewNotifySound_On == null) {
                    // A missing on image fails initialization just as a missing row does, so
                    // refreshView never runs with a null image.
                    functionreturn_IsProcess = false;
                } else {
                    //为该按钮对象定义单击事件的处理方法
                    imageviewNotifySound_On.setOnClickListener(new View.OnClickListener() {
                        // The on image is visible only while the sound flag is true, so a tap on
                        // it means the user wants sound off. That is why false is passed.
                        @Override
                        public void onClick(View v) {
                            //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                            onClicked_NotifySound(false);
                        }
                    });
                    //找到声音提醒关状态图片按钮对象并取得引用变量值
                    imageviewNotifySound_Off = (ImageView) rootView.findViewById(R.id.personnotification__image_notifysound_off);
                    //对获得引用变量值的合法性进行判断
                    if (imageviewNotifySound_Off == null) {
                        // Without the off image the pair could not be swapped, so its absence also
                        // fails the whole screen.
                        functionreturn_IsProcess = false;
                    } else {
                        //为该按钮对象定义单击事件的处理方法
                        imageviewNotifySound_Off.setOnClickListener(new View.OnClickListener() {
                            // The off image is visible only while the flag is false, so a tap on
                            // it turns sound on by passing true.
                            @Override
                            public void onClick(View v) {
                                //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                                onClicked_NotifySound(true);
                            }
                        });
                        //找到推送消息设置行TableRow对象并取得引用变量值
                        tablerowPushNotify = (TableRow) rootView.findViewById(R.id.personnotification__tablerow_pushnotify);
                        //对获得引用变量值的合法性进行判断
                        if (tablerowPushNotify == null) {
                            // The push row repeats the sound row's pattern: row check, then on
                            // image, then off image, each nested under the previous success.
                            functionreturn_IsProcess = false;
                        } else {
                            //找到推送消息开状态图片按钮对象并取得引用变量值
                            imageviewPushNotify_On = (ImageView) rootView.findViewById(R.id.personnotification__image_pushnotify_on);
                            //对获得引用变量值的合法性进行判断
                            if (imageviewPushNotify_On == null) {
                                // A null here leaves the push images and every later field null,
                                // so the false result must keep refreshView from running.
                                functionreturn_IsProcess = false;
                            } else {
                                //为该按钮对象定义单击事件的处理方法
                                imageviewPushNotify_On.setOnClickListener(new View.OnClickListener() {
                                    // The push on image is tappable only while push is enabled, so
                                    // it sends false to switch push off.
                                    @Override
                                    public void onClick(View v) {
                                        //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                                        onClicked_PushNotify(false);
                                    }
                                });
                                //找到推送消息关状态图片按钮对象并取得引用变量值
                                imageviewPushNotify_Off = (ImageView) rootView.findViewById(R.id.personnotification__image_pushnotify_off);
                                //对获得引用变量值的合法性进行判断
                                if (imageviewPushNotify_Off == null) {
                                    // The second image of the push pair must exist before the
                                    // new-answer row is looked up.
                                    functionreturn_IsProcess = false;
                                } else {
                                    //为该按钮对象定义单击事件的处理方法
                                    imageviewPushNotify_Off.setOnClickListener(new View.OnClickListener() {
                                        // A tap on the push off image means the setting is
                                        // currently off and should become on, so it sends true.
                                        @Override
                                        public void onClick(View v) {
                                            //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                                            onClicked_PushNotify(true);
                                        }
                                    });
                                    //找到回答提醒设置行TableRow对象并取得引用变量值
                                    tablerowNewAnswerNotify = (TableRow) rootView.findViewById(R.id.personnotification__tablerow_newanswernotify);
                                    //对获得引用变量值的合法性进行判断
                                    if (tablerowNewAnswerNotify == null) {
                                        // The new-answer row is checked only after both push
                                        // images have been found and wired.
                                        functionreturn_IsProcess = false;
                                    } else {
                                        //找到回答提醒开状态图片按钮对象并取得引用变量值
                                        imageviewNewAnswerNotify_On = (ImageView) rootView.findViewById(R.id.personnotification__image_newanswernotify_on);
                                        //对获得引用变量值的合法性进行判断
                                        if (imageviewNewAnswerNotify_On == null) {
                                            // A missing new-answer on image stops the chain before
                                            // either comment view is searched.
                                            functionreturn_IsProcess = false;
                                        } else {
                                            //为该按钮对象定义单击事件的处理方法
                                            imageviewNewAnswerNotify_On.setOnClickListener(new View.OnClickListener() {
                                                // Shown only while new-answer alerts are enabled, so
                                                // a tap asks for them to be switched off with false.
                                                @Override
                                                public void onClick(View v) {
                                                    //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                                                    onClicked_NewAnswerNotify(false);
                                                }
                                            });
                                            //找到回答提醒关状态图片按钮对象并取得引用变量值
                                            imageviewNewAnswerNotify_Off = (ImageView) rootView.findViewById(R.id.personnotification__image_newanswernotify_off);
                                            //对获得引用变量值的合法性进行判断
                                            if (imageviewNewAnswerNotify_Off == null) {
                                                // The last image of the answer pair; only after it
                                                // exists does the comment row lookup run.
                                                functionreturn_IsProcess = false;
                                            } else {
                                                //为该按钮对象定义单击事件的处理方法
                                                imageviewNewAnswerNotify_Off.setOnClickListener(new View.OnClickListener() {
                                                    // Shown only while new-answer alerts are disabled,
                                                    // so a tap passes true to enable them.
                                                    @Override
                                                    public void onClick(View v) {
                                                        //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                                                        onClicked_NewAnswerNotify(true);
                                                    }
                                                });
                                                //找到评论提醒设置行TableRow对象并取得引用变量值
                                                tablerowNewCommentNotify = (TableRow) rootView.findViewById(R.id.personnotification__tablerow_newcommentnotify);
                                                //对获得引用变量值的合法性进行判断
                                                if (tablerowNewCommentNotify == null) {
                                                    // The comment row is the final row; reaching it
                                                    // means all six images above are non-null and have
                                                    // listeners.
                                                    functionreturn_IsProcess = false;
                                                } else {
                                                    //找到评论提醒开状态图片按钮对象并取得引用变量值
                                                    imageviewNewCommentNotify_On = (ImageView) rootView.findViewById(R.id.personnotification__image_newcommentnotify_on);
                                                    //对获得引用变量值的合法性进行判断
                                                    if (imageviewNewCommentNotify_On == null) {
                                                        // A null here is the second-to-last way
                                                        // initialization can fail; the result stays false
                                                        // and the view is discarded.
                                                        functionreturn_IsProcess = false;
                                                    } else {
                                                        //为该按钮对象定义单击事件的处理方法
                                                        imageviewNewCommentNotify_On.setOnClickListener(new View.OnClickListener() {
                                                            // The comment on image switches comment alerts off,
                                                            // matching the inverted mapping of the other three
                                                            // pairs.
                                                            @Override
                                                            public void onClick(View v) {
                                                                //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                                                                onClicked_NewCommentNotify(false);
                                                            }
                                                        });
                                                        //找到评论提醒关状态图片按钮对象并取得引用变量值
                                                        imageviewNewCommentNotify_Off = (ImageView) rootView.findViewById(R.id.personnotification__image_newcommentnotify_off);
                                                        //对获得引用变量值的合法性进行判断
                                                        if (imageviewNewCommentNotify_Off == null) {
                                                            // Only when this last lookup succeeds does the
                                                            // method keep its starting value true, because every
                                                            // failure branch above sets it to false.
                                                            functionreturn_IsProcess = false;
                                                        } else {
                                                            //为该按钮对象定义单击事件的处理方法
                                                            imageviewNewCommentNotify_Off.setOnClickListener(new View.OnClickListener() {
                                                                // The comment off image switches comment alerts on,
                                                                // completing the four pairs whose clicks all go to
                                                                // the onClicked_ handlers below.
                                                                @Override
                                                                public void onClick(View v) {
                                                                    //在这里，直接调用本Fragment对象中的指定函数执行具体的用户单击响应动作
                                                                    onClicked_NewCommentNotify(true);
                                                                }
                                                            });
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
        //函数返回值返回本fragment中的详细初始化处理结果状态，该值为true即意味着初始化工作全部顺利完成，为false则意味着初始化工作中有异常出现，外界收到false后会取消本Fragment的展现
        return functionreturn_IsProcess;
    }

    //根据应用级程序的参数设置信息刷新各开关按钮的显示状态
    private void refreshView() {
        // Reads the four flags from appSetup and makes exactly one image of each pair visible. It
        // uses all eight image fields directly, so it must only be called after initializeView has
        // returned true.
        if (appSetup.getPersonSetup_NotifySound()) {
            //如果当前应用级程序的参数设置信息类对象中的声音提醒标记状态为true，说明需要进行声音提醒，此时需要显示开状态设置按钮，而隐藏关状态设置按钮
            imageviewNotifySound_On.setVisibility(View.VISIBLE);
            // INVISIBLE hides the image but, unlike GONE, keeps its space in the layout. An
            // invisible view also gets no taps, so only the image that is shown can be clicked.
            imageviewNotifySound_Off.setVisibility(View.INVISIBLE);
        } else {
            //如果当前应用级程序的参数设置信息类对象中的声音提醒标记状态为false，说明不需要进行声音提醒，此时需要显示关状态设置按钮，而隐藏开状态设置按钮
            imageviewNotifySound_Off.setVisibility(View.VISIBLE);
            // Example: flag false gives Off VISIBLE and On INVISIBLE, so the only clickable image
            // of the pair calls onClicked_NotifySound(true).
            imageviewNotifySound_On.setVisibility(View.INVISIBLE);
        }
        // The push pair follows the same rule: the stored flag picks which image is shown and can
        // be tapped.
        if (appSetup.getPersonSetup_PushNotify()) {
            //如果当前应用级程序的参数设置信息类对象中的推送消息标记状态为true，说明需要进行推送消息，此时需要显示开状态设置按钮，而隐藏关状态设置按钮
            imageviewPushNotify_On.setVisibility(View.VISIBLE);
            // Hiding the off image while push is on means a tap can only reach the on image, which
            // switches push off.
            imageviewPushNotify_Off.setVisibility(View.INVISIBLE);
        } else {
            //如果当前应用级程序的参数设置信息类对象中的推送消息标记状态为false，说明不需要进行推送消息，此时需要显示关状态设置按钮，而隐藏开状态设置按钮
            imageviewPushNotify_Off.setVisibility(View.VISIBLE);
            // With push off, only the off image can receive a tap, and that tap turns push on.
            imageviewPushNotify_On.setVisibility(View.INVISIBLE);
        }
        // The new-answer flag decides its pair the same way as sound and push.
        if (appSetup.getPersonSetup_NewAnswerNotify()) {
            //如果当前应用级程序的参数设置信息类对象中的回答提醒标记状态为true，说明需要进行回答提醒，此时需要显示开状态设置按钮，而隐藏关状态设置按钮
            imageviewNewAnswerNotify_On.setVisibility(View.VISIBLE);
            // While answer alerts are on, the off image is hidden so that it cannot be tapped.
            imageviewNewAnswerNotify_Off.setVisibility(View.INVISIBLE);
        } else {
            //如果当前应用级程序的参数设置信息类对象中的回答提醒标记状态为false，说明不需要进行回答提醒，此时需要显示关状态设置按钮，而隐藏开状态设置按钮
            imageviewNewAnswerNotify_Off.setVisibility(View.VISIBLE);
            // While answer alerts are off, only the off image is shown, and its tap turns them on.
            imageviewNewAnswerNotify_On.setVisibility(View.INVISIBLE);
        }
        // The comment pair is set last; the four pairs do not depend on each other, so their order
        // does not matter.
        if (appSetup.getPersonSetup_NewCommentNotify()) {
            //如果当前应用级程序的参数设置信息类对象中的评论提醒标记状态为true，说明需要进行评论提醒，此时需要显示开状态设置按钮，而隐藏关状态设置按钮
            imageviewNewCommentNotify_On.setVisibility(View.VISIBLE);
            // While comment alerts are on, only the on image stays visible and clickable.
            imageviewNewCommentNotify_Off.setVisibility(View.INVISIBLE);
        } else {
            //如果当前应用级程序的参数设置信息类对象中的评论提醒标记状态为false，说明不需要进行评论提醒，此时需要显示关状态设置按钮，而隐藏开状态设置按钮
            imageviewNewCommentNotify_Off.setVisibility(View.VISIBLE);
            // While comment alerts are off, only the off image stays visible and clickable.
            imageviewNewCommentNotify_On.setVisibility(View.INVISIBLE);
        }
    }

    //自定义用户单击声音提醒开关状态设置按钮的处理函数
    private void onClicked_NotifySound(boolean isturnon) {
        // isturnon comes from which image was tapped: true from the off image, false from the on
        // image. The flag is changed on the setup object shared through SuperTeacherApplication.
        // Only this pair's visibility is updated here, instead of calling refreshView for all
        // four.
        if (isturnon) {
            //用户点击的是原有的关状态按钮要将其切换到开状态
            //先将当前应用级程序的参数设置信息类对象中的声音提醒开关标记状态置为true
            appSetup.setPersonSetup_NotifySound(true);
            //刷新界面，将开状态设置按钮显示出来，将关状态设置按钮隐藏
            imageviewNotifySound_On.setVisibility(View.VISIBLE);
            // The pair is swapped right after the flag changes, so what is shown matches the
            // in-memory setup even before saving.
            imageviewNotifySound_Off.setVisibility(View.INVISIBLE);
        } else {
            //用户点击的是原有的开状态按钮要将其切换到关状态
            //先将当前应用级程序的参数设置信息类对象中的声音提醒开关标记状态置为false
            appSetup.setPersonSetup_NotifySound(false);
            //刷新界面，将关状态设置按钮显示出来，将开状态设置按钮隐藏
            imageviewNotifySound_Off.setVisibility(View.VISIBLE);
            // Both branches then reach save(), so each tap is stored at once. Two quick taps store
            // two states, and the last one remains.
            imageviewNotifySound_On.setVisibility(View.INVISIBLE);
        }
        //调用应用级程序的参数设置信息类对象中的存储数据的成员函数save()将修改后的参数设置数据信息进行存储
        appSetup.save();
    }

    //自定义用户单击推送消息开关状态设置按钮的处理函数
    private void onClicked_PushNotify(boolean isturnon) {
        // Same pattern as sound: true from the push off image, false from the push on image. Set
        // the push flag, swap only the push pair, then save.
        if (isturnon) {
            //用户点击的是原有的关状态按钮要将其切换到开状态
            //先将当前应用级程序的参数设置信息类对象中的推送消息开关标记状态置为true
            appSetup.setPersonSetup_PushNotify(true);
            //刷新界面，将开状态设置按钮显示出来，将关状态设置按钮隐藏
            imageviewPushNotify_On.setVisibility(View.VISIBLE);
            // Showing the on image makes the next tap on this row call the handler with false.
            imageviewPushNotify_Off.setVisibility(View.INVISIBLE);
        } else {
            //用户点击的是原有的开状态按钮要将其切换到关状态
            //先将当前应用级程序的参数设置信息类对象中的推送消息开关标记状态置为false
            appSetup.setPersonSetup_PushNotify(false);
            //刷新界面，将关状态设置按钮显示出来，将开状态设置按钮隐藏
            imageviewPushNotify_Off.setVisibility(View.VISIBLE);
            // Showing the off image makes the next tap on this row call the handler with true.
            imageviewPushNotify_On.setVisibility(View.INVISIBLE);
        }
        //调用应用级程序的参数设置信息类对象中的存储数据的成员函数save()将修改后的参数设置数据信息进行存储
        appSetup.save();
    }

    //自定义用户单击回答提醒开关状态设置按钮的处理函数
    private void onClicked_NewAnswerNotify(boolean isturnon) {
        // Handles the new-answer pair the same way: set the flag, swap this pair's images, then
        // save.
        if (isturnon) {
            //用户点击的是原有的关状态按钮要将其切换到开状态
            //先将当前应用级程序的参数设置信息类对象中的回答提醒开关标记状态置为true
            appSetup.setPersonSetup_NewAnswerNotify(true);
            //刷新界面，将开状态设置按钮显示出来，将关状态设置按钮隐藏
            imageviewNewAnswerNotify_On.setVisibility(View.VISIBLE);
            // After turning on, the visible on image is the one that will switch answer alerts off
            // next time.
            imageviewNewAnswerNotify_Off.setVisibility(View.INVISIBLE);
        } else {
            //用户点击的是原有的开状态按钮要将其切换到关状态
            //先将当前应用级程序的参数设置信息类对象中的回答提醒开关标记状态置为false
            appSetup.setPersonSetup_NewAnswerNotify(false);
            //刷新界面，将关状态设置按钮显示出来，将开状态设置按钮隐藏
            imageviewNewAnswerNotify_Off.setVisibility(View.VISIBLE);
            // After turning off, the visible off image is the one that will switch answer alerts
            // on next time.
            imageviewNewAnswerNotify_On.setVisibility(View.INVISIBLE);
        }
        //调用应用级程序的参数设置信息类对象中的存储数据的成员函数save()将修改后的参数设置数据信息进行存储
        appSetup.save();
    }

    //自定义用户单击评论提醒开关状态设置按钮的处理函数
    private void onClicked_NewCommentNotify(boolean isturnon) {
        // Handles the comment pair the same way; only the comment images change visibility here.
        if (isturnon) {
            //用户点击的是原有的关状态按钮要将其切换到开状态
            //先将当前应用级程序的参数设置信息类对象中的评论提醒开关标记状态置为true
            appSetup.setPersonSetup_NewCommentNotify(true);
            //刷新界面，将开状态设置按钮显示出来，将关状态设置按钮隐藏
            imageviewNewCommentNotify_On.setVisibility(View.VISIBLE);
            // The visible comment on image now routes the next tap to false.
            imageviewNewCommentNotify_Off.setVisibility(View.INVISIBLE);
        } else {
            //用户点击的是原有的开状态按钮要将其切换到关状态
            //先将当前应用级程序的参数设置信息类对象中的评论提醒开关标记状态置为false
            appSetup.setPersonSetup_NewCommentNotify(false);
            //刷新界面，将关状态设置按钮显示出来，将开状态设置按钮隐藏
            imageviewNewCommentNotify_Off.setVisibility(View.VISIBLE);
            // The visible comment off image now routes the next tap to true; save() below stores
            // the change either way.
            imageviewNewCommentNotify_On.setVisibility(View.INVISIBLE);
        }
        //调用应用级程序的参数设置信息类对象中的存储数据的成员函数save()将修改后的参数设置数据信息进行存储
        appSetup.save();
    }

}
