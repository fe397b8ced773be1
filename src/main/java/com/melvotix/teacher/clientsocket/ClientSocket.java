/*
 * Static HTTP client behind the request and response objects. sendNetRequest checks an
 * INetRequest, builds the full URL from the shared static host and port plus the request's path,
 * and runs the call on a SocketWorkThread. That thread's runnable calls getServerData or
 * postServerData, while the caller polls until the thread finishes or times out. The raw text is
 * decoded with EncodeDecode.fromEncodedUnicode_Json and parsed by a response object that
 * CmdFactory creates for the same command code. A failure at any step gives null.
 */
package com.melvotix.teacher.clientsocket;

import com.melvotix.teacher.netinteraction.CmdFactory;
import com.melvotix.teacher.netinteraction.INetRequest;
import com.melvotix.teacher.netinteraction.INetResponse;

import telderex.encodedecode.EncodeDecode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @描述 Socket网络请求客户端类.
 */
public final class ClientSocket {
	/**
	 * 私有化构造函数.
	 */
	private ClientSocket() {
		
	}
	
	/**
	 * 是否使用模拟数据进行的测试.
	 */
	public static final boolean testUseFakeData = false;
	
	/**
	 * 默认Socket服务器IP地址.
	 */
	public static final String DEFAULT_SERVER_IP = "http://app.example";
	
	/**
	 * 默认Socket服务器端口.
	 */
	public static final int DEFAULT_SERVER_PORT = 80;
	
	/**
	 * 默认Socket服务器上级URL（即应用程序根目录）.
	 * 例如：写成项目目录的形式，结尾不带'\'和'/'
	 */
	public static final String DEFAULT_SERVER_PREURL = "";
	
	/**
	 * 服务器IP.
	 */
	private static String serverIP = DEFAULT_SERVER_IP;
	
	/**
	 * 服务器端口.
	 */
	private static int serverPort = DEFAULT_SERVER_PORT;
	
