package com.facebook.fresco.sample.configs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.fresco.sample.instrumentation.InstrumentedDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * Shared Fresco settings. Call init() before building hierarchies so the placeholder and failure
 * drawables are set.
 */
public class ConfigConstants {

    private static ImagePipelineConfig sImagePipelineConfig;

    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    /**
     * This is the same folder name as the main cache. The two caches stay apart only because their
     * base directories differ.
     */
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "imagepipeline_cache";
    
    
    // 限制图片占的内存大小
    // 1/4 of the device max heap size
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();

    /**
     * This is a quarter of the heap limit: with a 256 MB heap, 64 MB is allowed for decoded
     * bitmaps.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    public static final int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB;

    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * ByteConstants.MB;

    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * ByteConstants.MB;

    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20 * ByteConstants.MB;

    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * ByteConstants.MB;

    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * ByteConstants.MB;

    public static Drawable sPlaceholderDrawable;
    public static Drawable sErrorDrawable;
    
    
    private ConfigConstants() {
    }

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // The config is built on the first call only. Later calls return the same instance even if
        // a different context is passed.
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches(context);
        }
        return sImagePipelineConfig;
    }

    private static ImagePipelineConfig configureCaches(Context context) {
        // The count limits are Integer.MAX_VALUE, so only the byte sizes bound this cache.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams( // 资源图片内存空间设置
                ConfigConstants.MAX_MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
                ConfigConstants.MAX_MEMORY_CACHE_SIZE, // 内存缓存中准备清除但尚未被删除的总图片的最大大小，以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
        // The same params object is returned every time, so the limits never change at runtime.
        final Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };
        // The small-image cache lives in app-private cache storage. It is capped at
        // MAX_SMALL_DISK_CACHE_SIZE (20 MB) normally, and at 10 MB and 5 MB when disk space is low or
        // very low.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig
                .newBuilder()
                .setBaseDirectoryPath(
                        context.getApplicationContext().getCacheDir()) // 缓存图片基路径
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR) // 文件夹名
                .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE) // 默认缓存最大值
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE) // 缓存的最大大小,使用设备时低磁盘空间
                .setMaxCacheSizeOnVeryLowDiskSpace(
                        MAX_SMALL_DISK_VERYLOW_CACHE_SIZE).build();
        // The main cache sits under the external storage root, shrinking from 50 MB to 30 MB and
        // then 10 MB as free disk space drops.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig // 将该层对象配置到ImagePipelineConfig中，失败时候获取的大图层缓存就有了
                .newBuilder()
                .setBaseDirectoryPath(
                        Environment.getExternalStorageDirectory()
                                .getAbsoluteFile()) // 缓存图片的基石基本路径,这个路径是通过方法返回的
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR) // 缓存图片文件夹
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE) // -默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE) // 缓存的最大大小,使用设备时低磁盘空间
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                // 缓存的最大大小,当设备极低磁盘空间
                .build();

        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig
                .newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig);

        return configBuilder.build();
    }
    
    public static RoundingParams getRoundingParams() {
    	// Every corner gets the same 7-pixel radius.
    	RoundingParams roundingParams = RoundingParams.fromCornersRadius(7f);
    	return roundingParams;
    }
    
    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
    	// Uses whatever init() stored. Before init() these drawables are still null.
    	GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(context.getResources())
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.setFailureImage(sErrorDrawable)
				.setPlaceholderImage(sPlaceholderDrawable)
				.build();
    	return gdh;
    }
    
    public static SimpleDraweeControllerBuilder getSimpleDraweeControllerBuilder(SimpleDraweeControllerBuilder sdcb,Uri uri,Object callerContext,DraweeController draweeController) {
    	SimpleDraweeControllerBuilder controllerBuilder = sdcb
				.setUri(uri)
				.setCallerContext(callerContext)
				.setOldController(draweeController);
    	return controllerBuilder;
    }
    
    public static ImageDecodeOptions getImageDecodeOptions() {
    	ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
    			 .setUseLastFrameForPreview(true)
    			 .build();
    	return decodeOptions;
    }
    
    public static ImageRequest getImageRequest(InstrumentedDraweeView view,String url) {
    	  ImageRequest imageRequest =
          ImageRequestBuilder .newBuilderWithSource(Uri.parse(url))  
                              .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                              .setResizeOptions(new ResizeOptions(view.getLayoutParams().width, view.getLayoutParams().height))
                              .build();
    	return imageRequest;
    }
    
    public static DraweeController getDraweeController(ImageRequest imageRequest,InstrumentedDraweeView view) {
    	DraweeController draweeController = Fresco.newDraweeControllerBuilder()  
                .setAutoPlayAnimations(true)
                .setControllerListener(view.getListener())
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .setTapToRetryEnabled(true)
                .build();
    	return draweeController;
    }
    
    /**
     * Only unset drawables are loaded, so repeated calls keep the first ones. The placeholder and
     * failure image use the same resource.
     */
    public static void init(Resources resources) {
    	if(null == sPlaceholderDrawable) {
    		sPlaceholderDrawable=resources.getDrawable(R.drawable.f2);
    	}
        
        if(null == sErrorDrawable) {
        	sErrorDrawable = resources.getDrawable(R.drawable.f2);
        }
        
    }
}
