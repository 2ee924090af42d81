package com.fennevia.xoa_group.scene.selectimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Camera capture for the photo grids. The picture is written to cameraFile and the caller gets
 * onActivityResult with request code 10002.
 */
public class Util {
	public static final int REQUEST_CODE_CAMERA = 10002;
	/** The file the last camera capture goes to. */
	public static File cameraFile;

	public static void selectPicFromCamera(Activity activity) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/XOA_Group/camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
