/*
 * Downloads a file from the URL passed in the launching Intent to the file path also passed there,
 * shows the progress in bytes, then hands the file to the system package installer. onCreate
 * checks both extras and the views, then refreshView starts a worker thread that runs
 * downloadFile. The worker touches no views: it posts only message codes through sendMessage to
 * downhandler, which updates the progress bar and text and reads the fileSize and downloadSize
 * fields the worker writes. Both success and failure reset those counters and close the screen.
 */
package com.melvotix.teacher.publicmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.R;

import telderex.selfmanageactivity.SelfManageActivity;
import telderex.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateActivity extends SelfManageActivity {

	/** 传递下载地址数据的String常数 */
	public static final String STRING_INTENT_URL 			= "url";
	/** 传递下载文件保存地址的String常数 */
	public static final String STRING_INTENT_FILEPATH 		= "filepath";
	/** 下载文件包地址 **/
	private String url = null;
	/** 下载文件大小 单位byte **/
	int fileSize = 0;
	/** 已下载文件大小 单位byte **/
	int downloadSize = 0;
	/** 开始下载 **/
	private static final int DOWNLOAD_PREPARE = 0;
	/** 下载中 **/
	private static final int DOWNLOAD_WORK    = 1;
	/** 下载完成 **/
	private static final int	DOWNLOAD_OK		  = 2;
	/** 下载失败 **/
	private static final int DOWNLOAD_ERROR = 3;
	/** 下载进度展示控件 **/
	private ProgressBar pb;
	/** 下载文件百分比或kb to kb 的展示控件 **/
	private TextView tv;
	/** 下载框view **/
	private View updateview;
	/**  要下载的文件存放路径 */
	private String filePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__update);
		
		//应用启动时间统计
		PushAgent.getInstance(this).onAppStart();
		
		//设置页面宽度
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width factor 1.0 keeps the window at the full display width in pixels.
		lp.width = (int)(display.getWidth() * 1.0);  
		getWindow().setAttributes(lp);
		
		// 获取Intent中的数据
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			if (startingIntent.hasExtra(STRING_INTENT_URL) == true)
				url = startingIntent.getStringExtra(STRING_INTENT_URL);
			
			if (startingIntent.hasExtra(STRING_INTENT_FILEPATH) == true)
				filePath = startingIntent.getStringExtra(STRING_INTENT_FILEPATH);
		}
		
		if (url == null)
			url = "";
		url = url.trim();
		
		if (filePath == null)
			filePath = "";
		filePath = filePath.trim();
		
		// Both extras are required after trimming; a missing or blank value closes the screen
		// before any view lookup or download starts.
		if (url.equals("") || filePath.equals("")) {
			finish();
			return;
		}
		
		// 初始化页面
		if (initializeView() == false) {
			finish();
			return;
		}
		
		// 刷新页面
		refreshView();
	}

	// android 系统 按钮响应
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent msg){
		boolean result = false;
		
		// Back is consumed by returning true, so it cannot leave the screen mid-download; every
		// other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, msg);
			break;
		}
		
		return result;
	}
	
	/** 初始化页面 */
	private boolean initializeView() {
		boolean result;
		
		//初始化下载进度控件
		updateview = findViewById(R.id.update__layout_download);
		if (updateview == null) {
			result = false;
		} else {
			pb = (ProgressBar) findViewById(R.id.update__progressbar_download);
			if (pb == null) {
				result = false;
			} else {
				tv = (TextView) findViewById(R.id.update__text_download);
				if (tv == null) {
					result = false;
				} else {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/** 刷新页面内容 */
	private void refreshView() {
		//启动下载线程
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				downloadFile();
			}
		});
		
		t.start();
	}
	
	/** 文件下载 */
	private void downloadFile() {
		try {
			URL muu = new URL(url);
			URLConnection ac = muu.openConnection(); 
			// Both timeouts are in milliseconds, so 100000 is 100 seconds.
			ac.setConnectTimeout(100000); 
			ac.setReadTimeout(100000); 
			InputStream inputStream =  ac.getInputStream(); 
			
			//初始化文件尺寸
			fileSize = ac.getContentLength();
			if (fileSize < 1 || inputStream == null) {
				sendMessage(DOWNLOAD_ERROR);
				return;
			}
			// Sent before any bytes are written so the handler sets the bar's maximum to fileSize
			// first.
			sendMessage(DOWNLOAD_PREPARE);
			
			//删除旧文件
			File f = new File(filePath);
			if (f.exists()) f.delete();

			//创建写入文件内容 
			FileOutputStream oSavedFile = new FileOutputStream(filePath);
			byte[] sBuffer = new byte[1024];
			int nSize = 0;
			// read returns -1 only at end of stream; a zero-byte read waits 10 ms and retries
			// without writing.
			while ((nSize = inputStream.read(sBuffer)) != -1) {
				if (nSize == 0){
					Thread.sleep(10);
					continue;
				}
				//写入文件 
				oSavedFile.write(sBuffer, 0, nSize);
				oSavedFile.flush();
				
				// 刷新ui
				downloadSize += nSize;
				sendMessage(DOWNLOAD_WORK);
				
				// A 5 ms pause per chunk limits how often progress messages are queued.
				Thread.sleep(5);
			}
			
			inputStream.close();
			oSavedFile.close();
	        sendMessage(DOWNLOAD_OK);
	        
		} catch (Exception e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
			return;
		}
	    return;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	private void sendMessage(int what) {
		Message message = new Message();
		message.what = what;
		downhandler.sendMessage(message);
	}

	/**
	 * Created during field initialization, so it runs on the looper of the thread that builds the
	 * activity and handles codes in posting order.
	 */
	private Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				pb.setVisibility(View.VISIBLE);
				pb.setMax(fileSize);
				break;
				
			case DOWNLOAD_WORK:
				pb.setProgress(downloadSize);
				tv.setText(FileUtil.FormetFileSize(downloadSize) + "/" + FileUtil.FormetFileSize(fileSize));
				break;
				
			// Counters are cleared before the installer is launched and the screen closes.
			case DOWNLOAD_OK:
				downloadSize = 0;
				fileSize = 0;
				installApk(getFilePath());
				finish();
				break;
				
			case DOWNLOAD_ERROR:
				downloadSize = 0;
				fileSize = 0;
				Toast.makeText(UpdateActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 安装apk
	 */
	private void installApk(String filename) {
		// When external storage is not mounted, chmod 644 makes the file readable by all users; if
		// the process cannot start, the install is skipped.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//修改安装包权限
			String[] command = { "chmod", "644", filename};
			ProcessBuilder builder = new ProcessBuilder(command);
			try {
				builder.start();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		File file = new File(filename);
		// Installs from a file Uri; FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
		Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(file));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
}
