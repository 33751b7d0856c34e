/*
 * Robolectric tests that drive the game category screen and ActivityGameListview through the
 * TestApp helpers. The helpers open a list per mode, find views inside list rows, and read the
 * drawable resource each view's background was made from. Star balances are written to the app's
 * SQLite tables through DatabaseHelper, encrypted with CryptoUtil, so an unlock test can begin
 * from a chosen number of stars. Unlocks are read back from the same tables. Started activities
 * and returned results are checked through Robolectric's shadows.
 */
package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.models.nosql.UserInappPurchaseDO;
import com.android.vending.billing.IInAppBillingService;
import com.prirara.guitar.pianofuns.util.CryptoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The game category, the game song list, unlocking with stars and the purchases behind them. */
@RunWith(RobolectricTestRunner.class)
public class GameListJobsTest {

    /**
     * The billing and player fields of MyiApplication are static and outlive a test. They are
     * reset here so each test starts with the store available, nothing owned or restored, neither
     * guitar pack, and nobody signed in.
     */
    @Before
    public void signedOutAndUnpaid() {
        IInAppBillingService.Stub.clearForTest();
        IInAppBillingService.Stub.unavailableForTest(false);
        MyiApplication.billingAvailable = true;
        MyiApplication.stringMap.clear();
        MyiApplication.purchasesRestored = false;
        MyiApplication.classicalGuitarPurchased = false;
        MyiApplication.electronicGuitarPurchased = false;
        MyiApplication.playerId = "";
        MyiApplication.playerName = "";
    }

    /**
     * Opens the main menu and clicks the view that carries an OpenGameCategoryClickListener, then
     * returns the ActivityGameCategory that click started.
     */
    private static ActivityGameCategory category() throws InterruptedException {
        MainCategory menu = TestApp.start();
        TestApp.find(menu.getWindow().getDecorView(), OpenGameCategoryClickListener.class).performClick();
        return TestApp.follow(menu, ActivityGameCategory.class);
    }

    /**
     * Opens the song list for one mode from a fresh category screen.
     */
    private static ActivityGameListview list(int mode) throws InterruptedException {
        ActivityGameCategory category = category();
        // mode 1 guitar, 2 piano, 3 drum
        TestApp.categoryItem(category, mode).performClick();
        // Each call removes one recorded start-for-result, so this empty loop ends once the record
        // is empty.
        while (shadowOf(category).getNextStartedActivityForResult() != null) {
            // the starts so far: only those the list makes count below
        }
        return TestApp.follow(category, ActivityGameListview.class);
    }

    /**
     * Finds a view by id inside the ListView child at position.
     */
    private static View row(ActivityGameListview list, int position, int id) {
        return list.listView.getChildAt(position).findViewById(id);
    }

