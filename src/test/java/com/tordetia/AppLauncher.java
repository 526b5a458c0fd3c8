/*
 * Drives the real app on a desktop JVM through Robolectric with native graphics. It starts
 * MainActivity through Host, prints the title, drawer and Home button texts, and saves the screen
 * as a PNG. When the pick property names files, it copies them into emulated external storage and
 * selects them through the file list. It then presses Convert and polls until the PDF list
 * fragment appears or an alert reports a failure.
 */
package com.tordetia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.API.DocToPDFApiService;
import com.tordetia.Fragments.OpenFolderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: launches MainActivity under Robolectric, prints what the first
 * screen shows and saves it as target/start.png. With -Dpick=FILE,FILE it then picks those files
 * in Select File, converts them through the converter at -Dconverter.url and shows the PDF list
 * (target/pdf-list.png). The normal test run leaves it out; the README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The converter address comes from the system property, so the run talks to whichever
        // server is named; the default points at a local port.
        DocToPDFApiService.BASE_URL = System.getProperty("converter.url", "http://127.0.0.1:6091/PDFConverter/");
        MainActivity activity = Host.start();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.textviewTitle)).getText());
        // The drawer texts are read from the parent of the Home entry, so every visible TextView
        // beside it is printed.
        System.out.println("Drawer: " + texts(activity.findViewById(R.id.linearLayoutHome).getParent(), TextView.class));
        System.out.println("Home: " + texts(activity.findViewById(R.id.frame), Button.class));
        save(activity, "start.png");

        String pick = System.getProperty("pick", "");
        if (pick.isEmpty()) {
            return;
        }
        // Each comma-separated path is copied into the root of external storage under its own
        // name; Files.copy fails if a file of that name is already there.
        for (String path : pick.split(",")) {
            File source = new File(path);
            Files.copy(source.toPath(), new File(android.os.Environment.getExternalStorageDirectory(), source.getName()).toPath());
        }
        Host.click(activity, R.id.buttonSelectFile);
        ListView list = activity.findViewById(R.id.directorySelectionList);
        // Clicking every row selects all entries the list shows, not only the copied files.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        System.out.println("Selected: " + ((TextView) activity.findViewById(R.id.textviewFileCount)).getText() + " files");
        Host.click(activity, R.id.ok);
        Host.click(activity, R.id.buttonConvert);
        // Up to 1200 waits of 100 ms each, about two minutes, for the conversion chain to reach
        // the PDF list.
        for (int i = 0; i < 1200 && !(Host.current(activity) instanceof OpenFolderFragment); i++) {
            Thread.sleep(100);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog too, so it is excluded; any other alert that is
            // showing means the conversion stopped, and its message is printed.
            if (alert != null && alert.isShowing() && !(alert instanceof ProgressDialog)) {
                System.out.println("Alert: " + shadowOf(alert).getMessage());
                return;
            }
        }
        Host.idle();
        RecyclerView pdfs = activity.findViewById(R.id.list);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.textviewTitle)).getText());
        for (int i = 0; i < pdfs.getChildCount(); i++) {
            System.out.println("PDF: " + texts(pdfs.getChildAt(i), TextView.class));
        }
        save(activity, "pdf-list.png");
    }

    private static String texts(Object view, Class<?> type) {
        StringBuilder found = new StringBuilder();
        // Visibility is tested on the view itself only, so a visible view inside a hidden parent
        // is still printed. Buttons are TextViews, so the cast also serves the Button search; a
        // button "Convert" gives "[Convert] ".
        if (type.isInstance(view) && ((View) view).getVisibility() == View.VISIBLE) {
            found.append("[").append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.append(texts(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found.toString();
    }

    private static void save(MainActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Draws the whole window at its laid-out size; the PNG goes under target in the working
        // directory.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
