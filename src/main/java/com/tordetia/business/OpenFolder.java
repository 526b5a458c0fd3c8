/*
 * Lists a directory as Option rows, rebuilding the whole list through fill each time a folder or
 * parent row is tapped and keeping the shown folder in currentDir. Folders come first and files
 * after, each group sorted on its own. A parent entry tops every listing except one named sdcard.
 * A file tap hands its path back as the activity result and then opens it with a view intent.
 */
package com.tordetia.business;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.tordetia.R;
import com.tordetia.model.Option;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Browses options from a fixed start directory. Picking a file returns its path as the result and
 * opens it as a PDF.
 */
public class OpenFolder extends ListActivity {

    public static final String EXTRA_STRING_NAME = "extraStringName";

    private FileArrayAdapter adapter;

    /**
     * This is the folder being shown; it is set in onCreate and again on each folder or parent
     * tap.
     */
    private File currentDir;



    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.currentDir = new File("/sdcard/DocToPDFConverter/");
        System.out.println("**currentDir***" + this.currentDir);
        fill(this.currentDir);
    }

    private void fill(File file) {
        // listFiles gives null for a path that is not a readable directory, and the loop then
        // throws. The catch below leaves both lists empty, so at most the parent entry is shown.
        File[] listFiles = file.listFiles();
        setTitle("Current Dir: " + file.getName());
        System.out.println("**current Directory***" + file.getName());
        List<Option> options = new ArrayList<>();
        List<Option> files = new ArrayList<>();
        try {
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    // The data string "Folder" is what onListItemClick matches to treat a row as a
                    // folder.
                    options.add(new Option(child.getName(), "Folder", child.getAbsolutePath()));
                } else {
                    // A file's data holds its length in bytes; for example, a 2048-byte file shows
                    // "File Size: 2048".
                    files.add(new Option(child.getName(), "File Size: " + child.length(), child.getAbsolutePath()));
                }
            }
        } catch (Exception unused) {
        }
        // Each group is sorted by Option's natural ordering before the two are joined, so folders
        // stay ahead of files.
        Collections.sort(options);
        Collections.sort(files);
        options.addAll(files);
        // The name check ignores case. The parent row's data "Parent Directory" is what the tap
        // handler matches to move up.
        if (!file.getName().equalsIgnoreCase("sdcard")) {
            options.add(0, new Option("..", "Parent Directory", file.getParent()));
        }
        // Every fill creates a new adapter, and onListItemClick reads the tapped Option from this
        // field.
        this.adapter = new FileArrayAdapter(OpenFolder.this, R.layout.file_view, options);
        setListAdapter(this.adapter);
    }

    protected void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        Option item = this.adapter.getItem(position);
        // Rows are told apart only by their data string, compared ignoring case. File rows start
        // with "File Size" and so fall through to onFileClick.
        if (item.getData().equalsIgnoreCase("Folder") || item.getData().equalsIgnoreCase("parent directory")) {
            this.currentDir = new File(item.getPath());
            fill(this.currentDir);
            return;
        }
        // Any exception while opening, such as no activity handling the view intent, is printed
        // and swallowed.
        try {
            onFileClick(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFileClick(Option option) throws Exception {
        Toast.makeText(this, "File Selected: " + option.getName(), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("fileName", option.getPath());
        // The path is returned under "fileName". finish() does not stop this method, so the viewer
        // below still starts.
        setResult(RESULT_OK, intent);
        finish();
        File file = new File(option.getPath());
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent target = new Intent();
        target.setAction(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "application/pdf");
        startActivity(target);
    }
}
