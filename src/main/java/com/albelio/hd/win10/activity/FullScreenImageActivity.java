/*
 * Shows one bundled image full-screen and lets the user save it, set it as wallpaper or share it,
 * optionally to Instagram or WhatsApp. Glide loads the image into bitmap, and each button stores
 * an action string and calls performAction. That method may first start loading an app-open ad
 * into the shared state held by MyApplication, then it dispatches the action. Sharing and setting
 * go through saveAndSetWallpaper, which writes the file and sets wallpaperUri; sharing reads that
 * URI straight afterwards. Saving below Android 10 first asks for storage permission and resumes
 * in onPermissionsGranted.
 */
package com.albelio.hd.win10.activity;

import ads.ImageTarget;

import appopen.AppOpenAdState;
import appopen.AppOpenLoadCallback;

import app.grid.PrefsHelper;

import wallpaper.WallpaperSaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.albelio.hd.win10.MyApplication;
import com.albelio.hd.win10.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FullScreenImageActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Requested together, and checked together before a save on versions below Android 10.
     */
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Action string set by onClick or onPermissionsGranted and read by performAction, which also
     * decides from it whether an ad load may start.
     */
    public String action;
    /**
     * Self-reference used as the context for FileProvider, the chooser and the PrefsHelper
     * wallpaper state.
     */
    public FullScreenImageActivity activity;
    public MyApplication app;
    /**
     * Stays null until Glide delivers the image, so every action does nothing before the load
     * finishes.
     */
    public Bitmap bitmap = null;
    public String imageName;
    /**
     * FileProvider URI of the last file written by saveAndSetWallpaper; the share calls read it
     * right after that method returns.
     */
    public Uri wallpaperUri;

    public final void performAction() {
        MyApplication myApplication;
        String packageName;
        int actionCode = 2;
        // The ad-load part runs only when ads are not removed and a network is available, and
        // never for save or set, or while an ad is showing or has been shown.
        if (!MainActivity.adRemoved && PrefsHelper.isNetworkAvailable(this)) {
            AppOpenAdState appOpenAdState = this.app.appOpenAdState;
            if (!appOpenAdState.showing && !appOpenAdState.shown && !this.action.equals("save_wallpaper") && !this.action.equals("set_wallpaper")) {
                MyApplication application = this.app;
                // elapsed comes from the stored time before any reset below, so after a reset it
                // still holds the old, larger value.
                long elapsed = PrefsHelper.parseElapsedSeconds(PrefsHelper.getSetTime(application));
                // The counter window restarts when there is no stored time or the stored time is
                // more than 60 seconds old; the load count then goes back to 0.
                if (PrefsHelper.getSetTime(application).isEmpty() || elapsed > 60) {
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext()).edit();
                    editor.putString("setTime", now);
                    editor.apply();
                    MainActivity.adShownCount = 0;
                    PrefsHelper.setAdShownCount(application, 0);
                }
                // No load when elapsed is 60 or less and either the count is at least 2 or elapsed
                // is exactly 60. For example, elapsed 30 and count 1 loads; elapsed 30 and count 2
                // does not; elapsed 61 loads, because the count was just reset to 0.
                if ((elapsed >= 60 || MainActivity.adShownCount >= 2) && elapsed <= 60) {
                    myApplication = null;
                } else {
                    myApplication = this.app;
                }
                if (myApplication != null) {
                    Activity currentActivity = myApplication.currentActivity;
                    AppOpenAdState adState = myApplication.appOpenAdState;
                    // A load starts only when none is in flight and there is no ad, or the cached
                    // ad is at least 14400000 ms (four hours) old, the same window MyApplication
                    // uses for showing. The count is raised and loading is set first, so repeated
                    // taps do not start a second request.
                    if (!adState.loading && (adState.ad == null || new Date().getTime() - adState.loadTime >= 14400000)) {
                        MainActivity.adShownCount++;
                        PrefsHelper.setAdShownCount(currentActivity, MainActivity.adShownCount);
                        adState.loading = true;
                        AdRequest adRequest = new AdRequest.Builder().build();
                        AppOpenAd.load(currentActivity, currentActivity.getString(R.string.app_open_ad_unit_id), adRequest, 1, new AppOpenLoadCallback(adState));
                    }
                }
            }
        }
        // Nothing is saved, set or shared before the image has loaded.
        if (this.bitmap == null) {
            return;
        }
        // Maps the action to a code; an unknown action gives -1, and the second switch then does
        // nothing.
        switch (this.action) {
            case "set_wallpaper":
                // actionCode stays 2: set as wallpaper
                break;
            case "share_wallpaper":
                actionCode = 1;
                break;
            case "save_wallpaper":
                actionCode = 0;
                break;
            case "share_instagram":
                actionCode = 3;
                break;
            case "share_whatsapp":
                actionCode = 4;
                break;
            default:
                actionCode = -1;
                break;
        }
        switch (actionCode) {
            case 0:
                // Saving runs WallpaperSaver on its own thread, and this method returns without
                // waiting for it.
                new Thread(new WallpaperSaver(this)).start();
                return;
            case 1:
                // The file is written without opening the chooser, so that wallpaperUri is set
                // before the generic share reads it.
                saveAndSetWallpaper(false);
                PrefsHelper.shareImage(this, this.wallpaperUri, null);
                return;
            case 2:
                saveAndSetWallpaper(true);
                return;
            case 3:
                // getApplicationInfo throws NameNotFoundException when the package is missing, so
                // a null packageName means the app is not installed.
                try {
                    packageName = "com.instagram.android";
                    getPackageManager().getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    packageName = null;
                }
                if (packageName != null) {
                    saveAndSetWallpaper(false);
                    PrefsHelper.shareImage(this, this.wallpaperUri, packageName);
                    return;
                }
                Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                return;
            case 4:
                try {
                    // Same install check as for Instagram, with the WhatsApp package.
                    packageName = "com.whatsapp";
                    getPackageManager().getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    packageName = null;
                }
                if (packageName != null) {
                    saveAndSetWallpaper(false);
                    PrefsHelper.shareImage(this, this.wallpaperUri, packageName);
                    return;
                }
                Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Writes the loaded bitmap to a file in the files directory and stores its FileProvider URI in
     * wallpaperUri. When setAsWallpaper is true it also opens the "Set as" chooser. Nothing happens
     * until the image has loaded.
     */
    public final void saveAndSetWallpaper(boolean setAsWallpaper) {
        File file;
        Bitmap image = this.bitmap;
        if (image != null) {
            String name = this.imageName;
            try {
                file = new File(getFilesDir(), "Wallpapers");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The extension is the part after the first dot in imageName, so "photo.jpg" gives
                // "dummy.jpg"; every image overwrites the same file name.
                file = new File(file, "dummy." + name.split("\\.")[1]);
                // The stream is closed on every path, and a JPEG that was not written whole
                // counts as a failed write.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    if (!image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        throw new IOException("JPEG not written: " + file);
                    }
                    fileOutputStream.flush();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                finish();
                e.printStackTrace();
                file = null;
            }
            if (file != null) {
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws.
                Uri uriForFile = FileProvider.getUriForFile(this.activity, getPackageName() + ".fileprovider", file);
                this.wallpaperUri = uriForFile;
                if (setAsWallpaper) {
                    try {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setDataAndType(uriForFile, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants read permission on the URI to the app that receives it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Request code 12 is handled in onActivityResult.
                        this.activity.startActivityForResult(Intent.createChooser(intent, "Set as:"), 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the "Set as" chooser started by saveAndSetWallpaper is handled here.
        if (requestCode == 12) {
            // The wallpaper state moves to 3 only when no ad has been shown and the stored state
            // is not 0.
            if (!this.app.appOpenAdState.shown && PrefsHelper.getWallpaperState(this.activity) != 0) {
                PrefsHelper.setWallpaperState(this.activity, 3);
            }
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Wallpaper applied successfully", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Leaving after an ad was shown returns RESULT_OK, resets the wallpaper state to 0 and
        // clears shown, so MyApplication may show an ad on a later foreground.
        if (this.app.appOpenAdState.shown) {
            setResult(RESULT_OK);
            PrefsHelper.setWallpaperState(this.activity, 0);
            this.app.appOpenAdState.shown = false;
        }
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_ibtn) {
            boolean needsPermission = false;
            // Storage permission is needed only below Android 10 (Q); on newer versions the save
            // goes ahead without asking.
            if (!EasyPermissions.hasPermissions(this, storagePermissions) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                needsPermission = true;
            }
            if (needsPermission) {
                // Request code 10 is the code that onPermissionsGranted checks to resume the save.
                EasyPermissions.requestPermissions(this.activity, getString(R.string.storage_perms), 10, storagePermissions);
                return;
            } else {
                this.action = "save_wallpaper";
                performAction();
                return;
            }
        }
        if (id == R.id.set_ibtn) {
            this.action = "set_wallpaper";
            performAction();
        } else if (id == R.id.instagram_ibtn) {
            this.action = "share_instagram";
            performAction();
        } else if (id == R.id.whatsapp_ibtn) {
            this.action = "share_whatsapp";
            performAction();
        } else if (id == R.id.share_ibtn) {
            this.action = "share_wallpaper";
            performAction();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_image_view);
        this.activity = this;
        this.app = (MyApplication) getApplication();
        Window window = getWindow();
        // The window may extend past the screen edges. The window is then set to draw
        // system bar backgrounds and clear translucent status, so that a transparent status bar
        // takes effect.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // A missing extra gives -1, which is still passed to Glide, so the image then never
        // arrives and bitmap stays null.
        final int resourceId = getIntent().getIntExtra("resource_id", -1);
        this.imageName = getIntent().getStringExtra("image_name");
        final ImageView imageView = findViewById(R.id.image_iv);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().load(resourceId);
        // The callback stores the bitmap for performAction and shows it; onLoadCleared does
        // nothing, so bitmap keeps its last value.
        requestBuilder.into(new ImageTarget<Bitmap>() {
            @Override
            public final void onResourceReady(@NonNull Object resource) {
                Bitmap bitmap = (Bitmap) resource;
                FullScreenImageActivity.this.bitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public final void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
        // All five buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.save_ibtn).setOnClickListener(this);
        findViewById(R.id.set_ibtn).setOnClickListener(this);
        findViewById(R.id.share_ibtn).setOnClickListener(this);
        findViewById(R.id.whatsapp_ibtn).setOnClickListener(this);
        findViewById(R.id.instagram_ibtn).setOnClickListener(this);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user chose not to be asked again, only the app's settings screen can grant the
        // permission, so that dialog is opened instead of a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both permissions are checked again, since this callback may report only some of them as
        // granted.
        if (requestCode == 10 && EasyPermissions.hasPermissions(this, storagePermissions)) {
            this.action = "save_wallpaper";
            performAction();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
