/*
 * Builds a scan result in two phases inside a task handed to ThreadPool.execute. First it gathers
 * every candidate: running processes through ActivityManager, and typed files and empty folders
 * through a recursive walk of external storage. Then it books them into the handler's quick or
 * deep list one type at a time, firing listener callbacks as it goes. typeOf decides the type of
 * each entry, and walk passes a directory's type down to everything below it. scan returns its
 * handler before any of this starts, and the singleton is tied to the application context.
 */
package master.app.libcleaner.trash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import master.app.libcleaner.thread.ThreadPool;

/**
 * Entry point of the scanner: finds running apps and junk files on external storage off the UI
 * thread and reports them type by type.
 */
public class TrashManager {
    /**
     * Fixes both the order in which items are booked and the order of the onScanTypeStart and
     * onScanTypeFinish callbacks. A found item whose type is missing here would never be booked or
     * reported.
     */
    static final TrashType[] SCAN_ORDER = {TrashType.APP_MEM, TrashType.APP_TRASH_FILE,
            TrashType.THUMBNAIL, TrashType.TEMP_FILE, TrashType.LOG_FILE, TrashType.EMPTY_FOLDER,
            TrashType.APK_FILE};
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static TrashManager instance;
    private final Context context;

    private TrashManager(Context context) {
        // Keeps only the application context, so a caller's activity is not held by the singleton.
        this.context = context.getApplicationContext();
    }

    /** One instance per running application (a new application, as in each test, gets a new one). */
    public static synchronized TrashManager getInstance(Context context) {
        // Compares by identity: a different application object gets a fresh manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TrashManager(context);
        }
        return instance;
    }

    /**
     * Collects everything, then books it into the set type by type in SCAN_ORDER. The scan starts
     * on the UI thread's next turn, so the caller holds the returned handler before any callback.
     */
    public TrashHandler scan(final ITrashScanListener listener, final boolean deep, boolean quick) {
        // Returned at once and filled later by the task, so the caller's reference is the one the
        // callbacks fill.
        final TrashHandler handler = new TrashHandler(context);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                listener.onScanStart();
                listener.onScanStart(deep);
                // Everything is gathered before booking, so that progress can be given as a share
                // of the full count.
                List<TrashItem> found = new ArrayList<>();
                addRunningApps(found);
                File root = Environment.getExternalStorageDirectory();
                walk(root, root, null, found);
                // The deep flag picks which of the handler's two lists receives the items.
                List<TrashItem> set = handler.getTrashesData().get(deep);
                long total = 0;
                int done = 0;
                for (TrashType type : SCAN_ORDER) {
                    listener.onScanTypeStart(type);
                    long typeSize = 0;
                    for (TrashItem item : found) {
                        // Each outer pass scans the whole list for one type, so with seven types
                        // the found list is walked seven times.
                        if (item.getType() != type) continue;
                        set.add(item);
                        typeSize += item.getSize();
                        total += item.getSize();
                        done++;
                        // The percentage reaches at most 99 inside the loop. With 8 items, the 4th
                        // gives 99 × 4 / 8 = 49 and the last gives 99; 100 is sent only after the
                        // loop. found.size() cannot be zero here, because the loop body runs only
                        // for an existing item.
                        listener.onProgressUpdate(deep, item.getPath(), 99 * done / found.size(), total);
                    }
                    listener.onScanTypeFinish(deep, type, typeSize);
                }
                listener.onProgressUpdate(deep, "", 100, total);
                listener.onScanFinish(deep);
                listener.onScanFinish();
            }
        };
        // Posting to the UI thread first means the task starts on a later turn of the main looper,
        // after scan has returned.
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                ThreadPool.execute(task);
            }
        });
        return handler;
    }

    /**
     * One APP_MEM item per other running process, named by its package and sized by its PSS.
     */
    private void addRunningApps(List<TrashItem> found) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> others = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // Leaves out this process and any process whose first package is this app.
            if (process.pid != Process.myPid() && !process.pkgList[0].equals(context.getPackageName())) {
                others.add(process);
            }
        }
        int[] pids = new int[others.size()];
        for (int i = 0; i < pids.length; i++) pids[i] = others.get(i).pid;
        // The memory array is indexed like pids, and total PSS comes in kilobytes, so it is
        // multiplied by 1024 to give bytes.
        Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(pids);
        for (int i = 0; i < pids.length; i++) {
            found.add(new TrashItem(TrashType.APP_MEM, others.get(i).pkgList[0], memory[i].getTotalPss() * 1024L));
        }
    }

    /**
     * Collects each file once; an empty directory below root is an EMPTY_FOLDER.
     */
    private void walk(File root, File dir, TrashType area, List<TrashItem> found) {
        File[] children = dir.listFiles();
        // listFiles gives null for a directory that cannot be read, and such a directory adds
        // nothing.
        if (children == null) return;
        // An empty storage root is not reported; any other directory with no entries becomes an
        // EMPTY_FOLDER item sized by File.length.
        if (children.length == 0 && !dir.equals(root)) {
            found.add(new TrashItem(TrashType.EMPTY_FOLDER, dir.getPath(), dir.length()));
        }
        for (File file : children) {
            // Once a folder is typed, everything below it inherits that type. For example,
            // Android/data/com.x/cache/y.log becomes APP_TRASH_FILE, not LOG_FILE, so each file is
            // counted once.
            TrashType type = area != null ? area : typeOf(root, file);
            // Directories are recursed into, even untyped ones, and are never items themselves
            // except when empty.
            if (file.isDirectory()) walk(root, file, type, found);
            else if (type != null) found.add(new TrashItem(type, file.getPath(), file.length()));
        }
    }

    /**
     * An app's cache dir or the thumbnails dir gives the type of everything below it; other
     * files go by extension.
     */
    private static TrashType typeOf(File root, File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (file.isDirectory()) {
            // The grandparent test matches only root/Android/data/<package>/cache, not a cache
            // folder at any other depth.
            if (name.equals("cache") && new File(root, "Android/data").equals(file.getParentFile().getParentFile())) {
                return TrashType.APP_TRASH_FILE;
            }
            return file.equals(new File(root, "DCIM/.thumbnails")) ? TrashType.THUMBNAIL : null;
        }
        // Extensions are matched on the lowercased name, so X.LOG counts as a log.
        if (name.endsWith(".tmp")) return TrashType.TEMP_FILE;
        if (name.endsWith(".log")) return TrashType.LOG_FILE;
        return name.endsWith(".apk") ? TrashType.APK_FILE : null;
    }
}
