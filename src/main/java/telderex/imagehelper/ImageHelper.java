/*
 * Static image helpers: round a bitmap, write a bitmap to disk, and download one over HTTP.
 * getCroppedBitmapEx takes the shorter side of the source and passes it to getCroppedBitmap, which
 * resizes the image to that square and masks it to a circle. saveBitmapToFile picks PNG or JPEG
 * from the file extension. getHttpBitmap checks an HttpImageUnit so that a download can be dropped
 * before it is decoded.
 */
package telderex.imagehelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import telderex.httpimagehelper.HttpImageUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHelper {

	private ImageHelper() {
	}

	private static boolean saveBitmapToFile(Bitmap bitmap, 
			String fileName) {
		boolean bRet = false;
		if (bitmap != null) {
			String tempfileName = fileName != null ? fileName : "";
			tempfileName = tempfileName.trim();
			if (!tempfileName.equals("")) {
				File file = new File(tempfileName);
				// A name whose only dot is its first character, such as ".png", is refused before
				// any file is touched, while ".a.png" passes.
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
					// The extension keeps its dot: "photo.PNG" gives ".PNG", "photo." gives "."
					// and "photo" gives "".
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
						// Only a case-insensitive ".png" selects PNG; every other extension,
						// including none, is written as JPEG at quality 100.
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

	// Returns null when the unit stops being valid before the image is decoded.
	private static Bitmap getHttpBitmap(String pathUrl,
			HttpImageUnit unit) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(pathUrl);
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			if (conn != null) {
				// Only the connect timeout is set. Any exception, including a malformed URL or an
				// error response from getInputStream, is caught and yields null.
				conn.setConnectTimeout(6000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				InputStream is = conn.getInputStream();
				if (is != null) {
					// Validity is checked three times, the last after a 10 ms pause, and each
					// failed check closes the stream first.
					if (unit != null) {
						if (!unit.checkValid()) {
							try {
								is.close();
							} catch (Exception e_close) {}
							return null;
						}
					}					
					if (unit != null) {
						if (!unit.checkValid()) {
							try {
								is.close();
							} catch (Exception e_close) {}
							return null;
						}
					}
					Thread.sleep(10);
					if (unit != null) {
						if (!unit.checkValid()) {
							try {
								is.close();
							} catch (Exception e_close) {}
							return null;
						}
					}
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
	 * The shorter side becomes the target size, so a 200x100 bitmap goes to getCroppedBitmap(bmp,
	 * 100). A null bitmap, or one with a zero side, is returned as given.
	 */
	public static Bitmap getCroppedBitmapEx(Bitmap bmp) {
		Bitmap bRet = bmp;
		if (bmp != null) {	
			int srcWidth = bmp.getWidth();
			int srcHeight = bmp.getHeight();
			if (srcWidth > 0 && srcHeight > 0) {		
				if (srcWidth > srcHeight) {
					bRet = getCroppedBitmap(bmp, srcHeight);
				} else {
					bRet = getCroppedBitmap(bmp, srcWidth);
				}
			}
		}
		return bRet;
	}
	
	public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
		Bitmap sbmp;
		// radius is used as the side length of the output. A source of any other size is scaled to
		// radius x radius without filtering rather than cropped, so its aspect ratio is lost.
		if (bmp.getWidth() != radius || bmp.getHeight() != radius) {
			sbmp = Bitmap.createScaledBitmap(bmp, radius,
					radius, false);
		} else {
			sbmp = bmp;
		}

		Bitmap output = Bitmap.createBitmap(sbmp.getWidth(),
				sbmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, sbmp.getWidth(),
				sbmp.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.parseColor("#ffffffff"));
		// Integer halves plus small offsets: for a 100-pixel side the circle is centred at (50.7,
		// 50.7) with radius 50.1.
		canvas.drawCircle(sbmp.getWidth()/2+0.7f, sbmp.getHeight()/2+0.7f,
				sbmp.getWidth()/2+0.1f, paint);

		// SRC_IN keeps the bitmap only where the white circle was drawn. The rest stays
		// transparent from the drawARGB clear.
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sbmp, rect, rect, paint);
		
		return output;
	}
}
