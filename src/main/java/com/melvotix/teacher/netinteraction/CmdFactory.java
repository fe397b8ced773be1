/*
 * Maps a command type and a numeric command code to a new message object: type 0 goes to
 * createNetRequest, type 1 to createNetResponse, and any other type yields null. Each of those two
 * methods switches on the code, builds the matching NetRequest_ or NetResponse_ class, and returns
 * null for codes it does not list, such as NET_CMD_NONE. Both switches cover the same set of
 * codes, so any code that yields a request also yields a response. The string conversion methods
 * hand off to NetInteractionHelper, and the class holds no state of its own.
 */
package com.melvotix.teacher.netinteraction;

/**
 * 命令工厂，维护产品的通讯命令代码
 *
 */
public final class CmdFactory 
{
	// 私有构造函数，不允许实例
	private CmdFactory()
	{
		
	}
	
	/**
	 * 创建 NetInteraction 对象
	 * @param cmdType 命令类型
	 * @param cmdCode 命令代码
	 * @return 创建成功则返回 NetInteraction 对象，失败则返回 null
	 */
	public static INetInteraction createNetInteraction( int cmdType, int cmdCode )
	{
		// Stays null when cmdType is neither NET_CMDTYPE_REQUEST (0) nor NET_CMDTYPE_RESPONSE (1),
		// because this switch has no default. Example: createNetInteraction(1, 202) reaches
		// createNetResponse(202) and returns a new NetResponse_GetUserInfo, while
		// createNetInteraction(2, 101) returns null.
		INetInteraction netDef = null;
	
		switch( cmdType )
		{
			case INetInteraction.NET_CMDTYPE_REQUEST :
				{
					// 请求
					netDef = createNetRequest(cmdCode);
				}
				break;
				
			case INetInteraction.NET_CMDTYPE_RESPONSE :
				{
					// 响应
					netDef = createNetResponse(cmdCode);
				}
				break;
		}
		
		return netDef;
	}
	
