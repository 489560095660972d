/*
 * Two-level in-memory bitmap cache keyed by URL. An LruCache holds strong references up to a byte
 * budget, and bitmaps it evicts move into a map of soft references that the garbage collector may
 * clear. A lookup that hits the soft map puts the bitmap back into the LruCache.
 */
package urun.focus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片的二级缓存类
 * 
 */
public class ImageCachUtil {
	private static Context context;

	// 一级缓存，存储强引用
	private LruCache<String, Bitmap> lruCache;
	// 二级缓存中的软引用
	private HashMap<String, SoftReference<Bitmap>> softMap;
	private static ImageCachUtil myImageCache;

	/**
	 * 采用单例模式，避免产生大量的缓存实例
	 * 
	 * @param context
	 * @return
	 */
	public static ImageCachUtil getImageCache(Context context) {
		// Created lazily without locking. The constructor is also public, so other instances can
		// exist beside this one.
		if (myImageCache == null) {
			myImageCache = new ImageCachUtil(context);
		}
		return myImageCache;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ImageCachUtil(Context context) {
		ImageCachUtil.context = context;
		softMap = new HashMap<String, SoftReference<Bitmap>>();
		// 取应用程序最大可用内存的十分之一
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 10);
		// The budget is a tenth of the heap limit in bytes, and sizeOf charges each bitmap
		// rowBytes times height. For example, a 1000x1000 ARGB_8888 bitmap with 4000-byte rows
		// costs 4,000,000.
		lruCache = new LruCache<String, Bitmap>(maxMemory) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// Only evictions for space move a bitmap into the soft map. Entries removed
				// directly or replaced by put are simply dropped.
				super.entryRemoved(evicted, key, oldValue, newValue);
				// 当lruCache中内存不足的时候，加入到软引用数组中去,key是图片地址
				if (evicted) {
					SoftReference<Bitmap> soft = new SoftReference<Bitmap>(oldValue);
					softMap.put(key, soft);
				}
			}
		};
	}

	public Bitmap getBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = null;
		// 从lrucache中获取图片,根据不同的url进行获取
		bitmap = lruCache.get(url);
		// 如果没有找到缓存，尝试寻找第二级缓存
		if (bitmap == null) {
			SoftReference<Bitmap> softReference = softMap.get(url);
			if (softReference != null) {
				bitmap = softReference.get();
				if (bitmap != null) {
					lruCache.put(url, bitmap);
				}
			}
			return bitmap;
		} else {
			return bitmap;
		}
	}

	/**
	 * 向缓存中添加bitmap对象
	 * 
	 * @param urlString
	 * @param bitmap
	 */
	public void putBitmap(String urlString, Bitmap bitmap) {
		// Writes only to the LruCache; the soft map is filled solely by evictions.
		lruCache.put(urlString, bitmap);
	}

}
