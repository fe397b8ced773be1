/*
 * Shows the text briefly through Android's Toast.
 */
package telderex.util;

import android.content.Context;
import android.widget.Toast;

/**
 *@描述      : 简单的Toast提示
 */
public class ToastUtil {

	public static void show(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
