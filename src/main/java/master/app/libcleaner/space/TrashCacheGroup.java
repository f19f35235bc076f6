/*
 * Matches only APP_TRASH_FILE, so fillTrashes keeps just those items under the title App cache.
 */
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

/**
 * Files in the apps' cache folders on external storage.
 */
public class TrashCacheGroup extends TrashGroup {
    public TrashCacheGroup() {
        super("App cache", TrashType.APP_TRASH_FILE);
    }
}
