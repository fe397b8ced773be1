/*
 * Task run on a SocketWorkThread: it reads the URL, parameters and method from that thread, sends
 * a GET or POST through ClientSocket, and writes the result back. Every path inside run sets the
 * finished flag, so the poller in ClientSocket stops without waiting for its full timeout.
 */
package com.melvotix.teacher.clientsocket;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * @描述 客户端线程的执行体(运行的任务)
 */
public class SocketWorkThreadRunnable implements Runnable {
	/**
	 * 线程对象.
	 */
	private SocketWorkThread thread = null;
	
	/**
	 * 是否使用极长的尝试次数.
	 */
	private boolean uselongtime = false;
	
	/**
	 * 构造函数.
	 */
	SocketWorkThreadRunnable() {
		thread = null;
		uselongtime = false;
	}
	
	/**
	 * 线程工作具体方法.
	 * 注意：thread为空时不执行任何操作，
	 * 因此在thread拥有合法数据之后，这里才可以使用它进行异步网络请求操作.
	 */
	@Override
	public void run() {
		// Without a thread reference nothing runs and no flag is set, so the poller waits until it
		// times out.
		if (thread != null) {
			// Resetting the flag first means a poller never sees a result left over from an
			// earlier run.
			thread.setThreadFinished(false);
			String totalURL = "";
			Map<String, String> paramsNameValue = null;
			URL url = null;
			try {
				// The URL object is built only to check the address. A malformed address ends the
				// task with an empty response.
				url = new URL(thread.getTotalURL());
				totalURL = thread.getTotalURL();
				paramsNameValue = thread.getParamsNameValue();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				url = null;
				totalURL = "";
				paramsNameValue = null;
			}
			if (url == null) {
				thread.setResponseString("");
				thread.setThreadFinished(true);
			} else if (paramsNameValue == null) {
				thread.setResponseString("");
				thread.setThreadFinished(true);
			} else {
				String result = "";
				try {
					if (thread.isPost()) {
						result = ClientSocket.postServerData(totalURL, paramsNameValue);
					} else {
						result = ClientSocket.getServerData(totalURL, paramsNameValue);
					}
					// The result is stored before the flag, because the poller reads the response
					// as soon as it sees the flag set.
					thread.setResponseString(result);
					thread.setThreadFinished(true);
				} catch (java.lang.Exception e) {
					thread.setResponseString("");
					thread.setThreadFinished(true);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置线程对象.
	 */
	public void setThread(SocketWorkThread newThread) {
		thread = newThread;
	}
	
	/**
	 * 设置是否使用极长的尝试次数.
	 */
	public void setUselongtime(boolean newUselongtime) {
		uselongtime = newUselongtime;
	}
	
}
