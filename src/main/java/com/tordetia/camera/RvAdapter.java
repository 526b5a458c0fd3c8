/*
 * Shows a list of images in a RecyclerView, decoding each row's image from its file path and
 * giving each row a delete button. A delete removes the entry from the list passed to the
 * constructor, because that reference is stored rather than copied, so the caller's list shrinks
 * too. The adapter then notifies the removal so later rows shift up.
 */
package com.tordetia.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.R;

import java.util.ArrayList;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.VH> {
    private Context context;
    private ArrayList<Images> images = new ArrayList<>();

    public class VH extends RecyclerView.ViewHolder {
        ImageView image_view,ivDelete;

        public VH(@NonNull View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);
            ivDelete= itemView.findViewById(R.id.ivDelete);

        }
    }

    public RvAdapter(Context context, ArrayList<Images> images) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_image_view, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RvAdapter.VH holder, final int position) {
        // The file is decoded at full size on every bind. A path that cannot be decoded yields
        // null, which leaves the image view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(images.get(position).path);
        holder.image_view.setImageBitmap(bitmap);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position is read at tap time instead of the bound position,
                // because earlier deletions shift rows without rebinding them.
                int position = holder.getAdapterPosition();
                // A second tap before the removal is laid out finds no position.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                images.remove(position);
                notifyItemRemoved(position);
                // Rows from the removed index onward are marked changed so they are rebound at
                // their new positions.
                notifyItemRangeChanged(position, images.size());
            }
        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
