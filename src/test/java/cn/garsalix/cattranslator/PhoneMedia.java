/*
 * Plays the phone's side of the app's picture flows in tests. install registers MediaStoreProvider
 * under the MediaStore authority, so content resolver calls on media URIs land on files in a
 * temporary folder. It has to run before any insert or answer; AppTestBase calls it in each setup.
 * answer takes the activity's next pending started-for-result request and acts as camera, gallery
 * or crop. It then delivers RESULT_OK and runs the main looper so the app reacts before the caller
 * checks anything. picture supplies the bytes from the app's drawable resources.
 */
package cn.garsalix.cattranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The phone's side of the picture flows: its media store (images kept as files) and the answers
 * of its camera, gallery and crop to the app's requests.
 */
public class PhoneMedia {

    /** A picture as a camera or gallery would give it. */
    public static byte[] picture(String name) throws IOException {
        // The path is relative to the working directory and needs the drawable name without its
        // .png extension.
        return Files.readAllBytes(Paths.get("src/main/res/drawable", name + ".png"));
    }

    public static void install() {
        // Each call sets up a new provider instance, with its own temporary folder and ids
        // starting again from 1.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Answers the request the activity started last: the camera writes the picture to its output,
     * the gallery hands over a stored picture, the crop copies its input to its output.
     */
    public static ShadowActivity.IntentForResult answer(Activity activity, byte[] picture) throws IOException {
        // Each call takes the next request not yet answered, so two calls in a row answer first
        // the camera or gallery and then the crop it leads to.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = request.intent;
        Intent result = new Intent();
        // Only the camera and crop branches use the output URI; a gallery pick returns its picture
        // in the result's data instead.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            write(activity, output, picture);
        } else if (Intent.ACTION_PICK.equals(intent.getAction())) {
            // As a gallery would, the picture is stored as a new media entry whose URI goes back
            // as the result data.
            Uri stored = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            write(activity, stored, picture);
            result.setData(stored);
        } else {
            // Any other action is handled as a crop. It reads the input URI and writes the same
            // bytes unchanged to the output, ignoring the picture argument, so callers pass null
            // here.
            try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
                write(activity, output, in.readAllBytes());
            }
        }
        // The result is matched to the request by its intent, so onActivityResult sees the
        // request's own request code.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        // Runs what the result handler posted to the main looper, such as showing the next dialog,
        // before answer returns.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    private static void write(Activity activity, Uri uri, byte[] bytes) throws IOException {
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
    }

    /** Media store: each inserted image gets a new id and a file. */
    public static class MediaStoreProvider extends ContentProvider {
        private File mDir;
        /**
         * Ids count up from here, one per insert, per provider instance.
         */
        private long mLastId = 0;

        @Override
        public boolean onCreate() {
            try {
                mDir = Files.createTempDirectory("media").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The first insert gives .../1, the next .../2. The values are ignored, and no file
            // exists until something opens the URI for writing.
            return ContentUris.withAppendedId(uri, ++mLastId);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only the last path segment, the id, names the file, so any URI ending in the same id
            // maps to the same file.
            File file = new File(mDir, uri.getLastPathSegment());
            // Reading an id never written fails with FileNotFoundException; any mode containing
            // "w" creates the file instead.
            if (!mode.contains("w") && !file.exists()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No cursor is offered, so a lookup by query finds nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image, whatever was written to it.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
