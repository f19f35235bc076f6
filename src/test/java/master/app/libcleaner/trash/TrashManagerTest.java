/*
 * Robolectric tests of the cleaner library. One scan over a fixed set of files on emulated
 * external storage is checked for typing, per-type sizes, grouping and the order of progress
 * callbacks. A second test cleans with one item unchecked, and a third pins formatBytes. The Rec
 * listener records callbacks from the scan thread into shared fields, and await drives the main
 * looper until the expected flag turns.
 */
package master.app.libcleaner.trash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import master.app.libcleaner.space.*;
import master.app.libcleaner.utils.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class TrashManagerTest {
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Synchronized, because progress entries are added on the scan thread while the test thread
     * reads them.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean done;
    /**
     * The type from the last onScanTypeStart, tagged onto each progress entry so the test can tell
     * which type was active.
     */
    private volatile TrashType started;
    /**
     * -1 means no clean has finished yet; onCleanFinish sets the cleaned size, which may be 0.
     */
    private volatile long cleaned = -1;
    private volatile String last;

    private final class Rec implements ITrashScanListener, ITrashCleanListener {
        public void onScanStart() {} public void onScanStart(boolean d) {} public void onScanStop(boolean d) {}
        public void onScanFinish() {} public void onCleanStart() {} public void onCleaned(int c, long s, TrashType t) {}
        public void onScanTypeFinish(boolean d, TrashType t, long s) {}
        public void onScanTypeStart(TrashType type) { started = type; }
        public void onProgressUpdate(boolean deep, String d, int percent, long size) {
            events.add(started + "|" + d);
            last = percent + "/" + size;
        }
        public void onScanFinish(boolean deep) { events.add("finish " + deep); done = true; }
        public void onCleanFinish(long size) { cleaned = size; }
    }

    private void file(String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
    }

    private TrashHandler scan() throws Exception {
        // The fixture has two files under an app cache folder (10 + 20 = 30 bytes), both
        // APP_TRASH_FILE because walk types by folder first, so y.log is not a log. It also has
        // one thumbnail, one tmp, one log and one apk at the root, an untyped text file, and an
        // empty folder.
        file("Android/data/com.x/cache/x.bin", 10);
        file("Android/data/com.x/cache/y.log", 20);
        file("DCIM/.thumbnails/t.jpg", 30);
        file("a.tmp", 40);
        file("b.log", 50);
        file("c.apk", 60);
        file("other.txt", 70);
        new File(root, "empty").mkdirs();
        // A quick scan (deep false), so the results land in the quick list.
        TrashHandler h = TrashManager.getInstance(RuntimeEnvironment.getApplication()).scan(new Rec(), false, false);
        await(false);
        return h;
    }

    private void await(boolean clean) throws InterruptedException {
        // The scan task is only posted to the main looper, so the looper must be idled for it to
        // start. The loop polls up to 500 × 10 ms, then fails if the flag never turned.
        for (int i = 0; i < 500 && !(clean ? cleaned >= 0 : done); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(clean ? cleaned >= 0 : done);
    }

    @Test
    public void scanTypesEachFileOnceAndReportsInOrder() throws Exception {
        TrashesData data = scan().getTrashesData();
        // 30 = 10 + 20 from the cache folder, while LOG_FILE holds only b.log's 50.
        assertEquals(30, data.getTrashSizeByType(TrashType.APP_TRASH_FILE, false));
        assertEquals(30, data.getTrashSizeByType(TrashType.THUMBNAIL, false));
        assertEquals(40, data.getTrashSizeByType(TrashType.TEMP_FILE, false));
        assertEquals(50, data.getTrashSizeByType(TrashType.LOG_FILE, false));
        assertEquals(60, data.getTrashSizeByType(TrashType.APK_FILE, false));
        // An empty folder is sized by File.length, whatever that gives for a directory here.
        assertEquals(new File(root, "empty").length(), data.getTrashSizeByType(TrashType.EMPTY_FOLDER, false));
        long sum = 0; // every item lands in exactly one of CleanActivity's groups
        // The four groups together must account for every byte exactly once, so no item is dropped
        // or double-counted between them.
        for (TrashGroup g : Arrays.asList(new TrashMemGroup(), new TrashCacheGroup(), new TrashSysGroup(), new TrashApkGroup())) {
            g.fillTrashes(data.getTrashQuick());
            sum += g.getSize();
        }
        assertEquals(data.getSize(false), sum);
        int files = 0;
        for (TrashItem item : data.getTrashQuick()) {
            assertNotEquals(new File(root, "other.txt").getPath(), item.getPath());
            // its progress came while its own type was the last one started
            assertTrue(item.getPath(), events.contains(item.getType() + "|" + item.getPath()));
            if (item.getType() != TrashType.APP_MEM) files++;
        }
        // Six typed files plus the empty folder; other.txt is never listed.
        assertEquals(7, files);
        // The final progress call carries 100 and the full total.
        assertEquals("100/" + data.getSize(false), last);
        assertEquals("finish false", events.get(events.size() - 1));
    }

    @Test
    public void cleanRemovesOnlyCheckedItems() throws Exception {
        TrashHandler h = scan();
        TrashesData data = h.getTrashesData();
        // Checks every item, then unchecks b.log, so the clean should leave exactly that item.
        data.loadCheckDefault(false);
        List<TrashItem> set = data.getTrashQuick();
        TrashItem kept = null;
        for (TrashItem item : set) if (item.getPath().endsWith("b.log")) kept = item;
        kept.setChecked(false);
        long selected = data.getSelectedTrashSize(false);
        // The selection is the total minus b.log's 50 bytes.
        assertEquals(data.getSize(false) - 50, selected);
        // A copy is taken before the clean, because the set is the live quick list and is checked
        // afterwards.
        List<TrashItem> before = new ArrayList<>(set);
        h.clean(false, new Rec());
        await(true);
        assertEquals(selected, cleaned);
        // After the clean, the live quick list holds only the unchecked item.
        assertEquals(Collections.singletonList(kept), set);
        assertTrue(new File(kept.getPath()).exists());
        for (TrashItem item : before) {
            // APP_MEM paths are package names, not files, so they are not checked on disk.
            if (item != kept && item.getType() != TrashType.APP_MEM) assertFalse(item.getPath(), new File(item.getPath()).exists());
        }
    }

    @Test
    public void formatBytesUnitEdgesAndDecimalPoint() {
        Locale saved = Locale.getDefault();
        // A German default locale would format 1.0 as 1,0, so the expected '.' shows formatBytes
        // fixes its own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1023 stays in bytes, and each power of 1024 moves one unit up, printed with one
            // decimal.
            assertEquals("1023B", StringUtils.formatBytes(1023));
            assertEquals("1.0KB", StringUtils.formatBytes(1024));
            assertEquals("1.0MB", StringUtils.formatBytes(1024 * 1024));
            assertEquals("1.0GB", StringUtils.formatBytes(1024L * 1024 * 1024));
        } finally {
            // Restored in finally, so later tests keep the original locale even if an assertion
            // fails.
            Locale.setDefault(saved);
        }
    }
}
