/*
 * Loads pictures from the app's assets, at full size or bounded to a box, and rescales drawables.
 * Every asset read goes through decode, which closes the stream and turns a failed pixel decode
 * into an IOException.
 */
package obrilix.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Scales drawables and reads pictures from the assets.
 */
public class BitmapResizer {

	/**
	 * Returns a new drawable of the picture scaled to w by h.
	 */
	public static BitmapDrawable resize(BitmapDrawable bd, int w, int h) {
		Bitmap b = Bitmap.createScaledBitmap(bd.getBitmap(), w, h, true);
		// The new drawable takes its density from the system resources, not from the app's
		// resources.
		return new BitmapDrawable(Resources.getSystem(), b);
	}

	/**
	 * Reads the asset at its own size; throws when it can't be read.
	 */
	public static Bitmap readAssetsBitmap(Context context, String name)
			throws IOException {
		return decode(context, name, null);
	}

	/**
	 * Reads the asset no larger than w by h, keeping its proportions; throws when it can't be
	 * read.
	 */
	public static Bitmap readAssetsBitmap(Context context, String name, int w,
			int h) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only reads the size: the decode returns null and fills outWidth and outHeight,
		// which decode accepts.
		decode(context, name, options);
		int sample = 1;
		// Takes the smallest power of two that fits both sides, so the result can be as small as
		// half the box. For example, 2400 x 1600 into 1000 x 999 gives sample 4, that is 600 x
		// 400.
		while (options.outWidth / sample > w || options.outHeight / sample > h)
			sample *= 2;
		// Fresh options, so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap b = decode(context, name, options);
		// The decoded size can differ from outWidth / sample, so this last step shrinks the bitmap
		// into the box, keeping its ratio. A scale at or above 1 leaves the bitmap as it is; it is
		// never enlarged.
		float scale = Math.min((float) w / b.getWidth(), (float) h / b.getHeight());
		if (scale < 1) {
			b = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * scale),
					(int) (b.getHeight() * scale), true);
		}
		return b;
	}

	private static Bitmap decode(Context context, String name,
			BitmapFactory.Options options) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			// A null result is an error only when pixels were asked for; a bounds-only decode
			// returns null by design.
			if (b == null && (options == null || !options.inJustDecodeBounds))
				throw new IOException("Can't decode " + name);
			return b;
		} finally {
			// The stream is closed on success, on failure and when the exception above is thrown.
			in.close();
		}
	}
}
