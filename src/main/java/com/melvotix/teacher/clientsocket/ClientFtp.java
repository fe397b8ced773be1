/*
 * Keeps the FTP connection settings (host, port, base directory, user name and password) in static
 * fields, and uploads one local file with them. The setters normalize their input before storing
 * it, so values from any caller reach the same shared state. uploadFile opens the local file
 * first, then connects, logs in and checks the reply code, switches to binary mode, changes into
 * the base directory when one is set, enters passive mode and stores the stream under the given
 * name. Settings should be in place before uploadFile runs, because it reads the fields directly.
 */
package com.melvotix.teacher.clientsocket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * @描述 ftp访问类.
 */
public class ClientFtp {
	/**
	 * 默认Ftp服务器IP地址.
	 */
	public static final String DEFAULT_SERVER_IP = "192.168.0.1";
	
	/**
	 * 默认Ftp服务器端口.
	 */
	public static final int DEFAULT_SERVER_PORT = 21;
	
	/**
	 * 默认Ftp服务器根目录.
	 */
	public static final String DEFAULT_SERVER_BASEPATH = "path";
	
	/**
	 * 默认登录Ftp服务器用户名.
	 */
	public static final String DEFAULT_USERNAME = "aaa";
	
	/**
	 * 默认登录Ftp服务器密码.
	 */
	public static final String DEFAULT_PASSWORD = "aaa";
	
	/**
	 * 服务器Ftp地址.
	 */
	private static String serverIP = DEFAULT_SERVER_IP;
	
	/**
	 * 服务器Ftp端口.
	 */
	private static int serverPort = DEFAULT_SERVER_PORT;
	
	/**
	 * 服务器Ftp访问根目录.
	 */
	private static String basePath = DEFAULT_SERVER_BASEPATH;
	
	/**
	 * 登录Ftp服务器用户名.
	 */
	private static String userName = DEFAULT_USERNAME;
	
	/**
	 * 登录Ftp服务器密码.
	 */
	private static String password = DEFAULT_PASSWORD;
	
