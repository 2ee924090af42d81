// Stand-in for Fresco 0.8.1's com.facebook.imagepipeline.nativecode.JpegTranscoder, whose native library
// (libimagepipeline, Android only) cannot load on the JVM host. The pipeline calls it to shrink or turn a
// JPEG before decoding (ResizeAndRotateProducer); here the platform's BitmapFactory and Bitmap do it.
// Compiled into target/classes after the AAR's classes are unpacked there, so it takes the AAR class's place.
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.facebook.common.internal.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JpegTranscoder {
	public static final int MIN_QUALITY = 0;
	public static final int MAX_QUALITY = 100;
	public static final int MIN_SCALE_NUMERATOR = 1;
	public static final int MAX_SCALE_NUMERATOR = 16;
	public static final int SCALE_DENOMINATOR = 8;

	public static boolean isRotationAngleAllowed(int degrees) {
		return degrees >= 0 && degrees <= 270 && degrees % 90 == 0;
	}

	/** writes the JPEG from in, scaled by scaleNumerator / 8 and turned by rotationAngle, to out */
	public static void transcodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator, int quality)
			throws IOException {
		Preconditions.checkArgument(scaleNumerator >= MIN_SCALE_NUMERATOR && scaleNumerator <= MAX_SCALE_NUMERATOR);
		Preconditions.checkArgument(quality >= MIN_QUALITY && quality <= MAX_QUALITY);
		Preconditions.checkArgument(isRotationAngleAllowed(rotationAngle));
		Bitmap source = BitmapFactory.decodeStream(Preconditions.checkNotNull(in));
		if (source == null) {
			throw new IOException("not a picture");
		}
		Matrix m = new Matrix();
		m.postScale(scaleNumerator / (float) SCALE_DENOMINATOR, scaleNumerator / (float) SCALE_DENOMINATOR);
		m.postRotate(rotationAngle);
		Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
		result.compress(Bitmap.CompressFormat.JPEG, quality, Preconditions.checkNotNull(out));
	}
}
