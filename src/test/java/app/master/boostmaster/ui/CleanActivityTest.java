/*
 * Robolectric tests that drive CleanActivity through its whole flow. A scan over files written to
 * emulated external storage fills the grouped list, Clean removes the chosen items, and the finish
 * timeline shows the cleaned size and then an interstitial or a rate prompt. Other tests open the
 * result screen directly by storing a recent clean time in AppPrefs, then check its ad layouts,
 * back and menu navigation, and notification cancelling. Ads come only from AdNetworkStub.giveAd,
 * and timed steps are reached by advancing the main looper's clock.
 */
package app.master.boostmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.master.boostmaster.helper.PopupManager;
import app.master.boostmaster.prefs.AppPrefs;
import master.app.libad.network.AdNetworkStub;
import master.app.libcleaner.space.TrashGroup;
import master.app.libcleaner.utils.StringUtils;
import voice.help32.easy.lea.princess.it.R;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes size zero bytes, so the file's length, and thus its trash size, equals size. Parent
     * folders are created first because the stream does not create them.
     */
    private File file(String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private CleanActivity start(Intent intent) {
        return Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
    }

    /**
     * The scan's results reach the main looper, which Robolectric runs only when idled. So each
     * turn idles, then sleeps 10 ms, giving up after 300 turns (about 3 s) if the Clean button
     * never becomes enabled.
     */
    private CleanActivity scanned() throws Exception {
        CleanActivity activity = start(new Intent(app, CleanActivity.class));
        View clean = activity.findViewById(R.id.main_clean_button);
        for (int i = 0; i < 300 && !clean.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The rest of the result is posted from the scan thread right after.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Then moves the looper clock 2 s ahead, so that delayed posts after the scan have run
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private CleanActivity resultScreen() {
        // One minute ago is inside the five-minute window, so the activity opens on the result
        // screen instead of scanning.
        AppPrefs.getInstance().setLastCleanTime(System.currentTimeMillis() - 60 * 1000);
        return start(new Intent(app, CleanActivity.class));
    }

    /**
     * Ad keys are integer resources, so the test reads the same values the activity uses.
     */
    private int key(int id) {
        return app.getResources().getInteger(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsGroupsChoiceDecidesWhatCleanRemovesThenFinishShows() throws Exception {
        // Sizes are chosen so the sums are distinct. System junk is log 700 + tmp 100 + thumb 200
        // = 1000, and with the APK unchecked the cleaned total is 3000 + 1000 = 4000. notes.txt
        // matches no trash type.
        File cache = file("Android/data/some.app/cache/c.bin", 3000);
        File apk = file("Download/old.apk", 2 * 1024 * 1024);
        File log = file("x.log", 700);
        File tmp = file("y.tmp", 100);
        File thumb = file("DCIM/.thumbnails/t.jpg", 200);
        File kept = file("notes.txt", 50);
        // Set to 4 so the rate prompt would be due, as in
        // cleanWithoutAdsPromptsForRatingAt13Seconds. The prompt's absence at the end is then this
        // test's evidence of the ad.
        AppPrefs.getInstance().setLaunchCount(4);
        // Hands the stub one interstitial for the result key, for the finish timeline to show.
        AdNetworkStub.giveAd(AdNetworkStub.INTERSTITIAL, key(R.integer.AD_CLEAN_RESULT_INTERSTITIAL), new View(app));

        CleanActivity activity = scanned();
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Memory finds nothing here, so cache, system junk and APK are listed, all expanded.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("App cache", ((TrashGroup) adapter.getGroup(0)).getTitle());
        // Group 1 is system junk: 700 + 200 + 100 = 1000 bytes.
        assertEquals(1000, ((TrashGroup) adapter.getGroup(1)).getSize());
        // Group 2 holds the single APK item.
        assertEquals(apk.getPath(), ((master.app.libcleaner.trash.TrashItem) adapter.getChild(2, 0)).getPath());
        assertTrue(list.isGroupExpanded(2));
        // The header total follows the scan from KB into MB.
        android.view.ViewGroup sizeRow = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.header_view)).getChildAt(0);
        // 2 MiB + 4000 B = 2101152 bytes, which is over 1024 × 1024, so formatBytes picks MB. The
        // row's second child holds the unit.
        assertEquals("MB", ((TextView) sizeRow.getChildAt(1)).getText().toString());

        // Choose: a group click collapses and expands; unchecking the APK keeps it from Clean.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2);
        assertFalse(list.isGroupExpanded(2));
        // Builds the APK child row, whose third child is the checkbox, checked by default.
        // Clicking it unchecks the APK.
        CheckBox box = (CheckBox) ((android.view.ViewGroup) adapter.getChildView(2, 0, true, null, list)).getChildAt(2);
        assertTrue(box.isChecked());
        box.performClick();

        activity.findViewById(R.id.main_clean_button).performClick();
        // Deletion runs off the main thread, so the test polls up to 300 × 10 ms for the files to
        // disappear.
        for (int i = 0; i < 300 && (cache.exists() || log.exists()); i++) {
            Thread.sleep(10);
        }
        // Every checked item is gone; the unchecked APK and the untyped notes file remain.
        assertFalse(cache.exists() || log.exists() || tmp.exists() || thumb.exists());
        assertTrue(apk.exists() && kept.exists());
        assertEquals("master.app.boostmaster.clean", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // One clean is counted, and the stored size is formatBytes of 3000 + 700 + 100 + 200 =
        // 4000.
        assertEquals(1, AppPrefs.getInstance().getCleanCount());
        assertEquals(StringUtils.formatBytes(4000), AppPrefs.getInstance().getLastCleanedSize());

        // 10.6 s of looper time carries the finish timeline through to the finished layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_finished_layout).getVisibility());
        // 4000 / 1024 = 3.906..., shown with one decimal.
        assertEquals("3.9KB", text(activity, R.id.cleaned_trash_size));
        // The interstitial handed to the stand-in shows on the timeline and is recorded, so the
        // rate prompt at 13 s stays away although the launch count is now 5.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppPrefs.getInstance().getLastAdTime() > 0);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        // Three more seconds take the clock to 13.6 s, past the prompt's 13 s, and no newer dialog
        // has replaced the interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(interstitial, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cleanWithoutAdsPromptsForRatingAt13Seconds() throws Exception {
        // A single 10-byte log gives Clean something to remove, and no ad is handed to the stub.
        file("z.log", 10);
        AppPrefs.getInstance().setLaunchCount(4);
        CleanActivity activity = scanned();
        activity.findViewById(R.id.main_clean_button).performClick();
        // No dialog at 12.9 s and a showing prompt at 13.1 s pin its delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultScreenWithinFiveMinutesShowsStoredSizeOrDefault() {
        CleanActivity activity = resultScreen();
        // The result screen hides the scan content.
        assertEquals(View.GONE, activity.findViewById(R.id.main_content).getVisibility());
        // With no stored size, the screen falls back to a fixed default text.
        assertEquals("30.9MB", text(activity, R.id.cleaned_trash_size));

        AppPrefs.getInstance().setLastCleanedSize("12.5MB");
        // A stored size is shown as given, not recomputed.
        assertEquals("12.5MB", text(resultScreen(), R.id.cleaned_trash_size));

        // Six minutes after a clean the scan runs again.
        AppPrefs.getInstance().setLastCleanTime(System.currentTimeMillis() - 6 * 60 * 1000);
        activity = start(new Intent(app, CleanActivity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        // The result view is not in the hierarchy, so its size text cannot be found.
        assertNull(activity.findViewById(R.id.cleaned_trash_size));
    }

    @Test
    public void resultScreenAdBranches() {
        View nativeAd = new View(app);
        // A native ad for the result key goes into the rate layout. The rate hand is shown and the
        // upper ad container is hidden.
        AdNetworkStub.giveAd(AdNetworkStub.NATIVE, key(R.integer.AD_CLEAN_RESULT), nativeAd);
        CleanActivity activity = resultScreen();
        assertEquals(activity.findViewById(R.id.already_cleaned_rate_layout), nativeAd.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rate_hand).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cleaned_finish_ad_container_upper).getVisibility());

        View banner = new View(app);
        // A banner for the same key goes into the finish ad container, and the hand stays hidden.
        AdNetworkStub.giveAd(AdNetworkStub.BANNER, key(R.integer.AD_CLEAN_RESULT), banner);
        activity = resultScreen();
        assertEquals(activity.findViewById(R.id.cleaned_finish_ad_container), banner.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.rate_hand).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cleaned_finish_ad_container_upper).getVisibility());

        // With nothing handed for this start, the rate layout and hand are hidden and the upper
        // container is shown instead.
        activity = resultScreen();
        assertEquals(View.GONE, activity.findViewById(R.id.already_cleaned_rate_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rate_hand).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cleaned_finish_ad_container_upper).getVisibility());
    }

    @Test
    public void ratePromptOnlyAtLaunchFiveInModeOneEnabledWithoutAds() {
        // Baseline: launch count 5, default settings and no ad time show the prompt within 1 s.
        AppPrefs.getInstance().setLaunchCount(5);
        resultScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Each pass breaks exactly one condition: count 6, mode 2, disabled true, or a last ad
        // time of 1. All the other conditions stay as in the baseline.
        String[] breaks = {"count", "mode", "disabled", "ad"};
        for (String broken : breaks) {
            // Clears the latest dialog, so a null afterwards means this start showed none.
            ShadowDialog.reset();
            AppPrefs.getInstance().setLaunchCount(broken.equals("count") ? 6 : 5);
            app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                    .putInt("mode", broken.equals("mode") ? 2 : 1)
                    .putBoolean("disabled", broken.equals("disabled")).commit();
            AppPrefs.getInstance().setLastAdTime(broken.equals("ad") ? 1 : 0);
            resultScreen();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // The broken condition's name is the failure message.
            assertNull(broken, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void backDismissesPopupThenOpensOptimizeWithAdKeyOnce() {
        CleanActivity activity = resultScreen();
        // The ad icon opens the popup, and the first back only closes it, leaving the activity
        // running.
        activity.findViewById(R.id.already_cleaned_ad_icon).performClick();
        assertTrue(PopupManager.getInstance(activity).isShowing());
        activity.onBackPressed();
        assertFalse(PopupManager.getInstance(activity).isShowing());
        assertFalse(activity.isFinishing());

        // The second back starts OptimizeActivity with the interstitial key as fullscreen_adkey,
        // and finishes.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key(R.integer.AD_CLEAN_RESULT_INTERSTITIAL), next.getIntExtra("fullscreen_adkey", -1));
        assertTrue(activity.isFinishing());
        // The on-screen back button after that starts OptimizeActivity without the key, so the key
        // is passed only once.
        activity.findViewById(R.id.already_cleaned_back).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("fullscreen_adkey"));
    }

    @Test
    public void backWithoutRecentCleanFinishes() {
        // Without a recent clean, the left title button just finishes and starts nothing.
        CleanActivity activity = start(new Intent(app, CleanActivity.class));
        activity.findViewById(R.id.main_title_left_button).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuAndAdButtons() {
        CleanActivity activity = start(new Intent(app, CleanActivity.class));
        // The right title button opens the menu and the ad button opens the popup. On the result
        // screen, the system setting entry opens the menu too.
        activity.findViewById(R.id.main_title_right_button).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.main_title_ad_button).performClick();
        assertTrue(PopupManager.getInstance(activity).isShowing());

        activity = resultScreen();
        activity.findViewById(R.id.already_cleaned_system_setting).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedFromNotificationCancelsIt() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app, "clean").setSmallIcon(R.drawable.ic_launcher).build();
        // A plain start leaves the posted notification in place; a start with from=notification
        // cancels it.
        manager.notify(10086, notification);
        start(new Intent(app, CleanActivity.class));
        assertNotNull(shadowOf(manager).getNotification(10086));
        start(new Intent(app, CleanActivity.class).putExtra("from", "notification"));
        assertNull(shadowOf(manager).getNotification(10086));
    }
}
