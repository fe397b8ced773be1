package com.melvotix.teacher.netinteraction;

/**
 * 通讯请求和响应接口，负责通讯格式处理（包括打包和解析）
 *
 */
public interface INetInteraction 
{
	/**
	 * 获取命令代码
	 * @return 命令代码
	 */
	public int getCmdCode();
	
	/**
	 * 获取命令类型
	 * @return 命令类型
	 */
	public int getCmdType(); // 0:请求 1:响应
	
	
	/**
	 * 将全部数据以字符串格式返回（用于发送数据）
	 * @return 接口现有数据的字符串形式（用于发送）
	 */
	public String getTotalString();
	
	/**
	 * 将字符串解析并填充到接口
	 * @param totalString 字符串（用于读取解析）
	 * @return 是否解析并填充成功
	 */
	public boolean setTotalString( String totalString );
	
	/**
	 * 数据重置
	 */
	public void reset();
	
	//----------------------------------------------- 原始数值|字符串常量定义 --------------------------------------------------
	
	public static final int NET_CMD_NONE = 0; // 无效命令
	
	/* 用户信息相关 */
	public static final int NET_CMD_LOGIN = 101; // 登录
	/**
	 * Codes are grouped by hundreds: 1xx account, 2xx user data, 3xx video, 4xx question and
	 * answer, 5xx teacher, 9xx shared.
	 */
	public static final int NET_CMD_REGISTER = 102; // 注册
	public static final int NET_CMD_MODIFYPASSWORD = 103; // 修改密码
	public static final int NET_CMD_FINDPASSWORD = 104; // 找回密码
	public static final int NET_CMD_GETVERIFICATIONCODE = 105; // 获取验证码
	public static final int NET_CMD_LOGOUT = 106; //注销
	public static final int NET_CMD_GETVERSION = 107; //获取版本号
	/**
	 * The 2xx block skips nothing up to 212; any new code here needs a case in both factory
	 * switches.
	 */
	public static final int NET_CMD_GETLOGINSTATUS = 201; // 获取登录状态信息
	public static final int NET_CMD_GETUSERINFO = 202; // 获取用户信息
	public static final int NET_CMD_MODIFYUSERINFO = 203; // 修改用户信息
	public static final int NET_CMD_MODIFYUSERPASSWORD = 204; // 修改用户密码
	public static final int NET_CMD_ADDCOLLECT = 205; // 添加收藏
	public static final int NET_CMD_GETMYCOLLECTLIST = 206; // 获取我的收藏列表
	public static final int NET_CMD_GETMYVIDEOCOLLECTLIST = 207; // 获取我的视频收藏列表
	public static final int NET_CMD_GETMYTEACHERCOLLECTLIST = 208; // 获取我的老师收藏列表
	public static final int NET_CMD_GETHELPLIST = 209; // 获取帮助列表
	public static final int NET_CMD_ADDSUGGEST = 210; // 添加反馈
	/**
	 * The delete-collect and is-collect codes have no label here; only their names say what they
	 * are.
	 */
	public static final int NET_CMD_DELETECOLLECT = 211;
	public static final int NET_CMD_GETISCOLLECT = 212;
	
	/* 视频课程 */
	public static final int NET_CMD_GETVIDEOLIST = 301; // 获取视频列表
	public static final int NET_CMD_GETVIDEOINFO = 302; // 获取视频详细信息
	public static final int NET_CMD_GETVIDEOSELECTLIST = 303; // 获取视频选集列表
	public static final int NET_CMD_GETMOREVIDEOLIST = 304; // 获取老师更多视频列表
	public static final int NET_CMD_GETLESSONLIST = 305; // 获取课程列表
	public static final int NET_CMD_GETLESSONINFO = 306; // 获取课程信息
	
	/* 问答 */
	public static final int NET_CMD_ADDQA = 401; // 添加问答
	public static final int NET_CMD_GETMYQALIST = 402; // 获取我的问答列表
	public static final int NET_CMD_GETQAINFO = 403; // 获取问答信息
	public static final int NET_CMD_ADOPTANSWER = 404; // 采纳别人的回答
	public static final int NET_CMD_REPLYQA = 405; // 回答问题
	
	/* 老师 */
	public static final int NET_CMD_GETTEACHERLIST = 501; // 获取老师列表
	public static final int NET_CMD_GETTEACHERINFO = 502; // 获取老师讲课信息
	public static final int NET_CMD_ADVANCECLASS = 503; // 预约讲座
	public static final int NET_CMD_GETADVANCEDATE = 504; // 获取已被预约的日期信息
	
	//公用API
	public static final int NET_CMD_GETCONTACT = 901; // 获取联系方式
	public static final int NET_CMD_GETTOKENQINIU = 902; // 上传图片获取token
	public static final int NET_CMD_CALLBACKQINIU = 903; // 上传图片回调
	
	
	/** 数据请求命令 */
	public static final int NET_CMDTYPE_REQUEST = 0;  // 请求
	
	/** 响应命令 */
	public static final int NET_CMDTYPE_RESPONSE = 1; // 响应
	
	
	/** 错误代码 */
	public static final int NET_ERRORCODE_OK = 1; // 无错误，成功
	
	
	/** 响应的代码 */
	public static final int NET_RESPONSECODE_FAILED = 0; //响应失败
	/**
	 * Same values as the result key: 0 means failure, 1 means success.
	 */
	public static final int NET_RESPONSECODE_SUCCESS = 1; //响应成功
	

}
