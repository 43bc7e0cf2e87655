/*
 * Image helpers. One decodes a file path into a Bitmap. The other draws a bitmap into a new ARGB
 * bitmap of the requested size with rounded corners.
 */
package com.lanritor.lifehalfhour.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Bitmap helpers for the avatar: load the cropped file, then fit it into a rounded frame.
 */
public class Bimp {

	// Returns null when the file is missing or not an image.
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	// Scales src to width x height and rounds its corners with radius frame.
	public static Bitmap createFramedPhoto(int width, int height, Bitmap src, int frame) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF rect = new RectF(0, 0, width, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the photo only where
		// the mask has pixels, so the corners stay transparent.
		canvas.drawRoundRect(rect, frame, frame, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, null, rect, paint);
		return output;
	}
}
