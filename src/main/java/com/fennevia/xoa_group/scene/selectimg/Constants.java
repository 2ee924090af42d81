package com.fennevia.xoa_group.scene.selectimg;

import android.os.Environment;

/**
 * Paths shared by the photo grids.
 */
public class Constants {
	/** Disk cache folder of the grids' image loader. */
	public static final String BASE_IMAGE_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/XOA_Group/imagecache/";
}
