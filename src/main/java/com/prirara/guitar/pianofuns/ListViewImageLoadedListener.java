/*
 * Shows a loaded image as the list screen's thumbnail after passing its bitmap through c_2.a.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.common.images.ImageManager;

final class ListViewImageLoadedListener implements ImageManager.OnImageLoadedListener {

    private ActivityGameListview listView;

    ListViewImageLoadedListener(ActivityGameListview lV) {
        listView = lV;
    }

    @Override
    public final void a(Drawable drawable) {
        // A null drawable leaves the thumbnail as it was; a non-null one has to be a
        // BitmapDrawable for the cast to succeed.
        if(drawable != null)
        {
            Bitmap loadedImage = ((BitmapDrawable)drawable).getBitmap();
            loadedImage = android.support.constraint.c_2.a(loadedImage);
            listView.mThumbIV.setImageBitmap(loadedImage);
        }
    }
}
