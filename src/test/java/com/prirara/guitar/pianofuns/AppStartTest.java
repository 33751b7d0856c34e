package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android starts a launcher and runs the loading to its end. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static Intent launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.prirara.guitar.pianofuns", LoadingActivity.class.getName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 60000;
        Intent next;
        while ((next = shadowOf(loading).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return next;
    }

    static List<String> labels(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    labels(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    @Test
    public void startReachesTheMainMenu() throws Exception {
        Intent next = launch();
        assertNotNull(next);
        assertEquals(MainCategory.class.getName(), next.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(MainCategory.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + menu.getClass().getSimpleName() + " " + labels(menu.getWindow().getDecorView(), new ArrayList<String>()));
        assertEquals(true, new File(menu.getFilesDir(), MyiApplication.databaseName).exists());
        assertEquals(409, MyiApplication.getNoteMapX().size() + 400);
    }
}
