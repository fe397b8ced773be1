package com.melvotix.teacher.netinteraction;

/**
 * 通讯响应接口
 *
 */
public interface INetResponse extends INetInteraction 
{
	// 通用响应字符串常量定义
	public static final String STRING_NET_CMDKEY__ERRORCODE = "status"; // 错误代码
	/**
	 * The status key holds the error code, which is separate from this result flag.
	 */
	public static final String STRING_NET_CMDKEY__RESULT = "result"; // 响应代码(0:失败，1:成功)
	public static final String STRING_NET_CMDKEY__ERRORINFO = "info"; // 返回的失败信息
	/**
	 * Key under which the returned payload is read.
	 */
	public static final String STRING_NET_CMDKEY__DATA = "data"; // 返回的数据
	
	/**
	 * 获取错误代码
	 * @return 错误代码
	 */
	public int getErrorCode();
	
	/**
	 * 将错误代码转换为错误信息
	 * @return 错误信息
	 */
	public String errorCodeToErrorInfo( int value );
	
	/**
	 * 获取错误信息
	 * @return 错误信息
	 */
	public String getErrorInfo();
	
	/**
	 * 获取是否包含响应代码
	 * @return 是否包含响应代码
	 */
	public boolean isHasResponseCode();
	
	/**
	 * 获取响应代码
	 * @return 响应代码
	 */
	public int getResponseCode();
}
