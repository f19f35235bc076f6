/*
 * Builds its children in code rather than from XML: a row with the large size number and its unit,
 * then the one-line description, a horizontal progress bar and the percent text, all white and
 * centred. Callers push every value in; the view keeps no scan state of its own. setScrollOffset
 * works through translationY, which moves the drawing without changing the layout.
 */
package app.master.boostmaster.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import master.app.libcleaner.utils.UiUtils;

/**
 * Top area of the clean screen: the running trash size with its unit, the scan description, a
 * progress bar and the percent text. It moves up as the list below it scrolls.
 */
public class MainTopLayout extends LinearLayout {

    private final TextView sizeText;
    private final TextView unitText;
    private final TextView descriptionText;
    private final TextView percentText;
    private final ProgressBar progressBar;

    public MainTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(UiUtils.dipToPx(32), 0, UiUtils.dipToPx(32), UiUtils.dipToPx(16));

        LinearLayout sizeRow = new LinearLayout(context);
        sizeText = newText(context, 48);
        unitText = newText(context, 18);
        sizeRow.addView(sizeText);
        sizeRow.addView(unitText);
        addView(sizeRow);

        descriptionText = newText(context, 14);
        descriptionText.setSingleLine();
        descriptionText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        addView(descriptionText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The progressBarStyleHorizontal style gives a bar; a ProgressBar built with the plain
        // constructor would be a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 1000 gives steps of a tenth of a percent.
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        percentText = newText(context, 14);
        addView(percentText);

        // Shows 0 B until a size is reported.
        setSizeText("0", "B");
    }

    private static TextView newText(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void setSizeText(String size, String unit) {
        sizeText.setText(size);
        unitText.setText(unit);
    }

    /**
     * progress runs from 0 to 1.
     */
    public void setProgress(float progress, String description, String percent) {
        // Scales to the bar's 0..1000 range and truncates: 0.4567 becomes 456.
        progressBar.setProgress((int) (progress * 1000));
        descriptionText.setText(description);
        percentText.setText(percent);
    }

    /**
     * alpha runs from 0 to 255.
     */
    public void setProgressAlpha(int alpha) {
        // Converts to the View alpha range 0..1: 128 gives about 0.50.
        progressBar.setAlpha(alpha / 255f);
    }

    /**
     * Moves up with the list, by at most headerHeight.
     */
    public void setScrollOffset(int offset, int headerHeight) {
        // Clamped at headerHeight: with a 300 px header, offsets 120 and 500 give translations of
        // -120 and -300. A negative offset moves the view down.
        setTranslationY(-Math.min(offset, headerHeight));
    }
}
