/*
 * RecyclerView adapter that shows each file option as a card with its name, detail text and
 * containing folder, and adds share and delete buttons for PDFs. The adapter handles clicks for
 * the card and both buttons and tells them apart by view id. Each card carries its bound position
 * as a tag. Card taps go to the file listener, which must be set first, while share and delete act
 * on the file here.
 */
package com.tordetia.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.R;
import com.tordetia.model.Option;

import java.io.File;
import java.util.List;

public class FileSelectionAdapter extends RecyclerView.Adapter<FileSelectionAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<Option> list;
    OnFileClickListner onFileClickListner;

    public void setOnFileClickListner(OnFileClickListner onFileClickListner) {
        this.onFileClickListner = onFileClickListner;
    }

    public FileSelectionAdapter(Context context, List<Option> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout card;
        private TextView textViewName;
        private TextView textViewData;
        private TextView textViewPath;
        private ImageView folderfile;
        private ImageView imageViewFolderIcon;
        private Button imageviewDelete;
        private Button imageviewShare;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewFolderIcon = (ImageView) itemView.findViewById(R.id.imageViewFolderIcon);
            imageviewShare = itemView.findViewById(R.id.imageViewShare);
            imageviewDelete = itemView.findViewById(R.id.imageViewDelete);
            folderfile = (ImageView) itemView.findViewById(R.id.folderfile);
            textViewName = (TextView) itemView.findViewById(R.id.TextView01);
            textViewData = (TextView) itemView.findViewById(R.id.TextView02);
            textViewPath = (TextView) itemView.findViewById(R.id.TextView03);
            card = itemView.findViewById(R.id.card);

        }
    }

    // method return the number of the items in the list
    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public FileSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view, parent, false);
        return new FileSelectionAdapter.ViewHolder(view);
    }

    // method used for set the values to particular item from the arraylist
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Option option = list.get(position);
        if (option != null) {
            String filePath = option.getPath();
            // Drops the last separator and the file name, e.g. /storage/Docs/a.pdf gives
            // /storage/Docs; the path must contain a separator for these substring bounds to be
            // valid.
            String folderPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
            // Text showing the folder that holds the file
            String Information ="File path: " + folderPath;
            // The test is case-sensitive: only names ending in lowercase ".pdf" get the share and
            // delete buttons, and every other row hides them and shows the folder icon instead.
            if (option.getName().endsWith(".pdf")) {
                holder.folderfile.setImageResource(R.drawable.pdffile);
                // Both branches set every visibility explicitly because holders are recycled, so a
                // row that once showed a PDF must hide its buttons when rebound to another file.
                holder.imageViewFolderIcon.setVisibility(View.GONE);
                holder.imageviewDelete.setVisibility(View.VISIBLE);
                holder.imageviewShare.setVisibility(View.VISIBLE);
                holder.imageviewShare.setOnClickListener(this);
                holder.imageviewDelete.setOnClickListener(this);
                holder.textViewName.setText(option.getName());
                holder.textViewData.setText(option.getData());
                holder.textViewPath.setText(Information);
            } else {

                holder.folderfile.setImageResource(R.drawable.txtfile);
                holder.imageviewShare.setVisibility(View.GONE);
                holder.imageviewDelete.setVisibility(View.GONE);
                holder.imageViewFolderIcon.setVisibility(View.VISIBLE);
                holder.textViewName.setText(option.getName());
                holder.textViewData.setText(option.getData());
                holder.textViewPath.setText(Information);
            }

        }
        // This runs even for null entries, so every card keeps a current position tag, which the
        // share and delete paths read through the button's parent.
        holder.card.setOnClickListener(this);
        holder.card.setTag(R.string.app_name, position);


    }


    @Override
    public void onClick(View v) {
        RelativeLayout relativeFileLayout;
        // One handler serves three views; the id decides whether to share, to delete or to forward
        // the card tap.
        switch (v.getId()) {
            case R.id.imageViewShare:
                // The position tag lives on the card, so it is read from the button's parent; the
                // cast requires that parent to be a RelativeLayout.
                relativeFileLayout = (RelativeLayout) v.getParent();
                int pos = (int) relativeFileLayout.getTag(R.string.app_name);
                String filePath = list.get(pos).getPath();
                File fileTobeShared = new File(filePath);
                Intent share = new Intent(Intent.ACTION_SEND);
                // If the file is missing, the tap does nothing.
                if (fileTobeShared.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.setType("application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileTobeShared));
                        share.putExtra(Intent.EXTRA_SUBJECT, "Sharing From Doc to PDF Converter");
                        share.putExtra(Intent.EXTRA_TEXT, "Hello,\n" + "I am sharing a PDF from Doc to PDF Converter Pro app.\nDownload Doc to PDF Converter Pro now: https://play.google.com/store/apps/details?id=com.tordetia&hl=en");
                        // Lets the receiving app read the content URI.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        context.startActivity(Intent.createChooser(share, "Share PDF"));

                    } else {
                        share.setType("application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileTobeShared.getAbsolutePath()));
                        share.putExtra(Intent.EXTRA_SUBJECT, "Sharing From Doc to PDF Converter");
                        share.putExtra(Intent.EXTRA_TEXT, "Hello,\n" + "I am sharing a PDF from Doc to PDF Converter Pro app.\nDownload Doc to PDF Converter Pro now: https://play.google.com/store/apps/details?id=com.tordetia&hl=en");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(share, "Share PDF"));
                    }
                }
                break;
            case R.id.imageViewDelete:

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                // The dialog cannot be cancelled by other means, so it closes only through Cancel
                // or Delete.
                alert.setCancelable(false);
                alert.setMessage(context.getApplicationContext().getResources().getString(R.string.delete_mesage));
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when Delete is pressed, not when the dialog opened,
                        // from the same parent tag that sharing uses.
                        RelativeLayout deleteLayout = (RelativeLayout) v.getParent();
                        int pos = (int) deleteLayout.getTag(R.string.app_name);
                        String filePath = list.get(pos).getPath();
                        File fileTobeDeleted = new File(filePath);
                        // If the file exists but cannot be deleted, the entry stays in the list; a
                        // file already gone from disk is still removed from the list.
                        if (fileTobeDeleted.exists() && !fileTobeDeleted.delete()) {
                            return;
                        }
                        list.remove(pos);
                        // The full refresh rebinds every row and rewrites its position tag;
                        // without it, after row 3 is removed the old row 4 would still carry 4
                        // although its entry now sits at 3.
                        notifyDataSetChanged();
                    }
                });
                alert.show();
                break;
            case R.id.card:
                // Here the clicked view is the card itself, so its own tag holds the position.
                relativeFileLayout = (RelativeLayout) v;
                pos = (int) relativeFileLayout.getTag(R.string.app_name);
                onFileClickListner.onFileClicked(pos, list);
        }
    }

    public interface OnFileClickListner {
        public void onFileClicked(int pos, List<Option> list);
    }

}
