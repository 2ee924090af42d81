package com.fennevia.xoa_group.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a bitmap and writes it as a JPEG file.
 */
public class ImageTools {

	private static final float MAX_WIDTH = 480f;
	private static final float MAX_HEIGHT = 800f;

	// 按 480x800 等比缩小
	public Bitmap comp(Bitmap image) {
		int w = image.getWidth();
		int h = image.getHeight();
		float scale = Math.min(MAX_WIDTH / w, MAX_HEIGHT / h);
		if (scale >= 1f) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, Math.max(1, (int) (w * scale)),
				Math.max(1, (int) (h * scale)), true);
	}

	public void writeBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
