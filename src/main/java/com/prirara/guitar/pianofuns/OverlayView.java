/*
 * ImageView subclass whose package-visible fields hold position, size, frame progress, press state
 * and a list of int-array rectangles. Callers read and write these fields directly.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.widget.ImageView;

import java.util.List;

public final class OverlayView extends ImageView {
    int count;
    int endX;
    int endY;
    int frame;
    int frameCount;
    int height;
    int startX;
    int startY;
    public int state;
    int width;
    int pressedIndex;
    boolean locked;
    boolean pressed;
    List<int[]> rects;

    public OverlayView(Activity ca) {
        super(ca);
        state = 0;
        // -1 means no index is pressed. frameCount starts at 10 frames and frame at 0.
        pressedIndex = -1;
        pressed = false;
        locked = false;
        frame = 0;
        frameCount = 10;
        count = 0;
    }
}
