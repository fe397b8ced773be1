/*
 * Holds the user's login and notification preferences in memory and stores them as one JSON string
 * under a single SharedPreferences key. load resets every field to its default, reads that string
 * and overrides only the keys it finds, falling back to all defaults on a parse error. save writes
 * every field back in the same layout, so values round-trip through the shared key-name constants.
 * Separate helpers write a settings file and append to a log file in a folder on external storage,
 * and getBaseFolder reports that folder. Both preference helpers reach Android storage through the
 * running application instance.
 */
package com.melvotix.teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidAppSetup {
	/**
	 * Name of the SharedPreferences store; SP_ITEM_SETUP is the single key inside it that holds
	 * the whole JSON text.
	 */
	public static final String SP_FILE_FILENAME = "superteacher";
	public static final String SP_ITEM_SETUP = "setup";
	/**
	 * Folder under the external storage root shared by the settings file, the log file and the
	 * application's image cache.
	 */
	public static final String setupFilePath = "superteacher";
	public static final String setupFileName = "superteacher.ini";
	public static final String SP_DIR = "superteacher_dir";
	public static final String newsPushFileName = "newpush.ini";
	public static final String logFileName = "log.ini";
	public static final String localThumbnailPath = "thumbnail";
	/**
	 * Subfolder of setupFilePath that the application creates and hands to the image helper as its
	 * cache.
	 */
	public static final String imageCacheFolder = "imagecache";
	
	private String userName = "";
	private long userId = 0;
	private String password = "";
	/**
	 * Every flag defaults to true; the constructor, load and the parse-error path all restore
	 * these same defaults.
	 */
	private boolean autoUserName = true;
	private boolean autoLogin = true;
	private boolean newsPush = true;
	
	private boolean personSetup_NotifySound = true;
	private boolean personSetup_PushNotify = true;
	private boolean personSetup_NewAnswerNotify = true;
	private boolean personSetup_NewCommentNotify = true;
	
	/**
	 * Keys inside the stored JSON object; load and save must use identical names or saved values
	 * are ignored on the next load.
	 */
	private static final String STRING_NODENAME_USERNAME = "username";
	private static final String STRING_NODENAME_USERID = "userid";
	private static final String STRING_NODENAME_PASSWORD = "password";
	private static final String STRING_NODENAME_AUTOUSERNAME = "autousername";
	private static final String STRING_NODENAME_AUTOLOGIN = "autologin";
	private static final String STRING_NODENAME_NEWSPUSH = "newspush";
	
	private static final String STRING_NODENAME_PERSONSETUP_NOTIFYSOUND = "personsetup_notifysound";
	private static final String STRING_NODENAME_PERSONSETUP_PUSHNOTIFY = "personsetup_pushnotify";
	private static final String STRING_NODENAME_PERSONSETUP_NEWANSWERNOTIFY = "personsetup_newanswernotify";
	private static final String STRING_NODENAME_PERSONSETUP_NEWCOMMENTNOTIFY = "personsetup_newcommentnotify";
	
	public AndroidAppSetup() {
		userName = "";
		userId = 0;
		password = "";
		autoUserName = true;
		autoLogin = true;
		newsPush = true;
		
		personSetup_NotifySound = true;
		personSetup_PushNotify = true;
		personSetup_NewAnswerNotify = true;
		personSetup_NewCommentNotify = true;
	}
	
	/**
	 * Null becomes an empty string and surrounding spaces are removed, so " abc " is stored as
	 * "abc".
	 */
	public void setUserName(String newUserName) {
		userName = newUserName;
		if (userName == null) userName = "";
		userName = userName.trim();
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserId(long newUserId) {
		userId = newUserId;
	}
	
	public long getUserId() {
		return userId;
	}
	
	/**
	 * Null becomes an empty string, but unlike the user name the password is kept untrimmed.
	 */
	public void setPassword(String newPassword) {
		password = newPassword;
		if (password == null) password = "";
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setAutoUserName(boolean newAutoUserName) {
		autoUserName = newAutoUserName;
	}
	
	public boolean getAutoUserName() {
		return autoUserName;
	}
	
	public void setAutoLogin(boolean newAutoLogin) {
		autoLogin = newAutoLogin;
	}
	
	public boolean getAutoLogin() {
		return autoLogin;
	}
	
	public void setNewsPush(boolean newNewsPush) {
		newsPush = newNewsPush;
	}
	
	public boolean getNewsPush() {
		return newsPush;
	}
	
	public void setPersonSetup_NotifySound(boolean newPersonSetup_NotifySound) {
		personSetup_NotifySound = newPersonSetup_NotifySound;
	}
	
	public boolean getPersonSetup_NotifySound() {
		return personSetup_NotifySound;
	}
	
	public void setPersonSetup_PushNotify(boolean newPersonSetup_PushNotify) {
		personSetup_PushNotify = newPersonSetup_PushNotify;
	}
	
	public boolean getPersonSetup_PushNotify() {
		return personSetup_PushNotify;
	}
	
	public void setPersonSetup_NewAnswerNotify(boolean newPersonSetup_NewAnswerNotify) {
		personSetup_NewAnswerNotify = newPersonSetup_NewAnswerNotify;
	}
	
	public boolean getPersonSetup_NewAnswerNotify() {
		return personSetup_NewAnswerNotify;
	}
	
	public void setPersonSetup_NewCommentNotify(boolean newPersonSetup_NewCommentNotify) {
		personSetup_NewCommentNotify = newPersonSetup_NewCommentNotify;
	}
	
	public boolean getPersonSetup_NewCommentNotify() {
		return personSetup_NewCommentNotify;
	}
	
	/**
	 * Returns the empty string when external storage is not mounted, so callers must check for ""
	 * before building paths from it.
	 */
	public String getBaseFolder() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return "";
		return Environment.getExternalStorageDirectory().toString() + File.separator + setupFilePath;
	}
	
	/**
	 * Always returns true; a missing or broken stored string shows up only as default values.
	 */
	public boolean load() {
		// Reset first so keys missing from the stored JSON keep their defaults instead of values
		// from an earlier load.
		userName = "";
		userId = 0;
		password = "";
		autoUserName = true;
		autoLogin = true;
		newsPush = true;
		
		personSetup_NotifySound = true;
		personSetup_PushNotify = true;
		personSetup_NewAnswerNotify = true;
		personSetup_NewCommentNotify = true;
		
		//读取文件
		String totalString = readFromFile_SP();
		if (totalString == null) totalString = "";
		totalString = totalString.trim();
		// Nothing stored yet leaves all defaults in place and still reports success.
		if (totalString.equals("")) return true;
		
		try {
			JSONObject jsonTotal = new JSONObject(totalString);
			if (jsonTotal.has(STRING_NODENAME_USERNAME) && !jsonTotal.isNull(STRING_NODENAME_USERNAME)) {
				userName = jsonTotal.getString(STRING_NODENAME_USERNAME);
			}
			if (jsonTotal.has(STRING_NODENAME_USERID) && !jsonTotal.isNull(STRING_NODENAME_USERID)) {
				// A non-numeric value makes getLong throw, which jumps to the catch block and
				// discards everything parsed so far.
				userId = jsonTotal.getLong(STRING_NODENAME_USERID);
			}
			if (jsonTotal.has(STRING_NODENAME_PASSWORD) && !jsonTotal.isNull(STRING_NODENAME_PASSWORD)) {
				password = jsonTotal.getString(STRING_NODENAME_PASSWORD);
			}
			// A flag becomes false only when its value trims to "false" ignoring case; " FALSE "
			// gives false, while "no" or "0" leave it true.
			autoUserName = true;
			if (jsonTotal.has(STRING_NODENAME_AUTOUSERNAME) && !jsonTotal.isNull(STRING_NODENAME_AUTOUSERNAME)) {
				String stringAutoLogin = jsonTotal.getString(STRING_NODENAME_AUTOUSERNAME);
				if (stringAutoLogin != null && stringAutoLogin.trim().equalsIgnoreCase("false")) autoUserName = false;
			}
			autoLogin = true;
			if (jsonTotal.has(STRING_NODENAME_AUTOLOGIN) && !jsonTotal.isNull(STRING_NODENAME_AUTOLOGIN)) {
				String stringAutoLogin = jsonTotal.getString(STRING_NODENAME_AUTOLOGIN);
				if (stringAutoLogin != null && stringAutoLogin.trim().equalsIgnoreCase("false")) autoLogin = false;
			}
			// Auto login implies remembering the user name: a stored autousername "false" with
			// autologin "true" loads as both true.
			if (autoLogin) autoUserName = true;
			if (jsonTotal.has(STRING_NODENAME_NEWSPUSH) && !jsonTotal.isNull(STRING_NODENAME_NEWSPUSH)) {
				String temp = jsonTotal.getString(STRING_NODENAME_NEWSPUSH);
				if (temp != null && temp.trim().equalsIgnoreCase("false")) newsPush = false;
			}
			if (jsonTotal.has(STRING_NODENAME_PERSONSETUP_NOTIFYSOUND) && !jsonTotal.isNull(STRING_NODENAME_PERSONSETUP_NOTIFYSOUND)) {
				String temp = jsonTotal.getString(STRING_NODENAME_PERSONSETUP_NOTIFYSOUND);
				if (temp != null && temp.trim().equalsIgnoreCase("false")) personSetup_NotifySound = false;
			}
			if (jsonTotal.has(STRING_NODENAME_PERSONSETUP_PUSHNOTIFY) && !jsonTotal.isNull(STRING_NODENAME_PERSONSETUP_PUSHNOTIFY)) {
				String temp = jsonTotal.getString(STRING_NODENAME_PERSONSETUP_PUSHNOTIFY);
				if (temp != null && temp.trim().equalsIgnoreCase("false")) personSetup_PushNotify = false;
			}
			if (jsonTotal.has(STRING_NODENAME_PERSONSETUP_NEWANSWERNOTIFY) && !jsonTotal.isNull(STRING_NODENAME_PERSONSETUP_NEWANSWERNOTIFY)) {
				String temp = jsonTotal.getString(STRING_NODENAME_PERSONSETUP_NEWANSWERNOTIFY);
				if (temp != null && temp.trim().equalsIgnoreCase("false")) personSetup_NewAnswerNotify = false;
			}
			if (jsonTotal.has(STRING_NODENAME_PERSONSETUP_NEWCOMMENTNOTIFY) && !jsonTotal.isNull(STRING_NODENAME_PERSONSETUP_NEWCOMMENTNOTIFY)) {
				String temp = jsonTotal.getString(STRING_NODENAME_PERSONSETUP_NEWCOMMENTNOTIFY);
				if (temp != null && temp.trim().equalsIgnoreCase("false")) personSetup_NewCommentNotify = false;
			}
		}catch (JSONException e) {
			// Any parse failure, including malformed text, drops partial results and restores the
			// full set of defaults.
			userName = "";
			userId = 0;
			password = "";
			autoUserName = true;
			autoLogin = true;
			newsPush = true;
			
			personSetup_NotifySound = true;
			personSetup_PushNotify = true;
			personSetup_NewAnswerNotify = true;
			personSetup_NewCommentNotify = true;
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Returns false when building the JSON fails or the preferences commit does not succeed, and
	 * true only after the string has been committed.
	 */
	public boolean save() {
		String totalString = "";
		
		try {
			JSONObject jsonTotal = new JSONObject();
			// userId goes in as a JSON number and each flag as the string "true" or "false", the
			// form load expects.
			jsonTotal.put(STRING_NODENAME_USERNAME, userName);
			jsonTotal.put(STRING_NODENAME_USERID, userId);
			jsonTotal.put(STRING_NODENAME_PASSWORD, password);
			if (autoUserName) jsonTotal.put(STRING_NODENAME_AUTOUSERNAME, "true");
			else jsonTotal.put(STRING_NODENAME_AUTOUSERNAME, "false");
			if (autoLogin) jsonTotal.put(STRING_NODENAME_AUTOLOGIN, "true");
			else jsonTotal.put(STRING_NODENAME_AUTOLOGIN, "false");
			if (newsPush) jsonTotal.put(STRING_NODENAME_NEWSPUSH, "true");
			else jsonTotal.put(STRING_NODENAME_NEWSPUSH, "false");
			if (personSetup_NotifySound) jsonTotal.put(STRING_NODENAME_PERSONSETUP_NOTIFYSOUND, "true");
			else jsonTotal.put(STRING_NODENAME_PERSONSETUP_NOTIFYSOUND, "false");
			if (personSetup_PushNotify) jsonTotal.put(STRING_NODENAME_PERSONSETUP_PUSHNOTIFY, "true");
			else jsonTotal.put(STRING_NODENAME_PERSONSETUP_PUSHNOTIFY, "false");
			if (personSetup_NewAnswerNotify) jsonTotal.put(STRING_NODENAME_PERSONSETUP_NEWANSWERNOTIFY, "true");
			else jsonTotal.put(STRING_NODENAME_PERSONSETUP_NEWANSWERNOTIFY, "false");
			if (personSetup_NewCommentNotify) jsonTotal.put(STRING_NODENAME_PERSONSETUP_NEWCOMMENTNOTIFY, "true");
			else jsonTotal.put(STRING_NODENAME_PERSONSETUP_NEWCOMMENTNOTIFY, "false");
			totalString = jsonTotal.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			totalString = "";
		}
		
		if (totalString == null) totalString = "";
		totalString = totalString.trim();
		if (totalString.equals("")) return false;
		
		if (!writeToFile_SP(totalString)) return false;
		
		return true;
	}
	
	/**
	 * Reads the settings file from external storage in one read of up to 2048 characters. Returns
	 * "" when storage is unmounted, the file is absent, the read yields nothing, or the read fills
	 * all 2048 slots.
	 */
	private String readFromFile() {
		String content = "";
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return "";
		File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + setupFilePath + File.separator + setupFileName);
		if (!file.exists()) return "";
		
		FileReader in = null;
		try {
			in = new FileReader(file);
			char[] buffer = new char[2048];
			int len = in.read(buffer);
			if (len <= 0 || len >= 2048) {
				in.close();
				return "";
			}
			content = new String(buffer, 0, len);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Closes the reader after a failure; the method returns "" whether or not that close
			// succeeds.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e1) {
					e1.printStackTrace();
					return "";
				}
			}
			return "";
		}
		
		return content;
	}
	
	/**
	 * Overwrites the settings file with the trimmed text; blank text is refused with false before
	 * storage is touched.
	 */
	private boolean writeToFile(String totalString) {
		if (totalString == null) totalString = "";
		totalString = totalString.trim();
		if (totalString.equals("")) return false;
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return false;
		File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + setupFilePath + File.separator + setupFileName);
		// mkdir creates only the last folder, so this relies on the storage root already existing.
		if (!file.getParentFile().exists()) file.getParentFile().mkdir();
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		FileWriter out = null;
		try {
			// FileWriter without the append flag replaces the previous contents.
			out = new FileWriter(file);
			out.write(totalString);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the stored JSON text, or "" when the key is absent, the preferences are unavailable
	 * or any exception occurs, so load treats all of these as first run.
	 */
	private String readFromFile_SP() {
		String totalString = "";
		
		try {
			Context context = SuperTeacherApplication.getInstance();
			SharedPreferences sp = context.getSharedPreferences(SP_FILE_FILENAME, Context.MODE_PRIVATE);
			if (sp != null) {
				totalString = sp.getString(SP_ITEM_SETUP, "");
				if (totalString == null) totalString = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			totalString = "";
		}
		
		return totalString;
	}
	
	/**
	 * Stores the trimmed text under SP_ITEM_SETUP; blank input returns false without writing.
	 */
	private boolean writeToFile_SP(String totalString) {
		if (totalString == null) totalString = "";
		totalString = totalString.trim();
		if (totalString.equals("")) return false;
		
		boolean success = false;
		
		try {
			Context context = SuperTeacherApplication.getInstance();
			SharedPreferences sp = context.getSharedPreferences(SP_FILE_FILENAME, Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(SP_ITEM_SETUP, totalString);
				// commit writes synchronously and its result becomes the return value, so save
				// reports a failed write.
				success = editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * Adds one entry to the log file under setupFilePath, creating the file as needed; returns
	 * false for null input, unmounted storage, or any I/O failure.
	 */
	public static boolean writeLog(String info) {
		if (info == null) return false;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return false;
		File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + setupFilePath + File.separator + logFileName);
		if (!file.getParentFile().exists()) file.getParentFile().mkdir();
		boolean isAppend = true;
		// A freshly created file is opened without append, an existing one is appended to; each
		// entry is preceded by CRLF, so even the first entry starts on the second line.
		if (!file.exists()) {
			isAppend = false;
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		FileWriter out = null;
		try {
			if (isAppend) out = new FileWriter(file, true);
			else out = new FileWriter(file);
			out.write("\r\n" + info);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
			}
			return false;
		}
		
		return true;
	}
}
