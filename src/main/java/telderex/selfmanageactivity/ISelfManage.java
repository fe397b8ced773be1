package telderex.selfmanageactivity;

/**
 * 自管理行为
 * 
 *
 */
public interface ISelfManage {	
	
	//通知消息-------------------------------------------------------------------------------------------
	
	/**
	 * 处理激发的通知消息
	 * @param notifyMessage 通知消息识别编号
	 * @param param1
	 * @param param2
	 * @param paramString
	 * @return 是否已经处理
	 */
	public boolean onSelfManageNotify(int notifyMessage,int param1,int param2,String paramString);
	
	/**
	 * 激发通知消息
	 * @param notifyMessage 通知消息识别编号
	 * @param param1
	 * @param param2
	 * @param paramString
	 */
	public void fireSelfManageNotify(int notifyMessage,int param1,int param2,String paramString);	
	
	//通用按钮-------------------------------------------------------------------------------------------
	
	/**
	 * 初始化通用按钮  自行定义或在menu中配置等待以后调用
	 * @return 是否成功
	 */
	public boolean initializeSelfManageCommonButton();
	/**
	 * These handlers are reached both by the common buttons and, for back and exit, by the
	 * hardware back key.
	 */
	public void onButtonClicked_SelfManageCommonButtonBack();
	public void onButtonClicked_SelfManageCommonButtonExit();
	public void onButtonClicked_SelfManageCommonButtonRefresh();
	public void onButtonClicked_SelfManageCommonButtonSearch();
	public void onButtonClicked_SelfManageCommonButtonSubmit();
	
	
    /**
     * The values 1, 2 and 3 are shared by the back, exit and cancel-waiting answers; callers
     * switch on them, so they must stay distinct.
     */
    public static final int CANUSERBACK_NO=2;  //2不允许
    public static final int CANUSERBACK_YES=1; //1允许返回
    /**
     * With QUERY the caller asks the user through queryUserSelfManageBack and decides there.
     */
    public static final int CANUSERBACK_QUERY=3; //3请求询问用户可否返回
    //如果到时确定返回，是就直接调用finish()，否就什么都不做
    public int canUserSelfManageBack();  
    public void queryUserSelfManageBack(); 
    
    
    public static final int CANUSEREXIT_NO=2;  //2不允许
    public static final int CANUSEREXIT_YES=1; //1允许退出
    /**
     * With QUERY the caller calls queryUserSelfManageExit; the dialog decides whether the app
     * exits.
     */
    public static final int CANUSEREXIT_QUERY=3; //3请求询问用户可否退出
    //如果到时确定退出，是就激发通知__NOTIFY_MESSAGE_APP_EXIT消息，否就什么都不做
    public int canUserSelfManageExit(); 
    public void queryUserSelfManageExit(); 
    
    
    /**
     * 开启刷新等待
     * @param showText 提示文字
     */
    public void beginSelfManageRefreshWaiting(String showText); 
    
    /**
     * 结束刷新等待
     * @param isUserCancel
     */
    public void endSelfManageRefreshWaiting(boolean isUserCancel);
    
    /**
     * 当前是否在刷新等待
     * @return
     */
    public boolean isInSelfManageRefreshWaiting();
    
    public static final int CANUSERCANCELWAITING_NO=2;  //2不允许
    public static final int CANUSERCANCELWAITING_YES=1; //1允许终止
    /**
     * With QUERY the caller calls queryUserCancelSelfManageRefreshWaiting instead of ending the
     * wait directly.
     */
    public static final int CANUSERCANCELWAITING_QUERY=3; //3请求询问用户可否终止
    //如果到时确定结束刷新，是就直接调用endSelfManageRefreshWaiting(true)，否就什么都不做
    public int canUserCancelSelfManageRefreshWaiting();
    public void queryUserCancelSelfManageRefreshWaiting(); 
    
    
    
	
}
