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
	private final String[] web;
    String ParentFolder;
	public CustomListSingleOnly(Activity context, String[] web,String ParentFolder) {
		super(context, R.layout.list_single_only, web);
		this.context = context;
		this.web = web;
        this.ParentFolder=ParentFolder;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single_only, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(web[position]);

		if (new File(ParentFolder+"/"+web[position]).isDirectory()) {
			imageView.setImageResource(R.drawable.folderblue);
		}

			return rowView;
	}

}
