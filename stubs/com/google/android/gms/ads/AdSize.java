// Stand-in for Google Mobile Ads' AdSize: the standard banner size only.
package com.google.android.gms.ads;

public final class AdSize {
    /** BANNER, 320 x 50 dp. */
    public static final AdSize a = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Height in dp. */
    public int a() {
        return height;
    }

    /** Width in dp. */
    public int b() {
        return width;
    }
}
