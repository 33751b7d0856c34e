/*
 * Covers start-up and the main menu under Robolectric: the loading activity, the four category
 * buttons with their note playback and navigation, the share dialog, the MIDI status icon, the
 * double-Back exit and purchase restore. TestApp launches, starts and follows activities, while
 * results are read from static fields of MyiApplication and RecordingSoundPool. Restore runs on
 * RestorePurchasesThread: tests wait for the threads the menu started before checking state, then
 * run new instances synchronously against the stubbed billing service and reset the stub and the
 * static purchase flags in a finally block.
 */
package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Start-up and the main menu: loading, the category buttons, share, the MIDI icon, restore. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

    /** Clicks the view carrying that listener and returns the sound ids it played within 1 s. */
    private static List<Integer> click(View root, Class<?> listener) throws InterruptedException {
        // Cleared first so the result holds only sounds from this click; a copy is returned so
        // later clears do not change it.
        RecordingSoundPool.played.clear();
        TestApp.find(root, listener).performClick();
        // The wall-clock wait limits capture to sounds recorded within 1 s of the click.
        Thread.sleep(1000);
        return new ArrayList<Integer>(RecordingSoundPool.played);
    }

    private static int drawableOf(ImageView view) {
        // Gives the resource id the background drawable was created from, so icons are compared by
        // resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads column gs of row _id 1 in table hh; getInt after moveToNext would fail if that row
     * were missing.
     */
    private static int hhGs(Context context) {
        SQLiteDatabase db = new DatabaseHelper(context).openDatabase();
        Cursor c = db.rawQuery("select gs from hh where _id=?", new String[]{"1"});
        c.moveToNext();
        int gs = c.getInt(0);
        c.close();
        db.close();
        return gs;
    }

    private static void joinRestore() throws InterruptedException {
        // Finds every live RestorePurchasesThread and joins each for up to 5 s, so later
        // assertions see the restore the menu started finished or timed out.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RestorePurchasesThread) {
                t.join(5000);
            }
        }
    }

    @Test
    public void loadingCopiesTheDatabaseLoadsEverySoundAndFadesToTheMenu() throws Exception {
        // Recorded before launch so growth by exactly 5 can be checked at the end.
        int booms = MyiApplication.boomDrawables.size();
        // Reset so the asserted count of 143 covers only this launch.
        RecordingSoundPool.loaded = 0;
        Intent next = TestApp.launch();
        assertEquals(143, RecordingSoundPool.loaded);
        // The loading activity is taken as the last activity MyiApplication tracks once launch
        // returns.
        LoadingActivity loading = (LoadingActivity) MyiApplication.getActivities().get(MyiApplication.getActivities().size() - 1);
        ProgressBar bar = loading.progressBar;
        assertEquals(409, bar.getMax());
        // Progress equal to max shows the bar was filled to its end.
        assertEquals(409, bar.getProgress());
        assertEquals(MainCategory.class.getName(), next.getComponent().getClassName());
        // The fade is checked as the pending enter transition alphain.
        assertEquals(R.anim.alphain, shadowOf(loading).getPendingTransitionEnterAnimationResourceId());
        MainCategory menu = TestApp.open(MainCategory.class, next);
        assertTrue(new File(menu.getFilesDir(), MyiApplication.databaseName).exists());
        // every game screen steps through explosion frames 0 to 4
        assertEquals(booms + 5, MyiApplication.boomDrawables.size());
    }

    @Test
    public void menuButtonsPlayAGroupAndOpenTheirScreensAndBackTwiceLeaves() throws Exception {
        MainCategory menu = TestApp.start();
        View root = menu.getWindow().getDecorView();
        List<Integer> piano = new ArrayList<Integer>();
        // The allowed set is the getKeyColors values for keys 21 to 108; every id a button plays
        // must be among them.
        for (int note = 21; note <= 108; note++) {
            piano.add(MyiApplication.getKeyColors().get(note));
        }
        Class<?>[][] buttons = {{OpenListViewClickListener.class, ActivityListview.class},
                {OpenMusicRoomClickListener.class, MusicRoom.class},
                {OpenGameCategoryClickListener.class, ActivityGameCategory.class},
                {StudyClickListener.class, ActivityStudy.class}};
        for (Class<?>[] button : buttons) {
            List<Integer> played = click(root, button[0]);
            assertFalse(button[0].getSimpleName(), played.isEmpty());
            assertTrue(played + "", piano.containsAll(played));
            // peek leaves the intent queued so TestApp.follow can still consume it.
            Intent started = shadowOf(menu).peekNextStartedActivity();
            TestApp.follow(menu, button[1].asSubclass(android.app.Activity.class));
            if (button[1] == ActivityListview.class) {
                // Only the list screen is checked for its "table" extra.
                assertEquals("twodfamspio", started.getStringExtra("table"));
            }
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed: it shows the finish toast and starts nothing.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(menu.getString(R.string.sheet_finish), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // A security manager that allows every permission but turns System.exit into an exception
        // carrying the status, so the exit can be observed without stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second Back did not call exit.
            fail("a second Back within 2 s must leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // Before exiting, the menu started an intent with the home category.
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void shareCopiesForFacebookAndSendsToLineWhatsAppAndKakao() throws Exception {
        MainCategory menu = TestApp.start();
        // Expected share text: the shared_string resource followed by the store page address for
        // this package.
        String text = menu.getString(R.string.shared_string) + "https://play.google.com/store/apps/details?id=" + menu.getPackageName();
        TestApp.find(menu.getWindow().getDecorView(), ShareDialogClickListener.class).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // With the target app not installed, the click copies the text to the clipboard, shows
        // "Not installed " and starts nothing.
        dialog.findViewById(R.id.sharefacebook).performClick();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Not installed ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        // Registering the activity with a main launcher filter makes the second click find the app
        // and start that component.
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(menu.getPackageManager()).addIntentFilterForActivity(facebook, launcher);
        dialog.findViewById(R.id.sharefacebook).performClick();
        assertEquals(facebook, shadowOf(menu).getNextStartedActivity().getComponent());

        int[] ids = {R.id.shareline, R.id.sharewhatsapp, R.id.sharekakao};
        String[] packages = {"jp.naver.line.android", "com.whatsapp", "com.kakao.talk"};
        // Each of the three remaining buttons starts a chooser wrapping an ACTION_SEND with the
        // text, restricted to its package.
        for (int i = 0; i < ids.length; i++) {
            dialog.findViewById(ids[i]).performClick();
            Intent chooser = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void midiDeviceIconFollowsAttachAndDetach() throws Exception {
        MainCategory menu = TestApp.start();
        int[] expected = {R.drawable.deviceconnect, R.drawable.devicenotconnect, R.drawable.deviceconnect};
        for (int i = 0; i < expected.length; i++) {
            // Even steps attach and odd steps detach, so the icon and deviceConnected alternate,
            // starting connected.
            if (i % 2 == 0) {
                menu.reportAttached(new d.a.a.a.b.f());
            } else {
                menu.reportDetached(new d.a.a.a.b.f());
            }
            // Checked only after idling the main looper, so updates posted to it have run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("step " + i, expected[i], drawableOf(menu.statusImage));
            assertEquals(i % 2 == 0, MyiApplication.deviceConnected);
        }
    }

    @Test
    public void restoreAtStartFindsNothingOwned() throws Exception {
        MainCategory menu = TestApp.start();
        // The start's own restore runs with nothing owned in the billing stub.
        joinRestore();
        assertFalse(MyiApplication.classicalGuitarPurchased || MyiApplication.electronicGuitarPurchased);
        assertFalse(MyiApplication.purchasesRestored);
        assertTrue(MyiApplication.stringMap.isEmpty());
        // no sign-in screen (request 1000) after the start's own
        assertEquals(-1, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        assertTrue(MyiApplication.billingAvailable);
    }

    @Test
    public void ownedPackIsRestoredWithSignInAndUnavailableBillingClearsGs() throws Exception {
        MainCategory menu = TestApp.start();
        joinRestore();
        try {
            // Marks the product owned with purchaseState 0 and token "tok", which the restore
            // stores in stringMap.
            IInAppBillingService.Stub.ownForTest("classical_guitar_001", "{\"purchaseState\":0,\"purchaseToken\":\"tok\"}", "sig");
            // run() rather than start(), so the restore finishes on the test thread before the
            // assertions.
            new RestorePurchasesThread(menu, new int[]{0}).run();
            assertTrue(MyiApplication.classicalGuitarPurchased);
            assertFalse(MyiApplication.electronicGuitarPurchased);
            assertEquals("tok", MyiApplication.stringMap.get("classical_guitar_001"));
            assertTrue(MyiApplication.purchasesRestored);
            // the silent sign-in fails (signed out), so the sign-in screen opens
            assertEquals(1000, shadowOf(menu).getNextStartedActivityForResult().requestCode);

            // gs is set to 1 first so the reset to 0 by the unavailable-billing path is visible.
            new DatabaseHelper(menu).openDatabase().execSQL("update hh set gs = 1 where _id=1");
            IInAppBillingService.Stub.unavailableForTest(true);
            new RestorePurchasesThread(menu, new int[]{0}).run();
            assertEquals(0, hhGs(menu));
            assertFalse(MyiApplication.billingAvailable);
        } finally {
            // Stub and static flags are restored in finally so other tests see the starting state.
            IInAppBillingService.Stub.clearForTest();
            IInAppBillingService.Stub.unavailableForTest(false);
            MyiApplication.classicalGuitarPurchased = false;
            MyiApplication.purchasesRestored = false;
            MyiApplication.billingAvailable = true;
            MyiApplication.stringMap.clear();
        }
    }

    @Test
    public void soundGroupsPlayLoadedSoundsOfTheirInstrument() throws Exception {
        // Launching fills the sound-group and note maps read below.
        TestApp.launch();
        // key range each map's callers draw from, and the sound map its codes must reach
        Object[][] maps = {{MyiApplication.soundGroupsById, 14, MyiApplication.getNoteMapA(), 0},
                {MyiApplication.soundGroupsByIdB, 9, MyiApplication.getNoteMapW(), 200},
                {MyiApplication.guitarSoundGroupsById, 9, MyiApplication.getNoteMapW(), 200},
                {MyiApplication.soundGroupsByIdC, 7, MyiApplication.getNoteMapX(), 400},
                {MyiApplication.drumSoundGroupsById, 7, MyiApplication.getNoteMapX(), 400}};
        for (Object[] m : maps) {
            // Every key from 0 to the count in m[1] minus one must have a group; a missing one
            // gives null and fails on group[0].
            for (int key = 0; key < (Integer) m[1]; key++) {
                String[] group = ((Map<Integer, String[]>) m[0]).get(key);
                // ShowTimeActivity.playSequence: "f" plays from 1, "sr"/"sl" from 2, each step may
                // join codes with '-'; any other group is single codes played at once
                int from = group[0].equals("f") ? 1 : group[0].equals("sr") || group[0].equals("sl") ? 2 : 0;
                // A group must hold at least one code after its prefix.
                assertTrue(Arrays.toString(group), group.length > from);
                for (int i = from; i < group.length; i++) {
                    for (String code : from == 0 ? new String[]{group[i]} : group[i].split("-")) {
                        // The offset in m[3] is subtracted first: code 201 with offset 200 must be
                        // key 1 of note map W.
                        int c = Integer.parseInt(code) - (Integer) m[3];
                        assertTrue(code, ((Map<Integer, ?>) m[2]).containsKey(c));
                    }
                }
            }
        }
    }
}
