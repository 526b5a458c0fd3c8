/*
 * Captures photos with an outside camera app into files private to this app, lists their paths
 * with RvAdapter, and on upload starts MainActivity with that list and closes itself. A capture
 * request and its result are tied together through the photo field, which always holds the file of
 * the latest request.
 */
package com.tordetia.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.MainActivity;
import com.tordetia.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Takes photos through the camera app, lists them with RvAdapter and hands them to MainActivity
 * under "upload" for converting.
 */
public class CameraActivity extends AppCompatActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private ArrayList<Images> images = new ArrayList<>();
    private RvAdapter adapter;
    /**
     * Set before each capture request and read when its result arrives; a second request
     * overwrites it.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new RvAdapter(this, images);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.buttonCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each capture gets a new, uniquely named, empty file in the app's pictures
                    // folder; if that fails, the click does nothing more.
                    photo = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes through a content URI under the package name plus
                // ".provider", and the write grant is what allows it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CameraActivity.this, getPackageName() + ".provider", photo));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            }
        });
        findViewById(R.id.buttonUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraActivity.this, MainActivity.class);
                intent.putParcelableArrayListExtra("upload", images);
                startActivity(intent);
                // After finishing, back from MainActivity does not return to this screen; the
                // photos travel only in the intent.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves its empty temp file on disk but adds nothing to the list.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            images.add(new Images(photo.getPath()));
            adapter.notifyItemInserted(images.size() - 1);
        }
    }
}
