/*
 * Handles a tap on a gallery thumbnail. With a network connection, it records the chosen image
 * name and resource id on MainActivity. It then decides between showing an interstitial ad and
 * going straight to MainActivity.showFullScreenImage; without a connection it shows ExitDialog
 * instead. The decision uses a tap counter and a per-window shown count, both kept on MainActivity
 * and mirrored into preferences through PrefsHelper. It also uses a stored "setTime" timestamp
 * that opens a new 60-second window.
 */
package app.gallery;

import app.dialog.ExitDialog;
import app.grid.PrefsHelper;

import wallpaper.AdShowRunnable;
import wallpaper.InterstitialLoadCallback;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.albelio.hd.win10.R;
import com.albelio.hd.win10.activity.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ItemClickListener implements View.OnClickListener {

    public final WallpaperAdapter adapter;
    /**
     * Holds the drawable resource id that WallpaperAdapter passes in, not a list position; the
     * value ends up in MainActivity.resourceId.
     */
    public final int position;
    public final WallpaperAdapter.ImageViewHolder holder;

    public ItemClickListener(WallpaperAdapter adapter, WallpaperAdapter.ImageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Check for network
        if (PrefsHelper.isNetworkAvailable(adapter.activity)) {
            // The holder's current adapter position indexes the image array, while the position
            // field supplies the resource id.
            int selectedItemPosition = holder.getAdapterPosition();
            // Use the third path segment as the name, or a timestamped name when there is no path
            String imagePath = adapter.imageIds.getString(selectedItemPosition);
            String imageName;
            if (imagePath != null) {
                String[] imageArgs = imagePath.split("/");
                // For example, "res/drawable/a.jpg" splits into res, drawable and a.jpg, which
                // gives a.jpg.
                imageName = imageArgs[2];
            } else {
                DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
                Calendar calendar = Calendar.getInstance();
                imageName = "win11_" + dateFormat.format(calendar.getTime());
            }
            final MainActivity mainActivity = (MainActivity) adapter.activity;
            mainActivity.imageName = imageName;
            mainActivity.resourceId = position;

            if (!MainActivity.adRemoved) {
                // Every tap while ads are enabled counts toward the threshold of 3 and is saved at
                // once.
                mainActivity.adCounter++;
                PrefsHelper.setAdCount(mainActivity, mainActivity.adCounter);
                if (mainActivity.adCounter >= 3) {
                    String setTime = PrefsHelper.getSetTime(mainActivity);
                    // This value is computed before the window reset below, so a new window still
                    // uses the old elapsed time; an empty setTime gives 0.
                    long diffInSec = PrefsHelper.parseElapsedSeconds(setTime);
                    // An empty setTime or more than 60 seconds elapsed starts a new window: the
                    // current time is stored as setTime and the shown count returns to 0.
                    if (PrefsHelper.getSetTime(mainActivity).isEmpty() || diffInSec > 60) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = Calendar.getInstance();
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("setTime", simpleDateFormat.format(calendar.getTime()));
                        editor.apply();
                        MainActivity.adShownCount = 0;
                        PrefsHelper.setAdShownCount(mainActivity, MainActivity.adShownCount);
                    }
                    // Worked cases: on first use diffInSec is 0 and the count was just reset, so
                    // an ad is attempted. At 30 seconds with 2 ads shown, the else branch runs. At
                    // exactly 60 seconds neither side holds, so that case also goes to else.
                    if (diffInSec < 60 && MainActivity.adShownCount < 2 || diffInSec > 60) {
                        mainActivity.adCounter = 0;
                        PrefsHelper.setAdCount(mainActivity, 0);
                        if (mainActivity.interstitialAd != null) {
                            // The overlay is made visible first, and AdShowRunnable is posted to
                            // run 500 ms later.
                            mainActivity.fullScreenLayout.setVisibility(View.VISIBLE);
                            mainActivity.fullScreenLayout.postDelayed(new AdShowRunnable(mainActivity, 0), 500);
                        } else {
                            // ready is set once a load has been started here; while it stays true,
                            // later taps skip straight to the image.
                            if (!mainActivity.ready) {
                                MainActivity.adShownCount++;
                                PrefsHelper.setAdShownCount(mainActivity, MainActivity.adShownCount);
                                mainActivity.fullScreenLayout.setVisibility(View.VISIBLE);
                                mainActivity.ready = true;
                                AdRequest adRequest = new AdRequest.Builder().build();
                                InterstitialAd.load(mainActivity,
                                        mainActivity.getString(R.string.ad_interstitial), adRequest, new InterstitialLoadCallback(mainActivity));
                                mainActivity.adTimer.start();
                            } else {
                                mainActivity.showFullScreenImage();
                            }
                        }
                    } else {
                        // Past the window limit, an ad that has already loaded is still shown and
                        // the tap counter is reset; otherwise the counter stays at 3 or more and
                        // the image opens.
                        if (mainActivity.interstitialAd != null) {
                            mainActivity.adCounter = 0;
                            PrefsHelper.setAdCount(mainActivity, 0);
                            mainActivity.fullScreenLayout.setVisibility(View.VISIBLE);
                            mainActivity.fullScreenLayout.postDelayed(new AdShowRunnable(mainActivity, 0), 500);
                        } else {
                            mainActivity.showFullScreenImage();
                        }
                    }
                } else {
                    // Below 3 taps, an interstitial that has already loaded is shown anyway and
                    // resets the counter.
                    if (mainActivity.interstitialAd != null) {
                        mainActivity.adCounter = 0;
                        PrefsHelper.setAdCount(mainActivity, 0);
                        mainActivity.fullScreenLayout.setVisibility(View.VISIBLE);
                        mainActivity.fullScreenLayout.postDelayed(new AdShowRunnable(mainActivity, 0), 500);
                    } else {
                        mainActivity.showFullScreenImage();
                    }
                }
            } else {
                // With ads removed, neither counter changes and the image opens directly.
                mainActivity.showFullScreenImage();
            }
        } else
            new ExitDialog(adapter.activity).showExitDialog();
    }
}
