/*
 * Shared helpers for the screen tests, built on Robolectric's paused main looper, where posted and
 * delayed tasks run only when a test drives the loop. start builds a screen with string extras and
 * drains the loop so that its ad loads settle. idle, expireAds, runUntilFinishing and
 * runUntilVisible each drive the loop in a different way. assertStarted, assertViewed and npaOf
 * read back what a screen started or requested. Each read of a started intent consumes it, so a
 * test sees each start once.
 */
package com.eltara.mutant_mods_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Test helpers: start screens, run the main loop and the progress workers, read what was started. */
final class Screens {
    private Screens() {
    }

    /** Runs the main loop, moving the fake clock on through every load still pending. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Moves the fake clock past the loaded interstitials' lifetime, so that showing one fails. */
    static void expireAds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.EXPIRY_MILLIS + 1));
    }

    /** Runs main-loop tasks until the screen is finishing; a screen that keeps posting fails here, where idle() hangs. */
    static void runUntilFinishing(Activity activity) {
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The class name labels which screen failed to finish.
        assertTrue(activity.getLocalClassName(), activity.isFinishing());
    }

    /** Starts a screen with the given extras (key, value, ...) and lets its ad loads settle. */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // Extras come in key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Runs the main loop until the view shows; the workers' sleeps only move the fake clock. */
    static void runUntilVisible(View view) throws InterruptedException {
        for (int i = 0; i < 5000 && view.getVisibility() != View.VISIBLE; i++) {
            // The real one-millisecond sleep gives the workers time to post their updates, which
            // idle() then runs. The 5000 rounds bound the wait.
            Thread.sleep(1);
            idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the start
        // after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    static void assertStarted(Activity activity, Class<?> screen, String... extras) {
        Intent next = nextStarted(activity);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // The key is the failure message, so a mismatch names the extra.
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
    }

    static void assertViewed(Activity activity, String url) {
        Intent next = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    /** The "npa" extra of the banner's last request: "1" asks for non-personalized ads. */
    static String npaOf(Activity activity) {
        // Reads the banner's private adRequest field by reflection. The banner must already have
        // made a request, or the next line throws.
        AdRequest request = ReflectionHelpers.getField(activity.findViewById(R.id.bannerAdView), "adRequest");
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    /** The first view of the given type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, so a root of the type is returned at once. A root that
        // is neither a match nor a ViewGroup gives null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
