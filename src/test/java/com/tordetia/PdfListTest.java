/*
 * Robolectric tests for MainActivity's PDF list. Each test starts the activity through Host and
 * writes two PDF files, and open() registers them in Host.PDFS before calling openViewPdf(). The
 * tests then check the rows, dialogs and intents that follow. Host.idle() runs after each step
 * that posts work, so that views and dialogs exist before the assertions read them.
 */
package com.tordetia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.Fragments.HomeFragment;
import com.tordetia.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfListTest {
    private MainActivity activity;
    private File first, second;

    @Before
    public void placePdfs() throws IOException {
        activity = Host.start();
        // Holds 2048 characters, which the size assertion expects to show as "2.0 KB" (2048 /
        // 1024). The second file holds only the four characters "%PDF".
        first = Host.file("DocToPDFConverter/first.pdf", new String(new char[2048]));
        second = Host.file("Download/second.pdf", "%PDF");
    }

    /**
     * Files have to be registered in Host.PDFS before openViewPdf() runs. Tests that call this
     * twice register both files again each time.
     */
    private RecyclerView open() {
        Host.PDFS.add(first);
        Host.PDFS.add(second);
        activity.openViewPdf();
        Host.idle();
        return activity.findViewById(R.id.list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePdfsTheMediaStoreReports() {
        RecyclerView list = open();
        // Row 0 is first.pdf, the file added first. Its path row shows the parent folder, not the
        // full file path.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("first.pdf", text(row, R.id.TextView01));
        assertEquals("File Size: 2.0 KB", text(row, R.id.TextView02));
        assertEquals("File path: " + first.getParent(), text(row, R.id.TextView03));
        // No conversion count is set in this test, so no rating dialog is expected.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noPdfShowsNodata() {
        // Nothing is added to Host.PDFS here, so the nodata view is shown and the list is hidden.
        activity.openViewPdf();
        Host.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void aTapOpensTheViewerOrTheAlertThatReturnsHome() throws Exception {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves a started intent. The first tap therefore finds no viewer and raises
        // the alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RecyclerView list = open();
        list.getChildAt(0).performClick();
        Host.idle();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The alert's negative button is expected to leave the current fragment as HomeFragment.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.current(activity) instanceof HomeFragment);

        // Registers a fake activity for ACTION_VIEW on application/pdf, so the second tap resolves
        // to a viewer instead of raising the alert.
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        list = open();
        list.getChildAt(1).performClick();
        Intent view = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.tordetia.provider/external/Download/second.pdf"), view.getData());
        // Masks out only the read-grant bit, so other flags set on the intent do not fail the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void everyThirdConversionAsksForARating() {
        // The test expects no prompt at a count of 4 and a prompt at a count of 3.
        Preferences.setPrefPdfConvertedCount(activity, 4);
        open();
        assertNull(ShadowDialog.getLatestDialog());

        Preferences.setPrefPdfConvertedCount(activity, 3);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Rating is expected to record the rated preference and to start a view of the store page.
        dialog.findViewById(R.id.btnRateUs).performClick();
        assertTrue(Preferences.getPrefHasUserRatedApp(activity));
        assertEquals("https://play.google.com/store/apps/details?id=com.tordetiaPaid&hl=en", Host.nextStarted().getDataString());
    }

    @Test
    public void shareSendsThePdfThroughTheFileProvider() {
        // The share tap is expected to wrap a send intent in a chooser. The file's content URI
        // sits in the inner intent's EXTRA_STREAM.
        open().getChildAt(0).findViewById(R.id.imageViewShare).performClick();
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.tordetia.provider/external/DocToPDFConverter/first.pdf"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndRowOrKeepsBoth() {
        RecyclerView list = open();
        list.getChildAt(0).findViewById(R.id.imageViewDelete).performClick();
        // Cancelling has to keep both the file and its row. Only the positive button deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(first.exists());
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.imageViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the removal finish, after which second.pdf moves up to position 0.
        Host.idle();
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("second.pdf", text(list.getChildAt(0), R.id.TextView01));
    }
}
