/*
 * Image-loaded callback that, for a non-null drawable, takes its bitmap, passes it through c_2.a
 * and puts the result in the activity's mThumbIV view.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.common.images.ImageManager;

final class AlbumImageListener implements ImageManager.OnImageLoadedListener {

    private ActivityGameListview activity;

    AlbumImageListener(ActivityGameListview activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Drawable drawable) {
        // The cast below expects a BitmapDrawable. A null drawable is skipped, so the thumbnail
        // keeps whatever it showed before.
        if (drawable != null) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            activity.mThumbIV.setImageBitmap(android.support.constraint.c_2.a(b));
        }
    }
}