	/**
	 * 设置服务器ip地址，返回是否成功.
	 */
	public static boolean setServerIP(String newServerIP) {
		boolean ret = false;
		if (newServerIP != null) {
			newServerIP = newServerIP.trim();
			// A blank value or a bare scheme prefix is rejected here and leaves serverIP
			// unchanged.
			if ((newServerIP.equals("")
					|| newServerIP.equalsIgnoreCase("ftp:")
					|| newServerIP.equalsIgnoreCase("ftp:/")
					|| newServerIP.equalsIgnoreCase("ftp://"))) {
				//若ip为空，则设置失败
				ret = false;
				return ret;
			}
			if (newServerIP.length() < 6) {
				serverIP = newServerIP;
			} else if (newServerIP.length() == 6) {
				if (newServerIP.equalsIgnoreCase("ftp://")) {
					ret = false;
					return ret;
				} else {
					serverIP = newServerIP;
				}
			} else {
				if (newServerIP.substring(0, 6).equalsIgnoreCase("ftp://")) {
					newServerIP = newServerIP.substring(6).trim();
					if (newServerIP.equals("")) {
						ret = false;
						return ret;
					} else {
						serverIP = newServerIP;
					}
				} else {
					serverIP = newServerIP;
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
		// The range is inclusive at both ends. A value outside it keeps the previous port and
		// returns false.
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
	 * 设置服务器根路径.
	 */
	public static void setBasePath(String newBasePath) {
		// Null is treated like an empty string, which clears the base path so uploads stay in the
		// login directory.
		if (newBasePath == null) {
			newBasePath = "";
		}
		newBasePath = newBasePath.trim();
		if (newBasePath.equals("")) {
			basePath = "";
		}
		if (newBasePath.length() <= 0) {
			basePath = "";
		} else if (newBasePath.length() == 1) {
			// A lone slash or backslash means "no directory" and gives an empty path.
			if ((newBasePath.charAt(0) == '\\') || (newBasePath.charAt(0) == '/')) {
				basePath = "";
			} else {
				basePath = newBasePath;
			}
		} else if (newBasePath.length() == 2) {
			// For two characters, a slash on either side is dropped: "/a" becomes "a", "a/"
			// becomes "a", and "//" becomes "".
			if ((newBasePath.charAt(0) == '\\') || (newBasePath.charAt(0) == '/')) {
				if ((newBasePath.charAt(1) == '\\') || (newBasePath.charAt(1) == '/')) {
					basePath = "";
				} else {
					basePath = newBasePath.substring(1);
				}
			} else {
				if ((newBasePath.charAt(1) == '\\') || (newBasePath.charAt(1) == '/')) {
					basePath = newBasePath.substring(0, 1);
				} else {
					basePath = newBasePath;
				}
			}
		} else {
			// For three or more characters, at most one leading and one trailing separator are
			// removed: "/dir/sub/" becomes "dir/sub", while "//x" becomes "/x".
			if ((newBasePath.charAt(0) == '\\') || (newBasePath.charAt(0) == '/')) {
				newBasePath = newBasePath.substring(1);
			}
			if ((newBasePath.charAt(newBasePath.length()-1) == '\\') 
					|| (newBasePath.charAt(newBasePath.length()-1) == '/')) {
				newBasePath = newBasePath.substring(0, newBasePath.length()-1);
			}
			basePath = newBasePath;
		}
		// Removing a separator can expose spaces, so the result is trimmed again: "/ a /" becomes
		// " a " and then "a".
		basePath = basePath.trim();
	}
	
	/**
	 * 获得服务器根路径.
	 */
	public static String getBasePath() {
		return basePath;
	}
	
	/**
	 * 设置登录Ftp服务器的用户名.
	 */
	public static void setUserName(String newUserName) {
		if (newUserName == null) {
			newUserName = "";
		}
		// Null becomes an empty user name, and surrounding spaces are removed.
		userName = newUserName.trim();
	}
	
	/**
	 * 获得登录Ftp服务器的用户名.
	 */
	public static String getUserName() {
		return userName;
	}

	/**
	 * 设置登录Ftp服务器的密码.
	 */
	public static void setPassword(String newPassword) {
		if (newPassword == null) {
			newPassword = "";
		}
		// Unlike the user name, the password is stored exactly as given and is not trimmed.
		password = newPassword;
	}
	
	/**
	 * 获得登录Ftp服务器的密码.
	 */
	public static String getPassword() {
		return password;
	}
	
	/**
	 * 上传文件.
	 * @param fileName 保存到服务端名称
	 * @param localFilePathName 本地文件全路径名称
	 * @return 是否成功
	 */
	public static boolean uploadFile(String fileName, String localFilePathName) {
		// Returns false on blank names, a missing local file, a failed login or directory change,
		// or an IOException; true means storeFile reported a successful transfer.
		boolean ret = false;
		
		// Null names are treated as empty, and blank names fail before any file or network access.
		if (fileName == null) {
			fileName = "";
		}
		fileName = fileName.trim();
		if (localFilePathName == null) {
			localFilePathName = "";
		}
		localFilePathName = localFilePathName.trim();
		if (fileName.equals("")
				|| localFilePathName.equals("")) {
			ret = false;
			return ret;
		}
		
		// The local file is opened before connecting, so a missing or unreadable file fails
		// without any FTP traffic.
		FileInputStream fis = null;
		try {
			File file = new File(localFilePathName);
			if (!file.exists()) {
				ret = false;
				return ret;
			}
			fis = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			ret = false;
			return ret;
		}
		
		FTPClient ftpClient = new FTPClient();
		try {
			//连接Ftp服务器
			ftpClient.connect(serverIP, serverPort);
			//登录
			ftpClient.login(userName, password);
			//看返回的值是否为2xx，如果是，表示登陆成功
			int reply = ftpClient.getReplyCode();
			// The login result is read from the last reply code, and any non-2xx reply ends the
			// attempt.
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftpClient.disconnect();
				ret = false;
				return ret;
			}
			
			//设置上传文件的类型为二进制类型
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			//进入根目录
			if (!basePath.equals("")) {
				// The base path is wrapped in backslashes, so "dir/sub" is sent as "\dir/sub\". A
				// failed change returns false, and the finally block still disconnects.
				if (!ftpClient.changeWorkingDirectory("\\" + basePath + "\\")) {
					ret = false;
					return ret;
				}
			}
			//被动模式
			ftpClient.enterLocalPassiveMode();
			//上传文件到ftp服务器
			boolean stored = ftpClient.storeFile(fileName, fis);
			// The stream is closed right after the transfer, and the finally block closes it again
			// on every path.
			fis.close();
			
			ftpClient.logout();
			// The result is storeFile's own success flag, taken after logout has been sent.
			ret = stored;
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
			return ret;
		} finally {
			// This runs on every exit, including the early returns inside the try, so the
			// connection is not left open.
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					
				}
			}
			if (fis != null) {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		
		return ret;
	}
	
}
