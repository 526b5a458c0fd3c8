/*
 * Supplies spinner rows from two parallel arrays, showing the image and title at the same index in
 * one row layout. The same layout serves both the closed spinner and its drop-down. The superclass
 * is given no item list, so the count comes from the titles array and every row is bound here.
 */
package com.tordetia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.R;

public class CustomAdapter extends ArrayAdapter<String>{
    Context mContext;
    String[] spinnerTitles;
    int[] spinnerImages;

    public  CustomAdapter(Context context, String[] title, int[] images) {
        super(context, R.layout.custom_spinner_row);
        this.spinnerTitles=title;
        this.spinnerImages=images;
        this.mContext=context;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse the same layout and binding as the selected view.
        return getView(position,convertView,parent);
    }

    @Override
    public int getCount() {
        // The count follows the titles only. The images array must be at least this long, or
        // binding a later position throws.
        return spinnerTitles.length;
    }

    /**
     * The two child views are cached on the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder{
        ImageView mFlag;
        TextView mName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder= null;


        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            mViewHolder= new ViewHolder();
            LayoutInflater mInflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=mInflater.inflate(R.layout.custom_spinner_row,parent,false);
            mViewHolder.mFlag= convertView.findViewById(R.id.ivFlag);
            mViewHolder.mName= convertView.findViewById(R.id.tvName);

            convertView.setTag(mViewHolder);
        }else{
            // A recycled row carries the holder stored on its tag when it was inflated above.
            mViewHolder= (ViewHolder) convertView.getTag();
        }
        mViewHolder.mFlag.setImageResource(spinnerImages[position]);
        mViewHolder.mName.setText(spinnerTitles[position]);

        return convertView;
    }
    }
