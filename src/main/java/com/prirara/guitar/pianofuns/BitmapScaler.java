/*
 * Resizes a bitmap to a target width and height by building a scale matrix and redrawing the
 * source through it with filtering on.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapScaler {

    public static Bitmap scaleBitmap(Bitmap bitmap, double targetWidth, double targetHeight, float angle) {
        float width = (float)bitmap.getWidth();
        float height = (float)bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(0.0F, (float)bitmap.getWidth() / 2.0F, (float)bitmap.getHeight() / 2.0F);
        // Each factor is the target divided by the source size; for example, a 200x100 bitmap
        // scaled to 100x100 gives 0.5 across and 1.0 down.
        matrix.postScale((float)targetWidth / width, (float)targetHeight / height);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
        return scaled;
    }
}
