/*
 * Lets the user browse device storage, tick documents and images, and hand the ticked files to
 * HomeFragment. loadLists lists the folder in mainPath, and iconload shows it in one ListView with
 * the folders first and the files after them. A row at a position below directoryList.size() is a
 * folder; any other row is the file at position - directoryList.size(). resultFileList keeps the
 * ticks as the user moves between folders. When a second storage volume is found, a spinner
 * switches the root between phone storage and the SD card by resetting primary_sd and mainPath and
 * then reloading.
 */
package com.tordetia.Fragments;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.commonsware.cwac.merge.MergeAdapter;
import com.tordetia.Adapters.CustomList;
import com.tordetia.Adapters.CustomListSingleOnly;
import com.tordetia.R;
import com.tordetia.model.OnBackPressedListener;
import com.tordetia.utils.CustomAdapter;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles the host's back presses and the storage spinner's selections, as well as item taps on
 * the list.
 */
public class FileSelectionFragment extends Fragment implements OnBackPressedListener, AdapterView.OnItemSelectedListener {

    /**
     * The folder being shown. ExtStorageSearch replaces this value in onCreateView before anything
     * is listed.
     */
    File mainPath = new File("" + Environment.getExternalStorageDirectory());
    /**
     * The root of the current volume. onBackPressed compares the path label with it to decide when
     * to leave the browser.
     */
    String primary_sd;
    /**
     * The scroll offset saved on the last tap, held as one pair. onBackPressed restores the same
     * pair however many levels are climbed.
     */
    int index = 0;
    int top = 0;
    /**
     * The ticked files, kept across folder changes. The whole list goes to HomeFragment in ok().
     */
    private ArrayList<File> resultFileList = new ArrayList<File>();
    /**
     * Parallel lists: each name list matches its File list index for index. loadLists rebuilds all
     * four for mainPath.
     */
    private ArrayList<File> directoryList = new ArrayList<File>();
    private ArrayList<String> directoryNames = new ArrayList<String>();
    private ArrayList<File> fileList = new ArrayList<File>();
    private ArrayList<String> fileNames = new ArrayList<String>();
    private ListView directoryView;
    private TextView textViewFileCount;
    /**
     * Static, so every instance shares it. setCheckAllBtnText sets it and then reads it.
     */
    private static boolean setCheckAllText = false;
    private TextView textviewTitle;
    /**
     * Mount points that getExternalSdCardPath and onItemSelected probe in this order.
     */
    List<String> sdCardPossiblePath = Arrays.asList("/mnt/external_sd","/mnt/ext_sd", "/mnt/external",
            "/mnt/extSdCard", "/mnt/m_external_sd", "/storage/sdcard1", "/storage/extsdcard", "/storage/sdcard0/external_sdcard",
            "/mnt/extsdcard",  "/mnt/external_sd",  "/mnt/media_rw/sdcard1", "/removable/microsd", "/mnt/emmc", "/storage/external_SD", "/storage/ext_sd", "/storage/removable/sdcard1",
            "/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4");
    private static final String TAG = "FileSelection";
    /**
     * The Bundle key under which resultFileList is handed to HomeFragment.
     */
    private static final String FILES_TO_UPLOAD = "upload";
    TextView path;
    Button ok, all, cancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View  UI = inflater.inflate(R.layout.fragment_file_selection, container, false);

        // These views must be found before loadLists runs, because loadLists writes to path and to
        // directoryView.
        directoryView = (ListView) UI.findViewById(R.id.directorySelectionList);
        ok = (Button) UI.findViewById(R.id.ok);
        all = (Button) UI.findViewById(R.id.all);
        cancel = (Button) UI.findViewById(R.id.cancel);
        path = (TextView) UI.findViewById(R.id.folderpath);
        final Spinner sp=(Spinner)UI.findViewById(R.id.spinner);

