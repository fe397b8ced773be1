/*
 * Holds bitmaps keyed by id in an access-ordered map and keeps a running byte total, evicting the
 * least recently accessed entries once the total passes the limit, which is 5 MB by default. put
 * adjusts the total when it replaces a key and then runs the size check. get reads through the
 * same map, so a hit also refreshes access order. A single shared instance is created lazily by
 * getInstance.
 */
package telderex.httpimagehelper;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 具备内存管理机制的缓存管理类
 *
 */
public class ImageMemoryCache extends Cache
{
    private static ImageMemoryCache instance = null;
    
    private static final String TAG = "ImageMemoryCache";

    /**
     * The third constructor argument, true, orders entries by access, and checkSize depends on
     * that order to evict. The synchronized wrapper guards single calls, and iteration locks the
     * map itself.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(30, 1.5f, true));// 缓存

    /**
     * 当前已经分配的Cache容量（Byte）
     */
    private long size = 0;// current allocated size

    /**
     * Cache上限（Byte）
     */
    private long limit = 5*1024*1024;// max memory in bytes

    private ImageMemoryCache() {
    }

  
    public static ImageMemoryCache getInstance(){
    	if (instance == null)
    	{
    		instance = new ImageMemoryCache();
    	}
    	return instance;
    }
    /**
     * 设置限制大小
     * @param new_limit 新的限制
     */
    public void setLimit(long new_limit) {
        // A lower limit takes effect on the next put only; entries already held are not trimmed
        // here.
        limit = new_limit;
        Log.i(TAG, "MemoryCache will use up to " + limit / 1024. / 1024. + "MB");
    }

    public Bitmap get(String id) {
        if (!cache.containsKey(id))
            return null;
            
        return cache.get(id);
    }

    public synchronized void put(String id, Object bitmap) {
    	if (bitmap == null)
    		return ;
    	
    	
    	Bitmap orgBitmap = (Bitmap) bitmap;
    	// A bitmap larger than the whole limit is not stored, because it would evict every entry
    	// and still exceed the limit.
    	if(getSizeInBytes(orgBitmap) > limit){
    		return;
    	}
    	
    	
    	// Replacing a key first subtracts the old bitmap's bytes, so the total counts each key
    	// once.
    	if(cache.containsKey(id))
    		size -= getSizeInBytes(get(id));
        
        cache.put(id, orgBitmap);
        size += getSizeInBytes(orgBitmap);
        checkSize();
    }

    public long getSizeInBytes(Bitmap bitmap) {
        if(bitmap == null)
            return 0;
        // Example: with 400 row bytes and a height of 50, this gives 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 限制检查，当前分配内存超过设定就会自动清除一部分
     */
    private void checkSize() {
        Log.i(TAG, "cache size=" + size + " length=" + cache.size());
        if (size > limit)
        {
            // least recently accessed item will be the first one iterated
            synchronized (cache)
            {
                // Removes entries from the oldest access onward until the total is at or below the
                // limit. Example: with a 5 MB limit, a 5.5 MB total and a 1 MB oldest entry, one
                // removal brings the total to 4.5 MB and the loop stops.
                Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
                while (iter.hasNext())
                {
                    Map.Entry<String, Bitmap> entry = iter.next();
                    size -= getSizeInBytes(entry.getValue());
                    iter.remove();
                    if (size <= limit)
                        break;
                }
            }
            Log.i(TAG, "Clean cache. New size " + cache.size());
        }
    }

    public synchronized void clear() {
        // The tracked size is reset together with the map.
        cache.clear();
        // Without this reset, later puts would count bytes from bitmaps that are no longer held.
        size = 0;
    }

}
