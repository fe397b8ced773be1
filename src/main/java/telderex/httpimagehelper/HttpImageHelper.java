/*
 * Loads a bitmap into an ImageView from an HTTP URL or from a file path, using a shared memory
 * cache (memCache), an optional cache directory (cachePath) and a new worker thread for each
 * request that misses memory. Every public setter packs its arguments into an HttpImageUnit.
 * setImageView_inner then either shows a memory hit at once or hands the unit to an
 * HttpImageThreadRunnable on a new Thread. The public methods threadImageViewFromNet and
 * threadImageViewFromLocal report progress by posting BEGIN, then FINISHED or FAILED messages to
 * one static Handler, which shows placeholders, rounds, displays, saves to disk and fills
 * memCache. All state is static and shared by every caller and worker: the defaults, cachePath,
 * memCache and one lock that serializes bitmap decoding.
 */
package telderex.httpimagehelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import telderex.imagehelper.ImageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static-only helper; the private constructor below blocks instances, so all configuration lives
 * in the static fields and applies to every view that uses it.
 */
public class HttpImageHelper {
	 /**
     * @param flagCheckLocal 使用软件默认配置
     * @param flagCheckLocal 先检查本地缓存文件，不存在的时候才会从网络获取
     * @param flagCheckLocal 始终从网络获取，不检查本地缓存文件
     */
	public static final int FLAG_CHECKLOCAL_USEDEFAULT = 2;
	public static final int FLAG_CHECKLOCAL_YES        = 1;
	public static final int FLAG_CHECKLOCAL_NO         = 0;
	
    /**
     * @param flagSaveLocal 使用软件默认配置
     * @param flagSaveLocal 从网络获取后保存到本地缓存文件
     * @param flagSaveLocal 从网络获取后不保存到本地缓存文件
     */
	public static final int FLAG_SAVELOCAL_USEDEFAULT  = 2;
	public static final int FLAG_SAVELOCAL_YES         = 1;
	public static final int FLAG_SAVELOCAL_NO          = 0;
	
    /**
     * 软件默认配置：是否优先使用本地缓存的图片文件
     */
	private static boolean defaultCheckLocal = true;
    /**
     * 软件默认配置：是否将从网络获取的图片保存到默认目录下
     */
	private static boolean defaultSaveLocal  = true;
    /**
     * 软件默认配置：加载图片过程中使用的默认图片
     */
	private static Drawable defaultDrawableLoading = null;
    /**
     * 软件默认配置：加载图片失败时使用的默认图片
     */
	private static Drawable defaultDrawableFailed  = null;
	/**
	 * 默认使用的本地缓存文件目录
	 */
	private static String cachePath = "";
	
	/**
	 * 内存缓存对象
	 */
	private static ImageMemoryCache memCache = ImageMemoryCache.getInstance();
	
	/**
	 * Url图片，从网络获得
	 */
	private static final int MESSAGE_NET_BEGIN    =  257;
	/**
	 * The three network codes and the three local codes must stay distinct, because handleMessage
	 * picks its branch from msg.what alone.
	 */
	private static final int MESSAGE_NET_FINISHED =  258;
	private static final int MESSAGE_NET_FAILED   =  259;
	
	/**
	 * 本地图片文件，从本地缓存文件获得
	 */
	private static final int MESSAGE_LOCAL_BEGIN    =  513;
	private static final int MESSAGE_LOCAL_FINISHED =  514;
	private static final int MESSAGE_LOCAL_FAILED   =  515;
	
	/**
	 * 文件存储线程同步对象
	 */
	private static Object synchronizedObj = new Object();
	
	/**
	 * 不允许初始化
	 */
	private HttpImageHelper()
	{
		
	}
	
	/**
     * 设置默认的本地图片文件缓存目录
     * @param newCachePath 新的本地缓存目录，有可能为null
     */
	public static void setCachePath(String newCachePath)
	{
		// Normalizes to a trimmed, non-null string so that urlToFullPathFileName and
		// checkLocalValid can call cachePath.equals without a null check. An empty result turns
		// off path building, validity checks, sizing and clearing of the disk cache.
		cachePath = newCachePath;
		if(cachePath == null)
		{
			cachePath = "";
		}
		//去掉两端空格
		cachePath = cachePath.trim();
	}
	
    /**
     * 获取默认的本地图片文件缓存目录
     * @return 本地缓存目录，不会为null
     */
	public static String getCachePath()
	{
		return cachePath;
	}
	
    /**
     * 设置默认配置：是否优先使用本地缓存的图片文件
     * @param checkLocal 是否优先使用本地缓存的图片文件
     */
	public static void setDefaultCheckLocal(boolean checkLocal)
	{
		// The default is copied into each request unit when it is built, so a change affects only
		// later calls, not threads already running.
		defaultCheckLocal = checkLocal;
	}
	
    /**
     * 获取默认配置：是否优先使用本地缓存的图片文件
     * @return 是否优先使用本地缓存的图片文件
     */
	public static boolean getDefaultCheckLocal()
	{
		return defaultCheckLocal;
	}
	
    /**
     * 设置默认配置：是否将从网络获取的图片保存到默认目录下
     * @param saveLocal 是否将从网络获取的图片保存到本地缓存文件
     */
	public static void setDefaultSaveLocal(boolean saveLocal)
	{
		defaultSaveLocal = saveLocal;
	}
	
    /**
     * 获取默认配置：是否将从网络获取的图片保存到默认目录下
     * @return 是否将从网络获取的图片保存到本地缓存文件
     */
	public static boolean getDefaultSaveLocal()
	{
		return defaultSaveLocal;
	}
	
    /**
     * 设置默认配置：加载图片过程中使用的默认图片
     * @param drawableLoading 加载图片过程中使用的默认图片
     */
	public static void setDefaultDrawableLoading(Drawable drawableLoading)
	{
		// Copied by reference into each unit when it is built; null is allowed and means the view
		// is left untouched while loading.
		defaultDrawableLoading = drawableLoading;
	}
	
    /**
     * 获取默认配置：加载图片过程中使用的默认图片
     * @return 加载图片过程中使用的默认图片
     */
	public static Drawable getDefaultDrawableLoading()
	{
		return defaultDrawableLoading;
	}
	
