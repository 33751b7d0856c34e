// Stand-in for Play Games' Player: the signed-in player's id, name and image Uri.
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    private final String id;
    private final String name;
    private final Uri imageUri;

    Player(String id, String name, Uri imageUri) {
        this.id = id;
        this.name = name;
        this.imageUri = imageUri;
    }

    /** getPlayerId */
    public String b() {
        return id;
    }

    /** getDisplayName */
    public String c() {
        return name;
    }

    /** getIconImageUri: null, the stand-in player has no image. */
    public Uri g() {
        return imageUri;
    }
}
