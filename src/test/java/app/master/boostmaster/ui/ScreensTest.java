/*
 * Robolectric checks of the screens around cleaning. The launcher entry opens OptimizeActivity,
 * whose clean button starts CleanActivity. The menu leads to AdInfoActivity and closes on back. An
 * OptimizeActivity started with a fullscreen ad key shows an interstitial only when AdNetworkStub
 * holds one for that key, and only then records the ad time in AppPrefs.
 */
package app.master.boostmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.master.boostmaster.prefs.AppPrefs;
import master.app.libad.network.AdNetworkStub;
import master.app.libad.ui.AdInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import voice.help32.easy.lea.princess.it.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherStartsAndItsButtonOpensClean() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so this checks which activity
        // starts the app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(OptimizeActivity.class.getName(), launch.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(OptimizeActivity.class, launch).setup().get();
        a.findViewById(R.id.optimize_clean_button).performClick();
        assertEquals(CleanActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog()); // no ad key: no interstitial
    }

    @Test
    public void menuOpensAdInfoAndBackFinishes() {
        Activity m = Robolectric.buildActivity(MenuActivity.class).setup().get();
        m.findViewById(R.id.menu_ad_info).performClick();
        assertEquals(AdInfoActivity.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.menu_back_button).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void adKeyShowsHandedInterstitialOnlyWhenOneCame() {
        Application app = RuntimeEnvironment.getApplication();
        int key = app.getResources().getInteger(R.integer.AD_CLEAN_RESULT_INTERSTITIAL);

        open(key); // nothing handed: no dialog, no time
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, AppPrefs.getInstance().getLastAdTime());

        View ad = new View(app);
        AdNetworkStub.giveAd(AdNetworkStub.INTERSTITIAL, key, ad);
        // After the stub is handed a view, the same start shows a dialog holding that view and
        // stores a non-zero ad time.
        open(key);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertTrue(ad.getParent() != null);
        assertTrue(AppPrefs.getInstance().getLastAdTime() > 0);
    }

    /**
     * Builds OptimizeActivity and runs it to resumed, with the ad key as its only extra.
     */
    private static void open(int adKey) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OptimizeActivity.class)
                .putExtra("fullscreen_adkey", adKey);
        Robolectric.buildActivity(OptimizeActivity.class, i).setup();
    }
}
