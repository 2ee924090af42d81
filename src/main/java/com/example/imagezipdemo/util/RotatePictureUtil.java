package com.example.imagezipdemo.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how far a photo is turned from its EXIF orientation.
 */
public class RotatePictureUtil {

	// 返回图片需要旋转的角度：0、90、180 或 270
	public static int getBitmapDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
