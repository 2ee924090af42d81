// Stand-in for afinal's net.tsz.afinal.FinalBitmap (afinal is not on Maven Central): loads a picture
// from an http(s) URL (HttpURLConnection, so the JVM proxy properties apply) or a local file path
// on a background thread, scaled down to about the screen size, and sets it into the ImageView on
// the main thread. Loaded pictures are kept in a small memory cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalBitmap {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final int maxSize;

	private FinalBitmap(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxSize = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** uri: an http(s) URL or a local file path. */
	public void display(final ImageView imageView, final String uri) {
		Bitmap cached = cache.get(uri);
		imageView.setTag(uri);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					return;
				}
				cache.put(uri, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// A recycled list row may show another picture by now.
						if (uri.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap load(String uri) {
		byte[] data = null;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			try {
				data = download(uri);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(uri, data, opts);
		opts.inSampleSize = 1;
		while (maxSize > 0 && (opts.outWidth / opts.inSampleSize > maxSize
				|| opts.outHeight / opts.inSampleSize > maxSize)) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return decode(uri, data, opts);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options opts) {
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() >= 300) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