    /**
     * 设置默认配置：加载图片失败时使用的默认图片
     * @param drawableFailed 加载图片失败时使用的默认图片
     */
	public static void setDefaultDrawableFailed(Drawable drawableFailed)
	{
		defaultDrawableFailed = drawableFailed;
	}
	
    /**
     * 获取默认配置：加载图片失败时使用的默认图片
     * @return 加载图片失败时使用的默认图片
     */
	public static Drawable getDefaultDrawableFailed()
	{
		return defaultDrawableFailed;
	}
	
    /**
     * 清除所有缓存，包括：内存图片缓存、默认本地图片文件缓存
     */
	public static void ClearCache()
	{
		// An exception from clearing the memory cache is swallowed so that the disk directory is
		// still cleared afterwards.
		try
		{
			memCache.clear();
		}
		catch(Exception e)
		{
			
		}
		
		//去掉两端空格
		if(cachePath == null)
		{
			cachePath = "";
		}
		// The trimmed path is written back into the field, the same normalization setCachePath
		// applies.
		cachePath = cachePath.trim();
		if(!cachePath.equals(""))
		{
			// Only the contents are removed; the cache directory itself stays in place, so later
			// saves can still write into it.
			clearFolder(cachePath);
		}
	}
	
    /**
     * 清除本地图片文件缓存目录中的所有图片文件，包括封装在子文件夹下面的文件
     */
	private static void clearFolder(String Path)
	{
		// Both null and "" mean there is nothing to clear.
		if(Path == null)
		{
			Path = "";
		}
		if(Path.equals(""))
		{
			return;
		}
		
		// Any exception ends the walk quietly, leaving whatever entries had not yet been reached.
		try
		{
            File fPath = new File(Path);
            // The directory must exist, be a directory and be writable. Since the same test runs
            // at every level of the recursion, a read-only subfolder keeps all of its contents.
            if(
               fPath.exists() &&
               fPath.isDirectory() &&
               fPath.canWrite() &&
               true
              )
            {
            	File[] fileArray = fPath.listFiles();   //列出所有子文件夹或者文件
            	// listFiles returns null when the path cannot be listed, and then nothing is
            	// deleted.
            	if(fileArray != null)
            	{
                    for (int i=0,max=fileArray.length;i<max; i++)
                    {
                    	if(fileArray[i] != null)
                    	{
                            if(fileArray[i].isFile())
                            {
                            	// A file that is not writable is skipped, and the loop goes on
                            	// with the remaining entries.
                            	if(fileArray[i].canWrite())
                            	{
                            		fileArray[i].delete();
                            	}
                            }
                            else if(fileArray[i].isDirectory())
                            {
                                //删除子文件夹
                                clearFolder(fileArray[i].getAbsolutePath());  //递归清除子文件夹里面的文件     
                                // File.delete removes a directory only when it is empty, so a
                                // subfolder that still holds a skipped file stays; the false
                                // result is ignored.
                                fileArray[i].delete();
                            }
                    	}
                    }
            	}
            }
		}
		catch(Exception e)
		{
		}
	}
	
    /**
     * 获取默认的本地图片文件缓存目录里面所有图片文件的大小
     * @return 默认的本地图片文件缓存目录里面所有图片文件的大小，单位byte
     */
	public static int getLocalCacheSize()
	{
		// Returns 0 when no cache directory is set.
		int size = 0;
		//去掉两端空格
		if(cachePath == null)
		{
			cachePath = "";
		}
		// As in ClearCache, the trimmed value is stored back into cachePath.
		cachePath = cachePath.trim();
		if(!cachePath.equals(""))
		{
			size = getFolderSize(cachePath);
		}
		
		return size;
	}
	
    /**
     * 获取Path目录里面所有图片文件的大小，包括封装在子文件夹下面的文件
     * @return Path目录里面所有图片文件的大小，单位byte
     */
	private static int getFolderSize(String Path)
	{
		int size = 0;
		
		if(Path == null)
		{
			Path = "";
		}
		// Both null and "" count as zero bytes.
		if(Path.equals(""))
		{
			return size;
		}
		
		try
		{
            File fPath = new File(Path);
            // Uses the same writable-directory test as clearFolder, so a read-only directory
            // counts as 0 bytes even when it holds files.
            if(
               fPath.exists() &&
               fPath.isDirectory() &&
               fPath.canWrite() &&
               true
              )
            {
            	File[] fileArray = fPath.listFiles();   //列出所有子文件夹或者文件
            	if(fileArray != null)
            	{
                    for (int i=0,max=fileArray.length;i<max; i++)
                    {
                    	if(fileArray[i] != null)
                    	{
                            if(fileArray[i].isFile())
                            {
                                // File.length() is a long; the compound assignment narrows the sum
                                // to int, so a total above 2,147,483,647 bytes wraps around. A
                                // file that vanished meanwhile adds 0.
                                size += fileArray[i].length();
                            }
                            else if(fileArray[i].isDirectory())
                            {
                                // Each subfolder adds its own recursive total. An exception deep
                                // inside is caught at that level, which still returns what it had
                                // summed so far.
                                size += getFolderSize(fileArray[i].getAbsolutePath());  //递归求子文件夹大小                                                           
                            }
                    	}
                    }
            	}
            }
		}
		catch(Exception e)
		{
		}
		
		return size;
	}
	
    /**
     * 将url转换成对应的文件名
     * @return url对应的文件名
     */
	private static String urlToFileName(String url)
	{
		//将[:]转换成[=]，将[\]转换成[-]，将[/]转换成[-]
        String fileName = url;
        fileName = fileName.replace(":", "=");
        fileName = fileName.replace("\\", "-");
        fileName = fileName.replace("/", "-");
	    
        // Different urls can map to the same name: "a/b" and "a\b" both give "a-b", and then share
        // one cache file and one memory key.
        return fileName;
	}
	
