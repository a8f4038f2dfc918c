/*
 * Drives the app from its launcher entry. The launch intent that the package manager reports is
 * resolved to an activity class, which is built through its full lifecycle. The main loop is then
 * drained so that the consent dialog appears. Each test answers or skips that dialog, then uses
 * assertHomeOpened to check that MainActivity was started, that the first screen is finishing and
 * that the stored boolean matches the answer. Preferences last for the whole test, so the second
 * test's first answer is what its relaunch reads.
 */
package com.eltara.mutant_mods_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as a launcher does, answers the consent form and reaches the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity launch() throws Exception {
        // The class comes from the manifest's launcher entry rather than a fixed name, so the test
        // always starts whichever screen the app really opens first.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private void assertHomeOpened(Activity splash, boolean personalized) {
        Screens.assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // The default is the opposite of the expected value, so a missing key fails the check
        // instead of passing by chance. For example, personalized true reads with default false.
        assertEquals(personalized, context.getSharedPreferences("wml0kpx", Context.MODE_PRIVATE).getBoolean("Kfeexy1", !personalized));
    }

    @Test
    public void launcherAsksConsentStoresItAndOpensHome() throws Exception {
        Activity splash = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertHomeOpened(splash, false);
    }

    @Test
    public void aKnownChoiceSkipsTheForm() throws Exception {
        launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the recorded dialogs makes the null check below see only dialogs from the
        // second launch.
        ShadowAlertDialog.reset();

        Activity splash = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertHomeOpened(splash, true);
    }
}
