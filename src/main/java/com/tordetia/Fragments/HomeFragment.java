/*
 * Shows the files waiting to be converted and chains their conversion. convert checks that there
 * is work and a connection, upload sends one file, download fetches the PDF the server names, and
 * save writes it; only then does the next index start. The chain shares the files list, the API
 * object and the progress dialog. Any failure dismisses the dialog, shows the reason and ends the
 * chain, while success on the last file opens the PDF list. The hosting activity must be a
 * MainActivity that implements OnOpenViewPDF, since both casts are made here.
 */
package com.tordetia.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.API.DocToPDFApi;
import com.API.DocToPDFApiService;
import com.tordetia.MainActivity;
import com.tordetia.R;
import com.tordetia.camera.CameraActivity;
import com.tordetia.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Home screen: opens file selection, the camera and the PDF list, and converts the files it
 * was handed under "upload" to PDFs through the converter server, one after another.
 */
public class HomeFragment extends Fragment {

    /**
     * Argument key for the serializable ArrayList of File to convert.
     */
    private static final String FILES_TO_UPLOAD = "upload";

    /**
     * Stays empty unless the arguments bring a list, and then convert only shows the "No Files
     * Selected" toast.
     */
    private ArrayList<File> files = new ArrayList<>();
    private DocToPDFApi docToPDFApi;
    private ProgressDialog progressDialog;

    /**
     * Implemented by the hosting activity, which opens the list of saved PDFs.
     */
    public interface OnOpenViewPDF {
        void openViewPdf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        if (getArguments() != null && getArguments().containsKey(FILES_TO_UPLOAD)) {
            // Read on every view creation; when the key is absent, the list held before is kept.
            files = (ArrayList<File>) getArguments().getSerializable(FILES_TO_UPLOAD);
        }
        ArrayList<String> names = new ArrayList<>();
        // Rows show only names, e.g. "notes.txt", in the order the files were handed in, which is
        // also the order they are converted in.
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listFiles = (ListView) view.findViewById(R.id.listFiles);
        listFiles.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));

        Button selectFile = (Button) view.findViewById(R.id.buttonSelectFile);
        selectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().replace(R.id.frame, new FileSelectionFragment(), "FileSelectionFragment").addToBackStack(null).commit();
            }
        });
        Button camera = (Button) view.findViewById(R.id.buttonCamera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CameraActivity.class));
            }
        });
        Button viewPdf = (Button) view.findViewById(R.id.buttonViewPdf);
        viewPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only write access is checked. When it is missing, both storage permissions are
                // requested and the answer goes to the activity under its storage request code, so
                // this click does not open the list itself.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ((OnOpenViewPDF) getActivity()).openViewPdf();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.PERMISSION_CALLBACK_CONSTANT_STORAGE);
                }
            }
        });
        Button convert = (Button) view.findViewById(R.id.buttonConvert);
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convert();
            }
        });
        return view;
    }

    private void convert() {
        if (files.isEmpty()) {
            Toast to = Toast.makeText(getActivity(), "No Files Selected ", Toast.LENGTH_SHORT);
            to.getView().setBackgroundResource(R.drawable.bg_toast);
            to.show();
        } else if (!((MainActivity) getActivity()).checkConnection()) {
            showAlert(getActivity(), "No internet connection!");
        } else {
            // A new service object is built on every convert run.
            docToPDFApi = new DocToPDFApiService().getDocToPDFApi();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Converting to PDF...");
            // Not cancelable, so the dialog stays up until fail or the last successful save
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Index 0 exists here because the empty list was handled above.
            upload(0);
        }
    }

    /**
     * Uploads file number index; its PDF is fetched and saved before the next file starts.
     */
    private void upload(final int index) {
        final File file = files.get(index);
        // The name and the byte size go as their own text/plain parts beside the file; for
        // notes.txt holding "hello" they are "notes.txt" and "5".
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        RequestBody fileSize = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(file.length()));
        String type = FileSelectionFragment.getMimeType(file.getPath());
        // When no MIME type is found for the extension, the file part is sent with no media type.
        RequestBody body = RequestBody.create(type == null ? null : MediaType.parse(type), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        docToPDFApi.UploadFile(filename, fileSize, part).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply becomes an IOException so it takes the same fail path as an
                    // unreadable body; a 422 gives "Upload of notes.txt failed: 422 Client Error".
                    if (!response.isSuccessful()) {
                        throw new IOException("Upload of " + file.getName() + " failed: " + response.code() + " " + response.message());
                    }
                    // The reply body, trimmed of surrounding whitespace and line breaks, is the
                    // address the PDF is fetched from.
                    download(index, response.body().string().trim());
                } catch (IOException e) {
                    fail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail("Upload of " + file.getName() + " failed: " + t.getMessage());
            }
        });
    }

    private void download(final int index, String url) {
        // The PDF is named after the source at the same index, which is the file whose upload
        // produced this address.
        final File file = files.get(index);
        docToPDFApi.downloadPdf(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("Download of the PDF failed: " + response.code() + " " + response.message());
                    }
                    // The whole PDF is held in memory as one byte array before it is written.
                    save(file, response.body().bytes());
                    // The next step runs on the UI thread because it touches the dialog and the
                    // activity. The next upload starts only after this save succeeded, so files
                    // convert strictly one at a time.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With 2 files, index 0 starts upload(1), and index 1 reaches the else
                            // branch and opens the PDF list.
                            if (index + 1 < files.size()) {
                                upload(index + 1);
                            } else {
                                progressDialog.dismiss();
                                ((OnOpenViewPDF) getActivity()).openViewPdf();
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail("Download of the PDF failed: " + t.getMessage());
            }
        });
    }

    /**
     * Writes the PDF beside the others in DocToPDFConverter, tells the media store and counts it.
     */
    private void save(File source, byte[] pdf) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "DocToPDFConverter");
        // Creates the folder on first use; if it cannot be made, opening the stream below throws
        // and the chain ends through fail.
        folder.mkdirs();
        String name = source.getName();
        // Drops only the last extension, and only when the dot is not the first character:
        // "notes.txt" gives "notes.pdf", "a.tar.gz" gives "a.tar.pdf", and ".config" gives
        // ".config.pdf".
        if (name.lastIndexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        // An existing PDF of the same name is overwritten.
        File out = new File(folder, name + ".pdf");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            stream.write(pdf);
        } finally {
            stream.close();
        }
        FragmentActivity activity = getActivity();
        // Registers the new file with the media scanner so other apps can see it; no completion
        // callback is needed.
        MediaScannerConnection.scanFile(activity, new String[]{out.getPath()}, new String[]{"application/pdf"}, null);
        // The count rises once per saved PDF, so a run over 2 files adds 2, and a file that fails
        // adds nothing.
        Preferences.setPrefPdfConvertedCount(activity, Preferences.getPrefPdfConvertedCount(activity) + 1);
    }

    private void fail(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No later upload is started from here, so the remaining files are not converted.
                progressDialog.dismiss();
                showAlert(getActivity(), reason);
            }
        });
    }

    /**
     * Retrofit answers on the main thread on a device but not on every host, so view work goes
     * through here.
     */
    private void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    /**
     * The "Alert!" dialog with an Ok button, as MainActivity shows it.
     */
    static void showAlert(Context context, String message) {
        // Static so that EmailFragment can show the same dialog with its own context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert!");
        builder.setMessage(message);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        // Resets the shared title bar in the activity each time Home comes back to the front.
        TextView textviewTitle = (TextView) getActivity().findViewById(R.id.textviewTitle);
        textviewTitle.setText("Home");
        super.onResume();
    }
}