    /**
     * 将url转换成对应的本地图片文件全路径文件名
     * @return url对应的本地图片文件全路径文件名，可能为""
     */
	public static String urlToFullPathFileName(String url)
	{
		// Returns "" rather than null when no cache directory is set or the url is empty; callers
		// test for "".
		String fullPathName = "";
		
		if(cachePath.equals(""))
		{
			return fullPathName;
		}

		String fileName = urlToFileName(url);
		if(fileName.equals(""))
		{
			return fullPathName;
		}
		
		fullPathName = cachePath + File.separator + fileName;
        
        return fullPathName;
	}
	
    /**
     * 检查url对应的本地缓存图片文件是否存在并且有效
     * @return 本地缓存图片文件是否存在并且有效
     */
	public static boolean checkLocalValid(String url)
	{
		// Builds the same path as urlToFullPathFileName. "Valid" only means a readable regular
		// file is present; its contents are not decoded here.
		boolean validFlag = false;
		if(cachePath.equals(""))
		{
			return validFlag;
		}
		String fileName = urlToFileName(url);
		if(fileName.equals(""))
		{
			return validFlag;
		}
		
		// An exception from the File checks leaves validFlag false.
		try
		{
            File file = new File(cachePath + File.separator + fileName);
		    if(
			   file.exists() &&
			   !file.isDirectory() &&
			   file.canRead() &&
			   true
			  )
		    {
		    	validFlag = true;
		    }
		}
		catch(Exception e)
		{
		}
		
		return validFlag;
	}
	
	
    /**
     * 给指定的imageview控件设置一张网络图片，并处理成圆角
     * 流程：内存缓存里面没有 -> 在线程里面获取图片
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * 注意：如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setImageViewRound(ImageView imageview, String url)
	{
		// null becomes "" and surrounding whitespace is trimmed. An empty url is not rejected
		// here; it goes through the same cache lookup and thread as any other.
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		// Every public setter fills the same unit fields. bitmap starts null and is filled in by a
		// worker thread before its FINISHED message.
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = defaultCheckLocal;      //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = defaultSaveLocal;       //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
        // With round set, the memory key gets a "round_" prefix, so rounded and unrounded copies
        // of one url are cached apart.
        unit.round                = true;                   //设置的图片是否需要处理成圆角
		
		setImageView_inner(unit);
	}
	
	/**
     * 给指定的imageview控件设置一张本地图片文件，并处理成圆角
     * 流程：内存缓存里面没有 -> 从本地获取
     * @param imageview Widget里面的ImageView控件
     * @param url 本地图片文件的路径，可以为null
     */
	public static void setLocalFileImageViewRound(ImageView imageview, String url)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //本地图片文件的路径
        unit.localfile            = true;                   //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		// Unlike setLocalFileImageView, checkLocal and saveLocal here follow the static defaults
		// instead of being fixed to true and false.
		unit.checkLocal           = defaultCheckLocal;      //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = defaultSaveLocal;       //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
        unit.round                = true;                   //设置的图片是否需要处理成圆角
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，没有圆角
     * 流程：内存缓存里面没有 -> 在线程里面获取图片
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * 注意：如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setImageView(ImageView imageview, String url)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = defaultCheckLocal;      //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = defaultSaveLocal;       //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		// round is never assigned in this setter or in the other non-Round setters, so rounding
		// follows HttpImageUnit's own initial value.
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，没有圆角
     * 流程：内存缓存里面没有 -> 在线程里面获取图片
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * @param drawableLoading 加载图片过程中使用的默认图片
     * @param drawableFailed 加载图片失败时使用的默认图片
     * 注意：这个drawableLoading和drawableFailed会覆盖默认配置
     * 如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setImageView(ImageView imageview, String url, Drawable drawableLoading, Drawable drawableFailed)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		// Null drawables are accepted; the handler then leaves the view's current image in place
		// during loading or after a failure.
		unit.drawableLoading      = drawableLoading;        //加载图片过程中使用的默认图片
		unit.drawableFailed       = drawableFailed;         //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = defaultCheckLocal;      //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = defaultSaveLocal;       //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，没有圆角
     * 流程：内存缓存里面没有 -> 在线程里面获取图片
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * 注意：如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     * 注意：这个checkLocal和saveLocal会覆盖默认配置
     */
	public static void setImageView(ImageView imageview, String url, boolean checkLocal, boolean saveLocal)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		// These values apply to this request only; the static defaults are not changed.
		unit.checkLocal           = checkLocal;             //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = saveLocal;              //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，没有圆角
     * 流程：内存缓存里面没有 -> 在线程里面获取图片
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * 注意：如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     * 注意：这个flagCheckLocal和flagSaveLocal会覆盖默认配置
     */
	public static void setImageView(ImageView imageview, String url, int flagCheckLocal, int flagSaveLocal)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		// Worked cases: flagCheckLocal 2 takes defaultCheckLocal, 0 gives false, and 1 gives true.
		// Any unlisted value, such as 5, also lands in the else branch and gives true.
		boolean checkLocal = true;
		if(flagCheckLocal == FLAG_CHECKLOCAL_USEDEFAULT)
		{
			checkLocal = defaultCheckLocal;
		}
		else if(flagCheckLocal == FLAG_CHECKLOCAL_NO)
		{
			checkLocal = false;
		}
		else
		{
			checkLocal = true;
		}
		boolean saveLocal = true;
		// Same mapping for saving: 2 takes defaultSaveLocal, 0 gives false, and every other value
		// gives true.
		if(flagSaveLocal == FLAG_SAVELOCAL_USEDEFAULT)
		{
			saveLocal = defaultSaveLocal;
		}
		else if(flagSaveLocal == FLAG_SAVELOCAL_NO)
		{
			saveLocal = false;
		}
		else
		{
			saveLocal = true;
		}
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = checkLocal;             //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = saveLocal;              //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，没有圆角
     * 流程：内存缓存里面没有 -> 在线程里面获取图片
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * @param checkLocal 先查找本地缓存图片文件，找不到才去网络获取
     * @param saveLocal 从网络获取后保存到本地缓存文件
     * @param drawableLoading 加载图片过程中使用的默认图片
     * @param drawableFailed 加载图片失败时使用的默认图片
     * 注意：这个checkLocal、saveLocal、drawableLoading和drawableFailed会覆盖默认配置
     * 如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setImageView(ImageView imageview, String url, boolean checkLocal, boolean saveLocal, Drawable drawableLoading, Drawable drawableFailed)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		// All four caller-supplied options replace the defaults for this request only.
		unit.drawableLoading      = drawableLoading;        //加载图片过程中使用的默认图片
		unit.drawableFailed       = drawableFailed;         //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = checkLocal;             //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = saveLocal;              //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，没有圆角
     * 流程：内存缓存里面没有 -> 在线程里面获取图片
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * @param flagCheckLocal 先查找本地缓存图片文件，找不到才去网络获取
     * @param flagSaveLocal 从网络获取后保存到本地缓存文件
     * @param drawableLoading 加载图片过程中使用的默认图片
     * @param drawableFailed 加载图片失败时使用的默认图片
     * 注意：这个flagCheckLocal、flagSaveLocal、drawableLoading和drawableFailed会覆盖默认配置
     * 如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setImageView(ImageView imageview, String url, int flagCheckLocal, int flagSaveLocal, Drawable drawableLoading, Drawable drawableFailed)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		// Same flag-to-boolean mapping as the four-argument int overload, including true for any
		// unlisted value.
		boolean checkLocal = true;
		if(flagCheckLocal == FLAG_CHECKLOCAL_USEDEFAULT)
		{
			checkLocal = defaultCheckLocal;
		}
		else if(flagCheckLocal == FLAG_CHECKLOCAL_NO)
		{
			checkLocal = false;
		}
		else
		{
			checkLocal = true;
		}
		boolean saveLocal = true;
		if(flagSaveLocal == FLAG_SAVELOCAL_USEDEFAULT)
		{
			saveLocal = defaultSaveLocal;
		}
		else if(flagSaveLocal == FLAG_SAVELOCAL_NO)
		{
			saveLocal = false;
		}
		else
		{
			saveLocal = true;
		}
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = drawableLoading;        //加载图片过程中使用的默认图片
		unit.drawableFailed       = drawableFailed;         //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = checkLocal;             //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = saveLocal;              //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，要求马上显示，所以不做缓存，没有圆角
     * 流程：每次都直接从网络获取，不做内存缓存，不做本地缓存
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * 注意：如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setRealTimeImageView(ImageView imageview, String url)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		// With useMemCache false, setImageView_inner skips the memory lookup, so every call starts
		// a worker thread, and the handler skips memCache.put. saveLocal false means nothing is
		// written to the cache directory.
		unit.useMemCache          = false;                  //是否使用内存缓存图片
		unit.checkLocal           = false;                  //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = false;                  //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置一张网络图片，要求马上显示，所以不做缓存，没有圆角
     * 流程：每次都直接从网络获取，不做内存缓存，不做本地缓存
     * @param imageview Widget里面的ImageView控件
     * @param url 网络图片的对应地址，如：http://img.example/photo.jpg，可以为null
     * @param drawableLoading 加载图片过程中使用的默认图片
     * @param drawableFailed 加载图片失败时使用的默认图片
     * 注意：这个drawableLoading和drawableFailed会覆盖默认配置
     * 如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setRealTimeImageView(ImageView imageview, String url, Drawable drawableLoading, Drawable drawableFailed)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //网络图片的对应地址，如：http://img.example/photo.jpg
        unit.localfile            = false;                  //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = drawableLoading;        //加载图片过程中使用的默认图片
		unit.drawableFailed       = drawableFailed;         //加载图片失败时使用的默认图片
		// Same caching switches as the two-argument form; only the placeholder and failure
		// drawables come from the caller.
		unit.useMemCache          = false;                  //是否使用内存缓存图片
		unit.checkLocal           = false;                  //先查找本地缓存图片文件，找不到才去网络获取
		unit.saveLocal            = false;                  //从网络获取后保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
	/**
     * 给指定的imageview控件设置一张本地图片文件，没有圆角
     * 流程：内存缓存里面没有 -> 从本地获取
     * @param imageview Widget里面的ImageView控件
     * @param url 本地图片文件的路径，可以为null
     * 注意：如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setLocalFileImageView(ImageView imageview, String url)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //本地图片文件的路径
        // Here url is a file path. localfile true makes the memory key the raw path, without
        // urlToFileName, and makes threadImageViewFromLocal open the path itself instead of a
        // cache-directory file.
        unit.localfile            = true;                   //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = true;                   //从本地获取图片文件
		// saveLocal is read only in the handler's network-finished branch, which a local file
		// request does not reach.
		unit.saveLocal            = false;                  //不保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
	/**
     * 给指定的imageview控件设置一张本地图片文件，没有圆角
     * 流程：内存缓存里面没有 -> 从本地获取
     * @param imageview Widget里面的ImageView控件
     * @param url 本地图片文件的路径，可以为null
     * @param drawableLoading 加载图片过程中使用的默认图片
     * @param drawableFailed 加载图片失败时使用的默认图片
     * 注意：这个drawableLoading和drawableFailed会覆盖默认配置
     * 如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setLocalFileImageView(ImageView imageview, String url, Drawable drawableLoading, Drawable drawableFailed)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //本地图片文件的路径
        unit.localfile            = true;                   //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = drawableLoading;        //加载图片过程中使用的默认图片
		unit.drawableFailed       = drawableFailed;         //加载图片失败时使用的默认图片
		unit.useMemCache          = true;                   //是否使用内存缓存图片
		unit.checkLocal           = true;                   //从本地获取图片文件
		unit.saveLocal            = false;                  //不保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
	/**
     * 给指定的imageview控件设置一张本地图片文件，要求马上显示，所以不做缓存，没有圆角
     * 流程：每次都直接从本地获取，不做内存缓存
     * @param imageview Widget里面的ImageView控件
     * @param url 本地图片文件的路径，可以为null
     * 注意：如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setRealTimeLocalFileImageView(ImageView imageview, String url)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //本地图片文件的路径
        unit.localfile            = true;                   //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = defaultDrawableLoading; //加载图片过程中使用的默认图片
		unit.drawableFailed       = defaultDrawableFailed;  //加载图片失败时使用的默认图片
		// With useMemCache false the file is decoded again on every call, and the result is not
		// stored in memCache.
		unit.useMemCache          = false;                  //是否使用内存缓存图片
		unit.checkLocal           = true;                   //从本地获取图片文件
		unit.saveLocal            = false;                  //不保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
	/**
     * 给指定的imageview控件设置一张本地图片文件，要求马上显示，所以不做缓存，没有圆角
     * 流程：每次都直接从本地获取，不做内存缓存
     * @param imageview Widget里面的ImageView控件
     * @param url 本地图片文件的路径，可以为null
     * @param drawableLoading 加载图片过程中使用的默认图片
     * @param drawableFailed 加载图片失败时使用的默认图片
     * 注意：这个drawableLoading和drawableFailed会覆盖默认配置
     * 如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	public static void setRealTimeLocalFileImageView(ImageView imageview, String url, Drawable drawableLoading, Drawable drawableFailed)
	{
		if(url == null)
		{
			url = "";
		}
		//去掉两端空格
		url = url.trim();
		
		HttpImageUnit unit = new HttpImageUnit();
		unit.imageview            = imageview;              //Widget里面的ImageView控件
		unit.url                  = url;                    //本地图片文件的路径
        unit.localfile            = true;                   //true-表示url是本地图片，false-表示url是网络图片
		unit.drawableLoading      = drawableLoading;        //加载图片过程中使用的默认图片
		unit.drawableFailed       = drawableFailed;         //加载图片失败时使用的默认图片
		unit.useMemCache          = false;                  //是否使用内存缓存图片
		unit.checkLocal           = true;                   //从本地获取图片文件
		unit.saveLocal            = false;                  //不保存到本地缓存文件
		unit.bitmap               = null;                   //获取到的bitmap，有可能为null
		
		setImageView_inner(unit);
	}
	
    /**
     * 给指定的imageview控件设置图片的核心实现方法
     * 流程：内存缓存里面有就直接显示，否则启动线程获取图片
     * @param unit 图片设置的参数，为null时不做处理
     * 如果ImageView的Tag是HttpImageTag，会使用其中保存的ScaleType
     */
	private static void setImageView_inner(HttpImageUnit unit)
	{
		// A null unit does nothing at all.
		if(unit != null)
		{
			unit.orgTag = null;
			if(unit.imageview != null)
			{
				//将原来的ScaleType备份起来
				unit.orgTag = new HttpImageTag();
				if(unit.imageview.getTag() != null)
				{
					// When the view already carries an HttpImageTag from an earlier request, its
					// saved scaleType is copied instead of calling getScaleType(). The loading and
					// failure drawables switch the view to CENTER_INSIDE, so reading the live
					// value then would lose the original setting.
					if(unit.imageview.getTag() instanceof HttpImageTag)
					{
						unit.orgTag.scaleType = ((HttpImageTag)(unit.imageview.getTag())).scaleType;
					}
					else
					{
						unit.orgTag.scaleType = unit.imageview.getScaleType();
					}
				}
				else
				{
					unit.orgTag.scaleType = unit.imageview.getScaleType();
				}
				
				// The tag is replaced before the cache lookup, so even a memory hit installs this
				// request's tag on the view.
				unit.imageview.setTag(unit.orgTag);
			}

			if(unit.useMemCache)
			{
				Bitmap memBitmap = null;
				if(unit.localfile == false)
				{
					if(unit.round)
					{	
						memBitmap = memCache.get(urlToFileName("round_" + unit.url));
					}
					else
					{
						memBitmap = memCache.get(urlToFileName(unit.url));
					}
					// On a hit the bitmap is shown right away on the calling thread, with no
					// worker thread and no handler message.
					if(memBitmap != null)
					{
						//恢复原来imageview的ScaleType
						unit.retriveScaleType();
	
						if(unit.imageview != null)
						{
							unit.imageview.setImageBitmap(memBitmap);
						}
						return;
					}
				}
				else
				{
					if(unit.round)
					{	
						memBitmap = memCache.get("round_" + unit.url);
					}
					else
					{
						memBitmap = memCache.get(unit.url);
					}
					if(memBitmap != null)
					{
						//恢复原来imageview的ScaleType
						unit.retriveScaleType();
	
						if(unit.imageview != null)
						{
							unit.imageview.setImageBitmap(memBitmap);
						}
						return;
					}
				}
			}

			//产生threadRunnable，运行从网络或者缓存中获取图片的线程
			HttpImageThreadRunnable threadRunnable = new HttpImageThreadRunnable(unit);
			// Each memory miss starts its own thread; the decoding step inside the worker methods
			// is serialized by synchronizedObj.
			Thread t = new Thread(threadRunnable);
			t.start();
		}
	}
	
