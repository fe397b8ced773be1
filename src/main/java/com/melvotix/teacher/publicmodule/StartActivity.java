/*
 * Shows a splash screen and then hands off to LoginActivity, with an optional APK update download
 * along the way. onCreate loads the saved splash images from storage (external storage when
 * mounted, else the app's private "superteacher_dir" directory), binds the views, builds a
 * main-thread handler and starts a one-second timer thread; the later steps arrive as messages on
 * that handler, so work triggered from threads and dialogs runs on the UI thread. A second
 * handler, downhandler, drives the update path: downloadFile runs on a worker thread, writes the
 * APK, and reports progress through the shared fileSize and downloadSize fields; on success
 * installApk starts the system installer. Each saved image is paired with a small text file
 * holding its name, and the loaders read that file only to decide whether to load the fixed PNG.
 */
package com.melvotix.teacher.publicmodule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;

import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;
import telderex.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class StartActivity extends SelfManageActivity
{

	/**
	 * Codes for the main handler's messages; they only need to differ from one another, and the
	 * download codes below go to a separate handler, so their small values cannot clash with
	 * these.
	 */
	private static final int MESSAGE_RUN_DOSTART = 0x00000101;
	private static final int MESSAGE_RUN_CALLGUIDE = 0x00000102; 
	private static final int MESSAGE_RUN_CALLMAIN = 0x00000103;
	private static final int MESSAGE_RUN_FINISH = 0x00000104;
	private static final int MESSAGE_RUN_INSTALLNEW = 0x00000105;
	private static final int MESSAGE_RUN_CHECKUPDATE = 0x00000107;
	private static final int MESSAGE_RUN_CHECKIMAGE = 0x00000108;
	private static final int MESSAGE_RUN_SECONDVIEW = 0x00000109;
	
	/**
	 * Fallback images used by initializeView when no saved image loads; onCreate sets both back to
	 * null before initializeView runs.
	 */
	private static Drawable startDefaultDrawable = null;
	private static Drawable cmobileDefaultDrawable = null;
	
	private AndroidAppSetup appSetup = null;
	private boolean needGuide = true;
	
	private Handler handler = null;
	
	/**
	 * Update details shown by updateVersion; versionUrl is also the download source, and an empty
	 * value takes the "invalid address" branch.
	 */
	private String versionNew = "";
	private String versionUrl = "";
	private String versionRemark = "";

	private LinearLayout layoutStartView = null;
	private ImageView startImageView = null;
	private ImageView secondImageView = null;
	
	private Drawable startDrawable = null;
	private Drawable cmobileDrawable = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity__start);

 		// Registers the app start with the push service before any view is built.
 		PushAgent mPushAgent = PushAgent.getInstance(StartActivity.this);
 		mPushAgent.onAppStart();

		startDefaultDrawable = null;
		cmobileDefaultDrawable = null;
		
		//此处不要调用任何网络操作，只能显示本地存储的启动图片
		startDrawable = loadLocalStartImage();
		// Images are loaded before initializeView, which reads startDrawable and cmobileDrawable
		// to pick what each image view shows.
		cmobileDrawable = loadLocalCMobileImage();
		
		versionNew = "";
		versionUrl = "";
		versionRemark = "";
		
		// onCreate stops early if the app setup or any required view is missing, so the handler
		// and the timer thread are never created in those cases.
		appSetup = SuperTeacherApplication.getAppSetup();
		if (appSetup == null)
		{
			onButtonClicked_SelfManageCommonButtonExit();
			
			return;
		}

		if (!initializeView())
		{
			onButtonClicked_SelfManageCommonButtonExit();
			
			return;
		}

		// The handler is created in onCreate on the main thread, so its Looper is the UI one and
		// handleMessage may touch views.
		needGuide = true;

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
				case MESSAGE_RUN_FINISH:
					StartActivity.this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
					break;

				case MESSAGE_RUN_CHECKIMAGE:
					StartActivity.this.checkImage();
					break;

				case MESSAGE_RUN_INSTALLNEW:
					StartActivity.this.installNew();
					break;
				// Both the guide and the main message go to callMain, so both end in
				// LoginActivity.
				case MESSAGE_RUN_CALLGUIDE:
					StartActivity.this.callMain();
					break;
				case MESSAGE_RUN_CALLMAIN:
					StartActivity.this.callMain();
					break;
				case MESSAGE_RUN_DOSTART:
					StartActivity.this.doStart();
					break;
				case MESSAGE_RUN_CHECKUPDATE:

					StartActivity.this.checkUpdate();
					break;

				case MESSAGE_RUN_SECONDVIEW:

					StartActivity.this.secondView();
					break;
					
				default:
					break;
				}
			}
		};

		callDoStart();
	}

	/**
	 * Consumes the back key, so the splash cannot be left with back; other keys keep the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
	}
	
	/**
	 * Exit is posted as MESSAGE_RUN_FINISH, so the app-exit notification is raised from
	 * handleMessage; handler must already exist when this is called.
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonExit()
	{
		Message msg = handler.obtainMessage();
		msg.what = MESSAGE_RUN_FINISH;
		handler.sendMessage(msg);
	}
	
	/**
	 * Looks up every view the screen and the download panel use and returns false as soon as one
	 * is missing, leaving later fields unset; true only when all six are found.
	 */
	private boolean initializeView()
	{
		boolean result = false;
		
		layoutStartView = (LinearLayout)findViewById(R.id.start__layout_startview);
		if (layoutStartView == null)
		{
			return result;
		}
		
		startImageView = (ImageView)findViewById(R.id.start__imageview_startimageview);
		if (startImageView == null)
		{
			return result;
		}
		secondImageView = (ImageView)findViewById(R.id.start__imageview_secondimageview);
		if (secondImageView == null)
		{
			return result;
		}
		
		if (startDrawable == null)
		{
			startImageView.setImageDrawable(startDefaultDrawable);
		}
		else
		{
			startImageView.setImageDrawable(startDrawable);
		}
		
		// The second image is set as the view's background rather than its image drawable.
		if (cmobileDrawable == null)
		{
			secondImageView.setBackgroundDrawable(cmobileDefaultDrawable);
		}
		else
		{
			secondImageView.setBackgroundDrawable(cmobileDrawable);
		}
		

		// These three views belong to the download panel that updateVersion reveals and that
		// downhandler updates.
		updateview = findViewById(R.id.start__layout_download);
		if (updateview == null)
		{
			return result;
		}
		pb = (ProgressBar) findViewById(R.id.start__progressbar_download);
		if (pb == null)
		{
			return result;
		}
		tv = (TextView) findViewById(R.id.start__text_download);
		if (tv == null)
		{
			return result;
		}
		
		
		result = true;

		return result;
	}


	/**
	 * The one-second wait runs on its own thread so the UI thread stays free to draw the splash;
	 * the DOSTART message is posted even if the sleep is interrupted.
	 */
	private void callDoStart()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				Message msg = handler.obtainMessage();
				msg.what = MESSAGE_RUN_DOSTART;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * needGuide is cleared just before the test, so the branch taken here is the one that posts
	 * MESSAGE_RUN_CALLMAIN.
	 */
	private void doStart()
	{
		needGuide = false;
		
		Message msg = handler.obtainMessage();
		if (needGuide)
		{
			msg.what = MESSAGE_RUN_CALLGUIDE;
		}
		else
		{
			msg.what = MESSAGE_RUN_CALLMAIN;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Clears the update details and, with callUpdateVersion fixed to false, moves straight to the
	 * image check instead of showing the update dialog.
	 */
	private void checkUpdate()
	{
		versionNew = "";
		versionUrl = "";
		versionRemark = "";
		
		boolean callUpdateVersion = false;
		//返回 true : 检查版本 false : 直接检查图片
		
		if (callUpdateVersion)
		{
			updateVersion();
		}
		else
		{
			Message msg = handler.obtainMessage();
			msg.what = MESSAGE_RUN_CHECKIMAGE;
			handler.sendMessage(msg);
		}
	}
	
	private void callGuide()
	{
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Starts LoginActivity and finishes this one, so back from login does not return to the
	 * splash.
	 */
	private void callMain()
	{
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void checkImage()
	{
	}
	
	/**
	 * Hides the logo layout and shows the second image, then waits 3000 ms on the calling thread
	 * before posting the navigation message chosen by needGuide.
	 */
	private void secondView()
	{
		//首先隐藏公司LOGO页面，显示中国移动的图片
		layoutStartView.setVisibility(View.GONE);
		secondImageView.setVisibility(View.VISIBLE); 
		
		try
		{
			Thread.sleep(3000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		Message mmmsg = handler.obtainMessage();
		if (needGuide)
		{
			mmmsg.what = MESSAGE_RUN_CALLGUIDE;
		}
		else
		{
			mmmsg.what = MESSAGE_RUN_CALLMAIN;
		}
		handler.sendMessage(mmmsg);
	}
	
	/**
	 * Raises the same app-exit notification as MESSAGE_RUN_FINISH, but directly instead of through
	 * the handler.
	 */
	private void installNew()
	{
		this.fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
	}
	
	
	/**
	 * Offers an update built from versionNew and versionRemark; each way out of the dialog without
	 * a download (empty URL, no private directory, cancel) posts MESSAGE_RUN_CHECKIMAGE so the
	 * start flow continues.
	 */
	public void updateVersion()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("软件升级")
				.setMessage("发现新版本 V" + versionNew + "，是否立即更新？\n\n" + versionRemark)
				.setPositiveButton("更新", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						// An empty versionUrl cannot be downloaded, so the dialog closes and the
						// start flow goes on.
						if (versionUrl.equals(""))
						{
							Toast.makeText(StartActivity.this,"无效的下载地址！", Toast.LENGTH_LONG).show();
							dialog.dismiss();

							Message msg = handler.obtainMessage();
							msg.what = MESSAGE_RUN_CHECKIMAGE;
							handler.sendMessage(msg);
						}
						else
						{
							url = versionUrl;
							updateview.setVisibility(View.VISIBLE);
							// With external storage mounted, the APK keeps the last segment of the
							// URL as its name; for a URL ending in "/files/app.apk" the path is
							// <external>/superteacher/update/app.apk.
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
							{
								filePath = Environment.getExternalStorageDirectory().toString() + File.separator
										+ "superteacher" + File.separator
										+ "update" + File.separator
										+ url.substring(url.lastIndexOf("/") + 1);

								File tempFile = new File(filePath);
								// mkdir creates one level only, so the grandparent "superteacher"
								// is made first and then its "update" child.
								if (!(tempFile.getParentFile().getParentFile()).exists())
								{
									(tempFile.getParentFile().getParentFile()).mkdir();
								}
								if (!tempFile.getParentFile().exists())
								{
									tempFile.getParentFile().mkdir();
								}
							}
							else
							{
								// Without external storage the APK goes to the fixed name
								// update.apk in the private directory, and any earlier copy is
								// deleted first.
								File dir = getDir("superteacher_dir", MODE_PRIVATE);
								if (dir == null)
								{
									Toast.makeText(StartActivity.this,"无法自动更新!", Toast.LENGTH_LONG).show();

									Message msg = handler.obtainMessage();
									msg.what = MESSAGE_RUN_CHECKIMAGE;
									handler.sendMessage(msg);
									return;
								}

								filePath = dir.getAbsolutePath() + File.separator
										+ "update.apk";

								File tempFile = new File(filePath);
								if (tempFile.exists())
								{
									tempFile.delete();
								}
							}

							// The download runs off the UI thread; it reports back only through
							// downhandler messages.
							Thread thread = new Thread(new Runnable()
							{
								public void run()
								{
									downloadFile();
								}
							});
							thread.start(); // 开始下载
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						dialog.dismiss();

						Message msg = handler.obtainMessage();
						msg.what = MESSAGE_RUN_CHECKIMAGE;
						handler.sendMessage(msg);
					}
				});

		// With setCancelable(false) below, back and outside taps do not dismiss the dialog, so
		// this listener runs only if the dialog is cancelled in code.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				Message msg = handler.obtainMessage();
				msg.what = MESSAGE_RUN_CHECKIMAGE;
				handler.sendMessage(msg);
			}
		});

		alert.setCancelable(false);
		
		alert.create().show(); // 显示提示框
	}

	/**
	 * Returns the installed package's version name, or an empty string when the package manager,
	 * the package info or the lookup fails.
	 */
	private String getVersionName()
	{
		String result = "";

		try
		{
			PackageManager packageManager = getPackageManager();
			if (packageManager == null)
			{
				return result;
			}

			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			if (packInfo == null)
			{
				return result;
			}

			result = packInfo.versionName;
		}
		catch (Exception e)
		{
		}

		return result;
	}

	/**
	 * Download state shared by updateVersion (which sets url and filePath), the worker thread
	 * (which sets fileSize and downloadSize) and downhandler (which reads them on the UI thread).
	 */
	private ProgressBar pb;
	private TextView tv;
	private View updateview;
	private String url, filePath;
	/**
	 * Total bytes expected and bytes written so far; both are set back to 0 when the download
	 * ends, whether it succeeds or fails.
	 */
	int fileSize = 0;
	int downloadSize = 0;

	/**
	 * Download stages sent by the worker thread to downhandler through sendMessage.
	 */
	private static final int DOWNLOAD_PREPARE = 0;
	private static final int DOWNLOAD_WORK = 1;
	private static final int DOWNLOAD_OK = 2;
	private static final int DOWNLOAD_ERROR = 3;

	/**
	 * Created as a field while the activity is built, on the main thread, so its messages run on
	 * the UI thread where pb, tv and the install call may be used.
	 */
	private Handler downhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// PREPARE sizes the bar to the content length; WORK then sets progress to the byte
			// count, e.g. fileSize 3,145,728 and downloadSize 1,024,000 after 1,000 full reads
			// shows about one third, with the sizes as text.
			case DOWNLOAD_PREPARE:
				pb.setVisibility(View.VISIBLE);
				pb.setMax(fileSize);
				break;
			case DOWNLOAD_WORK:
				pb.setProgress(downloadSize);
				tv.setText(FileUtil.FormetFileSize(downloadSize) + "/" + FileUtil.FormetFileSize(fileSize));
				break;
			// After a completed download the counters are cleared and the file at filePath is
			// handed to the installer.
			case DOWNLOAD_OK:
				downloadSize = 0;
				fileSize = 0;
				installApk(getFilePath());
				break;
			// A failed download shows a toast and continues the start flow through the main
			// handler with MESSAGE_RUN_CHECKIMAGE.
			case DOWNLOAD_ERROR:
				downloadSize = 0;
				fileSize = 0;

				Toast.makeText(StartActivity.this,"下载失败", Toast.LENGTH_SHORT).show();

				Message mmmsg = handler.obtainMessage();
				mmmsg.what = MESSAGE_RUN_CHECKIMAGE;
				handler.sendMessage(mmmsg);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Streams url to filePath in 1024-byte chunks on a worker thread, posting PREPARE once, WORK
	 * after each chunk and OK at end of stream; any exception or unusable length posts ERROR
	 * instead.
	 */
	private void downloadFile()
	{
		try
		{
			URL u = new URL(url);
			URLConnection conn;
			conn = u.openConnection();
			// Connect and read time-outs of 100000 ms each; a time-out throws and ends in
			// DOWNLOAD_ERROR.
			conn.setConnectTimeout(100000);
			conn.setReadTimeout(100000);
			InputStream is = conn.getInputStream();
			fileSize = conn.getContentLength();// 根据响应获取文件大小
			// getContentLength is -1 when the server sends no length and 0 for an empty body; both
			// fail the >= 1 test and go to DOWNLOAD_ERROR.
			if (fileSize >= 1 && is != null)
			{
				sendMessage(DOWNLOAD_PREPARE);

				File file = new File(filePath);
				// An older file at the same path is removed before writing.
				if (file.exists())
					file.delete();

				FileOutputStream fos = new FileOutputStream(filePath);
				byte[] bytes = new byte[1024];
				int len;
				while (true)
				{
					// read returns -1 only at the end of the stream; that closes both streams and
					// posts DOWNLOAD_OK, which starts the install on the UI thread.
					if ((len = is.read(bytes)) == -1)
					{ // 读取完毕之后，发送一个下载完成的消息
						is.close();
						fos.close();
						sendMessage(DOWNLOAD_OK);
						break;
					}
					else if (len != 0)
					{
						fos.write(bytes, 0, len);
						fos.flush();
						// downloadSize grows by the bytes actually read, so a short final chunk is
						// counted exactly.
						downloadSize += len;
						sendMessage(DOWNLOAD_WORK);
						// Each chunk posts one WORK message, and the 5 ms pause after it limits
						// how fast those messages reach the UI thread.
						Thread.sleep(5);
					}
					else
					{
						// A read of zero bytes writes nothing and waits 10 ms before reading
						// again.
						Thread.sleep(10);
					}
				}
			}
			else
				sendMessage(DOWNLOAD_ERROR);
		}
		catch (Exception e)
		{
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		}
	}

	public String getFilePath()
	{
		return filePath;
	}

	/**
	 * Wraps a download stage code in a new Message for downhandler; the worker thread uses it to
	 * reach the UI thread.
	 */
	private void sendMessage(int what)
	{
		Message m = new Message();
		m.what = what;
		downhandler.sendMessage(m);
	}
	
	/**
	 * Opens the system installer for the downloaded APK and finishes this activity; when the chmod
	 * process cannot be started, the method returns without opening the installer.
	 */
	private void installApk(String filename)
	{
		// Files in the app directory are only readable by this app, so mode 644 lets the installer
		// read the file, and only this app write it.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
		{ 
			String command[]={"chmod","644",filename}; 
			ProcessBuilder builder=new ProcessBuilder(command); 
			try 
			{ 
				builder.start(); 
			}
			catch (IOException e) 
			{ 
				e.printStackTrace(); 
				return;
			} 
		}
		File file = new File(filename);
		// The file Uri points at filePath, and FLAG_ACTIVITY_NEW_TASK starts the installer in its
		// own task before this activity finishes.
		Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
	}

	/**
	 * Returns the text stored in imagefile.ini, read from external storage when mounted and
	 * otherwise from the private directory; an empty string means no saved image name.
	 */
	private String getLocalCMobileImageFileName()
	{
		String result = "";
		String totalString = "";
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			String filePath = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ "superteacher"
					+ File.separator
					+ "imagefile.ini";
			File file = new File(filePath);
			if (!file.exists())
			{
				return result;
			}
			
			FileReader in = null;
			try
			{
				in = new FileReader(file);  
				
				// The whole name file is taken from one read into a 2048-char buffer.
				char[] byt = new char[2048];
				int len = in.read(byt);

				// An empty read, or one that fills the whole buffer, is treated as no name; for
				// example 12 characters give a 12-char name, while 2048 or more give an empty
				// result.
				if (len <= 0 || len >= 2048)
				{
					in.close();

					return result;
				}

				totalString = new String(byt, 0, len);
				
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
				return result;
			}
		}
		else
		{//不具有SD卡
			// Without external storage the same file name is looked up in the private directory
			// instead.
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return result;
			}

			String filePath = dir.getAbsolutePath() + File.separator
					+ "imagefile.ini";
			File file = new File(filePath);
			if (!file.exists())
			{
				return result;
			}
			
			FileReader in = null;
			try
			{
				in = new FileReader(file);  
				
				char[] byt = new char[2048];
				int len = in.read(byt);

				if (len <= 0 || len >= 2048)
				{
					in.close();

					return result;
				}

				totalString = new String(byt, 0, len);
				
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
				return result;
			}
		}
		
		result = totalString;
		
		return result;
	}

	/**
	 * Same lookup as getLocalCMobileImageFileName, but for startimagefile.ini, the record of the
	 * start image.
	 */
	private String getLocalStartImageFileName()
	{
		String result = "";
		String totalString = "";
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			String filePath = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ "superteacher"
					+ File.separator
					+ "startimagefile.ini";
			File file = new File(filePath);
			if (!file.exists())
			{
				return result;
			}
			
			FileReader in = null;
			try
			{
				in = new FileReader(file);  
				
				char[] byt = new char[2048];
				int len = in.read(byt);

				if (len <= 0 || len >= 2048)
				{
					in.close();

					return result;
				}

				totalString = new String(byt, 0, len);
				
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
				return result;
			}
		}
		else
		{//不具有SD卡
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return result;
			}

			String filePath = dir.getAbsolutePath() + File.separator
					+ "startimagefile.ini";
			File file = new File(filePath);
			if (!file.exists())
			{
				return result;
			}
			
			FileReader in = null;
			try
			{
				in = new FileReader(file);  
				
				char[] byt = new char[2048];
				int len = in.read(byt);

				if (len <= 0 || len >= 2048)
				{
					in.close();

					return result;
				}

				totalString = new String(byt, 0, len);
				
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
				return result;
			}
		}
		
		result = totalString;
		
		return result;
	}
	
	/**
	 * Loads the second splash image; the saved name only decides whether to look at all, as the
	 * bitmap always comes from the fixed ImageFile.png path.
	 */
	private Drawable loadLocalCMobileImage()
	{
		Drawable result = null;
		
		//先获取本地的文件名
		String savedImageFileName = getLocalCMobileImageFileName();
		// A missing or blank name means no image was saved, so null is returned and initializeView
		// falls back to the default field.
		if (savedImageFileName == null)
		{
			savedImageFileName = "";
		}
		savedImageFileName = savedImageFileName.trim();
		if (savedImageFileName.equals(""))
		{
			return result;
		}

		String fullPath = "";
		// On external storage the lookup also creates the superteacher and image directories if
		// they are missing, one mkdir per level.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			fullPath = Environment.getExternalStorageDirectory().toString()
						+ File.separator
						+ "superteacher"
						+ File.separator
						+ "image" 
						+ File.separator 
						+ "ImageFile.png";

			File tempFile = new File(fullPath);
			if (!(tempFile.getParentFile().getParentFile()).exists())
			{
				(tempFile.getParentFile().getParentFile()).mkdir();
			}
			if (!tempFile.getParentFile().exists())
			{
				tempFile.getParentFile().mkdir();
			}
		}
		else
		{//不具有SD卡
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return result;
			}

			fullPath = dir.getAbsolutePath() + File.separator
					+ "ImageFile.png";
		}
		
		File tempFile = new File(fullPath);
		if (!tempFile.exists())
		{
			return result;
		}

		// A file that exists but does not decode gives a null bitmap, which leaves the result
		// null.
		Bitmap b = null;
		try
		{
			FileInputStream fis = new FileInputStream(fullPath);
			b = BitmapFactory.decodeStream(fis);
		}
		catch (FileNotFoundException e)
		{
			b = null;
			e.printStackTrace();
		}
		if (b != null)
		{
			result = new BitmapDrawable(b);
		}


		return result;
	}
	
	/**
	 * Same as loadLocalCMobileImage, but reads the start image from the fixed StartImageFile.png
	 * path.
	 */
	private Drawable loadLocalStartImage()
	{
		Drawable result = null;
		
		//先获取本地的文件名
		String savedImageFileName = getLocalStartImageFileName();
		if (savedImageFileName == null)
		{
			savedImageFileName = "";
		}
		savedImageFileName = savedImageFileName.trim();
		if (savedImageFileName.equals(""))
		{
			return result;
		}

		String fullPath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			fullPath = Environment.getExternalStorageDirectory().toString()
						+ File.separator
						+ "superteacher"
						+ File.separator
						+ "image" 
						+ File.separator 
						+ "StartImageFile.png";

			File tempFile = new File(fullPath);
			if (!(tempFile.getParentFile().getParentFile()).exists())
			{
				(tempFile.getParentFile().getParentFile()).mkdir();
			}
			if (!tempFile.getParentFile().exists())
			{
				tempFile.getParentFile().mkdir();
			}
		}
		else
		{//不具有SD卡
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return result;
			}

			fullPath = dir.getAbsolutePath() + File.separator
					+ "StartImageFile.png";
		}
		
		File tempFile = new File(fullPath);
		if (!tempFile.exists())
		{
			return result;
		}

		Bitmap b = null;
		try
		{
			FileInputStream fis = new FileInputStream(fullPath);
			b = BitmapFactory.decodeStream(fis);
		}
		catch (FileNotFoundException e)
		{
			b = null;
			e.printStackTrace();
		}
		if (b != null)
		{
			result = new BitmapDrawable(b);
		}


		return result;
	}

	/**
	 * Saves a drawable as ImageFile.png and records its name; the name is written last, so the
	 * name file only changes after the PNG has been written.
	 */
	private void saveLocalCMobileImage(String imageFileName, Drawable drawable)
	{
		if (imageFileName == null)
		{
			imageFileName = "";
		}
		imageFileName = imageFileName.trim();
		if (imageFileName.equals(""))
		{
			return;
		}

		// A blank name or a null drawable saves nothing, so neither file changes.
		if (drawable == null)
		{
			return;
		}
		Bitmap bmp = null;
		try
		{
			// The drawable is drawn at its intrinsic size, with an alpha channel unless it reports
			// opaque; a size of zero or less (e.g. -1 for a drawable with no intrinsic size) makes
			// createBitmap throw, and the catch turns that into a return.
			bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
					.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bmp);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		catch (Exception e)
		{
			bmp = null;
		}
		if (bmp == null)
		{
			return;
		}

		String fullPath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			fullPath = Environment.getExternalStorageDirectory().toString()
						+ File.separator
						+ "superteacher"
						+ File.separator
						+ "image" 
						+ File.separator 
						+ "ImageFile.png";

			File tempFile = new File(fullPath);
			if (!(tempFile.getParentFile().getParentFile()).exists())
			{
				(tempFile.getParentFile().getParentFile()).mkdir();
			}
			if (!tempFile.getParentFile().exists())
			{
				tempFile.getParentFile().mkdir();
			}
		}
		else
		{//不具有SD卡
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return;
			}

			fullPath = dir.getAbsolutePath() + File.separator
					+ "ImageFile.png";
		}
		
		// An existing image is deleted and a new empty file created before the PNG is written.
		File tempFile = new File(fullPath);
		if (tempFile.exists())
		{
			tempFile.delete();
		}

		File file = new File(fullPath);
		try
		{
			file.createNewFile();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		FileOutputStream fileOS = null;
		try
		{
			fileOS = new FileOutputStream(file);
			
			// PNG is lossless, so the quality value of 100 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
			fileOS.flush();
			fileOS.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (fileOS != null)
			{
				try
				{
					fileOS.close();
					
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
			}
			return;
		}
		
		// The bitmap is recycled only after it has been written, since compress needs its pixels.
		try
		{
			bmp.recycle();
			bmp = null;
		}
		catch (Exception e)
		{
			
		}
		
		// Recording the name last makes loadLocalCMobileImage find a name only for an image that
		// was written.
		saveLocalCMobileImageFileName(imageFileName);
	}
	
	/**
	 * Same as saveLocalCMobileImage, but writes StartImageFile.png and records the name in
	 * startimagefile.ini.
	 */
	private void saveLocalStartImage(String imageFileName, Drawable drawable)
	{
		if (imageFileName == null)
		{
			imageFileName = "";
		}
		imageFileName = imageFileName.trim();
		if (imageFileName.equals(""))
		{
			return;
		}

		if (drawable == null)
		{
			return;
		}
		Bitmap bmp = null;
		try
		{
			bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
					.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bmp);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		catch (Exception e)
		{
			bmp = null;
		}
		if (bmp == null)
		{
			return;
		}

		String fullPath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			fullPath = Environment.getExternalStorageDirectory().toString()
						+ File.separator
						+ "superteacher"
						+ File.separator
						+ "image" 
						+ File.separator 
						+ "StartImageFile.png";

			File tempFile = new File(fullPath);
			if (!(tempFile.getParentFile().getParentFile()).exists())
			{
				(tempFile.getParentFile().getParentFile()).mkdir();
			}
			if (!tempFile.getParentFile().exists())
			{
				tempFile.getParentFile().mkdir();
			}
		}
		else
		{//不具有SD卡
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return;
			}

			fullPath = dir.getAbsolutePath() + File.separator
					+ "StartImageFile.png";
		}
		
		File tempFile = new File(fullPath);
		if (tempFile.exists())
		{
			tempFile.delete();
		}

		File file = new File(fullPath);
		try
		{
			file.createNewFile();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		FileOutputStream fileOS = null;
		try
		{
			fileOS = new FileOutputStream(file);
			
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
			fileOS.flush();
			fileOS.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (fileOS != null)
			{
				try
				{
					fileOS.close();
					
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
			}
			return;
		}
		
		try
		{
			bmp.recycle();
			bmp = null;
		}
		catch (Exception e)
		{
			
		}
		
		saveLocalStartImageFileName(imageFileName);
	}

	/**
	 * Writes the name into imagefile.ini, replacing its contents, so getLocalCMobileImageFileName
	 * reads back only the latest name.
	 */
	private void saveLocalCMobileImageFileName(String newFileName)
	{
		//保存中国移动图片文件名
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			String filePath = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ "superteacher"
					+ File.separator
					+ "imagefile.ini";
			File file = new File(filePath);
			// Only the "superteacher" parent is needed here, as the name file sits directly in it.
			if (!file.getParentFile().exists())
			{
				file.getParentFile().mkdir();
			}
			if (!file.exists())
			{
				try {
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					
					return;
				}
			}
			
			FileWriter out = null;
			
			try
			{
				out = new FileWriter(file);
				out.write(newFileName);
				out.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				
				if (out != null)
				{
					try
					{
						out.close();
						
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
			}
		}
		else
		{//不具有SD卡
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return;
			}

			String filePath = dir.getAbsolutePath() + File.separator
					+ "imagefile.ini";
			File file = new File(filePath);
			// The private directory needs no parent created, so only the file itself is made.
			if (!file.exists())
			{
				try {
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					
					return;
				}
			}
			
			FileWriter out = null;
			
			try
			{
				out = new FileWriter(file);
				
				out.write(newFileName);
				out.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				
				if (out != null)
				{
					try
					{
						out.close();
						
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
				
				return;
			}
		}
	}

	/**
	 * Same as saveLocalCMobileImageFileName, but for startimagefile.ini, which
	 * getLocalStartImageFileName reads.
	 */
	private void saveLocalStartImageFileName(String newFileName)
	{
		//保存图片文件名
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//具有SD卡
			String filePath = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ "superteacher"
					+ File.separator
					+ "startimagefile.ini";
			File file = new File(filePath);
			if (!file.getParentFile().exists())
			{
				file.getParentFile().mkdir();
			}
			if (!file.exists())
			{
				try {
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					
					return;
				}
			}
			
			FileWriter out = null;
			
			try
			{
				out = new FileWriter(file);
				out.write(newFileName);
				out.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				
				if (out != null)
				{
					try
					{
						out.close();
						
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
			}
		}
		else
		{//不具有SD卡
			File dir = getDir("superteacher_dir", MODE_PRIVATE);
			if (dir == null)
			{
				return;
			}

			String filePath = dir.getAbsolutePath() + File.separator
					+ "startimagefile.ini";
			File file = new File(filePath);
			if (!file.exists())
			{
				try {
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					
					return;
				}
			}
			
			FileWriter out = null;
			
			try
			{
				out = new FileWriter(file);
				
				out.write(newFileName);
				out.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				if (out != null)
				{
					try
					{
						out.close();
						
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}
			}
		}
	}
	
}
