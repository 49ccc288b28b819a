/*
 * Runs the launch flow as a test that asserts nothing: it opens WelcomeActivity, lets seven
 * seconds of main-thread time pass, then builds each activity the splash started, one by one, and
 * prints the visible text of every screen.
 */
package com.example.rbxproject;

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
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The start (README): launches WelcomeActivity under Robolectric, lets the splash run and prints
 * each screen that opens and the words it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Frames run only as the clock is moved on: confetti rains for good.
        ShadowChoreographer.setPaused(true);
        Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        print(welcome);
        // Seven seconds is past the six-second first-launch countdown that WelcomeActivityTest
        // checks, which is the longest countdown shown there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next;
        // Only activities started by the splash are followed; any screens they start themselves
        // are built but never read.
        while ((next = shadowOf(welcome).getNextStartedActivity()) != null) {
            print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        }
    }

    private static void print(Activity activity) {
        StringBuilder words = new StringBuilder();
        collect(activity.getWindow().getDecorView(), words);
        System.out.println(activity.getClass().getSimpleName() + " shows:" + words);
    }

    private static void collect(View view, StringBuilder words) {
        // isShown is false for hidden views and for views under a hidden parent, so only text a
        // user could see is collected, depth first in child order.
        if (view instanceof TextView && view.isShown()) {
            words.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
