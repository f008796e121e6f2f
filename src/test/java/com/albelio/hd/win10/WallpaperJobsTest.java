/*
 * Tests the wallpaper grid and the full-screen image screen. On the grid side they cover cell
 * clicks, the interstitial count and its 60-second load window, removed ads and offline handling.
 * On the image screen they cover the save, set, share and back actions, with the intents, toasts,
 * inserts and files these produce. Before each test the static ad fields are reset, the device is
 * put online and the main screen is launched. After each test SDK_INT is set back to 35, because
 * some tests lower it to 28 to take the older storage path. openImage follows a cell click to the
 * image screen and waits for its bitmap, which the actions need.
 */
package com.albelio.hd.win10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.hd.win10.activity.FullScreenImageActivity;
import com.albelio.hd.win10.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.grid.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    private Application app;
    private MainActivity main;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Host.network(true);
        // Both are static, so they are zeroed here to keep one test's ad count from carrying into
        // the next.
        MainActivity.adShownCount = 0;
        MainActivity.adRemoved = false;
        main = Host.launch().get();
    }

    @After
    public void restoreSdk() {
        // Undoes the drop to 28 made by the pre-API 29 save tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private View cell(int position) {
        RecyclerView grid = main.findViewById(R.id.gallery);
        // getChildAt indexes the laid-out children, which match adapter positions only while the
        // grid is unscrolled; the result is null past the last child.
        return grid.getChildAt(position);
    }

    private Intent nextImageScreen() {
        ShadowActivity.IntentForResult next = Host.next(main);
        // A null return means the click started nothing, for example while waiting for an ad or
        // when offline.
        if (next == null) {
            return null;
        }
        // Every grid click that starts something must open FullScreenImageActivity with request
        // code 10.
        assertEquals(10, next.requestCode);
        assertEquals(FullScreenImageActivity.class.getName(), next.intent.getComponent().getClassName());
        return next.intent;
    }

    private FullScreenImageActivity openImage(int position) {
        cell(position).performClick();
        Intent intent = nextImageScreen();
        FullScreenImageActivity screen = org.robolectric.Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        // settle polls for at most 250 rounds of 20 ms of looper time; if the bitmap is still
        // missing, the assertion fails.
        assertTrue("image loaded", Host.settle(() -> screen.bitmap != null));
        return screen;
    }

    @Test
    public void clickStoresNameAndResourceAndOpensImageScreen() {
        cell(1).performClick();
        // Position 1 maps to the green wallpaper; its name and resource are stored on the activity
        // before the screen opens.
        assertEquals("wallpaper_green.png", main.imageName);
        assertEquals(R.drawable.wallpaper_green, main.resourceId);
        Intent intent = nextImageScreen();
        assertEquals("wallpaper_green.png", intent.getStringExtra("image_name"));
        assertEquals(R.drawable.wallpaper_green, intent.getIntExtra("resource_id", -1));
        // Each ad-eligible click raises the stored ad count, so one click leaves 1.
        assertEquals(1, PrefsHelper.getAdCount(main));
    }

    @Test
    public void thirdClickShowsInterstitialBehindOverlayThenOpensImage() {
        cell(0).performClick();
        cell(0).performClick();
        assertNotNull(nextImageScreen());
        assertNotNull(nextImageScreen());
        // The third click, on the orange cell at position 2, loads an interstitial: the overlay
        // shows and the image screen waits.
        cell(2).performClick();
        assertEquals(View.VISIBLE, main.fullScreenLayout.getVisibility());
        assertNull("waits for the ad", nextImageScreen());
        assertEquals(1, MainActivity.adShownCount);
        // Waits until the ad flow posts the image screen start, then checks that the overlay is
        // hidden, the ad cleared and the count back to 0.
        Host.settle(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(View.GONE, main.fullScreenLayout.getVisibility());
        assertEquals("wallpaper_orange.png", nextImageScreen().getStringExtra("image_name"));
        assertNull(main.interstitialAd);
        assertEquals(0, PrefsHelper.getAdCount(main));
    }

    @Test
    public void atMostTwoInterstitialLoadsInSixtySeconds() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setTime", format.format(new Date())).commit();
        // A setTime of now plus an adShownCount of 2 mean two loads already fall within the
        // 60-second window, and adCounter 2 makes this click the one due an ad.
        MainActivity.adShownCount = 2;
        main.adCounter = 2;
        cell(0).performClick();
        assertEquals(View.GONE, main.fullScreenLayout.getVisibility());
        // With the window full, no ad loads, the image opens at once and adShownCount stays 2.
        assertNotNull("opens at once", nextImageScreen());
        assertEquals(2, MainActivity.adShownCount);

        // A window older than 60 s starts again from no loads.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("setTime", format.format(new Date(System.currentTimeMillis() - 120_000))).commit();
        cell(0).performClick();
        // A setTime 120 s old lies outside the window, so the count restarts: this click loads an
        // ad and adShownCount becomes 1.
        assertEquals(View.VISIBLE, main.fullScreenLayout.getVisibility());
        assertEquals(1, MainActivity.adShownCount);
    }

    @Test
    public void withAdsRemovedImageOpensAtOnce() {
        // With ads removed, all three clicks open their image directly and the stored ad count
        // stays 0.
        MainActivity.adRemoved = true;
        for (int i = 0; i < 3; i++) {
            cell(i).performClick();
            assertNotNull(nextImageScreen());
        }
        assertEquals(View.GONE, main.fullScreenLayout.getVisibility());
        assertEquals(0, PrefsHelper.getAdCount(main));
    }

    @Test
    public void offlineClickOpensExitDialog() {
        Host.network(false);
        cell(0).performClick();
        // Offline, the click starts nothing and shows the exit dialog instead.
        assertNull(nextImageScreen());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imageScreenShowsGlideImageAndActionsWaitForIt() {
        cell(0).performClick();
        ActivityController<FullScreenImageActivity> controller =
                org.robolectric.Robolectric.buildActivity(FullScreenImageActivity.class, nextImageScreen()).create();
        FullScreenImageActivity screen = controller.get();
        assertNull(screen.bitmap);
        screen.findViewById(R.id.save_ibtn).performClick();
        screen.findViewById(R.id.set_ibtn).performClick();
        screen.findViewById(R.id.share_ibtn).performClick();
        screen.findViewById(R.id.instagram_ibtn).performClick();
        // Each action button does nothing while the bitmap is missing: no activity starts and no
        // wallpaperUri is set.
        assertNull(Host.next(screen));
        assertNull(screen.wallpaperUri);

        // Starting and resuming the screen lets the image load; settle waits for the bitmap to
        // arrive.
        controller.start().resume().visible();
        assertTrue(Host.settle(() -> screen.bitmap != null));
        ImageView image = screen.findViewById(R.id.image_iv);
        assertNotNull(image.getDrawable());
        // This is the colour expected at pixel (5, 5) of the loaded test image.
        assertEquals(android.graphics.Color.rgb(30, 90, 200), screen.bitmap.getPixel(5, 5));
        // No toast means the load reported no error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveInsertsJpegIntoPicturesAndToasts() {
        FullScreenImageActivity screen = openImage(0);
        screen.findViewById(R.id.save_ibtn).performClick();
        assertTrue(Host.settle(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Wallpaper saved to gallery", ShadowToast.getTextOfLatestToast());
        // At SDK 35 the save goes through the content resolver; the first recorded insert carries
        // the media values checked below.
        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("wallpaper_blue.png", values.getAsString("_display_name"));
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        assertEquals("Pictures/HD Wallpapers", values.getAsString("relative_path"));
    }

    @Test
    public void failedInsertShowsSaveError() {
        // Registering RefusingProvider under the media authority makes every insert return null,
        // which the save treats as a failure.
        ShadowContentResolver.registerProviderInternal("media", new RefusingProvider());
        FullScreenImageActivity screen = openImage(0);
        screen.findViewById(R.id.save_ibtn).performClick();
        assertTrue(Host.settle(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.error_failed_save_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowApi29SaveAsksStoragePermissionsAndGrantSaves() {
        FullScreenImageActivity screen = openImage(3);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // As on a device, the public Pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        screen.findViewById(R.id.save_ibtn).performClick();
        // Below API 29 the save first requests the storage permissions with request code 10 and
        // shows no toast yet.
        assertEquals(10, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(FullScreenImageActivity.storagePermissions);
        // The callback is called by hand with both results 0, the granted value, after the
        // permissions have been granted on the application.
        screen.onRequestPermissionsResult(10, FullScreenImageActivity.storagePermissions, new int[]{0, 0});
        assertTrue(Host.settle(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Wallpaper saved to gallery", ShadowToast.getTextOfLatestToast());
        // The file lands under Pictures/HD Wallpapers in the redirected external storage, named
        // after the image at position 3.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HD Wallpapers/wallpaper_purple.png");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void belowApi29FailedWriteShowsSaveError() {
        FullScreenImageActivity screen = openImage(3);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        shadowOf(app).grantPermissions(FullScreenImageActivity.storagePermissions);
        // A folder under the image's name leaves the JPEG nowhere to be written.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HD Wallpapers/wallpaper_purple.png").mkdirs());
        screen.findViewById(R.id.save_ibtn).performClick();
        assertTrue(Host.settle(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.error_failed_save_wallpaper), ShadowToast.getTextOfLatestToast());
        // On a failed write wallpaperUri stays null.
        assertNull(screen.wallpaperUri);
    }

    @Test
    public void setWritesFileAndOffersSetAsChooserThenConfirms() {
        FullScreenImageActivity screen = openImage(1);
        screen.findViewById(R.id.set_ibtn).performClick();
        ShadowActivity.IntentForResult chooser = Host.next(screen);
        // Setting a wallpaper starts a chooser with request code 12, wrapping an ATTACH_DATA
        // intent.
        assertEquals(12, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", attach.getAction());
        // The data is a FileProvider content URI for the copy written under the app's files
        // directory in Wallpapers; Host.launch clears FileProvider's cache so this mapping is
        // built fresh.
        assertEquals(Uri.parse("content://com.albelio.hd.win10.fileprovider/wallpapers/dummy.png"), attach.getData());
        assertTrue(new File(screen.getFilesDir(), "Wallpapers/dummy.png").length() > 0);
        // Delivering RESULT_OK for the chooser makes the screen show its success toast.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper applied successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameWithoutExtensionFailsWithToastAndCloses() {
        FullScreenImageActivity screen = openImage(0);
        // A name with no extension makes the set action toast an error and finish without starting
        // anything.
        screen.imageName = "wallpaper";
        screen.findViewById(R.id.set_ibtn).performClick();
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(Host.next(screen));
    }

    @Test
    public void shareSendsImageAndNamedAppsNeedToBeInstalled() {
        FullScreenImageActivity screen = openImage(0);
        screen.findViewById(R.id.share_ibtn).performClick();
        Intent share = Host.next(screen).intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screen.wallpaperUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The plain share names no package, so any app can take it.
        assertNull(share.getPackage());

        screen.findViewById(R.id.whatsapp_ibtn).performClick();
        // The WhatsApp button checks for an installed package and only toasts when it is missing.
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());
        assertNull(Host.next(screen));

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once Instagram is installed, its button sends the share to that package.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        screen.findViewById(R.id.instagram_ibtn).performClick();
        assertEquals("com.instagram.android", Host.next(screen).intent.getPackage());
    }

    @Test
    public void backZoomsOutAndReportsShownAppOpenAd() {
        FullScreenImageActivity screen = openImage(0);
        // A shown app-open ad is reported back: the back press clears the flag, finishes with
        // RESULT_OK and uses the zoom_in enter animation.
        screen.app.appOpenAdState.shown = true;
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(screen.app.appOpenAdState.shown);
        assertEquals(R.anim.zoom_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());

        PrefsHelper.setAdCount(main, 2);
        // Receiving result 10 makes MainActivity reload adCounter from the stored ad count, here
        // 2.
        main.onActivityResult(10, Activity.RESULT_OK, null);
        assertEquals(2, main.adCounter);
    }

    /** A media store that refuses every insert. */
    public static class RefusingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created, so the resolver routes calls to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null URI is what the save path receives when an insert fails.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
