/*
 * Sets up the global Universal Image Loader instance and supplies its display options. init must
 * run before any ImageLoader.getInstance() display call, to install the configuration. The day and
 * night option sets are built lazily and shared, while the avatar options are built fresh on each
 * call. All three decode as RGB_565 with the same BitmapFactory options and fade in over 500 ms;
 * they differ in placeholder drawables and, for night, scale type.
 */
package urun.focus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import urun.focus.R;

/**
 * 用来初始化ImageLoader
 */
@SuppressWarnings("deprecation")
public class ImageloadUtils {
	/**
	 * Cached day display options, created on the first request by getDisplayOption.
	 */
	private static DisplayImageOptions mDisplayOption;

	/**
	 * 初始化ImageLoader
	 */
	public static void init(Context context) {
		initImageLoader(context);
	}

	/**
	 * 开始配置ImageLoader，这里只使用一些核心类和属性
	 */
	private static void initImageLoader(final Context context) {
		// Disk cache directory named imageloader/Cache, resolved by StorageUtils under the app's
		// cache storage.
		File cachePath = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
		// Decoded images kept in memory are limited to 480x800. Three download threads run at
		// priority 3 (MIN_PRIORITY + 2), and a 4 MB LRU memory cache holds one size per image.
		// Queued tasks run newest first, and files on disk are named by the MD5 of the URI.
		// Downloads use a 16 s connect timeout and a 30 s read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
				// 线程池大小
				.threadPoolSize(3)
				// 设置线程的优先级
				.threadPriority(Thread.MIN_PRIORITY + 2)
				// 同一图片在内存中不缓存多个尺寸
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LRULimitedMemoryCache(1024 * 1024 * 4))
				.memoryCacheSizePercentage(13)// 缓存容量的cache百分比
				// 缓存容量
				.memoryCacheSize(1024 * 1024 * 4)
				// 硬盘缓存大小
				.discCacheSize(1024 * 1024 * 20)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100) // 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cachePath)) // 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 16 * 1000, 30 * 1000)).build();
		// Installs the configuration into the library's singleton, which needs it before it can
		// display images.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * UIL配置，配置ImageLoader参数，详见文档
	 */
	public static DisplayImageOptions getDisplayOption() {
		// 进行配置的时候采用Builder的模式进行配
		if (mDisplayOption == null) {
			// Only the thread holding the class lock builds the options, and the inner null check
			// stops a second build by a thread that waited on the lock.
			synchronized (ImageloadUtils.class) {
				if (mDisplayOption == null) {
					mDisplayOption = createDisplayOption();
				}
			}
		}

		return mDisplayOption;
	}

	/**
	 * UIL配置，配置ImageLoader参数，详见文档
	 */
	private static DisplayImageOptions createDisplayOption() {
		// 进行配置的时候采用Builder的模式进行配置
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_loading).showImageForEmptyUri(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(getOptions()).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(500)).build();
	}

	/**
	 * 在这个方法里面作缩放
	 * 
	 * @return
	 */
	private static BitmapFactory.Options getOptions() {
		// Decoding options shared by every option set: a sample size of 10, plus the purgeable and
		// input-shareable flags, which let older Android versions reclaim decoded pixel memory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 10;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}

	/**
	 * 初始化用户头像
     */
	public static DisplayImageOptions createUserDisplayOption() {
		// 进行配置的时候采用Builder的模式进行配置
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar).showImageOnFail(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(getOptions()).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(500)).build();
	}

	/**
	 * 夜间模式的图片加载配置
	 */
	private static DisplayImageOptions mDisplayOptionNight;

	/**
	 * Night counterpart of getDisplayOption, with the same lazy, locked creation.
	 */
	public static DisplayImageOptions getDisplayOptionNight() {
		// 进行配置的时候采用Builder的模式进行配
		if (mDisplayOptionNight == null) {
			synchronized (ImageloadUtils.class) {
				if (mDisplayOptionNight == null) {
					mDisplayOptionNight = createDisplayOptionNight();
				}
			}
		}
		return mDisplayOptionNight;
	}

	/**
	 * Uses night placeholders and IN_SAMPLE_INT scaling instead of EXACTLY; otherwise it matches
	 * the day options.
	 */
	private static DisplayImageOptions createDisplayOptionNight() {
		// 进行配置的时候采用Builder的模式进行配置
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_loading_night).showImageForEmptyUri(R.drawable.ic_loading_night).showImageOnFail(R.drawable.ic_loading_night).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(getOptions()).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(500)).build();
	}

}
