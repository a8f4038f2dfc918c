/*
 * Covers MenuActivity2, ProgressActivity, LoadingActivity and DoneActivity, which pass their
 * EXTRAS along in turn and start the next screen straight on a tap, with no idle() needed. The
 * list starts ProgressActivity with each button's position. ProgressActivity and LoadingActivity
 * run their stages to 100 and lead on, while DoneActivity runs alone and then closes. Every
 * screen's menu views a website and opens a dialog whose answer is written both to the "koz4wndhr"
 * flag and to a "pas" flag in a second preferences file. ProgressActivity also shows a rating
 * fragment once.
 */
package com.eltara.mutant_mods_mcpe;

import static com.eltara.mutant_mods_mcpe.Screens.assertStarted;
import static com.eltara.mutant_mods_mcpe.Screens.assertViewed;
import static com.eltara.mutant_mods_mcpe.Screens.click;
import static com.eltara.mutant_mods_mcpe.Screens.find;
import static com.eltara.mutant_mods_mcpe.Screens.idle;
import static com.eltara.mutant_mods_mcpe.Screens.runUntilVisible;
import static com.eltara.mutant_mods_mcpe.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens from the StartApp version: MenuActivity2, ProgressActivity, LoadingActivity, DoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    /**
     * Key and value pairs. The "q29nu1lokultk" value is the item position, and the last value is
     * the title used in texts such as "Download Mod pack".
     */
    private static final String[] EXTRAS = {"xe0eyjgjy", "1", "is4z6xc2zqin74oig", "for", "q29nu1lokultk", "4",
            "im8ejeiev", "Mod pack"};

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void modListButtonsOpenTheModProgressAndBackCloses() {
        MenuActivity2 list = start(MenuActivity2.class);
        int[] buttons = {R.id.Yqhgtuklrr7tspgc5, R.id.soag9iqrckmwkw, R.id.Pkhfh1fy0shuzrq,
                R.id.Xw3le7vprdizp3e, R.id.Yk0o3tpy2asva, R.id.xd8nvm8vzhp8i3wq};
        for (int i = 0; i < buttons.length; i++) {
            click(list, buttons[i]);
            // Checked right after the click with no idle(), so the start happens at once. The
            // position counts from 1, so the sixth button sends "6".
            assertStarted(list, ProgressActivity.class, "xe0eyjgjy", "1", "is4z6xc2zqin74oig", "for",
                    "q29nu1lokultk", String.valueOf(i + 1), "im8ejeiev", "Mod pack");
        }
        click(list, R.id.pevgvcif);
        assertTrue(list.isFinishing());
    }

    @Test
    public void gdprDialogStoresTheAnswerAndHandsItToStartAppAndTheWebsiteIsViewed() {
        Class<?>[] screens = {MenuActivity2.class, ProgressActivity.class, LoadingActivity.class, DoneActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = start(screen.asSubclass(Activity.class), EXTRAS);
            shadowOf(activity).clickMenuItem(R.id.kjzcm9wy0u4ou);
            assertViewed(activity, "https://example.com/");

            shadowOf(activity).clickMenuItem(R.id.gitzuevgoc);
            // Cancelling the dialog must leave the flag unwritten rather than stored as false.
            ShadowDialog.getLatestDialog().cancel();
            assertFalse(prefs("w8wkeetpxkvck").contains("koz4wndhr"));

            shadowOf(activity).clickMenuItem(R.id.gitzuevgoc);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.kbmfhtnrij).performClick();
            assertFalse(dialog.isShowing());
            // Clicking kbmfhtnrij closes the dialog and writes true to both files.
            assertTrue(prefs("w8wkeetpxkvck").getBoolean("koz4wndhr", false));
            assertTrue(prefs("startapp_sdk_standin").getBoolean("pas", false));

            shadowOf(activity).clickMenuItem(R.id.gitzuevgoc);
            ShadowDialog.getLatestDialog().findViewById(R.id.eqv5x0mlpnqppfus).performClick();
            // The default true means this passes only if eqv5x0mlpnqppfus really wrote false.
            assertFalse(prefs("startapp_sdk_standin").getBoolean("pas", true));
            // Clearing this file lets the next screen's cancel check start with no stored
            // "koz4wndhr" value.
            prefs("w8wkeetpxkvck").edit().clear().commit();
        }
    }

    @Test
    public void modProgressShowsTheModRunsTheStagesAndOpensTheInstall() throws Exception {
        ProgressActivity progress = start(ProgressActivity.class, EXTRAS);
        assertEquals("Download Mod pack", text(progress, R.id.Aossqnxyu));
        Button startButton = progress.findViewById(R.id.sztkunwk);
        startButton.performClick();
        assertFalse(startButton.isEnabled());
        runUntilVisible(progress.findViewById(R.id.Gtzuupt));
        assertEquals("100% OK", text(progress, R.id.Sm2rom2vh));
        click(progress, R.id.Gtzuupt);
        assertTrue(startButton.isEnabled());
        assertStarted(progress, LoadingActivity.class, EXTRAS);
    }

    @Test
    public void rateMeDialogShowsOnceWithItsStarsAndRateViewsTheStorePage() {
        ProgressActivity progress = start(ProgressActivity.class, EXTRAS);
        // The rating dialog is a framework DialogFragment, found by the tag it was added under.
        DialogFragment rateMe = (DialogFragment) progress.getFragmentManager().findFragmentByTag("custom-dialog");
        Dialog dialog = rateMe.getDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // The first RatingBar and the first Button under the dialog's decor view are found by
        // type. The bar starts at five stars, and the button's text is opaque white.
        assertEquals(5f, find(content, RatingBar.class).getRating(), 0f);
        Button rate = find(content, Button.class);
        assertEquals(0xFFFFFFFF, rate.getCurrentTextColor());

        rate.performClick();
        idle();
        assertViewed(progress, "market://details?id=com.eltara.mutant_mods_mcpe");
        assertFalse(dialog.isShowing());

        ProgressActivity again = start(ProgressActivity.class, EXTRAS);
        // A second start adds no fragment, so the prompt shows only once within the test.
        assertNull(again.getFragmentManager().findFragmentByTag("custom-dialog"));
    }

    @Test
    public void modInstallRunsTheStagesAndDoneOpensTheEnd() throws Exception {
        LoadingActivity install = start(LoadingActivity.class, EXTRAS);
        assertEquals("Install Mod pack", text(install, R.id.Aossqnxyu));
        click(install, R.id.Rxzb0dhgin);
        // The Gtzuupt button appears only after both stages finish, and tapping it starts
        // DoneActivity directly.
        runUntilVisible(install.findViewById(R.id.Gtzuupt));
        click(install, R.id.Gtzuupt);
        assertStarted(install, DoneActivity.class, EXTRAS);
    }

    @Test
    public void modDoneRunsByItselfThenBackCloses() throws Exception {
        DoneActivity done = start(DoneActivity.class, EXTRAS);
        // DoneActivity needs no tap. Its close button appears when the stages end, and the
        // finished text shows along with it.
        runUntilVisible(done.findViewById(R.id.pevgvcif));
        assertEquals(View.VISIBLE, done.findViewById(R.id.Adahxenrxlcklpo).getVisibility());
        assertEquals("Your Mod pack is installed", text(done, R.id.Adahxenrxlcklpo));
        click(done, R.id.pevgvcif);
        assertTrue(done.isFinishing());
    }
}
