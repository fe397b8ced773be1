/*
 * Holds an optional scale type that HttpImageUnit.retriveScaleType applies to its view.
 */
package telderex.httpimagehelper;

import android.widget.ImageView;

public class HttpImageTag {
    public ImageView.ScaleType scaleType = null;
    public HttpImageTag()
    {
        scaleType = null;
    }
}
