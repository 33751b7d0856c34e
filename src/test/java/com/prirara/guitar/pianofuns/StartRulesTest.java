/*
 * Checks rules the start-up relies on. Sound codes from different ranges are filed in separate
 * maps, and each code plays exactly its own SoundPool id. MelodyDecoder.process undoes
 * MelodyDecoder.decode. A purchase record survives toString, CryptoUtil.encrypt with
 * MyiApplication.encryptionKey and CryptoUtil.decrypt.
 */
package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amazonaws.models.nosql.UserInappPurchaseDO;
import com.prirara.guitar.pianofuns.util.CryptoUtil;
import com.prirara.guitar.pianofuns.util.MelodyDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The rules that the start and the instruments rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void soundCodesAreFiledByRange() {
        // Loads one code from each range; ids maps each code to the SoundPool id it received.
        Map<Integer, Integer> ids = SoundTestSupport.load(2, 60, 101, 201, 372, 401);
        assertEquals(ids.get(60), MyiApplication.getKeyColors().get(60));
        assertSame(MyiApplication.getNoteMapA().get(60), MyiApplication.lowKeyViews.get(60));
        assertSame(MyiApplication.getNoteMapA().get(2), MyiApplication.lowKeyViews.get(2));
        // 101 - 100 + 100 is 101: code 101 sits in note map B under key 1, and the same view sits
        // in lowKeyViews under 101.
        assertSame(MyiApplication.getNoteMapB().get(1), MyiApplication.lowKeyViews.get(101 - 100 + 100));
        // Maps W and X are keyed below the code (372 is found as 172 and 401 as 1), and code 201
        // never reaches lowKeyViews.
        assertTrue(MyiApplication.getNoteMapW().containsKey(172));
        assertTrue(MyiApplication.getNoteMapX().containsKey(1));
        assertEquals(false, MyiApplication.lowKeyViews.containsKey(201));

        for (int code : new int[]{60, 101, 201, 372, 401}) {
            RecordingSoundPool.played.clear();
            // Each code must play its loaded id exactly once and nothing else.
            MyiApplication.playNote(code);
            assertEquals(Collections.singletonList(ids.get(code)), RecordingSoundPool.played);
        }
    }

    @Test
    public void melodyDecoderIsItsOwnInverse() {
        String stored = MelodyDecoder.decode("f;60-64;sr 72,Player1bf");
        // decode returns a different String instance from the one it was given.
        assertNotSame("f;60-64;sr 72,Player1bf", stored);
        assertEquals("u;39-35;hi 27,Kozbvi8yu", stored);
        assertEquals("f;60-64;sr 72,Player1bf", MelodyDecoder.process(stored));
    }

    @Test
    public void purchaseRecordRoundTripsThroughItsTextAndTheCipher() {
        UserInappPurchaseDO record = new UserInappPurchaseDO();
        // A new record starts with user id "" (the very same instance) and "0" stars.
        assertSame("", record.getUserId());
        assertEquals("0", record.getStars());
        record.setUserId("p1");
        record.setStars("25");
        record.getUnlocksongs().add("twodfamspio3");
        // hh.ut is written with MyiApplication.encryptionKey and read back with CryptoUtil's key
        String stored = CryptoUtil.encrypt(record.toString(), MyiApplication.encryptionKey);
        UserInappPurchaseDO read = new UserInappPurchaseDO(CryptoUtil.decrypt(stored));
        assertEquals("p1", read.getUserId());
        assertEquals("25", read.getStars());
        assertEquals(Arrays.asList("twodfamspio3"), Arrays.asList(read.getUnlocksongs().toArray()));
    }
}
