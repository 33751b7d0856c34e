/*
 * Starts the app as a launcher would, through TestApp.launch, and expects the returned Intent to
 * open MainCategory. It then opens that menu and checks three results of the loading: the database
 * file exists, 143 sounds went through RecordingSoundPool, and lowKeyViews has keys at both ends
 * of the note range.
 */
package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** Starts the app as Android starts a launcher and runs the loading to its end. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesTheMainMenu() throws Exception {
        // The counter is static, so it is zeroed first; the 143 then counts only this start.
        RecordingSoundPool.loaded = 0;
        Intent next = TestApp.launch();
        assertNotNull(next);
        assertEquals(MainCategory.class.getName(), next.getComponent().getClassName());
        Activity menu = TestApp.open(MainCategory.class, next);
        System.out.println("Screen: " + menu.getClass().getSimpleName() + " " + TestApp.labels(menu.getWindow().getDecorView(), new ArrayList<String>()));
        assertEquals(true, new File(menu.getFilesDir(), MyiApplication.databaseName).exists());
        // 2, 3, the piano notes 21-108 and 53 guitar and drum slots
        assertEquals(143, RecordingSoundPool.loaded);
        assertEquals(true, MyiApplication.lowKeyViews.keySet().containsAll(java.util.Arrays.asList(2, 3, 21, 108)));
    }
}
