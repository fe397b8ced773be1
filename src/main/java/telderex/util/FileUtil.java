/*
 * Helpers that format paths and byte counts for display.
 */
package telderex.util;

import java.text.DecimalFormat;

/**
 *@描述      : 文件名、文件大小的辅助方法
 */
public class FileUtil {

	/**
	 * 取路径中的文件名(最后一个 '/' 之后的部分)
	 */
	public static String getFileName(String path)
	{
		if (path == null)
		{
			return "";
		}
		int index = path.lastIndexOf('/');
		// When there is no '/', index is -1 and the whole path is returned; a trailing '/' yields
		// "".
		return path.substring(index + 1);
	}

	/**
	 * 文件大小转成可读的字符串, 例如 "512B", "20.00KB", "1.50MB", "1.20GB"
	 */
	public static String FormetFileSize(long fileSize)
	{
		DecimalFormat df = new DecimalFormat("0.00");
		String result = "";
		// Units step by 1024; for example, 1536 gives 1.50KB.
		if (fileSize < 1024)
		{
			result = fileSize + "B";
		}
		else if (fileSize < 1048576)
		{
			result = df.format((double) fileSize / 1024) + "KB";
		}
		else if (fileSize < 1073741824)
		{
			result = df.format((double) fileSize / 1048576) + "MB";
		}
		else
		{
			result = df.format((double) fileSize / 1073741824) + "GB";
		}
		return result;
	}
}
