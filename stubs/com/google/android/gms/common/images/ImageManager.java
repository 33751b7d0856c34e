// Stand-in for Play services' ImageManager: there are no remote images, so nothing loads.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public final class ImageManager {

    private ImageManager() {
    }

    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    /** The view keeps what it shows. */
    public void loadImage(ImageView imageView, Uri uri) {
    }

    /** The listener is told at once that no image came (null). */
    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        listener.a(null);
    }

    public interface OnImageLoadedListener {
        /** onImageLoaded: drawable is null when no image loaded. */
        void a(Drawable drawable);
    }
}