    /**
     * 将bitmap图片保存到filename文件中
     * @return 成功失败的标志，false:失败，true:成功
     */
	private static boolean saveBitmapToFile(Bitmap bitmap,String filename)
	{
		// Returns false, without touching the disk, for a null bitmap or a blank filename.
		boolean flag = false;
		
		FileOutputStream fileOS = null;
		if (bitmap == null)
		{
			return flag;
		}
		if(filename == null)
		{
			filename = "";
		}
		//去掉两端空格
		filename = filename.trim();
		if(filename.equals(""))
		{
			return flag;
		}
		
		File file = new File(filename);
		// lastIndexOf returns 0 only when the sole dot is the first character, as in ".png"; such
		// a name is refused before any file is deleted or created.
		if (file.getName().lastIndexOf(".") == 0)
		{
			return flag;
		}
		try
		{
			// An existing file is deleted and then recreated. If the recreate step fails, the
			// method returns false after the old file is already gone.
			if (file.exists())
			{
				if (file.delete() == false)
				{
					return flag;
				}
			}
			if (file.createNewFile() == false)
			{
				return flag;
			}
		}
		catch(Exception e)
		{
			return flag;
		}

		String onlyName = file.getName();
		if(onlyName == null)
		{
			onlyName = "";
		}
		if(onlyName.equals(""))
		{
			return flag;
		}
		
		String ext = "";
		int iFind = onlyName.lastIndexOf(".");
		// For a name with no dot, ext stays "" and the image is written as JPEG. A name that
		// starts with a dot was refused before the file was touched.
		if (iFind < 0 || iFind >= onlyName.length())
		{
			
		}
		else
		{
			// A trailing dot, as in "photo.", gives ext ".", which falls through to JPEG.
			if (iFind == onlyName.length() - 1)
			{
				ext = ".";
			}
			else
			{
				// Example: "http=--img.example-photo.PNG" gives ".PNG", which equalsIgnoreCase
				// matches, so it is written as PNG; ".jpg" or any other ending is written as JPEG.
				ext = onlyName.substring(iFind);
			}
		}

		try
		{
			fileOS = new FileOutputStream(file);
			if (ext.equalsIgnoreCase(".png"))
			{
				// Quality 100; PNG is lossless and ignores the quality argument.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
			}
			else
			{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOS);
			}
			fileOS.flush();
			fileOS.close();
			// flag becomes true only after compress, flush and close have all returned without
			// throwing.
			flag = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On failure the stream is closed if it was opened, and the partly written file stays
			// on disk.
			if(fileOS != null)
			{
				try
				{
					fileOS.close();
				}
				catch(Exception e2)
				{					
					e2.printStackTrace();
				}	
			}
		}

