package com.prirara.guitar.pianofuns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** Drives the app under Robolectric: starts it from its launcher and follows the screens it opens. */
final class TestApp {
    private TestApp() {
    }

    /** Starts LoadingActivity as a launcher and runs the loading to its end; returns the next screen's intent. */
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

    /** The main menu, reached from the start. */
    static MainCategory start() throws InterruptedException {
        return open(MainCategory.class, launch());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen that `from` started last, checking that it is of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        return open(type, next);
    }

    /** Lets the main looper's clock run for ms while background threads work in real time. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The button of item i in a category screen's strip (ActivityStudy, ActivityGameCategory). */
    static View categoryItem(Activity screen, int i) {
        return ((ViewGroup) screen.findViewById(R.id.maincategoryscrll_linear)).getChildAt(i)
                .findViewById(R.id.maincategoryitemimageView);
    }

    /** The view under root whose click listener is of the given type, or null. */
    static View find(View root, Class<?> listener) {
        if (listener.isInstance(shadowOf(root).getOnClickListener())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), listener);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under view. */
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
}
