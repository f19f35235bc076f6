/*
 * Matches a single type, so fillTrashes keeps only APK_FILE items here.
 */
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

/**
 * APK files on external storage.
 */
public class TrashApkGroup extends TrashGroup {
    public TrashApkGroup() {
        super("APK files", TrashType.APK_FILE);
    }
}