	/**
	 * 设置服务器ip地址，返回是否成功.
	 */
	public static boolean setServerIP(String newServerIP) {
		// A blank value or a bare scheme is replaced by the default host, so this method returns
		// true for blank input and false only for null.
		boolean ret = false;
		if (newServerIP != null) {
			newServerIP = newServerIP.trim();
			if ((newServerIP.equals("")
					|| newServerIP.equalsIgnoreCase("http:")
					|| newServerIP.equalsIgnoreCase("http:/")
					|| newServerIP.equalsIgnoreCase("http://"))) {
				//若ip为空，则设为默认ip
				newServerIP = DEFAULT_SERVER_IP;
			}
			if (newServerIP.length() < 7) {
				serverIP = "http://" + newServerIP;
			} else if (newServerIP.length() == 7) {
				if (newServerIP.equalsIgnoreCase("http://")) {
					ret = false;
					return ret;
				} else {
					serverIP = "http://" + newServerIP;
				}
			} else {
				if (newServerIP.substring(0, 7).equalsIgnoreCase("http://")) {
					newServerIP = newServerIP.substring(7);
					serverIP = "http://" + newServerIP;
				} else {
					serverIP = "http://" + newServerIP;
				}
			}
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 获取服务器ip地址.
	 */
	public static String getServerIP() {
		return serverIP;
	}
	
	/**
	 * 设置服务器端口，返回是否成功.
	 */
	public static boolean setServerPort(int newServerPort) {
		boolean ret = false;
		// The inclusive 0–65535 check keeps the previous port and returns false for anything else.
		if ((newServerPort >= 0) && (newServerPort <= 65535)) {
			serverPort = newServerPort;
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 获得正确的服务器端口.
	 */
	public static int getServerPort() {
		return serverPort;
	}
	
	/**
	 * 获取服务器网络响应对象（响应数据将进行JSON解码）.
	 * @param netRequest 交互请求对象.
	 * @return 如发生异常，返回null，交互请求设置未成功-返回null
	 */
	public static INetResponse sendNetRequest(INetRequest netRequest) {
		// The one-argument form always uses the long wait of about 100 seconds.
		return sendNetRequest(netRequest, true);
	}
	
	/**
	 * 获取服务器网络响应对象（响应数据将进行JSON解码）.
	 * @param netRequest 交互请求对象.
	 * @param uselongtime 是否使用极长的尝试次数.
	 * @return 如发生异常，返回null，交互请求设置未成功-返回null
	 */
	public static INetResponse sendNetRequest(INetRequest netRequest, boolean uselongtime) {
		// Each missing part of the request returns null before any thread starts, and command code
		// 0 counts as missing.
		if (netRequest == null) {
			return null;
		}
		
		//得到本次发送的数据包的最终的URL地址
		String requestUrl = netRequest.getRequestUrl();
		if (requestUrl == null) {
			return null;
		}
		requestUrl = requestUrl.trim();
		if (requestUrl.equals("")) {
			return null;
		}
		
		//得到请求参数，做最终形式的校验
		Map<String, String> paramsNameValue = netRequest.getParamsNameValue();
		if (paramsNameValue == null) {
			return null;
		}
		
		//得到请求生成的URL
		String totalRequestString = netRequest.getTotalString();
		if (totalRequestString == null) {
			return null;
		}
		totalRequestString = totalRequestString.trim();
		if (totalRequestString.equals("")) {
			return null;
		}
		int requestCmdCode = netRequest.getCmdCode();
		if (requestCmdCode == 0) {
			return null;
		}
		
		//获取服务器响应的Json字符串
		SocketWorkThreadRunnable runnable = new SocketWorkThreadRunnable();
		SocketWorkThread thread = new SocketWorkThread(runnable, serverIP + ":" + serverPort + requestUrl, 
				paramsNameValue, netRequest.isPost());
		// The runnable needs its thread before start(), because run() does nothing while the
		// thread reference is null.
		runnable.setThread(thread);
		runnable.setUselongtime(uselongtime);
		thread.start();
		// This blocks the caller. The request string variable is reused here to hold the response
		// text, which is "" on timeout or interruption.
		totalRequestString = getTotalResponseString(thread, uselongtime);
		
		//由Json字符串转化为INetResponse对象
		totalRequestString = EncodeDecode.fromEncodedUnicode_Json(totalRequestString);
		if (totalRequestString == null) {
			return null;
		} else {
			totalRequestString = totalRequestString.trim().trim();
		}
		// The response object is created for the request's command code, and it is rejected if
		// parsing sets a different code or if setTotalString reports failure.
		int responseCmdCode = requestCmdCode;
		INetResponse netResponse = CmdFactory.createNetResponse(responseCmdCode);
		if (netResponse == null) {
			return null;
		} else if (!netResponse.setTotalString(totalRequestString)) {
			return null;
		} else if (netResponse.getCmdCode() != requestCmdCode) {
			return null;
		} else {
			return netResponse;
		}
	}
	
	/**
	 * 等待工作线程完成网络请求，并获取到服务器端数据.
	 * 注意：此方法会阻塞当前线程直到请求完成或超时.
	 * @param thread 异步线程守卫对象.
	 * @param uselongtime 是否使用极长的尝试次数.
	 * @return 服务器返回的响应数据，出现异常或超时时返回"".
	 */
	private static String getTotalResponseString(SocketWorkThread thread, boolean uselongtime) {
		//检验线程守卫对象
		if (thread == null) {
			return "";
		}
		
		//尝试读取线程守卫对象的结果
		String responseString = "";
		// Polling is every 10 ms, so 10000 rounds wait about 100 seconds and 900 rounds wait about
		// 9 seconds.
		int maxtimes = 0;
		if (uselongtime) {
			maxtimes = 10000;//10毫秒轮询，100秒超时
		} else {
			maxtimes = 900;//10毫秒轮询，9秒超时
		}
		for (int iii = 0; iii < maxtimes; iii++) {
			try {
				Thread.sleep(10);//10毫秒轮询
			} catch (InterruptedException e) {
				e.printStackTrace();
				responseString = "";
				break;
			}
			if (thread.isThreadFinished()) {
				responseString = thread.getResponseString();
				if (responseString == null) {
					responseString = "";
				}
				responseString = responseString.trim();
				break;
			}
		}
		if (thread != null) {
			try {
				// If the wait timed out while the worker is still running, it is stopped here so
				// it does not outlive the call.
				if (thread.isAlive() && !thread.isThreadFinished()) {
					thread.stop();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		return responseString;
	}
	
	/**
	 * 向指定 URL 发送GET方法的请求.
	 * @param url 发送请求的 URL.
	 * @param params 请求参数名与参数值.
	 * @return 所代表远程资源的响应结果.
	 */
	public static String getServerData(String url, Map<String, String> params) {
		StringBuilder queryString = new StringBuilder();
		// A non-null map adds "?" and then "key=value&" for each entry, with only the values
		// URL-encoded. For example, {a=1,b=2} gives "?a=1&b=2&", in the map's iteration order, and
		// an empty map gives just "?".
		if (params != null) {
			queryString.append("?");
			Set<Entry<String, String>> set = params.entrySet();
			for (Entry<String, String> entry : set) {
				queryString.append(entry.getKey());
				queryString.append("=");
				queryString.append(EncodeDecode.toURLEncode(entry.getValue()));
				queryString.append("&");
			}
		}
		
		String query = queryString.toString();
		if (query == null) {
			query = "";
		}
		HttpUriRequest httpRequest = new HttpGet(url + query);
		// 设置使用持久连接
		httpRequest.setHeader("Connection", "Keep-Alive");
		// A new DefaultHttpClient is created on each call.
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse == null) {
				// Request failures return "", while failures while reading the body return
				// "error". Callers receive either one as ordinary response text.
				return "";
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			return "";
		} catch (IOException e1) {
			e1.printStackTrace();
			return "";
		}
		HttpEntity entity = httpResponse.getEntity();
		if (entity == null) {
			return "";
		}
		String ret = "";
		try {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(entity.getContent()));
			String line = null;
			// Lines are joined without separators, so the server's line breaks are lost.
			while ((line = in.readLine()) != null) {
				ret += line;
			}
		} catch (Exception e) {
			System.out.println("发送 GET 请求出现异常！" + e);
			e.printStackTrace();
			ret = "error";
		}
		return ret;
	}
	
	/**
	 * 向指定 URL 发送POST方法的请求.
	 * @param url 发送请求的 URL.
	 * @param params 请求参数名与参数值.
	 * @return 所代表远程资源的响应结果.
	 */
	public static String postServerData(String url, Map<String, String> params){
		StringBuilder queryString = new StringBuilder();
		// The same "key=value&" encoding as for GET is built, but with no "?", because it is sent
		// as the request body.
		if (params != null) {
			Set<Entry<String, String>> set = params.entrySet();
			for (Entry<String, String> entry : set) {
				queryString.append(entry.getKey());
				queryString.append("=");
				queryString.append(EncodeDecode.toURLEncode(entry.getValue()));
				queryString.append("&");
			}
		}
		
		String query = queryString.toString();
		if (query == null) {
			query = "";
		}
		
		PrintWriter out = null;
		BufferedReader in = null;
		String ret = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
			// 设置使用持久连接
			conn.setRequestProperty("connection", "Keep-Alive");
			// 发送POST请求必须设置如下两行
			conn.setDoInput(true);
			// doOutput must be set before getOutputStream, or the body cannot be written.
			conn.setDoOutput(true);
			// 设置 http 请求方法为post
			conn.setRequestMethod("POST");
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(query);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					(InputStream) conn.getContent()));
			String line;
			while ((line = in.readLine()) != null) {
				ret += line;
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
			ret = "error";
		} finally {// 使用finally块来关闭输出流、输入流
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				// A failure while closing either stream also turns the result into "error", even
				// after a full read.
				ret = "error";
			}
		}
		return ret;
	}
}
