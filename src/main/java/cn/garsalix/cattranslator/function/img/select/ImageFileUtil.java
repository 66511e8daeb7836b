/*
 * Helpers for picked images: shrinking a bitmap to fit MAX_SIDE, and reading a content uri fully
 * into memory through the application's content resolver.
 */
package cn.garsalix.cattranslator.function.img.select;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.garsalix.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileUtil {

    public static final int MAX_SIDE = 480;

    /**
     * Scales the bitmap down so its longer side is at most MAX_SIDE pixels; null stays null.
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            // Images that are small enough return the same instance, not a copy.
            return bitmap;
        }
        // Example: 1200x800 gives scale 0.4 and a 480x320 filtered copy.
        float scale = MAX_SIDE / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * The bytes behind the uri, or null when it can't be read.
     */
    public static byte[] getByteByUri(Uri uri) {
        try (InputStream in = BaseApplication.getInstance().getContentResolver().openInputStream(uri)) {
            // openInputStream can yield null, which is reported like any read failure.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until the end of the stream; the whole content is held in
            // memory.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            // I/O and runtime errors, such as a missing application instance or a provider error,
            // return null instead of propagating.
            return null;
        }
    }
}