	/**
	 * 创建请求对象
	 * @param cmdCode 命令代码
	 * @return 创建成功则返回 NetRequest 对象，失败则返回 null
	 */
	public static INetRequest createNetRequest( int cmdCode )
	{
		// Declared as the NetRequest base type, so every class built below must extend NetRequest,
		// and so must any class added for a new command. Each call builds a new object, so no
		// instance is shared between calls.
		NetRequest netRequest = null;
		
		switch(cmdCode)
		{
			// Codes 101 to 107 form the first group in INetInteraction; no case passes arguments
			// to a constructor, so the caller fills in parameters after creation.
			case INetInteraction.NET_CMD_LOGIN : // 登录
				{
					netRequest = new NetRequest_Login();
				}
				break;
				
			case INetInteraction.NET_CMD_REGISTER : // 注册
				{
					netRequest = new NetRequest_Register();
				}
				break;
		
			case INetInteraction.NET_CMD_MODIFYPASSWORD : // 修改密码
				{
					netRequest =  new NetRequest_ModifyPassword();
				}
				break;

			case INetInteraction.NET_CMD_FINDPASSWORD : // 找回密码
				{
					netRequest =  new NetRequest_FindPassword();
				}
				break;
				
			case INetInteraction.NET_CMD_GETVERIFICATIONCODE : // 获取验证码
				{
					netRequest =  new NetRequest_GetVerificationCode();
				}
				break;
	
			case INetInteraction.NET_CMD_LOGOUT : // 注销
				{
					netRequest =  new NetRequest_Logout();
				}
				break;

			case INetInteraction.NET_CMD_GETVERSION : // 获取版本信息
				{
					netRequest =  new NetRequest_GetVersion();
				}
				break;
				
			// The 2xx codes, 201 to 212, map the same way; 211 and 212 have no inline description
			// but are handled like the rest.
			case INetInteraction.NET_CMD_GETLOGINSTATUS : // 获取登录状态
				{
					netRequest =  new NetRequest_GetLoginStatus();
				}
				break;
				
			case INetInteraction.NET_CMD_GETUSERINFO : // 获取用户信息
				{
					netRequest =  new NetRequest_GetUserInfo();
				}
				break;
				
			case INetInteraction.NET_CMD_MODIFYUSERINFO : // 修改用户信息
				{
					netRequest =  new NetRequest_ModifyUserInfo();
				}
				break;
			case INetInteraction.NET_CMD_MODIFYUSERPASSWORD : // 修改用户密码
				{
					netRequest =  new NetRequest_ModifyUserPassword();
				}
				break;
			case INetInteraction.NET_CMD_ADDCOLLECT : // 添加收藏
				{
					netRequest =  new NetRequest_AddCollect();
				}
				break;
			case INetInteraction.NET_CMD_GETMYCOLLECTLIST : // 获取我的收藏列表
				{
					netRequest =  new NetRequest_GetMyCollectList();
				}
				break;	
			case INetInteraction.NET_CMD_GETMYVIDEOCOLLECTLIST : // 获取我的视频收藏列表
				{
					netRequest =  new NetRequest_GetMyVideoCollectList();
				}
				break;	
			case INetInteraction.NET_CMD_GETMYTEACHERCOLLECTLIST : // 获取我的名师收藏列表
				{
					netRequest =  new NetRequest_GetMyTeacherCollectList();
				}
				break;	
			case INetInteraction.NET_CMD_GETHELPLIST : // 获取帮助列表
				{
					netRequest =  new NetRequest_GetHelpList();
				}
				break;	
			case INetInteraction.NET_CMD_ADDSUGGEST : 
				{
					netRequest =  new NetRequest_AddSuggest();
				}
				break;
			case INetInteraction.NET_CMD_DELETECOLLECT : 
				{
					netRequest =  new NetRequest_DeleteCollect();
				}
				break;
				
			case INetInteraction.NET_CMD_GETISCOLLECT : 
				{
					netRequest =  new NetRequest_GetIsCollect();
				}
				break;	
				
			// 301 to 306 form the video and lesson group, each mapped to its own request class.
			case INetInteraction.NET_CMD_GETVIDEOLIST : // 获取视频列表
				{
					netRequest =  new NetRequest_GetVideoList();
				}
				break;
				
			case INetInteraction.NET_CMD_GETVIDEOINFO : // 获取视频详细信息
				{
					netRequest =  new NetRequest_GetVideoInfo();
				}
				break;
				
			case INetInteraction.NET_CMD_GETVIDEOSELECTLIST : 
			{
				netRequest =  new NetRequest_GetVideoSelectList();
			}
			break;
			
			case INetInteraction.NET_CMD_GETMOREVIDEOLIST : 
			{
				netRequest =  new NetRequest_GetMoreVideoList();
			}
			break;
			
			case INetInteraction.NET_CMD_GETLESSONLIST : // 获取课程列表
				{
					netRequest =  new NetRequest_GetLessonList();
				}
				break;	
			case INetInteraction.NET_CMD_GETLESSONINFO : // 获取课程信息
				{
					netRequest =  new NetRequest_GetLessonInfo();
				}
				break;	
			// 401 to 405 are the question-and-answer commands, and 501 to 504 below are the
			// teacher commands.
			case INetInteraction.NET_CMD_ADDQA : // 添加问答
				{
					netRequest =  new NetRequest_AddQA();
				}
				break;	
				
			case INetInteraction.NET_CMD_GETMYQALIST : // 获取我的问答列表
				{
					netRequest =  new NetRequest_GetMyQAList();
				}
				break;	
				
			case INetInteraction.NET_CMD_GETQAINFO : // 获取问答信息
				{
					netRequest =  new NetRequest_GetQAInfo();
				}
				break;
				
			case INetInteraction.NET_CMD_ADOPTANSWER : // 采纳回答
				{
					netRequest =  new NetRequest_AdoptAnswer();
				}
				break;
				
			case INetInteraction.NET_CMD_REPLYQA : // 回答问题
			{
				netRequest =  new NetRequest_ReplyQA();
			}
			break;
				
			case INetInteraction.NET_CMD_GETTEACHERLIST : // 获取老师列表
			{
				netRequest =  new NetRequest_GetTeacherList();
			}
			break;
				
			case INetInteraction.NET_CMD_GETTEACHERINFO : // 获取老师信息
			{
				netRequest =  new NetRequest_GetTeacherInfo();
			}
			break;
				
			case INetInteraction.NET_CMD_ADVANCECLASS: // 预约讲座
			{
				netRequest =  new NetRequest_AdvanceClass();
			}
			break;
			
			case INetInteraction.NET_CMD_GETADVANCEDATE: // 获取已预约日期
			{
				netRequest =  new NetRequest_GetAdvanceDate();
			}
			break;
			
			// The 9xx codes are the shared endpoints; 902 and 903 build the upload-token and
			// upload-callback requests.
			case INetInteraction.NET_CMD_GETCONTACT: // 获取联系方式
			{
				netRequest =  new NetRequest_GetContact();
			}
			break;
			
			case INetInteraction.NET_CMD_GETTOKENQINIU: // 获取上传token
			{
				netRequest =  new NetRequest_GetTokenQiniu();
			}
			break;
			case INetInteraction.NET_CMD_CALLBACKQINIU: // 上传回调
			{
				netRequest =  new NetRequest_CallbackQiniu();
			}
			break;
			// Any unlisted code, including NET_CMD_NONE (0), ends here and leaves netRequest null,
			// so callers must check the result before using it.
			default :
				break;
		}
		
		return netRequest;
	}
	
