/*
 * Holds a scan's results as two live lists, quick and deep, with no copies made. Every size query
 * sums over the list that its deep flag selects, recomputing the total on each call.
 */
package master.app.libcleaner.trash;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a scan found, in two sets: quick and deep.
 */
public class TrashesData {
    private final List<TrashItem> quick = new ArrayList<>();
    private final List<TrashItem> deep = new ArrayList<>();

    public List<TrashItem> getTrashQuick() {
        return quick;
    }

    public List<TrashItem> getTrashDeep() {
        return deep;
    }

    /**
     * Package-private, so that the scanner can book into the list a deep flag names.
     */
    List<TrashItem> get(boolean deep) {
        return deep ? this.deep : quick;
    }

    public long getSize(boolean deep) {
        long size = 0;
        for (TrashItem item : get(deep)) size += item.getSize();
        return size;
    }

    public long getSelectedTrashSize(boolean deep) {
        long size = 0;
        for (TrashItem item : get(deep)) if (item.isChecked()) size += item.getSize();
        return size;
    }

    public long getTrashSizeByType(TrashType type, boolean deep) {
        long size = 0;
        for (TrashItem item : get(deep)) if (item.getType() == type) size += item.getSize();
        return size;
    }

    /**
     * Checks every item in one list, after which getSelectedTrashSize equals getSize for that
     * list.
     */
    public void loadCheckDefault(boolean deep) {
        for (TrashItem item : get(deep)) item.setChecked(true);
    }
}
