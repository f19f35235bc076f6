/*
 * Builds and shows an AlertDialog whose title, message and buttons come from string resources. The
 * rate button sends an ACTION_VIEW intent for a market URI built from the context's own package
 * name, so each build of the app points to its own store page. getInstance returns a fresh object
 * on every call, holding nothing but the context.
 */
package app.master.boostmaster.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import voice.help32.easy.lea.princess.it.R;

/**
 * Dialog asking the user to rate the app. Rating opens the app's store page; the other button
 * closes it. Each getInstance builds a new dialog for the given context.
 */
public class RateDialog {

    private final Context context;

    private RateDialog(Context context) {
        this.context = context;
    }

    public static RateDialog getInstance(Context context) {
        return new RateDialog(context);
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_dialog_later, null)
                .show();
    }
}