	/**
	 * 创建响应对象
	 * @param cmdCode 命令代码
	 * @return 创建成功则返回 NetResponse 对象，失败则返回 null
	 */
	public static INetResponse createNetResponse( int cmdCode )
	{
		// Mirrors createNetRequest case for case and is also declared as its base type, so each
		// response class must extend NetResponse. A code added to one switch needs its counterpart
		// in the other, or a command could be sent without a way to parse its reply.
		NetResponse netResponse = null;
		
		switch(cmdCode)
		{
			case INetInteraction.NET_CMD_LOGIN : // 登录
				{
					netResponse = new NetResponse_Login();
				}
				break;

			case INetInteraction.NET_CMD_REGISTER : // 注册
				{
					netResponse =  new NetResponse_Register();
				}
				break;
		
			case INetInteraction.NET_CMD_MODIFYPASSWORD : // 修改密码
				{
					netResponse = new NetResponse_ModifyPassword();
				}
				break;

			case INetInteraction.NET_CMD_FINDPASSWORD : // 找回密码
				{
					netResponse = new NetResponse_FindPassword();
				}
				break;
				
			case INetInteraction.NET_CMD_GETVERIFICATIONCODE : // 获取验证码
				{
					netResponse = new NetResponse_GetVerificationCode();
				}
				break;
	
			case INetInteraction.NET_CMD_LOGOUT : // 注销
				{
					netResponse = new NetResponse_Logout();
				}
				break;

			case INetInteraction.NET_CMD_GETVERSION : // 获取版本信息
				{
					netResponse = new NetResponse_GetVersion();
				}
				break;
			
			case INetInteraction.NET_CMD_GETLOGINSTATUS : // 获取登录状态
				{
					netResponse = new NetResponse_GetLoginStatus();
				}
				break;
				
			case INetInteraction.NET_CMD_GETUSERINFO : // 获取用户信息
				{
					netResponse = new NetResponse_GetUserInfo();
				}
				break;
				
			case INetInteraction.NET_CMD_MODIFYUSERINFO : // 修改用户信息
				{
					netResponse =  new NetResponse_ModifyUserInfo();
				}
				break;
			case INetInteraction.NET_CMD_MODIFYUSERPASSWORD : // 修改用户密码
				{
					netResponse =  new NetResponse_ModifyUserPassword();
				}
				break;
			case INetInteraction.NET_CMD_ADDCOLLECT : // 添加收藏
				{
					netResponse = new NetResponse_AddCollect();
				}
				break;
			case INetInteraction.NET_CMD_GETMYCOLLECTLIST : // 获取我的收藏列表
				{
					netResponse = new NetResponse_GetMyCollectList();
				}
				break;	
			case INetInteraction.NET_CMD_GETMYVIDEOCOLLECTLIST : // 获取我的视频收藏列表
				{
					netResponse = new NetResponse_GetMyVideoCollectList();
				}
				break;	
			case INetInteraction.NET_CMD_GETMYTEACHERCOLLECTLIST : // 获取我的名师收藏列表
				{
					netResponse = new NetResponse_GetMyTeacherCollectList();
				}
				break;	
			case INetInteraction.NET_CMD_GETHELPLIST : // 获取帮助列表
				{
					netResponse = new NetResponse_GetHelpList();
				}
				break;	
			// Each response class name matches its request class name with Request replaced by
			// Response, which makes the two switches easy to compare.
			case INetInteraction.NET_CMD_ADDSUGGEST : 
				{
					netResponse = new NetResponse_AddSuggest();
				}
				break;
			case INetInteraction.NET_CMD_DELETECOLLECT : 
				{
					netResponse = new NetResponse_DeleteCollect();
				}
				break;
			case INetInteraction.NET_CMD_GETISCOLLECT : 
				{
					netResponse = new NetResponse_GetIsCollect();
				}
				break;	
			case INetInteraction.NET_CMD_GETVIDEOLIST : // 获取视频列表
				{
					netResponse = new NetResponse_GetVideoList();
				}
				break;
				
			case INetInteraction.NET_CMD_GETVIDEOINFO : // 获取视频详细信息
				{
					netResponse = new NetResponse_GetVideoInfo();
				}
				break;
				
			case INetInteraction.NET_CMD_GETVIDEOSELECTLIST : 
			{
				netResponse = new NetResponse_GetVideoSelectList();
			}
			break;
			
			case INetInteraction.NET_CMD_GETMOREVIDEOLIST : 
			{
				netResponse = new NetResponse_GetMoreVideoList();
			}
			break;
			case INetInteraction.NET_CMD_GETLESSONLIST : // 获取课程列表
				{
					netResponse = new NetResponse_GetLessonList();
				}
				break;	
			case INetInteraction.NET_CMD_GETLESSONINFO : // 获取课程信息
				{
					netResponse = new NetResponse_GetLessonInfo();
				}
				break;	
			case INetInteraction.NET_CMD_ADDQA : // 添加问答
				{
					netResponse = new NetResponse_AddQA();
				}
				break;	
				
			case INetInteraction.NET_CMD_GETMYQALIST : // 获取我的问答列表
			{
				netResponse = new NetResponse_GetMyQAList();
			}
			break;	
				
			case INetInteraction.NET_CMD_GETQAINFO : // 获取问答信息
			{
				netResponse = new NetResponse_GetQAInfo();
			}
			break;
			
			case INetInteraction.NET_CMD_ADOPTANSWER : // 采纳回答
			{
				netResponse = new NetResponse_AdoptAnswer();
			}
			break;
			
			case INetInteraction.NET_CMD_REPLYQA : // 回答问题
			{
				netResponse = new NetResponse_ReplyQA();
			}
			break;
			
			case INetInteraction.NET_CMD_GETTEACHERLIST : // 获取老师列表
			{
				netResponse = new NetResponse_GetTeacherList();
			}
			break;
			
			case INetInteraction.NET_CMD_GETTEACHERINFO : // 获取老师信息
			{
				netResponse = new NetResponse_GetTeacherInfo();
			}
			break;
			
			case INetInteraction.NET_CMD_ADVANCECLASS : // 预约讲座
			{
				netResponse = new NetResponse_AdvanceClass();
			}
			break;
			
			case INetInteraction.NET_CMD_GETADVANCEDATE : // 获取已预约日期
			{
				netResponse = new NetResponse_GetAdvanceDate();
			}
			break;
			
			case INetInteraction.NET_CMD_GETCONTACT : // 获取联系方式
			{
				netResponse = new NetResponse_GetContact();
			}
			break;
			// The upload-token and upload-callback responses pair with codes 902 and 903 in the
			// request switch.
			case INetInteraction.NET_CMD_GETTOKENQINIU : // 获取上传token
			{
				netResponse = new NetResponse_GetTokenQiniu();
			}
			break;
			case INetInteraction.NET_CMD_CALLBACKQINIU : // 上传回调
			{
				netResponse = new NetResponse_CallbackQiniu();
			}
			break;
			// As in createNetRequest, an unlisted code returns null rather than throwing.
			default :
				break;
		}
		
		return netResponse;
	}
	
	
	/**
	 * 命令代码转字符串
	 * 
	 * @param cmdCode 命令代码
	 * @return 命令字符串
	 */
	public static String cmdCodeToString( int cmdCode )
	{
		// Pure delegation; the table linking codes such as 101 to their strings lives in
		// NetInteractionHelper, so both directions stay consistent only through that class.
		return NetInteractionHelper.cmdCodeToString(cmdCode);
	}
	
	/**
	 * 命令字符串转代码
	 * 
	 * @param cmdCodeString 命令字符串
	 * @return 命令代码
	 */
	public static int cmdCodeFromString( String cmdCodeString )
	{
		return NetInteractionHelper.cmdCodeFromString(cmdCodeString);
	}
	
	
	/**
	 * 命令类型转字符串
	 * 
	 * @param cmdType 命令类型
	 * @return 命令类型字符串
	 */
	public static String cmdTypeToString( int cmdType )
	{
		// Type values are the NET_CMDTYPE_ constants, 0 for a request and 1 for a response.
		return NetInteractionHelper.cmdTypeToString(cmdType);
	}
	
	/**
	 * 命令类型字符串转命令类型
	 * 
	 * @param cmdTypeString 命令类型字符串
	 * @return 命令类型
	 */
	public static int cmdTypeFromString( String cmdTypeString )
	{
		// What comes back for an unrecognised string is decided by NetInteractionHelper, not here.
		return NetInteractionHelper.cmdTypeFromString(cmdTypeString);
	}
}
