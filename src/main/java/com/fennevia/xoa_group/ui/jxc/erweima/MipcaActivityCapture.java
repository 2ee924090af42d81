package com.fennevia.xoa_group.ui.jxc.erweima;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.ui.jxc.JXC_qrscanActivity;
import com.fennevia.xoa_tjnengyuan.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：用相机拍一张照片（或从相册选一张），从图片中识别二维码。
 * extra type 为 "scan" 时把结果交给 JXC_qrscanActivity（extra "result"）显示；
 * 否则发广播 "com.xiexukj.feijiu.qrscan.success"（extra "result"）给出库页面，然后关闭。
 */
public class MipcaActivityCapture extends BaseCompatActivity implements View.OnClickListener {

	public static final String ACTION_QRSCAN_SUCCESS = "com.xiexukj.feijiu.qrscan.success";
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_PICK = 2;
	/** 解码前图片的最长边不超过这个像素数 */
	private static final int MAX_SIDE = 1600;

	private String type;
	private File photoFile;
	private TextView tv_scan_info;

	@Override
	protected void initIntent() {
		super.initIntent();
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void initContentView() {
		resid = R.layout.activity_mipca_capture;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title);
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("扫描二维码");
		view.findViewById(R.id.tv_setting).setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		tv_scan_info = (TextView) findViewById(R.id.tv_scan_info);
		Button btn_camera = (Button) findViewById(R.id.btn_scan_camera);
		btn_camera.setOnClickListener(this);
		Button btn_pick = (Button) findViewById(R.id.btn_scan_pick);
		btn_pick.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.btn_scan_camera:
			photoFile = new File(getExternalCacheDir(), "qrscan.jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, REQUEST_CODE_CAMERA);
			break;
		case R.id.btn_scan_pick:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_CODE_PICK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CODE_CAMERA) {
			if (photoFile == null) {
				photoFile = new File(getExternalCacheDir(), "qrscan.jpg");
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
		} else if (requestCode == REQUEST_CODE_PICK && data != null) {
			bitmap = decodeUri(data.getData());
		}
		String text = bitmap == null ? null : decode(bitmap);
		if (text == null) {
			tv_scan_info.setText("未识别到二维码，请重新拍摄");
		} else {
			handleResult(text);
		}
	}

	private Bitmap decodeUri(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private int sampleSize(BitmapFactory.Options options) {
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 用 zxing 从图片中识别条码，识别不到返回 null。
	 */
	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleResult(String text) {
		if ("scan".equals(type)) {
			Intent intent = new Intent(this, JXC_qrscanActivity.class);
			intent.putExtra("result", text);
			startActivity(intent);
		} else {
			Intent intent = new Intent(ACTION_QRSCAN_SUCCESS);
			intent.setPackage(getPackageName());
			intent.putExtra("result", text);
			sendBroadcast(intent);
		}
		finish();
	}
}
