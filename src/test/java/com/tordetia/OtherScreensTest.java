/*
 * Checks two screens outside the drawer flow. The first is the other-apps grid opened from home.
 * The second is the OpenFolder activity, which browses the converter folder on /sdcard, lists a
 * parent entry, then folders, then files by Option name, and on a file pick returns the file's
 * path and opens it as a PDF.
 */
package com.tordetia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.business.OpenFolder;
import com.tordetia.model.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void otherAppsShowsNineAppsInThreeColumnsEachOpeningItsListing() {
        MainActivity activity = Host.start();
        Host.click(activity, R.id.linearOtherApps);
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Tapping the third cell opens that app's store listing as an ACTION_VIEW intent.
        list.getChildAt(2).performClick();
        Intent intent = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sipl01.epc", intent.getDataString());
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((Option) list.getAdapter().getItem(i)).getName());
        }
        return rows;
    }

    @Test
    public void openFolderBrowsesTheConverterFolderAndReturnsAPickedFile() throws Exception {
        // The test writes to the absolute /sdcard path, so it removes what it made in finally,
        // even when an assertion fails.
        File folder = new File("/sdcard/DocToPDFConverter");
        File sub = new File(folder, "sub");
        File pdf = new File(folder, "doc.pdf");
        File inner = new File(sub, "inner.pdf");
        // Records whether /sdcard existed beforehand, so cleanup removes it only if this test
        // created it.
        boolean madeSdcard = !folder.getParentFile().exists();
        sub.mkdirs();
        pdf.createNewFile();
        inner.createNewFile();
        try {
            OpenFolder activity = Robolectric.buildActivity(OpenFolder.class).setup().get();
            ListView list = activity.getListView();
            // Row 0 is the parent entry, followed by folders and then files.
            assertEquals(Arrays.asList("..", "sub", "doc.pdf"), rows(list));
            // Clicks pass a null view and act by position alone, and position 1 here is sub.
            list.performItemClick(null, 1, 1);
            assertEquals(Arrays.asList("..", "inner.pdf"), rows(list));
            // Row 0, "..", goes back up to the converter folder.
            list.performItemClick(null, 0, 0);
            assertEquals(Arrays.asList("..", "sub", "doc.pdf"), rows(list));

            list.performItemClick(null, 1, 1);
            // Inside sub, position 1 is inner.pdf; picking a file sets RESULT_OK with its path
            // under fileName, finishes, and starts a viewer with a file URI and the PDF type.
            list.performItemClick(null, 1, 1);
            assertEquals("File Selected: inner.pdf", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(inner.getPath(), shadowOf(activity).getResultIntent().getStringExtra("fileName"));
            assertTrue(activity.isFinishing());
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(inner), view.getData());
            assertEquals("application/pdf", view.getType());
        } finally {
            inner.delete();
            pdf.delete();
            sub.delete();
            folder.delete();
            if (madeSdcard) {
                // The parent is removed only when the test made it, and File.delete fails on a
                // non-empty folder, so an existing /sdcard is never emptied.
                folder.getParentFile().delete();
            }
        }
    }
}
