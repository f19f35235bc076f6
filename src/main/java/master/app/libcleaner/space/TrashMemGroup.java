/*
 * Matches only APP_MEM items, whose path TrashHandler passes to killBackgroundProcesses instead of
 * deleting a file.
 */
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

/**
 * Running apps, cleaned by killing their background processes.
 */
public class TrashMemGroup extends TrashGroup {
    public TrashMemGroup() {
        super("Memory", TrashType.APP_MEM);
    }
}
