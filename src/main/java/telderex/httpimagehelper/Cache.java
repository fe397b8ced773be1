package telderex.httpimagehelper;

/**
 * Image cache keyed by URL; putting an existing URL replaces the earlier image.
 */
public abstract class Cache {
    /**
     * 将一张图片存储到缓存当中
     * @param url 该图片的url，作为存储该图片的键值，不可以重复（重复则会覆盖之前的图片）
     * @param bmp 要缓存的图片Bitmap
     */
    public abstract void put(String url, Object bmp);
 
    /**
     * 获取一张图片，不存在时返回null
     * @param url 图片的url（也是存储时候的键值）
     * @return 返回该图片Bitmap，不存在则返回null
     */
    public abstract Object get(String url);
 
    /**
     * 清空所有图片缓存
     */
    public abstract void clear();

}
