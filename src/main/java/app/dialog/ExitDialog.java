/*
 * Builds and shows a non-cancelable two-button dialog over the given activity; ItemClickListener
 * uses it when no network connection is found. Yes calls MainActivity.initDrawer on the activity
 * and then closes the dialog, while No finishes the activity. The activity must be a MainActivity
 * for Yes to do anything, because a failed cast is caught and only logged.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.albelio.hd.win10.R;
import com.albelio.hd.win10.activity.MainActivity;

public final class ExitDialog {

    /**
     * Host activity that supplies the strings and context and is the target of both buttons.
     */
    public final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showExitDialog() {
        // The wrapper applies the light AppCompat dialog theme to the dialog built from it.
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity,
                R.style.Theme_AppCompat_Light_Dialog));
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setIcon(R.drawable.ic_network);
        // set dialog message
        alertDialogBuilder.setMessage(activity.getString(R.string.mBack))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.mYes), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        // A ClassCastException from a host that is not a MainActivity, or any
                        // failure inside initDrawer, lands here, and the dialog still closes.
                        try {
                            ((MainActivity) activity).initDrawer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton(activity.getString(R.string.mNo), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
