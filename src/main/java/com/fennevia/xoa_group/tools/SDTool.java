package com.fennevia.xoa_group.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on the SD card: the folder for compressed photos, emptying a folder, writing a text file.
 */
public class SDTool {

	// 压缩图片的保存目录，以 "/" 结尾
	public static String getZipPath(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), "XOA/zip");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	// 删除目录下的所有文件（保留目录本身）
	public static void delAllFile(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delAllFile(f.getAbsolutePath());
			}
			f.delete();
		}
	}

	/**
	 * Writes text into dir/name. A relative dir ("XOA") lies under the SD card root.
	 */
	public static void writeFile(String dir, String name, boolean append, String text) {
		File folder = dir.startsWith("/") ? new File(dir) : new File(
				Environment.getExternalStorageDirectory(), dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name), append);
			out.write((text == null ? "" : text).getBytes("UTF-8"));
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
