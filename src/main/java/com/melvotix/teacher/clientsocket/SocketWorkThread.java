/*
 * Worker thread that carries one request's URL, parameters and method, along with a slot for the
 * result and a finished flag. The Runnable passed to the constructor reads the request from this
 * object and writes the result back, while the sending thread polls isThreadFinished and then
 * reads getResponseString. Both the flag and the response are volatile, so the polling thread sees
 * writes made by the worker.
 */
package com.melvotix.teacher.clientsocket;

import java.util.Map;

/**
 * @描述 客户端工作线程，用于向服务器发送请求并保存响应数据.
 */
public class SocketWorkThread extends Thread {
	/**
	 * 指示工作线程是否运行完毕(包括运行成功或失败)：true-工作已完成；false-工作未完成.
	 */
	private volatile boolean threadFinished = false;
	
	/**
	 * HTTP请求服务器，获取服务器响应数据时的完整的URL地址.
	 */
	private String totalURL = "";
	
	/**
	 * 响应对象的String参数形式.
	 */
	private volatile String responseString = "";
	
	/**
	 * 是否以POST方式提交表单（默认以GET方式提交表单）.
	 */
	private boolean post = false;
	
	/**
	 * 提交数据中，将相应数据封装到Map实体类对象中，而非封装到完整URL中.
	 */
	private Map<String, String> paramsNameValue = null;
	
	/**
	 * 构造函数.
	 */
	public SocketWorkThread(Runnable runnable, String initTotalURL, Map<String, String> initParamsNameValue, boolean initPost) {
		// The task is supplied as a Runnable, so this class only holds state and does not override
		// run().
		super(runnable);
		threadFinished = false;
		responseString = "";
		totalURL = initTotalURL;
		if (totalURL == null) {
			totalURL = "";
		}
		// A null URL is stored as "", and surrounding spaces are removed.
		totalURL = totalURL.trim();
		paramsNameValue = initParamsNameValue;
		post = initPost;
	}
	
	/**
	 * 设置工作线程是否结束 的标志位.
	 * 当一个任务完成时，应在任务执行体内调用setThreadFinished(true)，指示任务完成.
	 */
	public void setThreadFinished (boolean newThreadFinished) {
		// Callers store the response before setting this flag to true, so a poller that sees true
		// also reads the finished response.
		threadFinished = newThreadFinished;
	}
	
	/**
	 * 工作线程是否结束，即任务是否完成.
	 */
	public boolean isThreadFinished () {
		// The flag is volatile, as it is read by a different thread from the one
		// that sets it.
		return threadFinished;
	}
	
	/**
	 * 存放响应对象的String参数形式.
	 */
	public void setResponseString (String newResponseString) {
		// Null is stored as "" and the text is trimmed, so getResponseString never returns null.
		responseString = newResponseString;
		if (responseString == null) {
			responseString = "";
		}
		responseString = responseString.trim();
	}
	
	/**
	 * 获取响应对象的String参数形式.
	 */
	public String getResponseString() {
		return responseString;
	}
	
	/**
	 * 设置HTTP请求服务器，获取服务器响应数据时的完整的URL地址.
	 * @param newTotalURL
	 */
	public void setTotalURL(String newTotalURL) {
		totalURL = newTotalURL;
		if (totalURL == null) {
			totalURL = "";
		}
		totalURL = totalURL.trim();
	}
	
	/**
	 * 获取HTTP请求服务器，获取服务器响应数据时的完整的URL地址.
	 */
	public String getTotalURL() {
		return totalURL;
	}
	
	/**
	 * 设置提交数据中，相应数据的Map实体类对象.
	 * @param newParamsNameValue
	 */
	public void setParamsNameValue(Map<String, String> newParamsNameValue) {
		// The map reference is kept as given, so later changes made by the caller are seen by the
		// worker.
		paramsNameValue = newParamsNameValue;
	}
	
	/**
	 * 获取提交数据中，相应数据的Map实体类对象.
	 */
	public Map<String, String> getParamsNameValue() {
		return paramsNameValue;
	}
	
	/**
	 * 是否以POST方式提交表单（默认以GET方式提交表单）.
	 */
	public boolean isPost() {
		return post;
	}
	
}
