/*
 * RecyclerView adapter that shows each app entry as a card with its name and image, and reports
 * card taps to a registered listener. Binding tags each card with its position and makes the
 * adapter the single click handler. onClick reads the tag back and passes the position and the
 * whole list to the listener, which must be set before the first tap.
 */
package com.tordetia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.R;
import com.tordetia.model.TordetiaAppList;

import java.util.ArrayList;
import java.util.List;

public class AboutListAdapter extends RecyclerView.Adapter<AboutListAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<TordetiaAppList> list;
    OnCardClickListner onCardClickListner;
    public void setOnCardClickListner(OnCardClickListner onCardClickListner) {
        this.onCardClickListner = onCardClickListner;
    }
    public AboutListAdapter(Context context, ArrayList<TordetiaAppList> list) {
        this.context = context;
        this.list = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAppInfo;
        private ImageView ivAppImg;
        LinearLayout card;// init the item view's

        public ViewHolder(View itemView) {
            super(itemView);

            // get the reference of item view's
            txtAppInfo = (TextView) itemView.findViewById(R.id.txtAppInfo);
            ivAppImg = (ImageView) itemView.findViewById(R.id.ivAppImg);
            card = (LinearLayout)itemView.findViewById(R.id.card);

        }
    }

    // method return the number of the items in the list
    @Override
    public int getItemCount() {
        return list.size();
    }

    // Method inflate the item.xml and return the holder
    @Override
    public AboutListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of list_about apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_about, parent, false);


        return new ViewHolder(view);
    }

    // method used for set the values to particular item from the arraylist
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtAppInfo.setText(list.get(position).getAppName());

        holder.ivAppImg.setImageResource(list.get(position).getImageId());
        // One shared listener serves every card; the tag set next tells the cards apart.
        holder.card.setOnClickListener(this);
        // View.setTag(int, Object) needs a resource id as key, hence R.string.app_name; each
        // rebind overwrites the tag, so it always holds the row's current position.
        holder.card.setTag(R.string.app_name, position);

    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored at bind time, e.g. a tap on the third card yields 2.
        int pos= (int) v.getTag(R.string.app_name);
        onCardClickListner.onCardClicked(pos,list);
    }

    public interface OnCardClickListner{
        public void onCardClicked(int pos,List<TordetiaAppList> list);
    }

}
