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

/**
 * Shows each Option's name and data in the two text views of the layout whose id is passed in.
 */
public class FileArrayAdapter extends ArrayAdapter<Option> {
    private Context context;
    private int id;
    private List<Option> items;

    public FileArrayAdapter(Context context, int i, List<Option> list) {
        super(context, i, list);
        this.context = context;
        this.id = i;
        this.items = list;
    }

    public Option getItem(int i) {
        return (Option) this.items.get(i);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            // Inflates only when no recycled view is supplied, so rows reuse views as the list
            // scrolls.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(this.id, null);
        }
        Option option = (Option) this.items.get(i);
        // A null entry returns the view unchanged, so a recycled row keeps its previous text.
        if (option != null) {
            TextView textView = (TextView) view.findViewById(R.id.TextView01);
            TextView textView2 = (TextView) view.findViewById(R.id.TextView02);
            // Layouts without either text view are tolerated; that field is simply not shown.
            if (textView != null) {
                textView.setText(option.getName());
            }
            if (textView2 != null) {
                textView2.setText(option.getData());
            }
            return view;
        }
        view2 = view;
        return view2;
    }
}