        if (hasExternalSDCard()) {     // If the device has external SD card then sp.setVisibility(View.VISIBLE);
            try {
                sp.setVisibility(View.VISIBLE);
                String titles[] = {"Phone", "SD Card"};
                int images[] = {R.drawable.phone_storage, R.drawable.sd_storage_black};

                CustomAdapter adapter = new CustomAdapter(getActivity(), titles, images);
                sp.setAdapter(adapter);
                sp.setOnItemSelectedListener(FileSelectionFragment.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {


            // Falls back to probing the fixed mount points when getExternalFilesDirs did not
            // report exactly two volumes.
            if (getExternalSdCardPath()){

                try {
                    sp.setVisibility(View.VISIBLE);
                    String titles[] = {"Phone", "SD Card"};
                    int images[] = {R.drawable.phone_storage, R.drawable.sd_storage_black};

                    CustomAdapter adapter = new CustomAdapter(getActivity(), titles, images);
                    sp.setAdapter(adapter);
                    sp.setOnItemSelectedListener(FileSelectionFragment.this);
                }catch (Exception e){
                    e.printStackTrace();
                }

            } //Else if there is not external SD card, we should have sp.setVisibility(View.GONE);

            else {
                sp.setVisibility(View.GONE);
            }
        }

        // Sets primary_sd and mainPath first, so that loadLists lists the phone root.
        ExtStorageSearch();
        loadLists();

        directoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Saves the scroll position before a folder change, so that onBackPressed can
                // return to it.
                index = directoryView.getFirstVisiblePosition();
                View v = directoryView.getChildAt(0);
                top = (v == null) ? 0 : v.getTop();
                setCheckAllBtnText();

                // Kept so that any failure while opening a folder or reading a file row puts the
                // previous folder back.
                File mainPathTemp = mainPath;
                try {
                    if (position < directoryList.size()) {
                        mainPath = directoryList.get(position);
                        loadLists();
                    } else if (position >= directoryList.size()) {

                        // isItemChecked here gives the row's state after this tap, so a checked
                        // row means the user just ticked it.
                        if(directoryView.isItemChecked(position)) {

                            // 1024 * 1024 * 20 is 20,971,520 bytes and the test is strict, so a
                            // file of exactly that size is refused. The CSV limit is 5,242,880
                            // bytes, and a CSV of exactly that size is accepted.
                            if(fileList.get(position - directoryList.size()).length()< 1024 * 1024 * 20){     //limit is 20mb for all file types
                                if(fileList.get(position - directoryList.size()).toString().toLowerCase().endsWith(".csv")
                                        && fileList.get(position - directoryList.size()).length() > (1024 * 1024 * 5)){     //limit for csv is 5mb


                                    Toast to = Toast.makeText(getActivity(), "Csv files must be less than 5MB", Toast.LENGTH_SHORT);
                                    to.getView().setBackgroundResource(R.drawable.bg_toast);
                                    to.show();

                                    // Unticks the row so that the list and resultFileList still
                                    // agree.
                                    directoryView.setItemChecked(position, false);
                                    resultFileList.remove(fileList.get(position
                                            - directoryList.size()));

                                }else{
                                    // The contains check keeps a file that is ticked, unticked and
                                    // ticked again from being added twice.
                                    if (!resultFileList.contains(fileList.get(position
                                            - directoryList.size())))
                                        resultFileList.add(fileList.get(position
                                                - directoryList.size()));
                                }
                            }else{

                                Toast to = Toast.makeText(getActivity(), "File Limit Exceeded", Toast.LENGTH_SHORT);
                                to.getView().setBackgroundResource(R.drawable.bg_toast);
                                to.show();
                                directoryView.setItemChecked(position, false);
                                resultFileList.remove(fileList.get(position
                                        - directoryList.size()));

                            }

                        }
                        else if(!directoryView.isItemChecked(position)){

                            resultFileList.remove(fileList.get(position
                                    - directoryList.size()));

                        }
                    }

                } catch (Throwable arg0) {
                    // Any throwable, for example an index outside fileList, reloads the folder the
                    // user was in before the tap.
                    mainPath = mainPathTemp;
                    loadLists();
                }

                // textViewFileCount is only assigned in onResume, so it may still be null here.
                if (textViewFileCount != null) {
                    textViewFileCount.setText("" + resultFileList.size());
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ok();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The counter belongs to the activity's layout, so it has to be hidden by hand
                // before leaving.
                textViewFileCount.setVisibility(View.GONE);
                // A new HomeFragment with no arguments is shown, so the current ticks are not
                // passed on.
                getFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment(), "HomeFragment").addToBackStack(null).commit();

            }
        });


        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the button shows the "none" text, every file row is unticked and its file
                // is dropped from resultFileList. Otherwise every file row is ticked.
                if (all.getText().toString().matches(getString(R.string.none))) {
                    // File rows start right after the folder rows, at position
                    // directoryList.size().
                    for (int i = directoryList.size(); i < directoryView
                            .getCount(); i++) {

                        directoryView.setItemChecked(i, false);

                        if (!directoryView.isItemChecked(i)) {

                            resultFileList.remove(fileList.get(i
                                    - directoryList.size()));

                        }

                    }// for-loop end
                    all.setText(getString(R.string.all));
                } else {
                    // Ticks each file row and then applies the same size rules as a tap. An
                    // oversized file is unticked again, with one toast per file.
                    for (int i = directoryList.size(); i < directoryView
                            .getCount(); i++) {

                        directoryView.setItemChecked(i, true);

                        index = directoryView.getFirstVisiblePosition();
                        View v1 = directoryView.getChildAt(0);
                        top = (v1 == null) ? 0 : v1.getTop();

                        File mainPathTemp = mainPath;
                        try {
                            if (i < directoryList.size()) {
                                mainPath = directoryList.get(i);
                                loadLists();
                            } else if (i >= directoryList.size()) {

                                if(directoryView.isItemChecked(i)) {

                                    if(fileList.get(i - directoryList.size()).length()< 1024 * 1024 * 20){     //limit is 20mb for all file types
                                        if(fileList.get(i - directoryList.size()).toString().toLowerCase().endsWith(".csv")
                                                && fileList.get(i - directoryList.size()).length() > (1024 * 1024 * 5)){     //limit for csv is 5mb


                                            Toast to = Toast.makeText(getActivity(), "Csv files must be less than 5MB", Toast.LENGTH_SHORT);
                                            to.getView().setBackgroundResource(R.drawable.bg_toast);
                                            to.show();


                                            directoryView.setItemChecked(i, false);
                                            resultFileList.remove(fileList.get(i
                                                    - directoryList.size()));

                                        }else{
                                            if (!resultFileList.contains(fileList.get(i
                                                    - directoryList.size())))
                                                resultFileList.add(fileList.get(i
                                                        - directoryList.size()));
                                        }
                                    }else{

                                        Toast to = Toast.makeText(getActivity(), "File Limit Exceeded", Toast.LENGTH_SHORT);
                                        to.getView().setBackgroundResource(R.drawable.bg_toast);
                                        to.show();
                                        directoryView.setItemChecked(i, false);
                                        resultFileList.remove(fileList.get(i
                                                - directoryList.size()));

                                    }

                                }
                                else if(!directoryView.isItemChecked(i)){

                                    resultFileList.remove(fileList.get(i
                                            - directoryList.size()));

                                }
                            }

                        } catch (Throwable arg0) {
                            mainPath = mainPathTemp;
                            loadLists();
                        }

                    }

                    // The label flips to the "none" text once the loop has finished.
                    all.setText(getString(R.string.none));

                }


