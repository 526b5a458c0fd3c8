/*
 * Lists every PDF on the device by querying the MediaStore external files collection for the
 * application/pdf MIME type, and shows each entry's name, size and path in a RecyclerView through
 * FileSelectionAdapter, or a "no data" text when nothing matches. The fragment registers itself as
 * the adapter's click listener. A click on an entry marked as a folder moves currentDir and
 * re-runs fill, and any other click opens the PDF in an external viewer. currentDir is shared by
 * onCreateView, onBackPressed and onFileClicked, while fill re-queries the whole collection each
 * time. On creation it may also show a rate-us dialog driven by stored preferences.
 */
package com.tordetia.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.Adapters.FileSelectionAdapter;
import com.tordetia.R;
import com.tordetia.model.OnBackPressedListener;
import com.tordetia.model.Option;
import com.tordetia.utils.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**************************************************************
 * This class lists the .pdf files on the device with their name, path and file size
 ***************************************************************/



public class OpenFolderFragment extends Fragment implements FileSelectionAdapter.OnFileClickListner, OnBackPressedListener {

    /**
     * Sent back to the host activity as the "isOpenFolder" extra when a PDF is opened.
     */
    boolean isOpenFolder = true;

    /**
     * Static, so it is shared by every instance and outlives this fragment; onBackPressed sets it
     * when the starting directory is reached.
     */
    public static boolean fromViewPDF = false;
    private TextView nodata;

    private FileSelectionAdapter adapter;
    /**
     * Directory state moved by back presses and folder clicks; it starts at the fixed path set in
     * onCreateView.
     */
    private File currentDir;

    public static final String EXTRA_STRING_NAME = "extraStringName";

    private TextView textviewTitle;


    View view;
    RecyclerView recyclerView;

    /**
     * At the starting directory only the flag is raised; anywhere else the view steps to the
     * parent and refills. Any Throwable is swallowed, so when getParentFile returns null above the
     * root, the next press throws a NullPointerException and does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (currentDir.toString().equals("/Download/DocToPDFConverter")) {
                fromViewPDF = true;

            } else {
                currentDir = currentDir.getParentFile();
                fill();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_open_folder, container, false);


        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        nodata = (TextView) view.findViewById(R.id.nodata);
        // java.io.File drops the trailing separator, so toString gives
        // "/Download/DocToPDFConverter", which matches the check in onBackPressed.
        currentDir = new File("/Download/DocToPDFConverter/");
        System.out.println("**currentDir***" + currentDir);
        fill();

        // The popup appears only while the user has not rated and the converted count is a
        // positive multiple of three, so counts 3, 6 and 9 show it and 0, 4 and 5 do not.
        if (!Preferences.getPrefHasUserRatedApp(getActivity())) {
            int count = Preferences.getPrefPdfConvertedCount(getActivity());
            if (count > 0 && (count % 3) == 0) {
                showRateUsPopup();
            }
        }
        return view;
    }


    /**
     * Rebuilds the list from scratch: it queries, maps each row to an Option, then swaps in a new
     * adapter or the empty-state text.
     */
    private void fill() {

        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE};
        Uri queryUri = MediaStore.Files.getContentUri("external");

        // The MIME type is inlined as a literal, so no selection arguments are passed.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "='application/pdf'";
        Cursor cursor = getActivity().getContentResolver().query(queryUri, projection, selection, null, null);

        List<Option> dataList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                // DATA holds the absolute file path; it becomes the Option's path and is later
                // used to build the viewer Uri.
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                File file = new File(filePath);
                // The size is read from the file itself, not from the SIZE column, and is not
                // rounded: 2048 bytes gives 2.0 KB and 1500 bytes gives 1.46484375 KB. A file that
                // is missing reports length 0.
                double size = file.length() / 1024.0;
                String fileSize = "File Size: " + size + " KB";

                Option option = new Option(fileName, fileSize, filePath);
                dataList.add(option);
            }
            cursor.close();
        }

        // With no matching rows the list is hidden and the no-data text is shown instead.
        if (dataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            recyclerView.setHasFixedSize(true);
            // A new adapter is built on every refill, so the click listener has to be attached
            // again each time.
            adapter = new FileSelectionAdapter(getActivity(), dataList);
            recyclerView.setAdapter(adapter);
            adapter.setOnFileClickListner(this);
        }
    }

    private void onFileClick(Option o) throws Exception {
        Intent intent = new Intent();

        try {
            String path = o.getPath();
            File file = new File(path);
            PackageManager packageManager = getActivity().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            Intent target = new Intent();
            target.setAction(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String applicationPackage=getActivity().getApplicationContext().getPackageName();
                final Uri data = FileProvider.getUriForFile(getActivity(),
                        applicationPackage + ".provider", file);
                target.setDataAndType(data,"application/pdf");
                // Grant the receiving activity read access to the file
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(target);
            } else {
                target.setDataAndType(Uri.fromFile(file),"application/pdf");
                startActivity(target);
            }

            // The result is set only after startActivity returns without throwing.
            intent.putExtra("fileName", o.getPath());
            intent.putExtra("filePath", o.getName());
            intent.putExtra("isOpenFolder", isOpenFolder);
            getActivity().setResult(Activity.RESULT_OK, intent);

        } catch (Exception e) {

            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle("Alert!");
            adb.setMessage("There is no appication found to view PDF!!");

            adb.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismissing the alert replaces the R.id.frame container with HomeFragment and
                    // adds the transaction to the back stack.
                    getFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment(), "HomeFragment").addToBackStack(null).commit();

                }
            });

            adb.show();
            e.printStackTrace();
        }
    }

    /**
     * Adapter callback: entries whose data equals "Folder" or "parent directory", ignoring case,
     * change directory. Any other entry is opened, and failures are only printed.
     */
    @Override
    public void onFileClicked(int selectedItem, List<Option> data) {
        Option o = data.get(selectedItem);
        if (o.getData().equalsIgnoreCase("Folder") || o.getData().equalsIgnoreCase("parent directory")) {
            currentDir = new File(o.getPath());
            fill();
        } else {
            try {
                onFileClick(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The title view belongs to the activity layout, so it is looked up again on every resume.
     */
    @Override
    public void onResume() {
        //update header title
        textviewTitle = (TextView) getActivity().findViewById(R.id.textviewTitle);
        textviewTitle.setText("PDF list");
        super.onResume();
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it.
     */
    private void showRateUsPopup() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.alert_rate_us,null);

        final Dialog rateUsDialog = new Dialog(getActivity());
        rateUsDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        rateUsDialog.setContentView(view);
        rateUsDialog.setCancelable(false);

        TextView tvMessage = (TextView)view.findViewById(R.id.message);
        tvMessage.setText(getActivity().getResources().getString(R.string.rate_us_message));

        Button rateNow = (Button)view.findViewById(R.id.btnRateUs);
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once stored as rated, the check in onCreateView never shows the popup again.
                Preferences.setPrefHasUserRatedApp(getActivity(), true);
                rateUsDialog.dismiss();
                Intent intent  = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.tordetiaPaid&hl=en"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button rateLater = (Button)view.findViewById(R.id.btnRateLater);
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false keeps the popup eligible at the next multiple of three.
                Preferences.setPrefHasUserRatedApp(getActivity(), false);
                rateUsDialog.dismiss();
            }
        });


        rateUsDialog.show();
    }
}
