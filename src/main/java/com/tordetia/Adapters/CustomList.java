/*
 * ArrayAdapter for a ListView of file names in one folder. Each row shows the name and a 40x40
 * image that Picasso loads from parentFolder/name. The extension picks the placeholder icon shown
 * while that load runs: PDF; spreadsheet for xls, xlsx and csv; Word; PowerPoint; or a text icon
 * for anything else.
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
import com.squareup.picasso.Picasso;

import java.io.File;

public class CustomList extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] names;
    String parentFolder;
	public CustomList(Activity context, String[] names, String parentFolder) {
		super(context, R.layout.list_single, names);
		this.context = context;
		this.names = names;
        this.parentFolder=parentFolder;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call, so no icon from an earlier row carries over.
		View rowView = inflater.inflate(R.layout.list_single, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(names[position]);
		// Only all-lowercase or all-uppercase extensions match, e.g. "Report.Pdf" misses every
		// branch and gets the text icon.
		if(names[position].endsWith(".pdf") || names[position].endsWith(".PDF")){
            // The path joins parentFolder and the name with "/", e.g. /sdcard/Docs plus a.pdf
            // gives /sdcard/Docs/a.pdf.
            Picasso.get().load(new File(parentFolder+"/"+names[position])).placeholder(R.drawable.pdffile).resize(40, 40).into(imageView);
        }else  if(names[position].endsWith(".xls") || names[position].endsWith(".xlsx") || names[position].endsWith(".XLS") || names[position].endsWith(".XLSX")|| names[position].endsWith(".csv") || names[position].endsWith(".CSV")){
            Picasso.get().load(new File(parentFolder+"/"+names[position])).placeholder(R.drawable.excelfile).resize(40, 40).into(imageView);
        }else  if(names[position].endsWith(".doc") ||names[position].endsWith(".docx") || names[position].endsWith(".DOC") ||names[position].endsWith(".DOCX")){
            Picasso.get().load(new File(parentFolder+"/"+names[position])).placeholder(R.drawable.wordfile).resize(40, 40).into(imageView);
        }else  if(names[position].endsWith(".ppt") || names[position].endsWith(".pptx")|| names[position].endsWith(".PPT") || names[position].endsWith(".PPTX")){
            Picasso.get().load(new File(parentFolder+"/"+names[position])).placeholder(R.drawable.ppointfile).resize(40, 40).into(imageView);
        }
		else{
            Picasso.get().load(new File(parentFolder+"/"+names[position])).placeholder(R.drawable.txtfile).resize(40, 40).into(imageView);
        }
		return rowView;
	}

}
