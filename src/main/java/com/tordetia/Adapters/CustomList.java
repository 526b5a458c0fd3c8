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
	private final String[] web;
    String ParentFolder;
	public CustomList(Activity context, String[] web, String ParentFolder) {
		super(context, R.layout.list_single, web);
		this.context = context;
		this.web = web;
        this.ParentFolder=ParentFolder;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_single, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(web[position]);
		if(web[position].endsWith(".pdf") || web[position].endsWith(".PDF")){
            Picasso.get().load(new File(ParentFolder+"/"+web[position])).placeholder(R.drawable.pdffile).resize(40, 40).into(imageView);
        }else  if(web[position].endsWith(".xls") || web[position].endsWith(".xlsx") || web[position].endsWith(".XLS") || web[position].endsWith(".XLSX")|| web[position].endsWith(".csv") || web[position].endsWith(".CSV")){
            Picasso.get().load(new File(ParentFolder+"/"+web[position])).placeholder(R.drawable.excelfile).resize(40, 40).into(imageView);
        }else  if(web[position].endsWith(".doc") ||web[position].endsWith(".docx") || web[position].endsWith(".DOC") ||web[position].endsWith(".DOCX")){
            Picasso.get().load(new File(ParentFolder+"/"+web[position])).placeholder(R.drawable.wordfile).resize(40, 40).into(imageView);
        }else  if(web[position].endsWith(".ppt") || web[position].endsWith(".pptx")|| web[position].endsWith(".PPT") || web[position].endsWith(".PPTX")){
            Picasso.get().load(new File(ParentFolder+"/"+web[position])).placeholder(R.drawable.ppointfile).resize(40, 40).into(imageView);
        }
		else{
            Picasso.get().load(new File(ParentFolder+"/"+web[position])).placeholder(R.drawable.txtfile).resize(40, 40).into(imageView);
        }
		return rowView;
	}

}
