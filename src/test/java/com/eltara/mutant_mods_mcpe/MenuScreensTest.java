/*
 * Checks the list screens. CategoryActivity and SelectionMenuActivity share item ids and a close
 * button, MenuActivity has its own, and InfoActivity only closes. assertItemsOpen taps each item,
 * lets the interstitial close, and expects LoadingAdActivity with the screen's list value, the
 * item's position counted from 1 and the title. assertClosesThroughTheInterstitial expects a close
 * to wait for the dismissal and to start nothing. Other tests cover a finish after a tap, a close
 * with no ad or with an expired one, and a consent answer from the menu that the next banner
 * request carries as npa "1". Preferences are cleared after each pass so that the next pass starts
 * with no stored choice.
 */
package com.eltara.mutant_mods_mcpe;

import static com.eltara.mutant_mods_mcpe.Screens.assertStarted;
import static com.eltara.mutant_mods_mcpe.Screens.assertViewed;
import static com.eltara.mutant_mods_mcpe.Screens.click;
import static com.eltara.mutant_mods_mcpe.Screens.expireAds;
import static com.eltara.mutant_mods_mcpe.Screens.idle;
import static com.eltara.mutant_mods_mcpe.Screens.npaOf;
import static com.eltara.mutant_mods_mcpe.Screens.runUntilFinishing;
import static com.eltara.mutant_mods_mcpe.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The category, selection, mods and info screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Item ids shared by the category and selection screens, in the order of the position numbers
     * they pass on.
     */
    private static final int[] CATEGORY_ITEMS = {R.id.ucosdio, R.id.egnozq3jflajlnoln, R.id.btmjeqj67nug,
            R.id.Ogg6tdybut4uq, R.id.Jwflkcc37cyc, R.id.vm6qmsu3xjkbmd};
    private static final int[] MOD_ITEMS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6};

    /** Each item opens LoadingAdActivity with its extras, once the interstitial is dismissed. */
    private static void assertItemsOpen(Activity menu, int[] items, String list, String title) {
        for (int i = 0; i < items.length; i++) {
            click(menu, items[i]);
            idle();
            // The "T40v6kj" value is the item's position counted from 1, so index 5 expects "6".
            // The list value and the title tell which screen sent it.
            assertStarted(menu, LoadingAdActivity.class, "riyuz9it", list, "Htnabfnverthjnqjl", "for",
                    "T40v6kj", String.valueOf(i + 1), "Cizazxom1hy8v1da", title);
        }
    }

    /** With an ad loaded, leaving shows it and closes after the dismissal, opening nothing. */
    private static void assertClosesThroughTheInterstitial(Activity menu, int closeButton) {
        click(menu, closeButton);
        // Right after the tap the screen must not be finishing yet, so a close that skipped the
        // interstitial fails here.
        assertFalse(menu.isFinishing());
        idle();
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void categoryItemsOpenTheItemScreenAndBackClosesThroughTheInterstitial() {
        CategoryActivity category = start(CategoryActivity.class);
        assertItemsOpen(category, CATEGORY_ITEMS, "2", "Category mod");
        assertClosesThroughTheInterstitial(start(CategoryActivity.class), R.id.jptgepo);
    }

    @Test
    public void selectionItemsOpenTheItemScreenAndBackClosesThroughTheInterstitial() {
        SelectionMenuActivity selection = start(SelectionMenuActivity.class);
        assertItemsOpen(selection, CATEGORY_ITEMS, "3", "Selected mod");
        assertClosesThroughTheInterstitial(start(SelectionMenuActivity.class), R.id.jptgepo);
    }

    @Test
    public void modItemsOpenTheItemScreenAndCloseClosesThroughTheInterstitial() {
        MenuActivity mods = start(MenuActivity.class);
        assertItemsOpen(mods, MOD_ITEMS, "1", "Mutant mod");
        assertClosesThroughTheInterstitial(start(MenuActivity.class), R.id.btnClose);
    }

    @Test
    public void finishAfterATapClosesInsteadOfOpeningTheChosenItem() {
        CategoryActivity category = start(CategoryActivity.class);
        click(category, R.id.ucosdio);
        // Finishing while the tap's interstitial is showing must win over the pending item, so
        // nothing is started after idle().
        category.finish();
        idle();
        assertTrue(category.isFinishing());
        assertNull(shadowOf(category).getNextStartedActivity());
    }

    @Test
    public void withNoInterstitialLoadedBackClosesAtOnce() {
        // There is no idle() after setup, so the ad load is pending and the close finishes at
        // once.
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        click(category, R.id.jptgepo);
        assertTrue(category.isFinishing());
    }

    @Test
    public void infoClosesThroughTheInterstitial() {
        assertClosesThroughTheInterstitial(start(InfoActivity.class), R.id.btnClose);
    }

    @Test
    public void modsAndInfoMenusViewThePolicyAndStoreTheConsentChoice() {
        for (Class<? extends Activity> screen : new Class[] {MenuActivity.class, InfoActivity.class}) {
            Activity activity = start(screen);
            shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
            assertViewed(activity, "https://example.com/privacy");
            shadowOf(activity).clickMenuItem(R.id.action_consent);
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("wml0kpx", Context.MODE_PRIVATE)
                    .getBoolean("Kfeexy1", true));
            // Clearing the preferences stops the first screen's stored false from satisfying the
            // second screen's check.
            RuntimeEnvironment.getApplication().getSharedPreferences("wml0kpx", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Test
    public void leavingClosesWhenTheInterstitialFailsToShow() {
        Activity[] screens = {start(CategoryActivity.class), start(SelectionMenuActivity.class),
                start(MenuActivity.class), start(InfoActivity.class)};
        int[] closeButtons = {R.id.jptgepo, R.id.jptgepo, R.id.btnClose, R.id.btnClose};
        // A single expiry after all four screens have started covers every screen's loaded ad.
        expireAds();
        for (int i = 0; i < screens.length; i++) {
            click(screens[i], closeButtons[i]);
            runUntilFinishing(screens[i]);
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
        }
    }

    @Test
    public void aConsentChoiceFromTheMenuAppliesToTheScreensLaterRequests() {
        Class<?>[] screens = {CategoryActivity.class, SelectionMenuActivity.class, MenuActivity.class};
        // Parallel to screens: the category and selection screens share a consent item id, and
        // MenuActivity has its own.
        int[] consentItems = {R.id.Nklm2hkhjgcz6ai, R.id.Nklm2hkhjgcz6ai, R.id.action_consent};
        // The first item of each list is tapped so that the screen is left and resumed, which
        // builds a new banner request.
        int[] firstItems = {CATEGORY_ITEMS[0], CATEGORY_ITEMS[0], MOD_ITEMS[0]};
        for (int i = 0; i < screens.length; i++) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            idle();
            shadowOf(controller.get()).clickMenuItem(consentItems[i]);
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // The shown ad is used up, so coming back from the opened item requests new ads.
            click(controller.get(), firstItems[i]);
            idle();
            controller.pause().resume();
            idle();
            // The screen's class name is the failure message, so a failing pass names the screen.
            assertEquals(screens[i].getName(), "1", npaOf(controller.get()));
            // Cleared so that each pass starts with no stored answer.
            RuntimeEnvironment.getApplication().getSharedPreferences("wml0kpx", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
}
