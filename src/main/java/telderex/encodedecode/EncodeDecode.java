package telderex.encodedecode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *@描述      : 请求参数的URL编码, 服务器Json回复中 \\uXXXX 转义的还原
 */
public class EncodeDecode {

	/**
	 * 按 UTF-8 做表单编码(application/x-www-form-urlencoded), null 得到 ""
	 */
	public static String toURLEncode(String value)
	{
		if (value == null)
		{
			return "";
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	/**
	 * 把Json文本中的 \\uXXXX 转义还原成字符; null 返回 null.
	 * 还原后会破坏Json的转义(引号 \\u0022、反斜杠 \\u005c 以及小于 0x20 的控制字符)保持原样,
	 * 其它的反斜杠转义(\\\\、\\" 等)也原样保留, 所以结果仍是合法的Json.
	 */
	public static String fromEncodedUnicode_Json(String json)
	{
		if (json == null)
		{
			return null;
		}
		int length = json.length();
		StringBuilder result = new StringBuilder(length);
		int i = 0;
		while (i < length)
		{
			char c = json.charAt(i);
			if (c != '\\' || i + 1 >= length)
			{
				result.append(c);
				i++;
				continue;
			}
			char next = json.charAt(i + 1);
			if (next == 'u' && i + 6 <= length)
			{
				int code = parseHex4(json, i + 2);
				if (code >= 0x20 && code != 0x22 && code != 0x5c)
				{
					result.append((char) code);
				}
				else
				{
					// 不可还原的或者非法的转义, 原样保留
					result.append(json, i, i + 6);
				}
				i += 6;
			}
			else
			{
				// 其它转义(\\\\, \\", \\n ...) 两个字符一起原样保留
				result.append(c);
				result.append(next);
				i += 2;
			}
		}
		return result.toString();
	}

	/**
	 * 4位十六进制数, 不合法时返回 -1
	 */
	private static int parseHex4(String s, int start)
	{
		int value = 0;
		for (int k = start; k < start + 4; k++)
		{
			int digit = Character.digit(s.charAt(k), 16);
			if (digit < 0)
			{
				return -1;
			}
			value = (value << 4) + digit;
		}
		return value;
	}
}
