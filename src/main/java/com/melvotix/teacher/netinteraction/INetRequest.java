package com.melvotix.teacher.netinteraction;

import java.util.Map;

/**
 * 通讯请求接口（负责请求对象的数据格式）
 *
 */
public interface INetRequest extends INetInteraction
{
	// 通用请求字符串常量定义
	public static final String STRING_NETREQUEST_CMDXML_HEAD = "";
	/**
	 * Head and tail are both empty, so wrapping a command with them adds no characters.
	 */
	public static final String STRING_NETREQUEST_CMDXML_TAIL = "";
	
	/**
	 * Key name under which the command string is sent.
	 */
	public static final String STRING_NET_CMDKEY__CMD = "cmd"; // 命令字符串
	
	/**
	 * 获取当前请求的远程URL
	 * @return 当前请求的远程URL
	 */
	public String getRequestUrl();
	
	/**
	 * 获取当前请求的HTTP|Post方式
	 * @return 是否为Post方式
	 */
	public boolean isPost();
	
	/**
	 * 获取当前请求的参数键值对
	 * @return 当前请求的参数键值对
	 */
	public Map<String, String> getParamsNameValue();
}
