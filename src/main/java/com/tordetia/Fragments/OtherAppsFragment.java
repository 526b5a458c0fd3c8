/*
 * Shows a three-column grid of the team's other apps and opens a store listing when a card is
 * tapped. Two parallel arrays of names and drawable IDs are joined by prepareData into
 * TordetiaAppList items, which AboutListAdapter renders with this fragment as its card-click
 * listener. A tap is mapped to a package by comparing the card's drawable ID, not its position or
 * name.
 */
package com.tordetia.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.Adapters.AboutListAdapter;
import com.tordetia.R;
import com.tordetia.model.TordetiaAppList;

import java.util.ArrayList;
import java.util.List;

/**************************************************************
 * This class shows details of other products belong to same development team
 ***************************************************************/


public class OtherAppsFragment extends Fragment implements AboutListAdapter.OnCardClickListner {
    Intent browserIntent;


    private LinearLayout headerBackground;

    private ListView list;

    private Button btnBack;
    private TextView tvTordetiaURL;

    private TextView textviewTitle;
    /**
     * Parallel to imageId: index i of each array describes the same app.
     */
    String[] txtAppName = {"Invoice Maker",
            "Math Formulas and Tricks", "Excel to Pdf Converter", "Pdf Utils",
            "Doc To Pdf Converter","compare Photos - Images","Area Volume Conversion", "Fresh HD - Wallpaper App", "Vampire Runner"};

    /**
     * Must have at least as many entries as txtAppName, or prepareData throws
     * ArrayIndexOutOfBoundsException. Both arrays hold nine.
     */
    Integer[] imageId = {R.drawable.invoice,R.drawable.mathformulas,R.drawable.exceltopdf,
            R.drawable.pdfutils, R.drawable.doctopdfpro,R.drawable.compare,R.drawable.avs,R.drawable.wallpaper,R.drawable.vampire};



    /**
     * Each branch in onCardClicked appends "details?id=<package>" to this base.
     */
    private String PLAYSTORE_URL = "https://play.google.com/store/apps/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_other_apps, container, false);
        // Inflate the layout for this fragment

        RecyclerView rv= (RecyclerView)view. findViewById(R.id.list);
        rv.setHasFixedSize(true);
        // Three spans, so the nine apps fill three rows.
        rv.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(),3));

        ArrayList<TordetiaAppList> apps = prepareData();
        Log.e("list prepared",""+apps);
        AboutListAdapter adapter = new AboutListAdapter(getActivity().getApplicationContext(),apps);
        rv.setAdapter(adapter);
        adapter.setOnCardClickListner(this);
        return view;
    }

    /**
     * Builds one item per name, in array order, so the grid order follows txtAppName.
     */
    private ArrayList<TordetiaAppList> prepareData(){

        ArrayList<TordetiaAppList> tordetia = new ArrayList<>();
        for(int i=0;i<txtAppName.length;i++){
            TordetiaAppList app = new TordetiaAppList();
            app.setAppName(txtAppName[i]);
            app.setImageId(imageId[i]);
            tordetia.add(app);
        }
        return tordetia;
    }

    /**
     * The drawable ID identifies the app, so reordering the arrays does not change which listing
     * opens. Comparing the Integer with an int constant unboxes it, so values are compared, not
     * references.
     */
    @Override
    public void onCardClicked(int selectedItem, List<TordetiaAppList> data) {
        TordetiaAppList o = data.get(selectedItem);
        Integer id = o.getImageId();
        Intent intent = null;
        if(id== R.drawable.exceltopdf){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.sipl01.epc"));
        }else if(id == R.drawable.compare){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.tordetia.compareApp"));
        }
        else if(id == R.drawable.wallpaper){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.tordetia.wallpaperapp&hl=en-IN"));
        }

        else if(id == R.drawable.invoice){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.tordetia.Invoicecreator&hl=en-IN"));
        }
        else if(id == R.drawable.avs){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.tordetia.avc&hl=en"));
        }
        else if(id == R.drawable.doctopdfpro){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.tordetia&hl=en-IN"));
        }
        else if(id == R.drawable.mathformulas){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.tordetia.mathformulasandtricks"));
        }

        else if(id == R.drawable.pdfutils){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.tordetia.pdf_utils&hl=en-IN"));
        }
        else if(id == R.drawable.vampire){
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL+"details?id=com.TordetiaInfotech.VampireRunner&hl=en-IN"));
        }

        // Every current drawable has a branch; a card whose drawable has none leaves intent null,
        // and the tap does nothing.
        if(intent!=null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The header title lives in the activity layout and is set on each resume.
     */
    @Override
    public void onResume() {
        //update header title
        textviewTitle = (TextView)getActivity().findViewById(R.id.textviewTitle);
        textviewTitle.setText("Other Apps");
        super.onResume();
    }
}
