/*
 * Collects an address, subject and message and sends them, with an optional PDF, to whatever app
 * answers a send intent through the system chooser. The attachment path arrives only in the
 * fragment's arguments. The typed fields live in this view alone, so after a trip through
 * AttachmentChooserFragment the new EmailFragment starts with them blank.
 */
package com.tordetia.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tordetia.R;

import java.io.File;

/**
 * Mails a PDF: the address, subject and message are typed here and the PDF is picked in
 * AttachmentChooserFragment, which hands its path back under ATTACHMENT.
 */
public class EmailFragment extends Fragment {

    public static final String ATTACHMENT = "attachment";

    private EditText editTextTo, editTextSubject, editTextMessage;
    /**
     * Absolute path of the PDF to attach, or null when none was handed in.
     */
    private String attachment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email, container, false);
        editTextTo = (EditText) view.findViewById(R.id.editTextTo);
        editTextSubject = (EditText) view.findViewById(R.id.editTextSubject);
        editTextMessage = (EditText) view.findViewById(R.id.editTextMessage);
        if (getArguments() != null) {
            attachment = getArguments().getString(ATTACHMENT);
        }
        // Only the file name is shown, e.g. "notes.pdf" for a path ending in
        // DocToPDFConverter/notes.pdf.
        if (attachment != null) {
            ((TextView) view.findViewById(R.id.textViewAttachment)).setText(new File(attachment).getName());
        }

        Button attach = (Button) view.findViewById(R.id.buttonAttach);
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().replace(R.id.frame, new AttachmentChooserFragment(), "AttachmentChooserFragment").addToBackStack(null).commit();
            }
        });
        Button send = (Button) view.findViewById(R.id.buttonSend);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    private void send() {
        String address = editTextTo.getText().toString().trim();
        // An address of only spaces trims to empty and is refused the same way, before any intent
        // is built.
        if (address.isEmpty()) {
            editTextTo.setError("Enter an email address");
            return;
        }
        Intent email = new Intent(Intent.ACTION_SEND);
        // The type is application/pdf even when nothing is attached, so the apps offered are the
        // ones that accept PDFs.
        email.setType("application/pdf");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        email.putExtra(Intent.EXTRA_SUBJECT, editTextSubject.getText().toString());
        email.putExtra(Intent.EXTRA_TEXT, editTextMessage.getText().toString());
        if (attachment != null) {
            // The file is shared as a content URI under the package name plus ".provider"
            // authority, and the read grant is what lets the receiving app open it.
            email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(attachment)));
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The chooser is opened only when at least one activity matches the send intent; otherwise
        // the shared alert explains why nothing happened.
        if (getActivity().getPackageManager().queryIntentActivities(email, 0).size() > 0) {
            startActivity(Intent.createChooser(email, "Sending email..."));
        } else {
            HomeFragment.showAlert(getActivity(), "No application found for mail");
        }
    }

    @Override
    public void onResume() {
        TextView textviewTitle = (TextView) getActivity().findViewById(R.id.textviewTitle);
        textviewTitle.setText("Email");
        super.onResume();
    }
}
