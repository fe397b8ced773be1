/*
 * Lookup returns null for any url, and adding a bitmap keeps nothing.
 */
package telderex.httpimagehelper;

import android.graphics.Bitmap;

public class HttpImageMemCache {
    public Bitmap getBitmap(String url) {
        Bitmap bmp = null;
        
        return bmp;
    }
    public void addBitmap(String url, Bitmap bmp)
    {
        
    }
}
