/*
 * Collects four item types under one title, so its size and child list cover all of them together.
 */
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

/**
 * Thumbnails, temp and log files, and empty folders.
 */
public class TrashSysGroup extends TrashGroup {
    public TrashSysGroup() {
        super("System junk", TrashType.THUMBNAIL, TrashType.TEMP_FILE, TrashType.LOG_FILE, TrashType.EMPTY_FOLDER);
    }
}
