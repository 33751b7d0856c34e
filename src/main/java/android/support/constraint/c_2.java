package android.support.constraint;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;

import com.prirara.guitar.pianofuns.ChildrenShowActivityListview;
import com.prirara.guitar.pianofuns.MyiApplication;
import com.prirara.guitar.pianofuns.SoundPoolPlayer;

import java.io.IOException;

/**
 * The app's sound engine: one SoundPool, each sound filed by its code into MyiApplication's maps.
 */
public final class c_2 {
    public static SoundPool b;
    private static Context context;

    public c_2(Context context) {
        c_2.context = context.getApplicationContext();
        b = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
    }

    // codes below 100 go to map A, 101-199 to B, 201-399 to W, 401-499 to X; the piano notes
    // (and the effect sounds below 21) also to lowKeyViews by MIDI note
    public static void a(int code, String assetPath) {
        int soundId;
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            soundId = b.load(fd, 1);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        SoundPoolPlayer player = new SoundPoolPlayer(b, soundId);
        if (code < 100) {
            MyiApplication.getNoteMapA().put(code, player);
        } else if (code > 100 && code < 200) {
            MyiApplication.getNoteMapB().put(code - 100, player);
        } else if (code > 200 && code < 400) {
            MyiApplication.getNoteMapW().put(code - 200, player);
        } else if (code > 400 && code < 500) {
            MyiApplication.getNoteMapX().put(code - 400, player);
        }
        if (code < 109) {
            MyiApplication.lowKeyViews.put(code, player);
            MyiApplication.getKeyColors().put(code, soundId);
        }
    }

    // dp to px
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static Bitmap a(Bitmap bitmap) {
        return ChildrenShowActivityListview.roundCorners(bitmap);
    }
}
