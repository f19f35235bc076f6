/*
 * Keeps at most one popup per manager: show first dismisses any popup it made, then inflates
 * popup_ad_layout and places it below the anchor, shifted by xoff and yoff. A different context
 * replaces the shared instance, so an earlier manager's popup is no longer tracked here.
 */
package app.master.boostmaster.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import voice.help32.easy.lea.princess.it.R;

/**
 * Shows the small ad popup at an anchor view: a panel in pop_view_bg_start_color framed in the
 * caller's stroke color. One instance per context, so a new activity starts with no popup.
 */
public class PopupManager {

    private static PopupManager instance;

    private final Context context;
    private PopupWindow popup;

    private PopupManager(Context context) {
        this.context = context;
    }

    public static PopupManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new PopupManager(context);
        }
        return instance;
    }

    public void show(Activity activity, View anchor, int xoff, int yoff, int strokeColor) {
        // Dismissing first keeps two popups from stacking when show is called twice.
        dismiss();
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_ad_layout, null);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(activity.getResources().getColor(R.color.pop_view_bg_start_color));
        // The stroke is 2 dp: at a density of 3.0 that is 6 px, truncated to an int.
        frame.setStroke((int) (2 * activity.getResources().getDisplayMetrics().density), strokeColor);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(frame);
        // With a background drawable set, a touch outside closes the popup, and isShowing then
        // reports false.
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, xoff, yoff);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
