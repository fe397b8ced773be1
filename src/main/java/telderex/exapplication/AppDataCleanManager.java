/*
 * Empties the app's internal cache folder and, when external storage is mounted, its external
 * cache folder, deleting depth-first but keeping the cache folders themselves.
 */
package telderex.exapplication;

import java.io.File;

import android.content.Context;
import android.os.Environment;

/**
 *@描述      : 清除应用的缓存目录
 */
public class AppDataCleanManager {

	/**
	 * 清除内部缓存 (/data/data/<包名>/cache 下的文件)
	 */
	public static void cleanInternalCache(Context context)
	{
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清除外部缓存 (/mnt/sdcard/Android/data/<包名>/cache 下的文件), 仅在外部存储已挂载时
	 */
	public static void cleanExternalCache(Context context)
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录下的文件和子目录, 目录本身保留
	 */
	private static void deleteFilesByDirectory(File directory)
	{
		if (directory != null && directory.exists() && directory.isDirectory())
		{
			File[] files = directory.listFiles();
			// listFiles returns null on an I/O error.
			if (files != null)
			{
				for (File item : files)
				{
					if (item.isDirectory())
					{
						// Contents go first because File.delete does not remove a non-empty
						// directory.
						deleteFilesByDirectory(item);
					}
					item.delete();
				}
			}
		}
	}
}