    private static String text(ActivityGameListview list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /**
     * Tests compare this resource id rather than Drawable objects.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads column st of song _id in twodfamspio and returns it decrypted. The tests read 0 after
     * an unlock and 1 while the song is still locked.
     */
    private static String st(Activity activity, int id) {
        SQLiteDatabase db = new DatabaseHelper(activity).openDatabase();
        Cursor c = db.rawQuery("select st from twodfamspio where _id = ?", new String[] {String.valueOf(id)});
        c.moveToFirst();
        String st = CryptoUtil.decrypt(c.getString(0));
        c.close();
        db.close();
        return st;
    }

    /**
     * Sets the star balance before a list opens. The record's toString is encrypted with
     * MyiApplication.encryptionKey and written to column ut of row 1 in table hh. The list opened
     * afterwards shows that balance.
     */
    private static void saveStars(Activity activity, String stars) {
        UserInappPurchaseDO record = new UserInappPurchaseDO();
        record.setStars(stars);
        SQLiteDatabase db = new DatabaseHelper(activity).openDatabase();
        db.execSQL("update hh set ut = ? where _id = 1", new Object[] {CryptoUtil.encrypt(record.toString(), MyiApplication.encryptionKey)});
        db.close();
    }

    @Test
    public void gameCategoryCyclesTheSpeedAndOpensTheLists() throws Exception {
        ActivityGameCategory category = category();
        View speed = category.findViewById(R.id.change_speed_view);
        // Indexed by speed level 1 to 3; index 0 is never read.
        int[] noteSpeeds = {0, 2800000, 2100000, 1600000};
        for (int i = 0; i < 3; i++) {
            // Expected level after one click, e.g. changeSpeed 3 gives 3 % 3 + 1 = 1 and 1 gives
            // 2, so three clicks visit every level once.
            int next = MyiApplication.changeSpeed % 3 + 1;
            speed.performClick();
            assertEquals(next, MyiApplication.prefs.getInt("change_speed_int", 0));
            assertEquals(noteSpeeds[next], MyiApplication.prefs.getInt("change_speed_game", 0));
            assertEquals(category.speedDrawables.get(next), speed.getBackground());
        }
        // For modes 1 to 3: the sound font name the click sets, the list activity it starts, and
        // the table extra it passes.
        String[][] opened = {{"guitar", "ActivityGameListview", "twodfamspio"}, {"piano", "ActivityGameListview", "twodfamspio"},
                {"drum", "ChildrenShowActivityListview", "drumsongs"}};
        ShadowActivity.IntentForResult started = null;
        for (int m = 1; m <= 3; m++) {
            TestApp.categoryItem(category, m).performClick();
            started = shadowOf(category).getNextStartedActivityForResult();
            // substring(1) drops the leading dot that getShortClassName gives for a class in the
            // app's own package.
            assertEquals(100, started.requestCode);
            assertEquals(Arrays.asList(opened[m - 1]), Arrays.asList(MyiApplication.soundFontName,
                    started.intent.getComponent().getShortClassName().substring(1), started.intent.getStringExtra("table")));
        }
        // a list returning 101 (stars spent on a restored account) saves the record to the cloud
        MyiApplication.userPurchase = new UserInappPurchaseDO();
        MyiApplication.userPurchase.setUserId("category-player");
        MyiApplication.cloudSaveEnabled = true;
        shadowOf(category).receiveResult(started.intent, 101, null);
        UserInappPurchaseDO saved = null;
        // Retries the load up to 100 times, 20 ms apart (about two seconds), rather than assuming
        // the save has finished when receiveResult returns.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(20);
            saved = AWSMobileClient.getInstance().getDynamoDBMapper().load(UserInappPurchaseDO.class, "category-player");
        }
        assertNotNull(saved);
    }

