package com.fennevia.xoa_group.scene.selectimg.img;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * Sets up Universal Image Loader for the photo grids, with its disk cache in cacheDir. Does
 * nothing when the loader is already set up (the application does that at start).
 */
public class ImageLoaderConfig {

	public static void initImageLoader(Context context, String cacheDir) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		File dir = new File(cacheDir);
		dir.mkdirs();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(dir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
