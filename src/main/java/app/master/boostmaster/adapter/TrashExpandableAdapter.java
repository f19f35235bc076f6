/*
 * Backs an expandable list with the TrashGroup list, building rows in code instead of inflating
 * layouts. Group rows show a title and a size from groupSize, which switches between live scan
 * figures and the finished group's own total. Child rows exist only when finished is true. Their
 * check boxes read and write checkedStates, indexed [group][child], and pass the same value to the
 * TrashItem through setChecked. The adapter stores the caller's lists and array as given, so
 * changes the caller makes show at the next redraw.
 */
package app.master.boostmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.master.boostmaster.model.GroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.app.libcleaner.space.TrashGroup;
import master.app.libcleaner.trash.TrashItem;
import master.app.libcleaner.utils.StringUtils;
import master.app.libcleaner.utils.UiUtils;

/**
 * Trash list of CleanActivity. While the scan runs each group row shows its running size and has
 * no children. Once finished, each group lists its items with a check box that decides whether
 * the item is cleaned.
 */
public class TrashExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<TrashGroup> groups;
    /**
     * Scan state per group, indexed like groups; read only while finished is false.
     */
    private final ArrayList<GroupItem> groupItems;
    private final boolean finished;
    /**
     * Running sizes kept in sets of four, one slot per group position; see groupSize.
     */
    private final ArrayList<Long> sizeHistory;
    /**
     * Needs a row for each group and an entry for each child, or getChildView throws
     * ArrayIndexOutOfBoundsException.
     */
    private final boolean[][] checkedStates;

    /**
     * finished is final and has no setter, so switching from scan view to result view takes a new
     * adapter.
     */
    public TrashExpandableAdapter(Context context, List<TrashGroup> groups, ArrayList<GroupItem> groupItems,
                                  HashMap<Integer, Boolean> expandedStates, boolean finished,
                                  ArrayList<Long> sizeHistory, boolean[][] checkedStates) {
        this.context = context;
        this.groups = groups;
        this.groupItems = groupItems;
        this.finished = finished;
        this.sizeHistory = sizeHistory;
        this.checkedStates = checkedStates;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // While scanning every group reports zero children, so expanding a group shows nothing
        // until a finished adapter is set.
        return finished ? groups.get(groupPosition).getChildItems().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; children 0 and 1 are read as TextViews, so it must come
        // from newRow(false).
        LinearLayout row = convertView != null ? (LinearLayout) convertView : newRow(false);
        ((TextView) row.getChildAt(0)).setText(groups.get(groupPosition).getTitle());
        ((TextView) row.getChildAt(1)).setText(StringUtils.formatBytes(groupSize(groupPosition)));
        return row;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Recycled child rows come from newRow(true), so child 2 is always the check box.
        LinearLayout row = convertView != null ? (LinearLayout) convertView : newRow(true);
        final TrashItem item = (TrashItem) getChild(groupPosition, childPosition);
        ((TextView) row.getChildAt(0)).setText(item.getPath());
        ((TextView) row.getChildAt(1)).setText(StringUtils.formatBytes(item.getSize()));
        CheckBox checkBox = (CheckBox) row.getChildAt(2);
        // Cleared before setChecked so that recycling a row does not fire the previous listener
        // and write this child's state into another position's slot.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedStates[groupPosition][childPosition]);
        // The new listener captures this row's positions and item; updating the shared array keeps
        // the state across row recycling.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates[groupPosition][childPosition] = isChecked;
                item.setChecked(isChecked);
            }
        });
        return row;
    }

    /**
     * Finished: the group's own size. Scanning: the reported size once a type of the group has
     * finished, else the group's entry in the newest complete set of four in sizeHistory.
     */
    private long groupSize(int groupPosition) {
        if (finished) {
            return groups.get(groupPosition).getSize();
        }
        GroupItem item = groupItems.get(groupPosition);
        if (item.isScanned()) {
            return item.getSize();
        }
        // Rounds down to whole sets of four: with 10 entries count is 8, and group 2 reads index 8
        // - 4 + 2 = 6. With fewer than 4 entries the size is 0. groupPosition is expected to be
        // below 4, one slot per group.
        int count = sizeHistory.size() / 4 * 4;
        return count > 0 ? sizeHistory.get(count - 4 + groupPosition) : 0;
    }

    /**
     * A white row: name (ellipsized), size and, for a child, a check box. Group rows leave room
     * on the left for the list's expand indicator.
     */
    private LinearLayout newRow(boolean child) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setMinimumHeight(UiUtils.dipToPx(child ? 44 : 52));
        // Children sit further in (48 dp) than groups (40 dp), and keep only 4 dp on the right,
        // where the check box is.
        row.setPadding(UiUtils.dipToPx(child ? 48 : 40), 0, UiUtils.dipToPx(child ? 4 : 16), 0);
        TextView name = new TextView(context);
        name.setTextSize(child ? 13 : 16);
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Zero width with weight 1 gives the name all the space the size text and check box leave,
        // so long paths are cut in the middle instead of pushing them out.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView size = new TextView(context);
        size.setTextSize(child ? 13 : 16);
        size.setPadding(UiUtils.dipToPx(8), 0, 0, 0);
        row.addView(size);
        // Must stay child 2, the index getChildView reads.
        if (child) {
            row.addView(new CheckBox(context));
        }
        return row;
    }
}
