/*
 * Plain mutable holder; a new one reads not scanned with size 0, which makes
 * TrashExpandableAdapter fall back to sizeHistory.
 */
package app.master.boostmaster.model;

/**
 * Scan state of one group row in CleanActivity: whether a scan type of the group has finished,
 * and the size it reported.
 */
public class GroupItem {

    private boolean scanned;
    private long size;

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
