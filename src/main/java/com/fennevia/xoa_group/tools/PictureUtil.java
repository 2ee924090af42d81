package com.fennevia.xoa_group.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.syrolio.lib.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compressed copies and thumbnails of photos.
 */
public class PictureUtil {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	// 缩略图：按 480x800 采样并按拍摄方向旋转
	public static Bitmap getSmallBitmap(String filePath) {
		Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(filePath, MAX_WIDTH, MAX_HEIGHT);
		if (bitmap == null) {
			return null;
		}
		return ImageUtils.correctPicDrec(bitmap, filePath);
	}

	/**
	 * Saves a compressed JPEG copy under XOA/compress on the SD card.
	 *
	 * @return the copy's path, or null when the picture cannot be read or written
	 */
	public static String save(String filePath) {
		if (filePath == null) {
			return null;
		}
		Bitmap bitmap = getSmallBitmap(filePath);
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "XOA/compress");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = new File(filePath).getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		File out = new File(dir, name + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return out.getAbsolutePath();
	}
}