    @Test
    public void gameListShowsRowsPlaysAndRefreshesAReturnedRow() throws Exception {
        ActivityGameListview list = list(1);
        // Mode 1, the guitar list, shows four songs.
        assertEquals(4, list.listView.getChildCount());
        assertEquals(Arrays.asList("小星星", "传统民谣"), Arrays.asList(text(list, 0, R.id.song_name), text(list, 0, R.id.artist_name)));
        assertEquals(View.VISIBLE, row(list, 0, R.id.hotimg).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1, R.id.hotimg).getVisibility());
        // the third song is locked: its cost panel shows 5 stars
        assertEquals(View.INVISIBLE, row(list, 0, R.id.layout_altercoast).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2, R.id.layout_altercoast).getVisibility());
        assertEquals("5", text(list, 2, R.id.altercoast_numtext));
        // Row 0 needs no pack, so its guitar drop button shows the unlocked image.
        assertEquals(R.drawable.btn_classicguitar_unlock, background(row(list, 0, R.id.begin_drop)));

        row(list, 0, R.id.begin_drop).performClick();
        TestApp.run(1500);
        // The guitar button starts ActivityGuitarDrop with request code 1, passing the song's _id,
        // its name and a non-empty serial_melody map.
        ShadowActivity.IntentForResult guitar = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ActivityGuitarDrop.class.getName(), guitar.intent.getComponent().getClassName());
        assertEquals(1, guitar.requestCode);
        assertEquals(1, guitar.intent.getIntExtra("_id", 0));
        assertEquals("小星星", guitar.intent.getSerializableExtra("name"));
        assertFalse(((Map<?, ?>) guitar.intent.getSerializableExtra("serial_melody")).isEmpty());

        // the piano button of the second row, in the guitar list
        row(list, 1, R.id.begin).performClick();
        TestApp.run(1500);
        ShadowActivity.IntentForResult piano = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ActivityPianoDrop.class.getName(), piano.intent.getComponent().getClassName());
        assertEquals(2, piano.intent.getIntExtra("_id", 0));
        // a game left without a result changes nothing
        shadowOf(list).receiveResult(piano.intent, Activity.RESULT_CANCELED, null);
        // the game saved a new best for song _id 2 (list position 1) and returns its id
        SQLiteDatabase db = new DatabaseHelper(list).openDatabase();
        // Done by hand so that the reload below has a new row to read.
        db.execSQL("update twodfamspio set score = 950, gread = 1 where _id = 2");
        db.close();
        // Result code 1 with extra id 2 makes the list re-read that row. Score 950 and gread 1
        // then show as the text 950 and the score_a image. Row 0, never played, keeps an empty
        // score.
        shadowOf(list).receiveResult(piano.intent, 1, new Intent().putExtra("id", 2));
        assertEquals("950", text(list, 1, R.id.score));
        assertEquals(R.drawable.score_a, background(row(list, 1, R.id.image_gread)));
        assertEquals("", text(list, 0, R.id.score));
        // the list keeps the guitar layout of its mode
        assertEquals(View.VISIBLE, row(list, 1, R.id.begin_drop).getVisibility());
    }

    @Test
    public void starsUnlockALockedSongForGood() throws Exception {
        ActivityGameCategory category = category();
        // Seven stars, two more than the five the third song costs.
        saveStars(category, "7");
        TestApp.categoryItem(category, 2).performClick();
        ActivityGameListview list = TestApp.follow(category, ActivityGameListview.class);
        assertEquals("7", list.starsLabel.getText().toString());
        // Row 2 is song _id 3, the row whose st is read below, and starts locked.
        assertEquals(R.drawable.button_begin_game_lock, background(row(list, 2, R.id.begin)));

        row(list, 2, R.id.begin).performClick();
        // Right after the click the label shows the cost, -5. After 400 ms of looper time it shows
        // the new balance, 7 - 5 = 2.
        assertEquals("-5", list.starsLabel.getText().toString());
        TestApp.run(400);
        assertEquals("2", list.starsLabel.getText().toString());
        assertEquals(R.drawable.button_begin_game_unlock, background(row(list, 2, R.id.begin)));
        // The unlock is stored in two places: st of _id 3 becomes 0, and the purchase record lists
        // jingle_bells under unlocksongs with 2 stars left.
        assertEquals("0", st(list, 3));
        UserInappPurchaseDO record = new DatabaseHelper(list).readInappPurchase();
        assertEquals("2", record.getStars());
        assertTrue(record.getUnlocksongs().contains("jingle_bells"));

        // A newly opened list builds its rows from storage, so the song stays unlocked and its
        // cost panel stays hidden.
        TestApp.categoryItem(category, 2).performClick();
        ActivityGameListview again = TestApp.follow(category, ActivityGameListview.class);
        assertEquals(R.drawable.button_begin_game_unlock, background(row(again, 2, R.id.begin)));
        assertEquals(View.INVISIBLE, row(again, 2, R.id.layout_altercoast).getVisibility());
    }

    @Test
    public void tooFewStarsShakeTheCounterAndShowTheHint() throws Exception {
        // The piano list with the starting balance of 0, below the 5 the third song costs.
        ActivityGameListview list = list(2);
        RecordingSoundPool.played.clear();
        // With too few stars one click shakes the counter, shows the finger hint and plays exactly
        // one sound.
        row(list, 2, R.id.begin).performClick();
        assertNotNull(list.starsLabel.getAnimation());
        assertEquals(View.VISIBLE, list.fingerView.getVisibility());
        assertEquals(1, RecordingSoundPool.played.size());
        TestApp.run(400);
        // After 400 ms the hint hides again. Balance, st and started activities are all unchanged.
        assertEquals(View.INVISIBLE, list.fingerView.getVisibility());
        assertEquals("0", list.starsLabel.getText().toString());
        assertEquals("1", st(list, 3));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void guitarPackDialogAsksTheStoreAndTheRowsStayLocked() throws Exception {
        ActivityGameListview list = list(1);
        // Row 3 needs the classical guitar pack, whose text the dialog shows, so its drop button
        // starts with the lock image.
        assertEquals(R.drawable.btn_classicguitar_lock, background(row(list, 3, R.id.begin_drop)));
        row(list, 3, R.id.begin_drop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(list.getString(R.string.buycontent_classicguitar), ((TextView) dialog.findViewById(R.id.altercontent)).getText().toString());
        // Get closes the dialog and keeps classical_guitar_001 as the pending purchase id. With
        // nothing owned, no activity starts and both guitar buttons of row 3 stay locked.
        dialog.findViewById(R.id.button_get).performClick();
        TestApp.run(200);
        assertFalse(dialog.isShowing());
        assertEquals("classical_guitar_001", list.purchaseId);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(R.drawable.btn_classicguitar_lock, background(row(list, 3, R.id.begin_drop)));
        assertEquals(R.drawable.btn_elicguitar_lock, background(row(list, 3, R.id.begin_sheet)));
    }

    @Test
    public void withoutTheStoreThePackButtonOnlyClosesItsDialog() throws Exception {
        // Set before the list opens so that its start finds billing unavailable and leaves
        // billingAvailable false.
        IInAppBillingService.Stub.unavailableForTest(true);
        ActivityGameListview list = list(1);
        assertFalse(MyiApplication.billingAvailable);
        row(list, 3, R.id.begin_sheet).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With billing unavailable, Get only dismisses the dialog and the electric guitar button
        // keeps its lock image.
        dialog.findViewById(R.id.button_get).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.btn_elicguitar_lock, background(row(list, 3, R.id.begin_sheet)));
    }

    @Test
    public void starDialogSignsInFirstAndTheStoreGivesNothing() throws Exception {
        ActivityGameListview list = list(1);
        TestApp.find(list.getWindow().getDecorView(), PurchaseDialogListener.class).performClick();
        list.purchaseDialog.findViewById(R.id.purchasestar1000).performClick();
        // Buying 1000 stars while signed out first starts sign-in, with request code 1000.
        list.purchaseDialog.findViewById(R.id.ok).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1000, signIn.requestCode);
        // An OK result carrying id p7 and displayName Ann signs the player in. The list keeps
        // star_1000 as its purchase id, starts nothing further, and leaves the balance at 0.
        shadowOf(list).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("id", "p7").putExtra("displayName", "Ann"));
        TestApp.run(200);
        assertEquals("p7", MyiApplication.playerId);
        assertEquals("star_1000", list.purchaseId);
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertEquals("0", list.starsLabel.getText().toString());

        // the rewarded video: the ad stand-in loads none, so no star comes
        TestApp.find(list.getWindow().getDecorView(), PurchaseDialogListener.class).performClick();
        list.purchaseDialog.findViewById(R.id.purchasestarAD).performClick();
        list.purchaseDialog.findViewById(R.id.ok).performClick();
        TestApp.run(200);
        // The progress dialog is still showing after 200 ms, and no star has been added.
        assertTrue(list.progDailog.isShowing());
        assertEquals("0", list.starsLabel.getText().toString());
        // a reward, when an ad gives one, adds a star and saves it
        new RewardedAdListener(list).onRewarded(null);
        // onRewarded updates both the label and the stored record, from 0 to 1.
        assertEquals("1", list.starsLabel.getText().toString());
        assertEquals("1", new DatabaseHelper(list).readInappPurchase().getStars());
    }

    @Test
    public void loginShowsThePlayersNameAndPicture() throws Exception {
        // a purchase the store restores at the start shows the account panel
        IInAppBillingService.Stub.ownForTest("star_500", "{\"productId\":\"star_500\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "sig");
        // Opening the piano list restores the owned star_500 purchase. This sets purchasesRestored
        // and shows the account panel with a laid-out login button.
        ActivityGameListview list = list(2);
        assertTrue(MyiApplication.purchasesRestored);
        assertEquals(View.VISIBLE, ((View) list.mLoginButton.getParent()).getVisibility());
        assertEquals(View.VISIBLE, list.mLoginButton.getVisibility());
        assertTrue(list.mLoginButton.getWidth() > 0);
        // Login starts sign-in with request code 1000, the same code the star dialog uses.
        list.mLoginButton.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1000, signIn.requestCode);
        shadowOf(list).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("id", "p8").putExtra("displayName", "Bo"));
        // After the OK result the panel's only text is the display name. The picture view shows
        // and the login button hides.
        assertEquals(Arrays.asList("Bo"), TestApp.labels((View) list.mLoginButton.getParent(), new ArrayList<String>()));
        assertEquals(View.VISIBLE, list.mThumbIV.getVisibility());
        assertEquals(View.INVISIBLE, list.mLoginButton.getVisibility());
    }
}
