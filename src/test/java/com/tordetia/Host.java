/*
 * Shared setup for the Robolectric tests. start registers a Picasso provider and a media provider,
 * clears state that would otherwise carry over between tests, builds MainActivity through its full
 * lifecycle and runs the main looper. idle, click, current and nextStarted then drive and inspect
 * it. Tests give the media provider PDFs through PDFS or by having the app scan files.
 */
package com.tordetia;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would and stands in for what Robolectric lacks: Picasso's provider
 * and the device's media provider, which reports the files in PDFS and those the app had scanned.
 */
public final class Host {
    /**
     * Static and shared by every test in the process; start clears it, so files must be added
     * after start.
     */
    public static final List<File> PDFS = new ArrayList<>();

    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and any column other than the four handled
            // stays null in each row.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<File> files = new ArrayList<>(PDFS);
            // Paths the app handed to the media scanner are listed after PDFS.
            for (String scanned : ShadowMediaScannerConnection.getSavedPaths()) {
                files.add(new File(scanned));
            }
            for (File file : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // The id is the file's index in the combined list, so the second file gets
                        // 1; indexOf finds the first match, so a path listed twice gets the same
                        // id both times.
                        case "_id": row[i] = files.indexOf(file); break;
                        case "_data": row[i] = file.getPath(); break;
                        case "_display_name": row[i] = file.getName(); break;
                        // Size is read from disk at query time and is 0 for a file that does not
                        // exist.
                        case "_size": row[i] = file.length(); break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    public static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static MainActivity start(Intent intent) {
        PDFS.clear();
        // The provider cache is cleared before the activity is built, so the URIs it makes point
        // at this test's storage folder.
        forgetFileProviderRoots();
        // Both providers are registered before the activity is built, so queries made while it
        // starts already reach them.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tordetia.com.squareup.picasso");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup() runs the lifecycle through resume; idle then runs pending fragment transactions
        // and posted work.
        idle();
        return activity;
    }

    /**
     * FileProvider keeps its roots for the life of the process, where a device's external storage
     * stays put; each test here has a storage folder of its own.
     */
    static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test outright rather than leaving stale roots that would
            // give wrong URIs.
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread's work, animations included. */
    public static void idle() {
        // Idling for 20 ms on the main looper also advances the clock, so short delays and
        // animation frames get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static Fragment current(MainActivity activity) {
        // Idles first so that a pending fragment transaction is committed before the frame
        // container is read.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static Intent nextStarted() {
        // Each call takes the intent it returns off the recorded list, so null means nothing more
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Writes a file of the given text under external storage and returns it. */
    public static File file(String path, String text) throws IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), path);
        // Parent folders are created so that nested paths such as DocToPDFConverter/a.pdf work,
        // and an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }
}
