/*
 * Covers LoadingAdActivity and the steps that follow it, LoadingAdActivity1 to LoadingAdActivity3,
 * each opened with the same EXTRAS. assertStagesThenNext drives one step. Tapping start disables
 * its button and shows the first bar. runUntilVisible then spins the loop until both bars reach
 * 100 and the next button appears. Tapping next resets the screen, and the following step starts
 * only after idle() lets the interstitial close. The first screen also shows a rating dialog once;
 * rate() sets its stars and confirms, and the tests check the store link, the web fallback and the
 * toast below four stars. The last screen runs without a tap and closes through the interstitial.
 */
package com.eltara.mutant_mods_mcpe;

import static com.eltara.mutant_mods_mcpe.Screens.assertStarted;
import static com.eltara.mutant_mods_mcpe.Screens.assertViewed;
import static com.eltara.mutant_mods_mcpe.Screens.click;
import static com.eltara.mutant_mods_mcpe.Screens.expireAds;
import static com.eltara.mutant_mods_mcpe.Screens.idle;
import static com.eltara.mutant_mods_mcpe.Screens.runUntilFinishing;
import static com.eltara.mutant_mods_mcpe.Screens.runUntilVisible;
import static com.eltara.mutant_mods_mcpe.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The item screens: LoadingAdActivity, its two steps and its end. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {
    /**
     * Key and value pairs in the order start() and assertStarted() read them. The last value is
     * the title that the screens put into texts such as "Get Category mod".
     */
    private static final String[] EXTRAS = {"riyuz9it", "2", "Htnabfnverthjnqjl", "for", "T40v6kj", "3",
            "Cizazxom1hy8v1da", "Category mod"};

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap image(Activity activity) {
        // The cast needs a drawable to be present, since a null drawable would throw on
        // getBitmap(). The missing-extra test therefore relies on a drawable whose bitmap is null.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.vvubhrmtn)).getDrawable()).getBitmap();
    }

    private static int progress(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    /** Start runs both stages to 100; the next button then opens the next screen with the same extras. */
    private static void assertStagesThenNext(Activity item, int startButton, Class<?> nextScreen) throws Exception {
        Button start = item.findViewById(startButton);
        View next = item.findViewById(R.id.qtng9iousfdvm);
        // The next button starts INVISIBLE rather than GONE, and the checks below expect it to
        // return to INVISIBLE after use.
        assertEquals(View.INVISIBLE, next.getVisibility());
        start.performClick();
        // The start button stays disabled while the stages run and is enabled again only once next
        // is tapped.
        assertFalse(start.isEnabled());
        assertEquals(View.VISIBLE, item.findViewById(R.id.wlvlqsu3q).getVisibility());
        runUntilVisible(next);
        assertEquals(100, progress(item, R.id.wlvlqsu3q));
        assertEquals(100, progress(item, R.id.W2eptleikv1dr0im));
        assertEquals("100% OK", text(item, R.id.Zpyyoprxkskpm0dpd));

        next.performClick();
        assertTrue(start.isEnabled());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.wlvlqsu3q).getVisibility());
        // Next shows the interstitial first, so nothing starts until idle() dismisses it.
        assertNull(shadowOf(item).getNextStartedActivity());
        idle();
        assertStarted(item, nextScreen, EXTRAS);
    }

    private static AlertDialog ratingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be an open AlertDialog, so a rating prompt that was already
        // dismissed fails here.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void rate(float stars) {
        AlertDialog dialog = ratingDialog();
        ((RatingBar) dialog.findViewById(R.id.Fbinea4pyg)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void itemScreenShowsTheItemRunsTheStagesAndOpensTheFirstStep() throws Exception {
        LoadingAdActivity item = start(LoadingAdActivity.class, EXTRAS);
        assertEquals("Get Category mod", text(item, R.id.pdbdstnebt1));
        assertNotNull(image(item));
        rate(5);
        // Pops the store intent that the five-star rating started, so the started activity read in
        // assertStagesThenNext is the step itself.
        shadowOf(item).getNextStartedActivity();
        assertStagesThenNext(item, R.id.w3vc9l1wrtonljeo, LoadingAdActivity1.class);
    }

    @Test
    public void aMissingExtraLeavesTheImageEmpty() {
        // The "T40v6kj" and "Cizazxom1hy8v1da" pairs are left out, so the title reads as the text
        // "null" and no bitmap is set.
        LoadingAdActivity item = start(LoadingAdActivity.class, "riyuz9it", "2", "Htnabfnverthjnqjl", "for");
        assertNull(image(item));
        assertEquals("Get null", text(item, R.id.pdbdstnebt1));
    }

    @Test
    public void ratingPromptShowsOnceAndFourStarsViewTheStorePage() {
        LoadingAdActivity item = start(LoadingAdActivity.class, EXTRAS);
        rate(4);
        // Four stars is the lowest rating that leads to the store; three shows the toast instead.
        assertViewed(item, "market://details?id=com.eltara.mutant_mods_mcpe");

        // Clearing the dialog record lets the second start show that the prompt stays hidden once
        // it has been answered.
        ShadowDialog.reset();
        start(LoadingAdActivity.class, EXTRAS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerThanFourStarsShowTheToast() {
        LoadingAdActivity item = start(LoadingAdActivity.class, EXTRAS);
        rate(3);
        assertEquals("Thank you for your rating!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(item).getNextStartedActivity());
    }

    @Test
    public void theWebStorePageIsViewedWhenNoAppOpensTheMarketLink() {
        String web = "http://play.google.com/store/apps/details?id=com.eltara.mutant_mods_mcpe";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link gets a resolver. With activity checking on, the market link fails to
        // start, and the screen must fall back to the web address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoadingAdActivity item = start(LoadingAdActivity.class, EXTRAS);
        rate(5);
        assertViewed(item, web);
    }

    @Test
    public void stepsRunTheStagesAndLeadOn() throws Exception {
        assertStagesThenNext(start(LoadingAdActivity1.class, EXTRAS), R.id.oq42ljqab8kw, LoadingAdActivity2.class);
        assertStagesThenNext(start(LoadingAdActivity2.class, EXTRAS), R.id.Laytkq1qja, LoadingAdActivity3.class);
    }

    @Test
    public void endRunsByItselfThenNextClosesThroughTheInterstitial() throws Exception {
        LoadingAdActivity3 end = start(LoadingAdActivity3.class, EXTRAS);
        View title = end.findViewById(R.id.cqe4wgx);
        assertEquals("Your Category mod is ready", text(end, R.id.cqe4wgx));
        // No tap is needed on this screen: the stages start on their own and end with the close
        // button visible.
        runUntilVisible(end.findViewById(R.id.jptgepo));
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(100, progress(end, R.id.wlvlqsu3q));

        click(end, R.id.jptgepo);
        // The tap shows the interstitial first, and the screen finishes only once idle() runs its
        // dismissal.
        assertFalse(end.isFinishing());
        idle();
        assertTrue(end.isFinishing());
    }

    @Test
    public void backClosesEachItemScreenWhenTheInterstitialFailsToShow() {
        for (Class<?> screen : new Class<?>[] {LoadingAdActivity.class, LoadingAdActivity1.class,
                LoadingAdActivity2.class, LoadingAdActivity3.class}) {
            Activity item = start(screen.asSubclass(Activity.class), EXTRAS);
            // Expiring the loaded ads makes the show attempt fail, which is the path where leaving
            // must still close the screen.
            expireAds();
            // What back calls on a screen opened from another; Robolectric's back skips the override.
            item.finish();
            // Stepping one task at a time keeps each screen's wait within 1000 tasks.
            runUntilFinishing(item);
        }
    }
}
