/*
 * Checks the camera screen end to end under Robolectric: opening it from Home, answering in place
 * of the camera app, removing a photo from the list, and handing the rest to MainActivity as files
 * to convert. takePhoto writes a real JPEG where the capture intent asked and then delivers
 * RESULT_OK.
 */
package com.tordetia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.camera.CameraActivity;
import com.tordetia.camera.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** The camera app: writes a photo where it was asked to and answers RESULT_OK. */
    private static File takePhoto(CameraActivity camera) throws Exception {
        camera.findViewById(R.id.buttonCapture).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.tordetia.provider", output.getAuthority());
        // The content URI path is "/pictures/" followed by the temp file name, so stripping that
        // prefix locates the file inside the app's pictures folder.
        File photo = new File(camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getPath().substring("/pictures/".length()));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 8×8 JPEG gives the file real image content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture.intent, CameraActivity.RESULT_OK, null);
        // Idling lets the adapter's insert notification lay out the new row.
        Host.idle();
        return photo;
    }

    private static Intent upload(CameraActivity camera) {
        camera.findViewById(R.id.buttonUpload).performClick();
        // Upload must close the camera screen as well as start the next activity.
        assertTrue(camera.isFinishing());
        return shadowOf(camera).getNextStartedActivity();
    }

    private static CameraActivity openCamera() {
        MainActivity main = Host.start();
        Host.click(main, R.id.buttonCamera);
        Intent intent = Host.nextStarted();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void photosTakenReachHomeAsFilesToConvert() throws Exception {
        CameraActivity camera = openCamera();
        File first = takePhoto(camera);
        File second = takePhoto(camera);
        RecyclerView list = camera.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row belongs to the first photo; clicking its delete twice must still remove
        // only one item.
        View delete = list.getChildAt(0).findViewById(R.id.ivDelete);
        delete.performClick();
        delete.performClick();
        Host.idle();
        assertEquals(1, list.getAdapter().getItemCount());

        Intent intent = upload(camera);
        ArrayList<Images> images = intent.getParcelableArrayListExtra("upload");
        // Only the second photo is left, and it arrives in the parcelable list under "upload".
        assertEquals(second.getPath(), images.get(0).path);
        MainActivity main = Host.start(intent);
        ListView files = main.findViewById(R.id.listFiles);
        assertEquals(1, files.getCount());
        assertEquals(second.getName(), files.getAdapter().getItem(0));
        // Removing a photo from the list leaves its file on disk.
        assertTrue(first.exists());
    }

    @Test
    public void uploadWithNoPhotosLeavesHomeWithNothingToConvert() {
        // An empty photo list still starts Home, whose convert then refuses with the toast.
        MainActivity main = Host.start(upload(openCamera()));
        assertEquals(0, ((ListView) main.findViewById(R.id.listFiles)).getCount());
        Host.click(main, R.id.buttonConvert);
        assertEquals("No Files Selected ", ShadowToast.getTextOfLatestToast());
    }
}
