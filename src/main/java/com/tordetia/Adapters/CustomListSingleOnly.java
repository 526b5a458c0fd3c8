/*
 * ArrayAdapter that lists names from one folder and marks those that are directories on disk with
 * a blue folder icon.
 */
package com.tordetia.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.R;

import java.io.File;

public class CustomListSingleOnly extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] names;
    String parentFolder;
	public CustomListSingleOnly(Activity context, String[] names,String parentFolder) {
		super(context, R.layout.list_single_only, names);
		this.context = context;
		this.names = names;
        this.parentFolder=parentFolder;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single_only, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(names[position]);

		// Checks parentFolder/name on disk each time a row is built; other entries keep the
		// layout's default image, and since every row is freshly inflated, no folder icon carries
		// over.
		if (new File(parentFolder+"/"+names[position]).isDirectory()) {
			imageView.setImageResource(R.drawable.folderblue);
		}

			return rowView;
	}

}
