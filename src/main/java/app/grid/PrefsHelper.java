/*
 * Keeps the ad-pacing state in default SharedPreferences, always reached through the application
 * context, and adds helpers for network checks, elapsed time and sharing. The setters use apply,
 * so their writes are asynchronous; the getters fall back to 0 or an empty string when a key is
 * unset.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.albelio.hd.win10.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers over the default SharedPreferences keys "adCount", "adShownCount", "setTime" and
 * "wallpaperState".
 */
public final class PrefsHelper {

	/**
	 * Returns the whole seconds between a "yyyy-MM-dd HH:mm:ss" time string and now. An empty or
	 * unparseable string gives 0, and a time stored 90 seconds ago gives 90; a stored time later
	 * than now gives a negative result.
	 */
	public static long parseElapsedSeconds(String setTime) {
		try {
			if (!setTime.isEmpty()) {
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar calendar = Calendar.getInstance();
				Date startDate = dateFormat.parse(setTime);
				// The current time is formatted and parsed back so that it has the same one-second
				// precision as the stored value, which drops the milliseconds.
				Date endDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
				long diff = endDate.getTime() - startDate.getTime();
				return TimeUnit.MILLISECONDS.toSeconds(diff);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getAdCount(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return sharedPref.getInt("adCount", 0);
	}

	public static int getWallpaperState(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return sharedPref.getInt("wallpaperState", 0);
	}

	public static void setWallpaperState(Context context, int wallpaperState) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("wallpaperState", wallpaperState);
		editor.apply();
	}

	public static String getSetTime(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return sharedPref.getString("setTime","");
	}

	/**
	 * True when any network reported as WIFI or MOBILE is connected; other types are ignored, and
	 * a missing ConnectivityManager gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean mobile = false, wifi = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			for (NetworkInfo netInfo : cm.getAllNetworkInfo()) {
				if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) if (netInfo.isConnected()) wifi = true;
				if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) if (netInfo.isConnected()) mobile = true;
			}
		}
		return wifi || mobile;
	}

	public static void setAdCount(Context context, int adCount) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("adCount", adCount);
		editor.apply();
	}

	public static void setAdShownCount(Context context, int adShownCount) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("adShownCount", adShownCount);
		editor.apply();
	}

	/**
	 * Sends an image stream with ACTION_SEND. A null packageName leaves the choice of target to
	 * the system; otherwise only that package is asked. A failure to start the activity shows the
	 * R.string.market text as a toast.
	 */
	public static void shareImage(Activity mActivity, Uri outputFile, String packageName) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, outputFile);
		intent.putExtra(Intent.EXTRA_TITLE, "Shared wallpaper from " +
				mActivity.getString(R.string.app_name));
		if (packageName != null)
			intent.setPackage(packageName);
		try {
			mActivity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mActivity, mActivity.getString(R.string.market), Toast.LENGTH_LONG).show();
		}
	}
}
