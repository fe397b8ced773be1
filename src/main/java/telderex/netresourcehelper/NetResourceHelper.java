/*
 * Loads bitmaps from URLs or local files and shows them in ImageViews through one static Handler.
 * Each setImageView method downloads or decodes on the calling thread. It wraps the bitmap and its
 * target view in a unit object and posts that with a message code. handleMessage then sets the
 * view and, depending on the code, also passes the bitmap to an ImageEx or saves it to a file.
 * initializeHandler must run before these calls, because while handler is null every loaded bitmap
 * is dropped.
 */
package telderex.netresourcehelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetResourceHelper {

	private NetResourceHelper() {
	}

	/**
	 * Payload for NETRESOURCE_MESSAGE_FINISHED and NETRESOURCE_MESSAGE_FINISHED_WITHSAVELOCAL.
	 * localFileName is read only for the latter.
	 */
	private static class ImageViewBitmapUnit {

		public ImageView imageview = null;
		public Bitmap bitmap = null;
		public String localFileName = "";
		public ImageViewBitmapUnit() {
			imageview = null;
			bitmap = null;
			localFileName = "";
		}
	}
	
	/**
	 * Payload for NETRESOURCE_MESSAGE_FINISHED_EX. imageEx may be null, and then only the view is
	 * updated.
	 */
	private static class ImageViewBitmapUnitEx {

		public ImageView imageview = null;
		public Bitmap bitmap = null;
		public ImageEx imageEx = null;
		public ImageViewBitmapUnitEx()
		{
			imageview = null;
			bitmap = null;
			imageEx = null;
		}
	}

	/**
	 * The what code tells handleMessage which unit class msg.obj holds. A code sent with the other
	 * unit type would fail its cast.
	 */
	private static final int NETRESOURCE_MESSAGE_FINISHED = 0x101;
	private static final int NETRESOURCE_MESSAGE_FINISHED_EX = 0x102;
	private static final int NETRESOURCE_MESSAGE_FINISHED_WITHSAVELOCAL = 0x103;
	private static Handler handler = null;

	// The handler is bound to the calling thread's looper and applies loaded bitmaps there.
	public static void initializeHandler() {
		// A second call does nothing, so the handler stays bound to whichever thread called first.
		if (handler == null) {
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (msg.what == NETRESOURCE_MESSAGE_FINISHED) {
						if (msg.obj != null) {
							ImageViewBitmapUnit unit = (ImageViewBitmapUnit) msg
									.obj;
							if (unit.imageview != null) {
								if (unit.bitmap != null) {
									unit.imageview
											.setImageBitmap(unit.bitmap);
								}
							}
						}
					} else if (msg.what == NETRESOURCE_MESSAGE_FINISHED_EX) {
						if (msg.obj != null) {
							ImageViewBitmapUnitEx unit = (ImageViewBitmapUnitEx) msg.obj;
							if (unit.imageview != null) {
								if (unit.bitmap != null) {
									unit.imageview
											.setImageBitmap(unit.bitmap);
								}
							}
							if (unit.imageEx != null) {
								if (unit.bitmap != null) {
									// ImageEx.setBitmap recycles the bitmap it held, so the bitmap
									// from an earlier message to the same ImageEx is recycled once
									// a newer one arrives.
									unit.imageEx.setBitmap(unit.bitmap);
								}
							}
						}
					} else if (msg.what == NETRESOURCE_MESSAGE_FINISHED_WITHSAVELOCAL) {
						if (msg.obj != null) {
							ImageViewBitmapUnit unit = (ImageViewBitmapUnit) msg
									.obj;
							if (unit.imageview != null) {
								if (unit.bitmap != null) {
									unit.imageview
											.setImageBitmap(unit.bitmap);

									// Saving runs on the handler's thread after the view is
									// updated, and only when both view and bitmap are present. Its
									// boolean result is not checked.
									NetResourceHelper
											.saveBitmapToFile(
													unit.bitmap,
													unit.localFileName);
								}
							}
						}
					}

					super.handleMessage(msg);
				}

			};
		}
	}

	/**
	 * Follows the same rules as ImageHelper.saveBitmapToFile: names whose only dot comes first are
	 * refused, and an existing file is replaced. ".png" in any case selects PNG and everything
	 * else becomes JPEG at quality 100. Returns true only after the stream is flushed and closed.
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, 
			String fileName) {
		boolean bRet = false;
		if (bitmap != null) {
			String tempfileName = fileName != null ? fileName : "";
			tempfileName = tempfileName.trim();
			if (!tempfileName.equals("")) {
				File file = new File(tempfileName);
				if (file.getName().lastIndexOf(".") == 0) {
					return false;
				}
				try {
					if (file.exists()) {
						if (!file.delete()) {
							return false;
						}
					}
					if (!file.createNewFile()) {
						return false;
					}				
				} catch(Exception ee) {
					return false;
				}
				
				String onlyName = file.getName();
				onlyName = onlyName != null ? onlyName : "";
				if (!onlyName.equals("")) {
					String onlyNameExt = "";
					int iFind = onlyName.lastIndexOf(".");
					if ((iFind >= 0) && (iFind < onlyName.length())) {
						if (iFind == (onlyName.length() - 1)) {
							onlyNameExt = ".";
						} else {
							onlyNameExt = onlyName.substring(iFind);
						}
					}

					FileOutputStream fileOS = null;
					try {
						fileOS = new FileOutputStream(file);
						if (onlyNameExt.equalsIgnoreCase(".png")) {
							bitmap.compress(Bitmap.CompressFormat.PNG,
									100, fileOS);
						} else {
							bitmap.compress(Bitmap.CompressFormat.JPEG,
									100, fileOS);
						}

						fileOS.flush();
						fileOS.close();
						bRet = true;
					} catch (Exception ee) {
						ee.printStackTrace();
						if (fileOS != null) {
							try {
								fileOS.close();
							} catch (Exception e_Close) {
								e_Close.printStackTrace();
							}
						}
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * This is a blocking download with only a 6000 ms connect timeout. On Android's main thread
	 * the network call throws and is caught, so the result there is null. Any other exception, or
	 * a body that cannot be decoded, also yields null.
	 */
	public static Bitmap getHttpBitmap(String pathUrl) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(pathUrl);
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();

			if (conn != null) {
				conn.setConnectTimeout(6000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				InputStream is = conn.getInputStream();
				if (is != null) {
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * A null view, a null or blank URL, a failed download or a missing handler each end quietly
	 * without sending a message.
	 */
	public static void setImageViewFromNetResource(
			ImageView imageview, String url) {
		if (imageview != null) {
			url = url != null ? url : "";
			url = url.trim();
			if (!url.equals("")) {
				Bitmap bitmap = getHttpBitmap(url);
				if (bitmap != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();

						ImageViewBitmapUnit unit = new ImageViewBitmapUnit();
						unit.imageview = imageview;
						unit.bitmap = bitmap;

						msg.what = NETRESOURCE_MESSAGE_FINISHED;
						msg.obj = unit;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * Same flow as setImageViewFromNetResource, but the FINISHED_EX message also hands the bitmap
	 * to imageEx.
	 */
	public static void setImageViewFromNetResourceEx(
			ImageView imageview, String url,
			ImageEx imageEx) {
		if (imageview != null) {
			url = url != null ? url : "";
			url = url.trim();
			if (!url.equals("")) {
				Bitmap bitmap = getHttpBitmap(url);
				if (bitmap != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();

						ImageViewBitmapUnitEx unit = new ImageViewBitmapUnitEx();
						unit.imageview = imageview;
						unit.bitmap = bitmap;
						unit.imageEx = imageEx;

						msg.what = NETRESOURCE_MESSAGE_FINISHED_EX;
						msg.obj = unit;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	public static void setImageViewFromNetResourceWithSaveLocal(
			ImageView imageview, String url,
			String localFileName) {
		if (imageview != null) {
			url = url != null ? url : "";
			url = url.trim();
			if (!url.equals("")) {
				// A null local name becomes "", which saveBitmapToFile later rejects, so the image
				// is still shown but not saved.
				localFileName = localFileName != null ? localFileName
						: "";
				localFileName = localFileName.trim();

				Bitmap bitmap = getHttpBitmap(url);
				if (bitmap != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();

						ImageViewBitmapUnit unit = new ImageViewBitmapUnit();
						unit.imageview = imageview;
						unit.bitmap = bitmap;
						unit.localFileName = localFileName;

						msg.what = NETRESOURCE_MESSAGE_FINISHED_WITHSAVELOCAL;
						msg.obj = unit;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * Here url is a file path opened with FileInputStream. A missing file prints a stack trace and
	 * sends nothing, and so does a file that cannot be decoded.
	 */
	public static void setImageViewFromLocalResource(
			ImageView imageview, String url) {
		if (imageview != null) {
			url = url != null ? url : "";
			url = url.trim();
			if (!url.equals("")) {
				Bitmap bitmap = null;
				try {
					FileInputStream fis = new FileInputStream(url);
					bitmap = BitmapFactory.decodeStream(fis);
				} catch (FileNotFoundException e) {
					bitmap = null;
					e.printStackTrace();
				}
				if (bitmap != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();

						ImageViewBitmapUnit unit = new ImageViewBitmapUnit();
						unit.imageview = imageview;
						unit.bitmap = bitmap;

						msg.what = NETRESOURCE_MESSAGE_FINISHED;
						msg.obj = unit;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	public static void setImageViewFromLocalResourceEx(
			ImageView imageview, String url) {
		if (imageview != null) {
			url = url != null ? url : "";
			url = url.trim();
			if (!url.equals("")) {
				Bitmap bitmap = null;
				try {
					FileInputStream fis = new FileInputStream(url);
					bitmap = BitmapFactory.decodeStream(fis);
				} catch (FileNotFoundException e) {
					bitmap = null;
					e.printStackTrace();
				}
				if (bitmap != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();

						ImageViewBitmapUnitEx unit = new ImageViewBitmapUnitEx();
						unit.imageview = imageview;
						unit.bitmap = bitmap;

						// The message has no ImageEx, so handleMessage updates only the view, just
						// as for setImageViewFromLocalResource.
						msg.what = NETRESOURCE_MESSAGE_FINISHED_EX;
						msg.obj = unit;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

}
