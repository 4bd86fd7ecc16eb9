/*
 * Logs the path and resulting content URI each time a media scan finishes; the URI is null when
 * the scan failed.
 */
package app.browser;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        String scanned = StringDecoder.decode("") + path + "";
        final String TAG = StringDecoder.decode("");
        Log.d(TAG, scanned);
        Log.d(TAG, StringDecoder.decode("") + uri);
    }
}