                // Shows how many files are now ticked, counted over every folder visited.
                textViewFileCount.setText("" + resultFileList.size());


            }
        });

        return UI;
    }

    /**
     * Rebuilds the folder and file lists for mainPath, rebinds the list, and updates the path
     * label, the title and the select-all button. It assigns new lists rather than clearing the
     * old ones.
     */
    private void loadLists() {

        FileFilter filter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                // The suffix is taken from the last '.' in the whole path, then lower-cased, so
                // "Scan.JPG" yields ".jpg" and is accepted.
                int i = file.toString().lastIndexOf(".");

                if (i >= 0) {
                    String temp = file.toString().substring(i).toLowerCase();
                    if (temp.endsWith(".doc") || temp.endsWith(".docx")
                            || temp.endsWith(".jpg") || temp.endsWith(".tif") || temp.endsWith(".bmp")
                            || temp.endsWith(".gif") || temp.endsWith(".tiff") || temp.endsWith(".png")
                            || temp.endsWith(".xlsx") || temp.endsWith(".xls") || temp.endsWith(".csv")
                            || temp.endsWith(".jpeg") || temp.endsWith(".txt") || temp.endsWith(".odt") || temp.endsWith(".ods")
                            || temp.endsWith(".ppt") || temp.endsWith(".pptx") || temp.endsWith(".odp")) {
                        // isFile rejects a directory whose name happens to end in an accepted
                        // suffix.
                        return file.isFile();
                    }
                }
                return false;
            }
        };

        FileFilter FolderFilter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        };


        // listFiles returns null when mainPath is not a readable directory. Each use below checks
        // for null first.
        File[] dirs = mainPath.listFiles(FolderFilter);

        if (dirs != null && dirs.length > 0) {
            Arrays.sort(dirs, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    // Plain String compareTo is case-sensitive, so "Zoo" sorts before "apple".
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }

        directoryList = new ArrayList<File>();
        directoryNames = new ArrayList<String>();

        if (dirs != null && dirs.length > 0) {
            for (File dir : dirs) {

                // Folders whose names start with a dot are left out of the list.
                if (!dir.getName().startsWith(".")) {
                    directoryList.add(dir);
                    directoryNames.add(dir.getName());
                }
            }

        }

        File[] files = mainPath.listFiles(filter);

        if (files != null && files.length > 0) {

            // Newest files first
            Arrays.sort(files, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    // The times are compared with o2 first, so a newer o2 gives a positive value,
                    // returns 1, and puts o1 after it.
                    long val = o2.lastModified() - o1.lastModified();
                    if (val < 0) {
                        return -1;
                    } else if (val > 0) {
                        return 1;
                    }
                    return 0;
                }
            });
        }

        fileList = new ArrayList<File>();
        fileNames = new ArrayList<String>();

        if (files != null && files.length > 0) {
            for (File file : files) {
                fileList.add(file);
                fileNames.add(file.getName());

            }
        }

        // onBackPressed compares this label with primary_sd.
        path.setText("" + mainPath);
        // Must run after the lists are rebuilt, because it reads them to build the adapters and to
        // restore ticks.
        iconload();

        getActivity().setTitle("" + mainPath.getName());
        // Runs after iconload has re-ticked rows, so the label matches the folder now shown.
        setCheckAllBtnText();

    }

    /**
     * Sets the phone root. It uses the EXTERNAL_STORAGE environment variable when that is present,
     * and otherwise the platform's external storage directory.
     */
    public void ExtStorageSearch() {

        // The assignment takes place inside the condition. The empty statement leaves primary_sd
        // as read from the environment.
        if ((primary_sd = System.getenv("EXTERNAL_STORAGE")) != null) ;
        else {
            primary_sd = ""+ Environment.getExternalStorageDirectory();
        }

        mainPath = new File(primary_sd);

    }

    /**
     * Puts the folder adapter before the file adapter in one MergeAdapter, which gives the row
     * order every handler relies on. Then it re-ticks the file rows whose files are in
     * resultFileList.
     */
    public void iconload() {

        String[] dirNames = new String[directoryNames.size()];
        dirNames = directoryNames.toArray(dirNames);

        String[] fileNamesArray = new String[fileNames.size()];
        fileNamesArray = fileNames.toArray(fileNamesArray);

        CustomListSingleOnly dirAdapter = new CustomListSingleOnly(getActivity(),
                dirNames, mainPath.getPath());

        CustomList listAdapter = new CustomList(getActivity(),
                fileNamesArray, mainPath.getPath());

        MergeAdapter mergeAdapter = new MergeAdapter();
        mergeAdapter.addAdapter(dirAdapter);
        mergeAdapter.addAdapter(listAdapter);
        directoryView.setAdapter(mergeAdapter);

        /** Set previous selected file checked  **/

        for(int j=0;j<fileList.size();j++){

            if(resultFileList.contains(fileList.get(j))){

                // File j sits after every folder row. With 3 folders, file 1 is ticked at row 4.
                directoryView.setItemChecked(directoryList.size()+j, true);
            }
        }

    }

    /**
     * Shows a toast when nothing is ticked. Otherwise it walks resultFileList in order: each file
     * with an unaccepted suffix shows a toast, and the first accepted one sends the whole list
     * onward.
     */
    public void ok() {

        if (resultFileList.isEmpty()) {

            Toast to = Toast.makeText(getActivity(), "No Files Selected ", Toast.LENGTH_SHORT);
            to.getView().setBackgroundResource(R.drawable.bg_toast);
            to.show();
        } else {
            textViewFileCount.setVisibility(View.GONE);

            // One replace transaction, passing the whole list, is committed at the first selected
            // file with an accepted suffix.
            for(int j=0;j<resultFileList.size();j++) {
                // The suffix is taken from the last '.' in the full path, and it is lower-cased
                // before the checks below. The accepted set includes .pdf, which the listing
                // filter in loadLists does not list.
                int i = resultFileList.get(j).toString().lastIndexOf(".");
                if (i >= 0) {

                    String temp = resultFileList.get(j).toString()
                            .substring(i).toLowerCase();

                    if (temp.endsWith(".doc") || temp.endsWith(".pdf") || temp.endsWith(".png")
                            || temp.endsWith(".tiff") || temp.endsWith(".tif") || temp.endsWith(".bmp")
                            || temp.endsWith(".gif") || temp.endsWith(".jpg") || temp.endsWith(".jpeg") || temp.endsWith(".xls")
                            || temp.endsWith(".docx") || temp.endsWith(".xlsx") || temp.endsWith(".csv")
                            || temp.endsWith(".txt") || temp.endsWith(".odt") || temp.endsWith(".ods")
                            || temp.endsWith(".ppt") || temp.endsWith(".pptx") || temp.endsWith(".odp")

                            || temp.endsWith(".DOC") || temp.endsWith(".PDF") || temp.endsWith(".PNG")
                            || temp.endsWith(".TIFF") || temp.endsWith(".TIF") || temp.endsWith(".BMP")
                            || temp.endsWith(".GIF") || temp.endsWith(".JPG") || temp.endsWith(".XLS")
                            || temp.endsWith(".DOCX") || temp.endsWith(".XLSX") || temp.endsWith(".CSV")
                            || temp.endsWith(".TXT") || temp.endsWith(".ODT") || temp.endsWith(".ODS")
                            || temp.endsWith(".PPT") || temp.endsWith(".PPTX") || temp.endsWith(".ODP")) {

                        Bundle bundle = new Bundle();


                        bundle.putString("SelectFile", "from Select file fragment");
                        // ArrayList and File both implement Serializable, so the list can be
                        // stored as one Bundle value.
                        bundle.putSerializable(FILES_TO_UPLOAD, resultFileList);

                        HomeFragment homeFragment = new HomeFragment();
                        homeFragment.setArguments(bundle);
                        // Because the change goes on the back stack, back from HomeFragment
                        // returns to this screen.
                        getFragmentManager().beginTransaction().replace(R.id.frame, homeFragment, "HomeFragment").addToBackStack(null).commit();
                        break;

                    } else {

                        Toast to = Toast.makeText(getActivity(), "All file must be .doc , .jpg , .png format only!! ", Toast.LENGTH_SHORT);
                        to.getView().setBackgroundResource(R.drawable.bg_toast);
                        to.show();

                    }
                }
            }

        }

    }

    /**
     * At the volume root the back press acts like Cancel. When mainPath is two levels above the
     * platform's external storage directory, for example /storage above /storage/emulated/0, it
     * goes home. Otherwise it moves up one folder and restores the saved scroll.
     */
    @Override
    public void onBackPressed() {
        try {

            // String.matches treats primary_sd as a regular expression and must match the whole
            // label.
            if (path.getText().toString().matches(primary_sd)) {
                cancel.performClick();
                return;
            }

            if (mainPath.equals(Environment.getExternalStorageDirectory()
                    .getParentFile().getParentFile())) {

                getFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment(), "HomeFragment").addToBackStack(null).commit();

            } else {
                // At the file system root getParentFile gives null. The resulting failure is
                // caught below and only printed.
                mainPath = mainPath.getParentFile();
                loadLists();
                directoryView.setSelectionFromTop(index, top);
            }
            setCheckAllBtnText();

        } catch (Throwable arg0) {

            arg0.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        // Both views live in the activity's layout, so they are looked up here and not in
        // onCreateView.
        textviewTitle = ((TextView)getActivity().findViewById(R.id.textviewTitle));
        textviewTitle.setText("Select file");

        textViewFileCount = ((TextView)getActivity().findViewById(R.id.textviewFileCount));
        textViewFileCount.setVisibility(View.VISIBLE);
        // The counter is reset to 0 on each resume, whatever resultFileList holds.
        textViewFileCount.setText("0");
        super.onResume();
    }


    /**
     * Shows the "none" text only when every file row is ticked, and stops at the first unticked
     * row. When the folder has no files the loop does not run, so the label follows the flag's
     * previous value.
     */
    private void setCheckAllBtnText() {


        for (int i = directoryList.size(); i < directoryView.getCount(); i++) {

            if (directoryView.isItemChecked(i)) {
                setCheckAllText = true;
            } else {
                setCheckAllText = false;
            }

            // if item is unchecked then breaks out of for loop
            if (!setCheckAllText) {
                break;
            }
        }

        if (setCheckAllText) {
            all.setText(getString(R.string.none));
        } else {
            all.setText(getString(R.string.all));
        }
    }

    public boolean hasExternalSDCard() {
        boolean hasExternalSDCard = false;
        try {
            // True only for exactly two app storage directories, the second being on another
            // volume. Any other count, or an exception such as a detached fragment, gives false.
            if (ContextCompat.getExternalFilesDirs(getActivity().getApplicationContext(), null).length == 2)  //External Memory Available
                hasExternalSDCard = true;

        } catch (Throwable t) {

            t.printStackTrace();
        }

        return hasExternalSDCard;
    }

    /**
     * Strips one trailing '/', so "/storage/card/" becomes "/storage/card". Null and empty strings
     * are returned unchanged.
     */
    public String removeLastSlash(String cardPath) {
        if (cardPath != null && cardPath.length() > 0
                && cardPath.charAt(cardPath.length() - 1) == '/') {
            cardPath = cardPath.substring(0, cardPath.length() - 1);
        }
        return cardPath;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is phone storage and position 1 is the SD card, matching the titles given to
        // CustomAdapter in onCreateView.
        if(position == 0) {
            ExtStorageSearch();
            loadLists();
        }

        if(position == 1){
            try {
                String sdCardPath = null;

                // Second entry, if present, lies on the removable card
                File storageList[] = ContextCompat.getExternalFilesDirs(getActivity().getApplicationContext(), null);
                Log.d("TAGG","Dirs size="+storageList.length);
                Log.d("TAGG","Dirs[0]="+storageList[0]);

                // With one volume or fewer, the first writable candidate where a test folder can
                // be created becomes the root. If none qualifies, the current folder stays as it
                // is.
                if (storageList.length <=1) {
                    for (String path : sdCardPossiblePath) {
                        File sdCard = new File(path);
                        if (sdCard.isDirectory() && sdCard.canWrite()) {
                            String candidatePath = sdCard.getAbsolutePath();
                            Log.d("TAGG", "path=" + candidatePath);
                            // The folder name comes from the current time, so it is unlikely to
                            // exist already. mkdirs returns false when the folder exists or cannot
                            // be made.
                            String tempFolder = "test_" + new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.CANADA).format(new Date());
                            File externalStorageTemp = new File(candidatePath, tempFolder );
                            boolean validSlot = externalStorageTemp.mkdirs();
                            if (validSlot) {
                                // Removes the probe folder so the card is left as it was found.
                                externalStorageTemp.delete();
                                sdCardPath = candidatePath;
                                break;
                            }
                        }
                    }

                    if (sdCardPath != null) {

                        // Stored without a trailing slash so that it can match the path label,
                        // which File prints without one.
                        primary_sd = removeLastSlash(sdCardPath);
                        mainPath = new File(sdCardPath);
                        loadLists();
                    }

                }else {

                    // For "/storage/XXXX-XXXX/Android/data/app/files", the slashes fall at 0, 8
                    // and 18, so the substring up to 19 is "/storage/XXXX-XXXX/". This local index
                    // hides the scroll field, which is not changed here.
                    String dirPath = storageList[1].toString();
                    int index = dirPath.indexOf("/");
                    // Keep the path up to and including its third slash
                    String sdCardRoot = dirPath.substring(index, dirPath.indexOf("/", dirPath.indexOf("/", index + 1) + 1) + 1);
                    primary_sd = removeLastSlash(sdCardRoot);
                    mainPath = new File(sdCardRoot);

                    loadLists();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing to do: the folder shown stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Tries every candidate in sdCardPossiblePath. An exception on one candidate is printed and
     * the next is tried. onCreateView uses the result only to decide whether the spinner is shown.
     */
    public boolean getExternalSdCardPath() {
        String sdCardPath = null;

        // The result follows the last writable candidate: kept if a test folder could be made there, cleared if not
        for (String path : sdCardPossiblePath) {
            try {

                File sdCard = new File(path);

                if (sdCard.isDirectory() && sdCard.canWrite()) {
                    sdCardPath = sdCard.getAbsolutePath();
                    String tempFolder = "test_" + new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.CANADA).format(new Date());
                    File externalStorageTemp = new File(sdCardPath, tempFolder );
                    boolean validSlot = externalStorageTemp.mkdirs();
                    if (validSlot) {
                        externalStorageTemp.delete();
                    } else {
                        sdCardPath = null;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return sdCardPath != null;
    }

    static String getMimeType(String fileUrl) {
        String type = null;
        // getFileExtensionFromUrl gives an empty string when it finds no extension, and the lookup
        // for that returns null. "photo.JPG" becomes "jpg" and maps to "image/jpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

}
