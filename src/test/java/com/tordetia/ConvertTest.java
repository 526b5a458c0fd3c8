/*
 * Runs the conversion chain against a MockWebServer that answers in the order its responses were
 * queued. Each test starts Home with files handed in as Images, the way the camera does, and
 * presses Convert. It then checks the requests the server recorded, the PDFs written to external
 * storage, the converted count and the alert or screen that follows.
 */
package com.tordetia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.API.DocToPDFApiService;
import com.tordetia.Fragments.HomeFragment;
import com.tordetia.Fragments.OpenFolderFragment;
import com.tordetia.camera.Images;
import com.tordetia.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    private final MockWebServer converter = new MockWebServer();
    private MainActivity activity;
    private File notes, photo;

    @Before
    public void startConverter() throws Exception {
        converter.start();
        // Set before Home starts, so every call made in the test reaches the mock server.
        DocToPDFApiService.BASE_URL = converter.url("/PDFConverter/").toString();
        // notes holds the five bytes of "hello", which the size and body checks below rely on;
        // photo sits in a subfolder under a .png name.
        notes = Host.file("notes.txt", "hello");
        photo = Host.file("DCIM/photo.png", "png");
    }

    @After
    public void stopConverter() throws Exception {
        converter.shutdown();
    }

    /** Home with files to convert, as the camera screen hands them to MainActivity. */
    private void homeWith(File... files) {
        ArrayList<Images> images = new ArrayList<>();
        for (File file : files) {
            images.add(new Images(file.getPath()));
        }
        activity = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putParcelableArrayListExtra("upload", images));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 400 polls of 25 ms, about 10 seconds, idling the main looper each time so that
        // callbacks posted from network threads run.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            Host.idle();
        }
    }

    /** The message of the alert that follows the progress dialog. */
    private static String alert() throws Exception {
        // The progress dialog is itself an AlertDialog, so the wait is for a different, later
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private File pdf(String name) {
        return new File(Environment.getExternalStorageDirectory(), "DocToPDFConverter/" + name);
    }

    @Test
    public void convertUploadsEachFileAndSavesItsPdfThenShowsTheList() throws Exception {
        // One reply per request, in order: an upload answer with a relative path, its PDF, a
        // second upload answer with a full URL, and that PDF.
        converter.enqueue(new MockResponse().setBody("download/notes.pdf"));
        converter.enqueue(new MockResponse().setBody("%PDF notes"));
        converter.enqueue(new MockResponse().setBody(converter.url("/files/photo.pdf").toString()));
        converter.enqueue(new MockResponse().setBody("%PDF photo"));
        homeWith(notes, photo);
        assertEquals(2, ((ListView) activity.findViewById(R.id.listFiles)).getCount());
        Host.click(activity, R.id.buttonConvert);
        waitFor(() -> Host.current(activity) instanceof OpenFolderFragment);

        RecordedRequest upload = converter.takeRequest();
        assertEquals("/PDFConverter/ImageUploadServlet", upload.getPath());
        String body = upload.getBody().readUtf8();
        // The text parts carry the name and the byte count, 5 for "hello", and the file part takes
        // its content type from the .txt extension.
        assertTrue(body.matches("(?s).*name=\"filename\"\r\n.*?\r\n\r\nnotes.txt\r\n.*"));
        assertTrue(body.matches("(?s).*name=\"fileSize\"\r\n.*?\r\n\r\n5\r\n.*"));
        assertTrue(body.contains("name=\"file\"; filename=\"notes.txt\"\r\nContent-Type: text/plain\r\nContent-Length: 5\r\n\r\nhello"));
        // The relative answer resolves under the /PDFConverter/ base, while the full URL for the
        // photo is fetched at its own path.
        assertEquals("/PDFConverter/download/notes.pdf", converter.takeRequest().getPath());
        assertTrue(converter.takeRequest().getBody().readUtf8().contains("Content-Type: image/png"));
        assertEquals("/files/photo.pdf", converter.takeRequest().getPath());

        assertEquals("%PDF notes", new String(Files.readAllBytes(pdf("notes.pdf").toPath())));
        assertEquals("%PDF photo", new String(Files.readAllBytes(pdf("photo.pdf").toPath())));
        // One count per saved PDF, and the list fragment shows both of them.
        assertEquals(2, Preferences.getPrefPdfConvertedCount(activity));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void nothingToConvertOrNoConnectionSendsNothing() {
        homeWith();
        Host.click(activity, R.id.buttonConvert);
        assertEquals("No Files Selected ", ShadowToast.getTextOfLatestToast());

        homeWith(notes);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking the mobile network disconnected makes the activity's connection check fail, so
        // no request reaches the server.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Host.click(activity, R.id.buttonConvert);
        assertEquals("No internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, converter.getRequestCount());
    }

    @Test
    public void aRefusedUploadOrAFailedCallShowsTheReasonAndSavesNothing() throws Exception {
        // A 422 reply makes the upload count as failed, and MockWebServer's reason phrase "Client
        // Error" appears in the alert.
        converter.enqueue(new MockResponse().setResponseCode(422).setBody("Could not convert"));
        homeWith(notes);
        Host.click(activity, R.id.buttonConvert);
        assertEquals("Upload of notes.txt failed: 422 Client Error", alert());

        // Clearing the shadow dialogs makes alert() wait for the second attempt's dialog instead
        // of returning the first one.
        ShadowAlertDialog.reset();
        // With the server stopped, the call itself fails and takes the onFailure path rather than
        // the status check.
        converter.shutdown();
        Host.click(activity, R.id.buttonConvert);
        assertTrue(alert().startsWith("Upload of notes.txt failed: Failed to connect"));
        // Neither failure writes a PDF, raises the count or leaves Home.
        assertFalse(pdf("notes.pdf").exists());
        assertEquals(0, Preferences.getPrefPdfConvertedCount(activity));
        assertTrue(Host.current(activity) instanceof HomeFragment);
    }
}
