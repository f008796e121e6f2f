/*
 * Media scanner callback that only logs the scanned file path and its resulting content URI.
 */
package app.grid;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.v("Scan complete", "file " + path + " was scanned successfully: " + uri);
    }
}
