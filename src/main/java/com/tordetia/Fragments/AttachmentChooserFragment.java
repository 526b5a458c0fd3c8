/*
 * Builds a picker over the PDFs in the DocToPDFConverter folder of external storage and, when one
 * is tapped, opens a fresh EmailFragment carrying that PDF's path. The folder is read once each
 * time the view is created, so PDFs saved later appear only when the view is rebuilt.
 */
package com.tordetia.Fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.Adapters.AttachmentSelectionAdapter;
import com.tordetia.R;
import com.tordetia.model.Option;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the converted PDFs in DocToPDFConverter; a pick goes back to a new EmailFragment with that
 * PDF attached.
 */
public class AttachmentChooserFragment extends Fragment implements AttachmentSelectionAdapter.OnFileClickListner {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_folder, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        TextView nodata = (TextView) view.findViewById(R.id.nodata);

        List<Option> dataList = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the null check turns that
        // into an empty list and the "no data" text.
        File[] files = new File(Environment.getExternalStorageDirectory(), "DocToPDFConverter").listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files whose name ends in .pdf in any letter case count, so "Scan.PDF"
                // is kept and subfolders are skipped.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".pdf")) {
                    // The size is a double in KB with no rounding, so a 2048-byte file reads "File
                    // Size: 2.0 KB" and a 1000-byte one "File Size: 0.9765625 KB".
                    dataList.add(new Option(file.getName(), "File Size: " + file.length() / 1024.0 + " KB", file.getPath()));
                }
            }
        }
        // Sorts by name ignoring case, through Option.compareTo.
        Collections.sort(dataList);
        if (dataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            AttachmentSelectionAdapter adapter = new AttachmentSelectionAdapter(getActivity(), dataList);
            adapter.setOnFileClickListner(this);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onFileClicked(int pos, List<Option> list) {
        Bundle bundle = new Bundle();
        bundle.putString(EmailFragment.ATTACHMENT, list.get(pos).getPath());
        EmailFragment emailFragment = new EmailFragment();
        emailFragment.setArguments(bundle);
        // Both the chooser and the new EmailFragment stay on the back stack, and the new
        // EmailFragment starts with an empty address, subject and message.
        getFragmentManager().beginTransaction().replace(R.id.frame, emailFragment, "EmailFragment").addToBackStack(null).commit();
    }

    @Override
    public void onResume() {
        TextView textviewTitle = (TextView) getActivity().findViewById(R.id.textviewTitle);
        textviewTitle.setText("Attach PDF");
        super.onResume();
    }
}
