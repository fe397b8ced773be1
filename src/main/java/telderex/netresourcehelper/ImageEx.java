/*
 * Holds one bitmap and recycles the one it held before whenever setBitmap stores a new one.
 */
package telderex.netresourcehelper;

import android.graphics.Bitmap;

public class ImageEx {
	private Bitmap bitmap = null;
	
	public ImageEx() {
		bitmap = null;
	}	
	
	public void setBitmap(Bitmap newBitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
		
		bitmap = newBitmap;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
}
