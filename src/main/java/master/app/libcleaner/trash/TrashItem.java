/*
 * Holds one scan result: its type, a path or package name, and a size in bytes, none of which
 * change after construction. It also carries a checked flag that the selection sums in TrashesData
 * read.
 */
package master.app.libcleaner.trash;

/**
 * One found item: a file or folder path, or the package name of a running app for APP_MEM.
 */
public class TrashItem {
    private final TrashType type;
    private final String path;
    private final long size;
    /**
     * Volatile, so a value set on one thread is seen by reads on any other. It stays false until
     * setChecked or TrashesData.loadCheckDefault sets it.
     */
    private volatile boolean checked;

    public TrashItem(TrashType type, String path, long size) {
        this.type = type;
        this.path = path;
        this.size = size;
    }

    public TrashType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
