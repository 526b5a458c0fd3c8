/*
 * RecyclerView adapter that lists file options with an icon, a name and detail text, and forwards
 * card taps to a registered file listener. Binding tags each card with its position and makes the
 * adapter the click handler. onClick reads that tag and hands the position and the list to the
 * listener, which must be set before any tap.
 */
package com.tordetia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.R;
import com.tordetia.model.Option;

import java.util.List;

public class AttachmentSelectionAdapter extends RecyclerView.Adapter<AttachmentSelectionAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<Option> list;
    OnFileClickListner onFileClickListner;
    public void setOnFileClickListner(OnFileClickListner onFileClickListner) {
        this.onFileClickListner = onFileClickListner;
    }
    public AttachmentSelectionAdapter(Context context, List<Option> list) {
        this.context = context;
        this.list = list;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout card;
        private TextView textViewName;
        private ImageView folderfile;
        private TextView textViewData;
        public ViewHolder(View itemView) {
            super(itemView);
            folderfile=(ImageView)itemView.findViewById(R.id.folderfile);
            textViewName = (TextView) itemView.findViewById(R.id.TextView01);
            textViewData = (TextView) itemView.findViewById(R.id.TextView02);
            card = itemView.findViewById(R.id.card);

        }
    }

    // method return the number of the items in the list
    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public AttachmentSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view, parent, false);
        return new AttachmentSelectionAdapter.ViewHolder(view);
    }

    // method used for set the values to particular item from the arraylist
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Option option=list.get(position);
        // A null entry keeps whatever icon and texts the recycled holder last showed, but its card
        // is still made clickable below.
        if(option!=null){

            // The test is case-sensitive: "notes.pdf" gets the PDF icon, while "NOTES.PDF" and
            // every other name get the text icon.
            if(option.getName().endsWith(".pdf")){
                holder.folderfile.setImageResource(R.drawable.pdffile);
            } else {
                holder.folderfile.setImageResource(R.drawable.txtfile);
            }
            holder.textViewName.setText(option.getName());
            holder.textViewData.setText(option.getData());
        }
        // This runs for null entries too, so every card reports taps with its current position.
        holder.card.setOnClickListener(this);
        holder.card.setTag(R.string.app_name, position);


    }


    @Override
    public void onClick(View v) {
        // This is the position written at bind time, e.g. the first card returns 0.
        int pos= (int) v.getTag(R.string.app_name);
        onFileClickListner.onFileClicked(pos,list);
    }
    public interface OnFileClickListner{
        public void onFileClicked(int pos,List<Option> list);
    }

}
