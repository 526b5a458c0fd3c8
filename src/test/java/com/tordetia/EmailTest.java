/*
 * Drives the email screen of MainActivity through Host. One test picks a PDF attachment from the
 * converter folder, fills the address, subject and message, and sends through a chooser. The
 * others check that a blank address is refused, that a missing mail app raises an alert, and how
 * back moves from the attachment list to email and then to home.
 */
package com.tordetia;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.Fragments.AttachmentChooserFragment;
import com.tordetia.Fragments.EmailFragment;
import com.tordetia.Fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity, and
     * Host.start clears the shared PDF list and file-provider roots first.
     */
    private final MainActivity activity = Host.start();

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Registers a mail activity that accepts ACTION_SEND of application/pdf in the default
     * category, so the send path finds a handler; the test that never calls this gets the no-mail
     * alert instead.
     */
    private void addMailApp() throws Exception {
        ComponentName mail = new ComponentName("mail.app", "mail.app.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    @Test
    public void aPickedPdfIsMailedThroughTheChooser() throws Exception {
        Host.file("DocToPDFConverter/a.pdf", "%PDF a");
        Host.file("DocToPDFConverter/b.pdf", "%PDF b");
        // c.txt is not a PDF, so the attachment list holds only a.pdf and b.pdf, and the child at
        // position 1 is b.pdf.
        Host.file("DocToPDFConverter/c.txt", "text");
        addMailApp();
        Host.click(activity, R.id.linearLayoutEmail);
        Host.click(activity, R.id.buttonAttach);
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        // Picking a row returns to the email screen through a fragment transaction, which only
        // takes effect once the main looper runs.
        Host.idle();
        assertTrue(Host.current(activity) instanceof EmailFragment);
        assertEquals("b.pdf", ((TextView) activity.findViewById(R.id.textViewAttachment)).getText().toString());

        type(R.id.editTextTo, "friend@mail.example");
        type(R.id.editTextSubject, "The PDF");
        type(R.id.editTextMessage, "Here it is");
        Host.click(activity, R.id.buttonSend);
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"friend@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("The PDF", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Here it is", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment is shared as a content URI under the app's provider authority, mapped
        // from the file's place in external storage.
        assertEquals(Uri.parse("content://com.tordetia.provider/external/DocToPDFConverter/b.pdf"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anEmptyAddressIsRefusedAndNoMailAppShowsAnAlert() {
        Host.click(activity, R.id.linearLayoutEmail);
        Host.click(activity, R.id.buttonSend);
        assertNotNull(((EditText) activity.findViewById(R.id.editTextTo)).getError());
        assertNull(Host.nextStarted());

        type(R.id.editTextTo, "friend@mail.example");
        Host.click(activity, R.id.buttonSend);
        // Once an address is present, having no app that handles the send gives an alert rather
        // than a chooser.
        assertEquals("No application found for mail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Host.nextStarted());
    }

    @Test
    public void backFromTheChooserReturnsToEmailAndBackFromEmailGoesHome() {
        Host.click(activity, R.id.linearLayoutEmail);
        Host.click(activity, R.id.buttonAttach);
        assertTrue(Host.current(activity) instanceof AttachmentChooserFragment);
        // This test writes no PDFs, so the attachment chooser shows its empty-state view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        activity.onBackPressed();
        assertTrue(Host.current(activity) instanceof EmailFragment);
        activity.onBackPressed();
        assertTrue(Host.current(activity) instanceof HomeFragment);
    }
}
