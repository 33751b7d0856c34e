package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import com.amazonaws.models.nosql.UserInappPurchaseDO;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * The application: holds the state that the screens share (preferences, purchase record, player,
 * the sound engine's maps, the drawables MainCategory preloads).
 */
public class MyiApplication extends Application {
    // preferences ("crazyit")
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    // the seed database copied to filesDir, and its columns
    public static String databaseName = "qnmd3.db";
    public static String songNameColumn = "name";
    // equals CryptoUtil's key: hh.ut is written with it and read back with CryptoUtil.decrypt
    public static String encryptionKey = "YOUR_AES_KEY_16B";
    public static String statusH = "1";
    public static String statusI = "0";
    public static String publicKey = "";

    // purchases and cloud state
    public static UserInappPurchaseDO userPurchase = new UserInappPurchaseDO();
    public static boolean userInfoChanged;
    public static Map<String, String> stringMap = new HashMap<String, String>();
    public static boolean classicalGuitarPurchased;
    public static boolean electronicGuitarPurchased;
    public static boolean purchasesRestored;
    public static boolean flagL;
    public static boolean flagM;
    public static boolean flagO;
    public static boolean billingAvailable = true;
    public static boolean purchased;
    public static boolean gameModeEnabled;
    public static boolean cloudSaveEnabled;
    public static boolean deviceConnected;
    public static boolean interceptBack;
    public static boolean adsLoaded;
    public static boolean adShown;
    public static InterstitialAd interstitialAd;
    public static d.a.a.a.a.h adHelper;
    public static TextView statusView;

    // the signed-in player
    public static String playerName = "";
    public static String playerId = "";
    public static Uri playerImageUri;

    // sound
    public static String soundFontName = "piano";
    public static Map<Integer, String[]> soundGroupsById = new HashMap<Integer, String[]>();
    public static Map<Integer, String[]> soundGroupsByIdB = new HashMap<Integer, String[]>();
    public static Map<Integer, String[]> soundGroupsByIdC = new HashMap<Integer, String[]>();
    public static Map<Integer, String[]> drumSoundGroupsById = new HashMap<Integer, String[]>();
    public static Map<Integer, String[]> guitarSoundGroupsById = new HashMap<Integer, String[]>();
    private static Map<Integer, PositionMapper> noteMapA = new HashMap<Integer, PositionMapper>();
    private static Map<Integer, PositionMapper> noteMapB = new HashMap<Integer, PositionMapper>();
    private static Map<Integer, PositionMapper> noteMapW = new HashMap<Integer, PositionMapper>();
    private static Map<Integer, PositionMapper> noteMapX = new HashMap<Integer, PositionMapper>();
    private static Map<Integer, Integer> keyColors = new HashMap<Integer, Integer>();
    // piano notes by MIDI number (21-108); 2 and 3 are effect sounds
    public static Map<Integer, PositionMapper> lowKeyViews = new HashMap<Integer, PositionMapper>();
    public static int counterAl;
    public static int speedMultiplier = 1;
    public static int speedDivisor = 1;
    public static int initialOctave = 7;
    public static int changeSpeed = 1;
    public static int screenWidth;
    public static int screenHeight;
    public static int counterAh;
    public static int counterAi;

    // drawables and bitmaps preloaded by MainCategory
    public static Drawable keyDrawableA, keyDrawableB, keyDrawableC, keyDrawableD, keyDrawableE, keyDrawableF,
            keyDrawableG, keyDrawableH, keyDrawableI, keyDrawableJ, keyDrawableK, keyDrawableL, keyDrawableM,
            keyDrawableV, keyDrawableW, keyDrawableX, keyDrawableY, keyDrawableZ;
    public static ArrayList<Bitmap> leftSlideBitmaps = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> rightSlideBitmaps = new ArrayList<Bitmap>();
    public static ArrayList<Drawable> noteDrawables = new ArrayList<Drawable>();
    public static ArrayList<Drawable> boomDrawables = new ArrayList<Drawable>();

    private static ArrayList<Activity> activities;
    private boolean handled;
    PendingIntent pendingIntent;

    // Sound groups, in the form the players read: "f" then steps played in turn, "sr"/"sl" then a
    // rest then steps ("a-b" joins codes in one step); otherwise single codes played at once.
    // Piano (0-13), guitar (B and guitar, 0-8: the guitar lists and mode) and drum (C and drum, 0-6).
    static {
        String[][] groups = {
                {"60", "64", "67"}, {"f", "60", "64", "67", "72"}, {"f", "72", "67", "64", "60"}, {"62", "65", "69"},
                {"f", "60", "62", "64", "65", "67"}, {"64", "67", "71"}, {"f", "67", "71", "74"}, {"65", "69", "72"},
                {"f", "72", "71", "69", "67"}, {"57", "60", "64"}, {"f", "48", "55", "60", "64"}, {"59", "62", "67"},
                {"f", "64", "62", "60"}, {"sr", "0", "60", "64", "67", "72"}};
        for (int i = 0; i < groups.length; i++) {
            soundGroupsById.put(i, groups[i]);
        }
        for (int i = 0; i < 9; i++) {
            String[] guitar = {"f", String.valueOf(201 + i % 7), String.valueOf(221 + i % 7), String.valueOf(271 + i % 7)};
            soundGroupsByIdB.put(i, guitar);
            guitarSoundGroupsById.put(i, guitar);
        }
        for (int i = 0; i < 7; i++) {
            String[] drum = {"f", String.valueOf(401 + i), String.valueOf(403 + i)};
            soundGroupsByIdC.put(i, drum);
            drumSoundGroupsById.put(i, drum);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("crazyit", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, LoadingActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        Thread.setDefaultUncaughtExceptionHandler(new RestartOnCrashHandler(this));
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public static ArrayList<Activity> getActivities() {
        return activities;
    }

    public static void initActivities() {
        activities = new ArrayList<Activity>();
    }

    public static Map<Integer, PositionMapper> getNoteMapA() {
        return noteMapA;
    }

    public static Map<Integer, PositionMapper> getNoteMapB() {
        return noteMapB;
    }

    public static Map<Integer, PositionMapper> getNoteMapW() {
        return noteMapW;
    }

    public static Map<Integer, PositionMapper> getNoteMapX() {
        return noteMapX;
    }

    // SoundPool sound id by MIDI note
    public static Map<Integer, Integer> getKeyColors() {
        return keyColors;
    }

    // effect sounds; 6 is the new-record sound
    public static Map<Integer, PositionMapper> getSoundEffects() {
        return noteMapX;
    }

    // plays one sound code at volume 1: <100 map A, 101-199 B, 201-399 W, 401-499 X
    public static void playNote(int code) {
        PositionMapper player = null;
        if (code < 100) {
            player = noteMapA.get(code);
        } else if (code > 100 && code < 200) {
            player = noteMapB.get(code - 100);
        } else if (code > 200 && code < 400) {
            player = noteMapW.get(code - 200);
        } else if (code > 400 && code < 500) {
            player = noteMapX.get(code - 400);
        }
        if (player != null) {
            player.setOffset(1.0F);
        }
    }

    // a sound group: "f" plays the codes after it in turn, "sr"/"sl" those from index 2 on,
    // anything else is codes played at once ("a-b" joins codes in one step)
    public static void playChord(String[] notes) {
        if (notes[0].equals("f")) {
            Timer timer = new Timer();
            timer.schedule(new PlayNoteSequenceRestartTask(notes, new int[]{1}, timer), 0L, 500 / (notes.length - 1));
        } else if (notes[0].equals("sr") || notes[0].equals("sl")) {
            Timer timer = new Timer();
            timer.schedule(new PlayNoteSequenceTask(notes, new int[]{2}, timer), 0L, 500 / (notes.length - 2));
        } else {
            for (String step : notes) {
                for (String note : step.split("-")) {
                    try {
                        int code = Integer.valueOf(note);
                        if (code != 0) {
                            playNote(code);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
