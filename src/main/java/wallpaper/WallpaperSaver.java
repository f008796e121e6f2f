/*
 * Saves the activity's bitmap as a quality-100 JPEG in a Pictures subfolder named after the app,
 * then reports the result on the UI thread. On API 29 and up it inserts a MediaStore entry and
 * writes through the content resolver, and the entry is removed when the stream is null or
 * compress returns false. Below API 29 it writes a file directly, queues a media scan and builds a
 * FileProvider URI. The resulting URI, or null, goes into wallpaperUri, which the UI step reads to
 * choose the toast.
 */
package wallpaper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.albelio.hd.win10.R;
import com.albelio.hd.win10.activity.FullScreenImageActivity;

import app.grid.PrefsHelper;
import app.grid.ScanCompletedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class WallpaperSaver implements Runnable
{
    @Override
    public void run() {
        // A null bitmap or image name, or an empty name, ends the run with no toast and leaves
        // wallpaperUri unchanged.
        if (this.activity.bitmap != null) {
            final FullScreenImageActivity imageActivity = this.activity;
            if (imageActivity.imageName != null) {
                if (imageActivity.imageName.isEmpty()) {
                    return;
                }

                Context context = imageActivity.activity;
                Bitmap bitmap = imageActivity.bitmap;
                String folderName = imageActivity.getString(R.string.app_name);
                String fileName = imageActivity.imageName;
                // Stays null unless a write succeeds, and null is what the UI step treats as
                // failure.
                Uri savedUri = null;
                int sdkInt = Build.VERSION.SDK_INT;
                // Q is API 29, where the image goes through MediaStore with a relative path
                // instead of a direct file path.
                if (sdkInt >= Build.VERSION_CODES.Q) {
                    StringBuilder builder = new StringBuilder();
                    // For example, an app name of Walls gives Pictures/Walls.
                    String relativePath = builder.append(Environment.DIRECTORY_PICTURES).append("/").append(folderName).toString();
                    ContentValues values = new ContentValues();
                    // These literal keys are the MediaStore DISPLAY_NAME, MIME_TYPE and
                    // RELATIVE_PATH columns.
                    values.put("_display_name", fileName);
                    values.put("mime_type", "image/jpeg");
                    values.put("relative_path", relativePath);
                    ContentResolver resolver = context.getContentResolver();

                    try {
                        Uri insertedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (insertedUri != null && bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                OutputStream stream = resolver.openOutputStream(insertedUri);
                                if (stream != null) {
                                    // compress returns false when encoding fails, which leaves
                                    // savedUri null.
                                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    stream.close();
                                    // Set only when the JPEG was written, so no empty entry is
                                    // reported as saved.
                                    if (written) {
                                        savedUri = insertedUri;
                                    }
                                }
                                // Removes the inserted entry when the stream was null or compress
                                // returned false, so no empty entry is left behind.
                                if (savedUri == null) {
                                    resolver.delete(insertedUri, null, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (bitmap != null) {
                    // The app folder sits directly under the shared Pictures directory.
                    String directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + folderName;
                    File directory = new File(directoryPath);
                    // The scan broadcast for the folder is sent only when the folder did not exist
                    // before this run.
                    if (!directory.exists()) {
                        directory.mkdirs();
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        String authority = context.getPackageName() + ".fileprovider";
                        // FileProvider needs the authority packageName + ".fileprovider" to be
                        // declared in the manifest, or getUriForFile throws.
                        scanIntent.setData(FileProvider.getUriForFile(context, authority, directory));
                        context.sendBroadcast(scanIntent);
                    }

                    File imageFile = new File(directory, fileName);

                    // After a write error savedUri stays null and the failure toast is shown.
                    boolean written;
                    // try-with-resources closes the stream even when compress or flush throws.
                    try (OutputStream stream = new FileOutputStream(imageFile)) {
                        written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                    } catch (Exception e) {
                        written = false;
                        e.printStackTrace();
                    }

                    // Only a written file is queued for scanning and given a content URI.
                    if (written) {
                        MediaScannerConnection.scanFile(context, new String[]{imageFile.toString()}, null, new ScanCompletedListener());
                        String fileAuthority = context.getPackageName() + ".fileprovider";
                        savedUri = FileProvider.getUriForFile(context, fileAuthority, imageFile);
                    }
                }
                // Set before the UI runnable is posted, and that runnable reads it back.
                imageActivity.wallpaperUri = savedUri;
                imageActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (WallpaperSaver.this.activity.wallpaperUri != null) {
                            Toast.makeText(WallpaperSaver.this.activity.activity, "Wallpaper saved to gallery", Toast.LENGTH_LONG).show();
                            FullScreenImageActivity current = WallpaperSaver.this.activity;
                            // State 3 is written only when no app-open ad has been shown and the
                            // stored state is non-zero.
                            if (!current.app.appOpenAdState.shown && PrefsHelper.getWallpaperState(current.activity) != 0) {
                                PrefsHelper.setWallpaperState(current.activity, 3);
                            }
                        } else {
                            // Null wallpaperUri covers every failed path on both API branches.
                            Toast.makeText(WallpaperSaver.this.activity.activity, imageActivity.getString(R.string.error_failed_save_wallpaper), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    public final FullScreenImageActivity activity;

    public WallpaperSaver(final FullScreenImageActivity activity) {
        this.activity = activity;
    }
}
