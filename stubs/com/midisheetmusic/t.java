// Stand-in for MidiSheetMusic's FileUri: a song's Uri (file:///android_asset/... or another) and its title.
package com.midisheetmusic;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class t {
    private static final String ASSET_PREFIX = "/android_asset/";

    private final Uri uri;
    private final String title;

    public t(Uri uri, String title) {
        this.uri = uri;
        this.title = title;
    }

    /** getData: the file's bytes, or null when it can't be read. */
    public byte[] a(Context context) {
        try {
            String path = uri.getPath();
            InputStream in = "file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PREFIX)
                    ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                    : context.getContentResolver().openInputStream(uri);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int r; (r = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, r);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** getUri */
    public Uri b() {
        return uri;
    }

    @Override
    public String toString() {
        return title;
    }
}