		return flag;
	}
	
   /**
    * 获取网络图片的方法，先解析url，再读取inputstream，成功后解析bitmap，操作完毕后，会关闭输入流
    * @return 所获得的bitmap，可能为null
    */
	private static Bitmap getHttpBitmap(String url, HttpImageUnit unit)
	{
		// Returns null on any exception, including a malformed URL, a connect or read timeout, or
		// an interrupted sleep.
		Bitmap bitmap = null;
		
		try
		{
			URL myFileURL = new URL(url);
			
			// For an http or https URL this is an HttpURLConnection; any other scheme fails the
			// cast and ends in the catch below with null.
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			if(conn != null)
			{
				// The connect and read timeouts are 6000 ms each, so a stalled read cannot hold the
				// decoding lock for ever.
				conn.setConnectTimeout(6000);
				conn.setReadTimeout(6000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				
				// getInputStream sends the request; an HTTP error status makes it throw, which
				// also ends in the catch with null.
				InputStream is = conn.getInputStream();
				{
			        if(is != null)
			        {
			        	// When the unit is already invalid, the body is dropped without decoding.
			        	// bitmap stays null, so the caller posts a failure message, which the
			        	// handler ignores for an invalid unit.
			        	if(unit != null && unit.checkValid() == false)
			        	{
			        		try
			        		{
			        			is.close();
			        		}
			        		catch(Exception e2)
			        		{					

			        		}
			        	}
			        	else
			        	{
			        		// Validity is checked before the lock, again once the lock is held,
			        		// and again after the pause. A request that becomes invalid while it
			        		// waits behind other decodes therefore never reads its stream.
			        		Bitmap decoded = null;
			            	//解析图片时同步
			        		synchronized(synchronizedObj)
			        		{
				        	    //再次检查是否已经无效了
				        		if(unit != null && unit.checkValid() == false)
				        		{
				        			try
				        			{
				        				is.close();
				        			}
				        			catch(Exception e2)
				        			{					

				        			}
				        			
				        			return bitmap;
				        		}
				        		
			        			// The 10 ms pause is taken while holding the lock, so each decode,
			        			// file or network, starts at least 10 ms after the previous one
			        			// ended.
			        			Thread.sleep(10);

				        		//再次检查是否已经无效了
				        		if(unit != null && unit.checkValid() == false)
				        		{
				        			try
				        			{
				        				is.close();
				        			}
				        			catch(Exception e2)
				        			{					

				        			}
				        			
				        			return bitmap;
				        		}
				        		
			            	    // decodeStream returns null for data it cannot decode, and that
			            	    // null becomes the failure result.
			            	    decoded = BitmapFactory.decodeStream(is);
			        		}
			            	// The stream is closed only after the lock is released, so closing
			            	// never holds up other decodes.
			            	is.close();
			            	bitmap = decoded;
			        	}
			        }
				}
			}
		}
		catch(Exception e)
		{
           e.printStackTrace();
		}

		return bitmap;
	}
	
   /**
    * 获取网络图片的方法，先解析url，再读取inputstream，成功后解析bitmap，操作完毕后，会关闭输入流
    * @return 所获得的bitmap，可能为null
    */
	private static Bitmap getHttpBitmap(String url)
	{
		// This form passes no unit, so no validity checks are made and the stream is decoded
		// whatever state any view is in.
		return getHttpBitmap(url, null);
	}
	
   /**
    * 从网络获取图片的线程方法
    */
	public static void threadImageViewFromNet(HttpImageUnit unit)
	{
		if(unit == null)
		{
			return;
		}
		
		//检查队列是否过期了
		if(unit.checkValid() == false)
		{
			// A unit that is already invalid on entry posts nothing, so the view keeps whatever it
			// currently shows.
			return;
		}
		
		//阶段1-开始从网络中获取图片
		Message msg = handler.obtainMessage();
		msg.what = MESSAGE_NET_BEGIN;
		msg.obj = unit;
        handler.sendMessage(msg);		

		// An empty url fails at once, without opening a connection.
		if(unit.url.equals(""))
		{
			//阶段3-图片获取失败
			msg = handler.obtainMessage();
			unit.bitmap = null;
			msg.what = MESSAGE_NET_FAILED;
			msg.obj = unit;
            handler.sendMessage(msg);						
			return;
		}
		// Blocks this worker thread for the whole connect, read and decode, including any wait for
		// the shared decode lock.
		Bitmap bitmap = getHttpBitmap(unit.url, unit);
		if(bitmap == null)
		{
			//阶段3-图片获取失败
			msg = handler.obtainMessage();
			unit.bitmap = null;
			msg.what = MESSAGE_NET_FAILED;
			msg.obj = unit;
            handler.sendMessage(msg);						
			return;
		}
		
		if(handler != null)
		{
			//阶段2-图片获取成功
			msg = handler.obtainMessage();
			// The bitmap is stored on the shared unit before posting; the handler reads it back
			// through msg.obj.
			unit.bitmap = bitmap;
			msg.what = MESSAGE_NET_FINISHED;
			msg.obj = unit;
            handler.sendMessage(msg);		
		}
	}
	
   /**
    * 从本地文件获取图片的线程方法
    * 注意：会自己产生一个bitmap对象
    */
	public static void threadImageViewFromLocal(HttpImageUnit unit)
	{
		if(unit == null)
		{
			return;
		}
		
		//检查队列是否过期了
		if(unit.checkValid() == false)
		{
			// As in the network method, an invalid unit on entry posts nothing.
			return;
		}
		
		//阶段1-开始从本地生成的文件中获取图片
		Message msg = handler.obtainMessage();
		msg.what = MESSAGE_LOCAL_BEGIN;
		msg.obj = unit;
        handler.sendMessage(msg);

        String fileName = "";
        if(unit.localfile == false)
        {
            fileName = urlToFullPathFileName(unit.url);
        }
        else
        {
        	fileName = unit.url;
        }
		// An empty name, from an unset cache directory or an empty url, is reported as
		// LOCAL_FAILED; for network requests the handler then falls back to the network.
		if(fileName.equals(""))
		{
			//阶段3-图片获取失败
			msg = handler.obtainMessage();
			unit.bitmap = null;
			msg.what = MESSAGE_LOCAL_FAILED;
			msg.obj = unit;
            handler.sendMessage(msg);						
			return;
		}
		
		//检查队列是否过期了
		if(unit.checkValid() == false)
		{
			return;
		}
		
		//从文件解码bitmap
		Bitmap bitmap = null;
		//FileInputStream图片文件的读设置同步
		synchronized(synchronizedObj)
		{
			try
			{
    			// Same lock and 10 ms pause as the network decode, so file decodes and network
    			// decodes never overlap.
    			Thread.sleep(10);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

    		//再次检查是否已经无效了
    		if(unit != null && unit.checkValid() == false)
    		{
    			// Returning here posts no FINISHED or FAILED, so BEGIN is the last message sent
    			// for this unit.
    			return;
    		}

			try
			{
				// The stream is closed after decoding. Only FileNotFoundException is caught, so any
				// other failure in decoding propagates out of the thread.
				FileInputStream fis = new FileInputStream(fileName);
				try
				{
					// decodeStream returns null for a file it cannot decode, which is reported
					// below as LOCAL_FAILED.
					bitmap = BitmapFactory.decodeStream(fis);
				}
				finally
				{
					try
					{
						fis.close();
					}
					catch(Exception e2)
					{
					}
				}
			}
			catch (FileNotFoundException e)
			{
				bitmap = null;
				e.printStackTrace();
			}
		}
		
		if(bitmap == null)
		{
			//阶段3-图片获取失败
			msg = handler.obtainMessage();
			unit.bitmap = null;
			msg.what = MESSAGE_LOCAL_FAILED;
			msg.obj = unit;
            handler.sendMessage(msg);						
			return;
		}
		
		if(handler != null)
		{
			//阶段2-图片获取成功
			msg = handler.obtainMessage();
			unit.bitmap = bitmap;
			msg.what = MESSAGE_LOCAL_FINISHED;
			msg.obj = unit;
            handler.sendMessage(msg);		
		}
	}
	
   /**
    * 消息处理类，在主线程中根据获取图片的进度更新ImageView
    */
	private static Handler handler = new Handler()
	{
		// Runs on the looper of the thread that first initialized this class, because the
		// no-argument Handler constructor binds to the current thread's looper. Every view update,
		// disk save and memCache.put below happens on that thread.
		public void handleMessage(Message msg)
	    {
			super.handleMessage(msg);

			if(msg != null)
			{
				HttpImageUnit unit = null;
				// Any msg.what other than the six codes is ignored.
				switch(msg.what)
				{
                   // Only a valid unit with a view and a non-null loading drawable changes the
                   // view. The switch to CENTER_INSIDE is undone later from the scale type saved
                   // in the view's HttpImageTag.
                   case MESSAGE_NET_BEGIN:     //开始从网络中获取图片
                	   
                	   //显示加载中的图片
                	   if(msg.obj != null)
                	   {
        					unit = (HttpImageUnit)(msg.obj);
    	    	            {
			                   //检查是否可以被设置curValid
    	    	            	if(unit.checkValid())
    	    	            	{
    	    	            		if(unit.imageview != null)
    	    	            		{
    	    	            			if(unit.drawableLoading != null)
	    	    	            		{
	    	    	            			unit.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    	    	            			unit.imageview.setImageDrawable(unit.drawableLoading);
	    	    	            		}
    	    	            		}
    	    	            	}
    	    	            }
                	   }
	    	    	   break;
				  case MESSAGE_NET_FINISHED:   //从网络中获取图片完毕
					   
					   if(msg.obj != null)
                	   {
	                       // retriveScaleType is called before the validity check, so it runs for
	                       // stale results as well.
	                       unit = (HttpImageUnit)(msg.obj);
	                       
	                       //恢复原来imageview的ScaleType
	                       unit.retriveScaleType();
	                       
	                       //检查是否可以被设置curValid
	                       if(unit.checkValid())
	                       {
	                       	   // The disk copy is written before rounding, so the cache file holds
	                       	   // the unrounded image and a later load from disk rounds it again.
	                       	   if(unit.saveLocal && unit.bitmap != null)
	                       	   {
	                               //将网络获取的图片保存成本地图片
	                               saveBitmapToFile(unit.bitmap, urlToFullPathFileName(unit.url));
	                       	   }
	                           if(unit.bitmap != null)
	                           {
		                           // Without a view, the bitmap is recycled instead of being shown
		                           // or cached.
		                           if(unit.imageview != null)
		                           {
		                        	   if(unit.round)
		                        	   {
		                        		   // The rounded bitmap replaces unit.bitmap, so the value
		                        		   // cached under the "round_" key below is the rounded
		                        		   // one.
		                        		   unit.bitmap = ImageHelper.getCroppedBitmapEx(unit.bitmap);
		                        		   unit.imageview.setImageBitmap(unit.bitmap);
		                        	   }
		                        	   else
		                        	   {
			                               unit.imageview.setImageBitmap(unit.bitmap);
		                        	   }
		                               if(unit.useMemCache)
		                               {
		                            	   if(unit.round)
		                            	   {
				                               memCache.put(urlToFileName("round_" + unit.url), unit.bitmap);
		                            	   }
		                            	   else
		                            	   {
				                               memCache.put(urlToFileName(unit.url), unit.bitmap);
		                            	   }
	                               	   }
		                           }
		                           else
		                           {
		                        	   //没有设置显示，回收本地图片
		                        	   unit.bitmap.recycle();
		                        	   unit.bitmap = null;
		                           }
	                           }
	                       }
	                       else
                           {
	                    	   // A result for an invalid unit is still saved to the cache
	                    	   // directory when saveLocal is set, and is then recycled instead of
	                    	   // being shown.
	                    	   if(unit.bitmap != null)
	                    	   {
	                    		   if(unit.saveLocal)
	                    		   {
		                               //将网络获取的图片保存成本地图片
		                               saveBitmapToFile(unit.bitmap, urlToFullPathFileName(unit.url));
	                    		   }
	                        	   //没有设置显示，回收本地图片
	                        	   unit.bitmap.recycle();
	                        	   unit.bitmap = null;
	                    	   }
                           }
                	   }
				  break;
				  // The failure drawable is shown only for a valid unit that has a view and a
				  // non-null drawableFailed. The view is then left at CENTER_INSIDE until a later
				  // request restores the saved scale type.
				  case MESSAGE_NET_FAILED:     //从网络中获取图片失败
					   
					   //显示错误图片
					   if(msg.obj != null)
                	   {
                    	   unit = (HttpImageUnit)(msg.obj);
    	    	            {
                              //检查是否可以被设置curValid
    	    	            	if(unit.checkValid())
    	    	            	{
    	    	        		   if(unit.imageview != null)
    	    	        		   {
    	    	            		   if(unit.drawableFailed != null)
	    	    	            	   {
    	    	            			   unit.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    	    	            		   unit.imageview.setImageDrawable(unit.drawableFailed);
	    	    	            	   }
    	    	        		   }
    	    	            	}
    	    	            }
                	   }
					  break;
                  // Same placeholder handling as NET_BEGIN, for reads from disk.
                  case MESSAGE_LOCAL_BEGIN:     //开始从本地中获取图片
             	   
             	   //显示加载中的图片
             	   if(msg.obj != null)
             	   {
   					   unit = (HttpImageUnit)(msg.obj);
 	    	            {
		                   //检查是否可以被设置curValid
 	    	            	if(unit.checkValid())
 	    	            	{
 	    	            		if(unit.imageview != null)
 	    	            		{
 	    	            			if(unit.drawableLoading != null)
	    	    	            			{
	    	    	            				unit.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    	    	            				unit.imageview.setImageDrawable(unit.drawableLoading);
	    	    	            			}
 	    	            		}
 	    	            	}
 	    	            }
             	   }
	    	    	   break;
				  case MESSAGE_LOCAL_FINISHED:   //从本地中获取图片完毕
					   
					   if(msg.obj != null)
                	   {
	                       // Nothing is saved to disk in this branch, since the image was just
	                       // read from disk.
	                       unit = (HttpImageUnit)(msg.obj);

	                       //恢复原来imageview的ScaleType
	                       unit.retriveScaleType();

	                       //检查是否可以被设置curValid
	                       if(unit.checkValid())
	                       {
	                           if(unit.bitmap != null)
	                           {
		                           if(unit.imageview != null)
		                           {
		                        	   if(unit.round)
		                        	   {
		                        		   unit.bitmap = ImageHelper.getCroppedBitmapEx(unit.bitmap);
		                        		   unit.imageview.setImageBitmap(unit.bitmap);
		                        	   }
		                        	   else
		                        	   {
			                               unit.imageview.setImageBitmap(unit.bitmap);
		                        	   }
		                               if(unit.useMemCache)
		                               {
			                               if(unit.round)
			                               {
				                               // localfile picks the key form. A network url read
				                               // from the cache directory is stored under its
				                               // urlToFileName key, the same key a later network
				                               // lookup uses, while a local path is stored raw.
				                               if(unit.localfile == false)
				                               {
						                           memCache.put(urlToFileName("round_" + unit.url), unit.bitmap);
				                               }
				                               else
				                               {
						                           memCache.put("round_" + unit.url, unit.bitmap);
				                               }
			                               }
			                               else
			                               {
					                           if(unit.localfile == false)
					                           {
			                                      memCache.put(urlToFileName(unit.url), unit.bitmap);
					                           }
					                           else
					                           {
							                       memCache.put(unit.url, unit.bitmap);
					                           }
			                               }
	                               	   }
		                           }
		                           else
		                           {
		                        	   //没有设置显示，回收本地图片
		                        	   unit.bitmap.recycle();
		                        	   unit.bitmap = null;
		                           }
	                           }
	                       }
	                       else
                           {
	                    	   // A stale result from disk is recycled without being shown or
	                    	   // cached.
	                    	   if(unit.bitmap != null)
	                    	   {
	                        	   //没有设置显示，回收本地图片
	                        	   unit.bitmap.recycle();
	                        	   unit.bitmap = null;
	                    	   }
                           }
                	   }
				  break;
				  case MESSAGE_LOCAL_FAILED:     //从本地中获取图片失败
					  
					   //显示错误图片
					   if(msg.obj != null)
                	   {
                    	   unit = (HttpImageUnit)(msg.obj);
    	    	            {
                              //检查是否可以被设置curValid
    	    	            	if(unit.checkValid())
    	    	            	{
    	    	                    //从本地文件获取图片失败了，就从网络进行获取
    	    	            		if(unit.localfile == false)
    	    	            		{
    	    	            			unit.checkLocal = false;
    	    	            			setImageView_inner(unit);
    	    	            		}
    	    	            		else
    	    	            		{
	    	    	        		   // A local file has no fallback, so for a valid unit the
	    	    	        		   // failure drawable is shown when one is set.
	    	    	        		   if(unit.imageview != null)
	    	    	        		   {
	    	    	            		   if(unit.drawableFailed != null)
		    	    	            	   {
	    	    	            			   unit.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		    	    	            		   unit.imageview.setImageDrawable(unit.drawableFailed);
		    	    	            	   }
	    	    	        		   }
    	    	            		}
    	    	            	}
    	    	            }
                	   }
					  break;
				}
			}
	    }
	};
}
