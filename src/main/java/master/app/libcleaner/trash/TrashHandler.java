/*
 * Holds the TrashesData a scan fills and runs the clean against that same data. clean calls
 * onCleanStart on the caller's thread, then on a pool thread walks the set once for each type in
 * TrashManager.SCAN_ORDER, taking out removed items as it goes, and reports each type and then the
 * total.
 */
package master.app.libcleaner.trash;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import master.app.libcleaner.thread.ThreadPool;

/**
 * The result of one scan: its data, and the clean that removes the checked items.
 */
public class TrashHandler {
    private final Context context;
    private final TrashesData trashesData = new TrashesData();

    TrashHandler(Context context) {
        this.context = context;
    }

    public TrashesData getTrashesData() {
        return trashesData;
    }

    /**
     * Off the UI thread, deletes or kills the checked items of the set; removed items leave it.
     */
    public void clean(final boolean deep, final ITrashCleanListener listener) {
        listener.onCleanStart();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The set is edited in place on the pool thread, so it should be left alone until
                // onCleanFinish.
                List<TrashItem> set = trashesData.get(deep);
                long total = 0;
                for (TrashType type : TrashManager.SCAN_ORDER) {
                    int count = 0;
                    long size = 0;
                    // An explicit iterator allows removal during the walk; unchecked items and
                    // failed deletions stay in the set.
                    for (Iterator<TrashItem> it = set.iterator(); it.hasNext(); ) {
                        TrashItem item = it.next();
                        // remove runs last, only for checked items of the current type: a checked
                        // 2 MB file of that type that deletes adds 1 to count and 2 MB to size.
                        if (item.getType() == type && item.isChecked() && remove(item)) {
                            it.remove();
                            count++;
                            size += item.getSize();
                        }
                    }
                    total += size;
                    listener.onCleaned(count, size, type);
                }
                listener.onCleanFinish(total);
            }
        });
    }

    private boolean remove(TrashItem item) {
        // APP_MEM items always count as removed, since killBackgroundProcesses returns nothing to
        // check; files count only when File.delete returns true.
        if (item.getType() != TrashType.APP_MEM) return new File(item.getPath()).delete();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(item.getPath());
        return true;
    }
}
