/*
 * Reads a Bitmap's pixels once, at construction, into an int array, and lets ZXing's
 * RGBLuminanceSource turn them into luminance. Rows and the matrix are then served from that copy,
 * so later changes to the bitmap are not seen.
 */
package scanner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

// The luminance of an Android Bitmap, for the QR code reader.
public final class BitmapSource extends LuminanceSource {
    private final RGBLuminanceSource source;

    public BitmapSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        // One int per pixel: a 1000×1000 bitmap needs 1,000,000 ints, about 4 MB, held until the
        // source is dropped.
        int[] pixels = new int[getWidth() * getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        source = new RGBLuminanceSource(getWidth(), getHeight(), pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
