package com.fennevia.xoa_group.tools;

import java.io.File;

/**
 * File helpers of the report screens.
 */
public class FileUtils {

	// 创建临时目录（含上级目录）
	public static void createTempDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
