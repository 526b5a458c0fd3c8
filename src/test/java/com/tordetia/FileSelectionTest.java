/*
 * Exercises the file picker that the home screen's select button opens, against a fixed set of
 * folders and files under external storage. placeFiles lays out folders and files of chosen sizes
 * and modification times. open starts the activity and captures the picker's ListView, and rows,
 * tap and text read and drive it. The tests cover ordering, checking and unchecking, size limits,
 * the All/None toggle, the OK and cancel results, folder navigation and a second storage volume.
 */
package com.tordetia;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordetia.Fragments.FileSelectionFragment;
import com.tordetia.Fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileSelectionTest {
    private MainActivity activity;
    private ListView list;
    private File root;

    /**
     * Grows the file to the wanted length with setLength without writing any data, so a 20 MB file
     * is cheap; the modification time set afterwards decides where the picker lists it.
     */
    private static File sized(File file, long length, long modified) throws IOException {
        try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
            sparse.setLength(length);
        }
        // The time is set after the resize, because changing the length updates the file's
        // modification time.
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void placeFiles() throws IOException {
        root = android.os.Environment.getExternalStorageDirectory();
        // .hidden checks that dot folders are left out, and b with A checks that folder sorting
        // ignores case, putting A before b.
        for (String folder : new String[]{"b", "A", ".hidden"}) {
            new File(root, folder).mkdirs();
        }
        sized(new File(root, "old.txt"), 10, 1000_000);
        // data.csv is one byte over 5 MB (5 * 1024 * 1024 + 1), so the CSV limit refuses it even
        // though it is far smaller than big.txt's 20 MB.
        sized(new File(root, "data.csv"), 5 * 1024 * 1024 + 1, 2000_000);
        sized(new File(root, "big.txt"), 20 * 1024 * 1024, 3000_000);
        sized(new File(root, "new.png"), 10, 4000_000);
        // skip.xyz has the newest time yet never appears in the rows, so the listing filters files
        // by extension.
        sized(new File(root, "skip.xyz"), 10, 5000_000);
    }

    private void open() {
        activity = Host.start();
        Host.click(activity, R.id.buttonSelectFile);
        list = activity.findViewById(R.id.directorySelectionList);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private void tap(String row) {
        int position = rows().indexOf(row);
        // performItemClick is given a real row view built from the adapter at the row's position,
        // with that position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkedFilesGoToHomeOnOk() throws IOException {
        sized(new File(root, "photo.jpeg"), 10, 4500_000);
        open();
        assertTrue(Host.current(activity) instanceof FileSelectionFragment);
        // Folders come first in name order, then files newest first: photo.jpeg (4500000) before
        // new.png (4000000), then big.txt, data.csv and old.txt; .hidden and skip.xyz are absent.
        assertEquals(Arrays.asList("A", "b", "photo.jpeg", "new.png", "big.txt", "data.csv", "old.txt"), rows());
        // The spinner stays hidden because only one storage volume is reported here.
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
        tap("new.png");
        tap("old.txt");
        assertEquals("2", text(R.id.textviewFileCount));
        tap("new.png");
        assertEquals("1", text(R.id.textviewFileCount));
        tap("photo.jpeg");
        // After these taps old.txt, photo.jpeg and new.png are checked in that order, and the
        // upload list keeps the order of checking rather than the listing order.
        tap("new.png");

        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        Host.click(activity, R.id.ok);
        HomeFragment home = (HomeFragment) Host.current(activity);
        // OK pushes a new HomeFragment onto the back stack instead of popping back to the old one.
        assertEquals(entries + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList(new File(root, "old.txt"), new File(root, "photo.jpeg"), new File(root, "new.png")), home.getArguments().getSerializable("upload"));
        assertEquals("old.txt", ((ListView) activity.findViewById(R.id.listFiles)).getAdapter().getItem(0));
        assertEquals(View.GONE, activity.findViewById(R.id.textviewFileCount).getVisibility());
    }

    @Test
    public void largeFilesAreRefusedAndAllThenNoneChecksTheRest() {
        open();
        tap("big.txt");
        assertEquals("File Limit Exceeded", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowToast.getLatestToast().getView().getBackground());
        tap("data.csv");
        assertEquals("Csv files must be less than 5MB", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isItemChecked(rows().indexOf("data.csv")));
        assertEquals("0", text(R.id.textviewFileCount));

        Host.click(activity, R.id.all);
        // All checks only the files within their limits, here new.png and old.txt, giving 2;
        // folders and refused files stay unchecked.
        assertEquals("2", text(R.id.textviewFileCount));
        assertTrue(list.isItemChecked(rows().indexOf("new.png")));
        assertFalse(list.isItemChecked(rows().indexOf("big.txt")));
        assertEquals("None", text(R.id.all));
        Host.click(activity, R.id.all);
        assertEquals("0", text(R.id.textviewFileCount));
        assertEquals("All", text(R.id.all));
    }

    @Test
    public void okWithNothingCheckedStaysAndBackGoesUpThenHome() {
        open();
        Host.click(activity, R.id.ok);
        assertEquals("No Files Selected ", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.current(activity) instanceof FileSelectionFragment);

        tap("A");
        assertEquals(new File(root, "A").getPath(), text(R.id.folderpath));
        // Folder A is empty, so its listing has no rows at all, not even a parent entry.
        assertEquals(Arrays.asList(), rows());
        // The first back goes up one folder and stays on the picker; only the second back leaves
        // it.
        activity.onBackPressed();
        Host.idle();
        assertEquals(root.getPath(), text(R.id.folderpath));
        assertTrue(Host.current(activity) instanceof FileSelectionFragment);
        activity.onBackPressed();
        assertTrue(Host.current(activity) instanceof HomeFragment);
    }

    @Test
    public void cancelReturnsHome() {
        open();
        Host.click(activity, R.id.cancel);
        assertTrue(Host.current(activity) instanceof HomeFragment);
    }

    /** A device with a removable card, whose app folder the platform lists second. */
    public static class CardApp extends Application {
        /**
         * Set by the test before the activity starts, since getExternalFilesDirs reads it on each
         * call.
         */
        static File card;

        @Override
        public File[] getExternalFilesDirs(String type) {
            // The test expects the picker to show the card's root, four folders above this app
            // folder, as the second spinner entry.
            return new File[]{getExternalFilesDir(type), new File(card, "Android/data/com.tordetia/files")};
        }
    }

    @Test
    @Config(application = CardApp.class)
    public void aSecondVolumeShowsTheSpinnerWhoseSdCardListsThatCard() throws IOException {
        // A temporary directory under /tmp plays the removable card and is deleted along with
        // card.txt at the end.
        File card = CardApp.card = Files.createTempDirectory(Paths.get("/tmp"), "sdcard").toFile();
        new File(card, "card.txt").createNewFile();
        open();
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        spinner.setSelection(1);
        Host.idle();
        assertEquals(card.getPath(), text(R.id.folderpath));
        assertTrue(rows().contains("card.txt"));
        spinner.setSelection(0);
        Host.idle();
        assertEquals(root.getPath(), text(R.id.folderpath));
        new File(card, "card.txt").delete();
        card.delete();
    }
}
