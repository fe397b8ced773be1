/*
 * Carries one image load request: the target view, the url or local path, loading and failure
 * drawables, cache and local storage flags, and the loaded bitmap. checkValid compares orgTag by
 * reference with the view's current tag, so a view whose tag object has changed makes the request
 * stale. retriveScaleType sets the view's scale type from an HttpImageTag tag, falling back to
 * FIT_CENTER.
 */
package telderex.httpimagehelper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class HttpImageUnit {
    public ImageView imageview = null;
    public String url = "";
    public boolean localfile = false;
    public Drawable drawableLoading = null;
    public Drawable drawableFailed = null;
    public boolean useMemCache = true;
    public boolean checkLocal = true;
    public boolean saveLocal = true;
    public HttpImageTag orgTag = null;
    public Bitmap bitmap = null;
    public boolean round = false;
    public boolean checkValid()
    {
        // A request with no view is always valid. Example: if orgTag and the view's tag are both
        // null, this gives true; once the view is given another tag object, it gives false.
        return (imageview == null) || orgTag == imageview.getTag();
    }
    public HttpImageUnit()
    {
        imageview = null;
        url = "";
        localfile = false;
        drawableLoading = null;
        drawableFailed = null;
        useMemCache = true;
        checkLocal = true;
        saveLocal = true;
        orgTag = null;
        bitmap = null;
        round = false;
    }
    
    /**
     * FIT_CENTER is used when the tag is null, is not an HttpImageTag, or has no scale type; a
     * null view is left unchanged.
     */
    public void retriveScaleType()
    {
        if (imageview != null)
        {
            if (imageview.getTag() != null)
            {
                if (imageview.getTag() instanceof telderex.httpimagehelper.HttpImageTag)
                {
                    telderex.httpimagehelper.HttpImageTag tag = (telderex.httpimagehelper.HttpImageTag)imageview.getTag();
                    if (tag.scaleType != null)
                    {
                        imageview.setScaleType(tag.scaleType);
                    }
                    else
                    {
                        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    
                }
                else
                {
                    imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

            }
            else
            {
                imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

        }
        
    }
}
