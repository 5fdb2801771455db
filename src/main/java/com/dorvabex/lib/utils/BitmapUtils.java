/*
 * Produces new bitmaps by resizing a source, or by masking it to a rounded rectangle; the source
 * is only read.
 */
package com.dorvabex.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils {

	/** Scales src to newWidth x newHeight. */
	public static Bitmap zoomImage(Bitmap src, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		// Scale factors are target over source per axis; for example, 200x100 to 100x100 gives 0.5
		// by 1.0, so the aspect ratio may change.
		matrix.postScale((float) (newWidth / src.getWidth()), (float) (newHeight / src.getHeight()));
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/** Rounds the corners of src with the given radius in pixels. */
	public static Bitmap toRoundCorner(Bitmap src, int pixels) {
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		paint.setAntiAlias(true);
		// Clears the ARGB_8888 output to fully transparent, so pixels outside the mask stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// With SRC_IN, src is kept only where the opaque rounded rectangle was drawn, which cuts
		// off the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}
}
