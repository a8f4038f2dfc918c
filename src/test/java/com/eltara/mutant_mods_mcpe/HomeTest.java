/*
 * Checks MainActivity in Robolectric's paused main loop, where ad loads complete only when the
 * fake clock moves on. The tests step the loop with idleFor, idle and expireAds to hold the screen
 * at each stage. First the loading view shows while the interstitial loads, then the content, and
 * the banner comes last. Taps wait for the interstitial's dismissal before starting a screen. A
 * consent answer is written to the "Kfeexy1" preference and later appears as the banner request's
 * "npa" extra. Pausing and resuming the controller stands in for coming back from the opened
 * screen.
 */
package com.eltara.mutant_mods_mcpe;

import static com.eltara.mutant_mods_mcpe.Screens.assertStarted;
import static com.eltara.mutant_mods_mcpe.Screens.assertViewed;
import static com.eltara.mutant_mods_mcpe.Screens.click;
import static com.eltara.mutant_mods_mcpe.Screens.expireAds;
import static com.eltara.mutant_mods_mcpe.Screens.idle;
import static com.eltara.mutant_mods_mcpe.Screens.npaOf;
import static com.eltara.mutant_mods_mcpe.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The home screen: loading, navigation through the interstitial, privacy policy and consent. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PRIVACY = "https://example.com/privacy";

    /**
     * The default is true, so the false checks below pass only when a false value was really
     * written.
     */
    private boolean consentStored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wml0kpx", Context.MODE_PRIVATE)
                .getBoolean("Kfeexy1", true);
    }

    @Test
    public void loadingShowsUntilTheInterstitialSettlesThenContentThenBanner() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = home.findViewById(R.id.o4cjeeffgpuiqjh);
        View content = home.findViewById(R.id.Ccsrek8dte8f0);
        View banner = home.findViewById(R.id.bannerAdView);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // Moving the clock on by exactly LOAD_MILLIS settles the interstitial but not the banner,
        // which stays GONE until the further idle() below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MobileAds.LOAD_MILLIS));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void eachButtonOpensItsScreenOnlyAfterTheInterstitialIsDismissed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idle();
        // Buttons and screens are parallel arrays. Index 0 pairs R.id.k6e7z7fa with MenuActivity,
        // and index 3 pairs R.id.tzc9ucffx2c with InfoActivity.
        int[] buttons = {R.id.k6e7z7fa, R.id.nig0pjep9, R.id.Eeqj87lsntvdv1, R.id.tzc9ucffx2c};
        Class<?>[] screens = {MenuActivity.class, CategoryActivity.class, SelectionMenuActivity.class, InfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // The tap itself starts nothing because the interstitial is showing. The screen opens
            // only when idle() runs its dismissal.
            assertNull(shadowOf(home).getNextStartedActivity());
            idle();
            assertStarted(home, screens[i]);
            // The shown ad was used up: coming back loads a new one.
            controller.pause().resume();
            idle();
        }
    }

    @Test
    public void withNoInterstitialLoadedATapOpensAtOnce() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is no idle() after setup, so the ad load is still pending and the tap takes the
        // path with no ad.
        click(home, R.id.nig0pjep9);
        assertStarted(home, CategoryActivity.class);
    }

    @Test
    public void closeFinishes() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.vt3llar);
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyButtonAndMenuViewThePolicyAndDoNothingWithoutAViewer() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.ocew2m1qn);
        assertViewed(home, PRIVACY);
        shadowOf(home).clickMenuItem(R.id.Pt76djhh6qcxrkm);
        assertViewed(home, PRIVACY);

        // With activity checking on, starting the policy link, which nothing resolves, fails. The
        // screen must then start nothing and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home, R.id.ocew2m1qn);
        shadowOf(home).clickMenuItem(R.id.Pt76djhh6qcxrkm);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void anInterstitialThatFailsToShowStillOpensTheScreenAndANewOneLoadsOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idle();
        // Expiring after the load means the tap finds an ad that fails to show, and the screen
        // must still open through that failure path.
        expireAds();
        click(home, R.id.nig0pjep9);
        idle();
        assertStarted(home, CategoryActivity.class);
        controller.pause().resume();
        // This is read right after resume, with no idle(), so the visible loading view shows that
        // a new interstitial load has begun.
        assertEquals(View.VISIBLE, home.findViewById(R.id.o4cjeeffgpuiqjh).getVisibility());
    }

    @Test
    public void consentButtonAndMenuStoreTheChoiceThatLaterRequestsAndTheNextScreenRead() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idle();
        click(home, R.id.Lwrcjwjnghe95dstc);
        idle();
        // The negative answer is stored as false. The banner request already made keeps no npa
        // value until a new request is built.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(consentStored());
        assertNull(npaOf(home));
        // The shown ad is used up, so coming back from the opened screen requests new ads.
        click(home, R.id.nig0pjep9);
        idle();
        controller.pause().resume();
        idle();
        // The request built after the return carries npa "1", taken from the stored false choice.
        assertEquals("1", npaOf(home));

        // A fresh MainActivity reads the same stored choice when it is created.
        MainActivity next = start(MainActivity.class);
        assertEquals("1", npaOf(next));

        shadowOf(next).clickMenuItem(R.id.Nklm2hkhjgcz6ai);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(consentStored());
        // Once the positive answer is stored, new requests carry no npa value at all rather than a
        // different one.
        assertNull(npaOf(start(MainActivity.class)));
    }
}
