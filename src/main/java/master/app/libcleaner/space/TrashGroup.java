/*
 * Each subclass passes a title and the types it accepts; fillTrashes then picks its items from one
 * shared scan set, and getSize adds them up again on each call. An item whose type no group lists
 * appears in no group, and a type listed by two groups would put its items in both.
 */
package master.app.libcleaner.space;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import master.app.libcleaner.trash.TrashItem;
import master.app.libcleaner.trash.TrashType;

/**
 * One row of the result list: a title and the found items of its own types.
 */
public abstract class TrashGroup {
    private final String title;
    private final List<TrashType> types;
    /**
     * getChildItems returns this very list, so the adapter and other callers see each refill.
     */
    private final List<TrashItem> items = new ArrayList<>();

    TrashGroup(String title, TrashType... types) {
        this.title = title;
        this.types = Arrays.asList(types);
    }

    /**
     * Replaces the content with the items of the set that have one of this group's types.
     */
    public void fillTrashes(List<TrashItem> set) {
        items.clear();
        for (TrashItem item : set) if (types.contains(item.getType())) items.add(item);
    }

    public List<TrashItem> getChildItems() {
        return items;
    }

    public boolean shouldBeDisplayed() {
        return !items.isEmpty();
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        long size = 0;
        for (TrashItem item : items) size += item.getSize();
        return size;
    }
}
