/*
 * Shows a non-cancelable rating dialog built from an inflated layout that holds a RatingBar.
 * Cancel closes it. Rate opens the store page only for a full 5-star rating. It then closes the
 * dialog with a thank-you toast for any rating above zero, or keeps it open and asks for a rating
 * when the rating is zero. Opening the store tries an http Play Store link first and falls back to
 * the market scheme.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.albelio.hd.win10.R;

public final class RateDialog {

    public final Activity activity;

    public RateDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showRateDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The view is inflated with no parent because the dialog has none to offer yet, so the
        // lint warning for that is suppressed.
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.layout_rateme_diloag, null);
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity,
                R.style.Theme_AppCompat_Light_Dialog));
        final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        alert.setCancelable(false);
        alert.setView(view);
        alert.setNegativeButton("Cancel", new DismissClickListener());
        final DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Only an exact 5 opens the store; for example, a rating of 4.5 skips this block
                // and just gets the thank-you toast below.
                if (ratingBar.getRating() == 5) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + activity.getPackageName())));
                    } catch (Exception ex) {
                        // Reached when the http link cannot be started; the market URI is tried
                        // next, and a toast is the last resort.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + activity.getPackageName())));
                        } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.market), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // A rating of 0 leaves the dialog open with a prompt, which works only because of
                // the button override below.
                if (ratingBar.getRating() > 0.0) {
                    dialog.dismiss();
                    Toast.makeText(activity, "Thank you for feedback.!", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(activity, "Please rate 5 star.!", Toast.LENGTH_LONG).show();
            }
        };
        alert.setPositiveButton("Rate", rateListener);
        // getButton returns the button only after show, so the override has to follow it; any
        // failure in create, show or the override is only logged.
        try {
            final AlertDialog dialog = alert.create();
            dialog.show();
            // A dialog button closes its dialog after its listener, so Rate gets a listener of its
            // own that leaves the dialog open for a rating of 0.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> rateListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
