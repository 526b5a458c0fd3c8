/*
 * Adapts a list of Option entries for a list view by filling two text views in each row with the
 * option's name and data string. A row is inflated from the constructor's layout id only when no
 * recycled view is passed in. The list given to the superclass is also kept here, and both item
 * lookup and binding read from it.
 */
package com.tordetia.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordetia.R;
import com.tordetia.model.Option;

import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<Option> {
    private Context context;
    private int layoutId;
    private List<Option> items;

    public FileArrayAdapter(Context context, int layoutId, List<Option> list) {
        super(context, layoutId, list);
        this.context = context;
        this.layoutId = layoutId;
        this.items = list;
    }

    public Option getItem(int position) {
        return this.items.get(position);
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row is inflated without a parent, so it is built outside the list and returned
            // for the list to attach.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutId, null);
        }
        Option option = this.items.get(position);
        if (option != null) {
            TextView nameView = (TextView) view.findViewById(R.id.TextView01);
            TextView dataView = (TextView) view.findViewById(R.id.TextView02);
            // Either text view may be absent from the layout, so each is filled only when found.
            if (nameView != null) {
                nameView.setText(option.getName());
            }
            if (dataView != null) {
                dataView.setText(option.getData());
            }
            return view;
        }
        return view;
    }
}
