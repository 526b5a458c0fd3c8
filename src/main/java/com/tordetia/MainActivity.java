/*
 * Hosts the app's left navigation drawer and swaps fragments into the single container R.id.frame,
 * one fragment for each drawer destination. Drawer row clicks, the HomeFragment callback, the
 * storage-permission result and the back button each replace the current fragment and repaint the
 * drawer highlight through one of the set…Selected helpers. Back handling branches on the fragment
 * currently in the container: it closes the drawer first, then routes to a parent screen, hands
 * the press to the fragment, or asks before leaving the app. Feedback and rating actions leave the
 * app through intents, after checking that a mail handler exists and the network is up. Static
 * flags shared with OpenFolderFragment carry where the PDF view was opened from.
 */
package com.tordetia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordetia.Fragments.AttachmentChooserFragment;
import com.tordetia.Fragments.EmailFragment;
import com.tordetia.Fragments.FileSelectionFragment;
import com.tordetia.Fragments.HomeFragment;
import com.tordetia.Fragments.OpenFolderFragment;
import com.tordetia.Fragments.OtherAppsFragment;
import com.tordetia.camera.Images;
import com.tordetia.model.OnBackPressedListener;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.net.NetworkInfo.State.CONNECTED;
import static android.net.NetworkInfo.State.DISCONNECTED;

/**
 * Implements HomeFragment.OnOpenViewPDF so that HomeFragment can ask this activity to show the PDF
 * folder screen through openViewPdf.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.OnOpenViewPDF {

    //Email
    RelativeLayout linearLayoutEmail,
            //OtherApps
            linearOtherApps,
            //FeedBack
            linearLayoutFeedBack,
            //RateUs
            linearLayoutRateUs,
            //Home
            linearLayoutHome,
            //PDF
            linearLayoutPDF;

    //Email
    ImageView imageviewEmail,
            //OtherApps
            imageviewOtherApps,
            //FeedBack
            imageviewFeedBack,
            //Home
            imageviewHome,
            //PDF
            imageviewPDF;


    /**
     * Each drawer row has a container, a label and, for most rows, an icon. Only the containers
     * and labels are recoloured by the set…Selected helpers, and the Rate Us row has no label or
     * icon field.
     */
    TextView
            //Home
            textViewHome,

            //PDF
            textViewPDF,
            //Email
            textViewEmail,
            //OtherApps
            textViewOtherApps,
            //FeedBack
            textViewFeedBack;

    /**
     * The drawer logo opens the left drawer when tapped.
     */
    ImageView imageViewLogo;
    DrawerLayout drawerLayout;
/**
 * Kept so the anonymous listeners below can reach the package manager. Inside those listeners,
 * this would be the listener object.
 */
final Context context=this;
    /**
     * Static, so every instance of the activity shares one value, and it lives as long as the
     * process does. It starts true and onViewPdfClicked sets it back to true.
     */
    public static boolean isViewPdfFromDrawer = true;

    /**
     * This code is matched in onRequestPermissionsResult and reused when permission is requested
     * again from the rationale dialog. HomeFragment's View PDF asks with it too.
     */
    public static final int PERMISSION_CALLBACK_CONSTANT_STORAGE = 1000;
    private static final int REQUEST_PERMISSION_SETTING = 1001;
    /**
     * Index 0 is write and index 1 is read. onResume checks only index 0, while the rationale test
     * checks both.
     */
    String[] storagepermissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private SharedPreferences permissionStatus;
    /**
     * When true, onResume opens the PDF folder screen as soon as the write permission reports
     * granted.
     */
    private boolean sentToSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar colour call is guarded because Window.setStatusBarColor exists only from
        // API 21.
        super.onCreate(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        }
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_main);
        // Crashlytics is set up through Fabric, and the analytics instance is created here so that
        // events are collected from launch.
        Fabric.with(this, new Crashlytics());
        FirebaseAnalytics.getInstance(this);

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);


        linearLayoutHome = (RelativeLayout) findViewById(R.id.linearLayoutHome);
        linearLayoutPDF = (RelativeLayout) findViewById(R.id.linearLayoutPDF);
        linearLayoutEmail = (RelativeLayout) findViewById(R.id.linearLayoutEmail);
        linearOtherApps = (RelativeLayout) findViewById(R.id.linearOtherApps);
        linearLayoutFeedBack = (RelativeLayout) findViewById(R.id.linearLayoutFeedBack);
        linearLayoutRateUs = (RelativeLayout) findViewById(R.id.linearLayoutRateUs);

        imageviewHome = (ImageView) findViewById(R.id.imageviewHome);
        imageviewPDF = (ImageView) findViewById(R.id.imageviewPDF);
        imageviewEmail = (ImageView) findViewById(R.id.imageviewEmail);
        imageviewOtherApps = (ImageView) findViewById(R.id.imageviewOtherApps);
        imageviewFeedBack = (ImageView) findViewById(R.id.imageviewFeedBack);

        textViewHome = (TextView) findViewById(R.id.textViewHome);
        textViewPDF = (TextView) findViewById(R.id.textViewPDF);
        textViewEmail = (TextView) findViewById(R.id.textViewEmail);
        textViewOtherApps = (TextView) findViewById(R.id.textViewOtherApps);
        textViewFeedBack = (TextView) findViewById(R.id.textViewFeedBack);


        // The Home highlight is painted before the drawer listeners are wired. This needs the row
        // and label views found above.
        setHomeSelected();
        setNavigationDrawer();
        // A caller can start this activity with an "upload" list of Images. Those become the
        // starting files for HomeFragment, and a plain launch gets an empty HomeFragment instead.
        if (getIntent() != null && getIntent().hasExtra("upload")) {
            ArrayList<Images> images = getIntent().getParcelableArrayListExtra("upload");
            ArrayList<File> fileList = new ArrayList<>();
            // Each Images entry becomes a File built from its path, in the same order. For
            // example, three selected images give a three-element file list, and no file is
            // checked for existence here.
            for (int i = 0; i < images.size(); i++) {
                Images image = images.get(i);
                File file = new File(image.path);
                fileList.add(file);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            // HomeFragment receives a marker string under "SelectFile" and the file list under
            // "upload". An ArrayList of File can go through putSerializable because both are
            // Serializable.
            bundle.putString("SelectFile", "from Select file fragment");
            bundle.putSerializable("upload", fileList);
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.setArguments(bundle);
            // Every fragment switch in this class replaces the container's content and also pushes
            // a back-stack entry.
            fragmentManager.beginTransaction().replace(R.id.frame, homeFragment, "HomeFragment").addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment(), "HomeFragment").addToBackStack(null).commit();
        }
    }

    /**
     * Finds the drawer and logo, then gives every drawer row its click action. Rows that switch
     * fragments close the drawer before committing, so the new screen is not hidden behind it.
     */
    private void setNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        imageViewLogo = (ImageView) findViewById(R.id.drawer_logo);
        imageViewLogo.requestFocus();
        imageViewLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gravity.LEFT must match the side the drawer is declared on. onBackPressed tests
                // the same side.
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        linearLayoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves to Home and the drawer closes, then a fresh HomeFragment
                // without upload arguments replaces the content.
                setHomeSelected();
                drawerLayout.closeDrawers();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment(), "HomeFragment").addToBackStack(null).commit();
            }
        });
        linearLayoutPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other screen rows, this one leaves the row highlight as it was. It
                // opens the folder screen directly, without the permission request flow.
                drawerLayout.closeDrawers();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new OpenFolderFragment(), "OpenFolderFragment").addToBackStack(null).commit();
            }
        });

        linearLayoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEmailSelected();
                drawerLayout.closeDrawers();
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                // No tag is given here, whereas onBackPressed's AttachmentChooser branch adds
                // EmailFragment with the tag "EmailFragment".
                transaction.replace(R.id.frame, new EmailFragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        linearOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOtherAppsSelected();
                drawerLayout.closeDrawers();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new OtherAppsFragment(), "OtherAppsFragment").addToBackStack(null).commit();
            }
        });
        linearLayoutFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first check only asks whether any activity accepts an ACTION_SEND of this
                // type. sendEmail then checks the network and queries again before sending.
                drawerLayout.closeDrawers();
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                PackageManager manager = context.getPackageManager();
                List<ResolveInfo> list = manager.queryIntentActivities(email, 0);
                if (list.size() > 0) {
                    sendEmail(v);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Alert!");
                    builder.setMessage("No application found for mail");
                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        linearLayoutRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawers();

                // The store page opens through ACTION_VIEW, so whichever app handles the link (the
                // store app or a browser) shows it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tordetiaPaid&hl=en"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
    }

    /**
     * Called by HomeFragment through the OnOpenViewPDF interface.
     */
    @Override
    public void openViewPdf() {
        openViewPDFFragment();
    }

    /**
     * Like the grant branch of onRequestPermissionsResult, this commits with
     * commitAllowingStateLoss, so it does not throw if it runs after the activity's state has been
     * saved.
     */
    private void onViewPdfClicked() {
        setPDFSelected();
        drawerLayout.closeDrawers();
        isViewPdfFromDrawer = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new OpenFolderFragment(), "OpenFolderFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. Nothing happens while
        // sentToSettings is false.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this, storagepermissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                openViewPDFFragment();
            }
        }
    }

    /**
     * Handles only PERMISSION_CALLBACK_CONSTANT_STORAGE, which covers requests from this activity
     * and from HomeFragment's View PDF. All other request codes pass to super and nothing else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT_STORAGE) {
            // allGranted becomes true only if every result is granted. For [GRANTED, GRANTED] it
            // ends true, and for [GRANTED, DENIED] it flips back to false and the loop stops. An
            // empty array, as given for an interrupted request, leaves it false.
            boolean allGranted = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allGranted = true;
                } else {
                    allGranted = false;
                    break;
                }
            }
            // Granted: highlight the PDF row and show the folder screen. commitAllowingStateLoss
            // is used because this callback can arrive close to a state save, where a plain commit
            // throws IllegalStateException.
            if (allGranted) {
                setPDFSelected();
                drawerLayout.closeDrawers();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new OpenFolderFragment(), "OpenFolderFragment").addToBackStack(null).commitAllowingStateLoss();
            } else {
                // shouldShowRequestPermissionRationale is true when the user denied before without
                // choosing not to be asked again. If it is false for both permissions, the system
                // will not show its dialog, so the code shows only a toast.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagepermissionsRequired[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, storagepermissionsRequired[1])) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Asking again with the same request code sends the answer back into
                            // this method. This lets the user go round grant and rationale as many
                            // times as they choose.
                            ActivityCompat.requestPermissions(MainActivity.this, storagepermissionsRequired, PERMISSION_CALLBACK_CONSTANT_STORAGE);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // Shown when the system will no longer prompt for either permission. The user
                    // can then grant storage only from the app's system settings.
                    Toast.makeText(MainActivity.this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Sends feedback only when checkConnection reports a live network and at least one activity
     * accepts ACTION_SEND. Otherwise it shows the matching alert.
     */
    private void sendEmail(View view) {
        if (checkConnection()) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(emailIntent, 0);
            if (list.size() > 0) {
                // The feedback is built as ACTION_SEND_MULTIPLE with address, subject and body
                // extras. It is wrapped in a chooser so the user picks the mail app every time.
                final Intent feedbackIntent = new Intent(
                        android.content.Intent.ACTION_SEND_MULTIPLE);
                feedbackIntent.setType("text/plain");
                feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestions for DOC To PDF");
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, "Suggesstions to improve Doc to PDF Convertor: ");
                startActivity(Intent.createChooser(feedbackIntent,
                        "Sending email..."));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Alert!");
                builder.setMessage("No application found for mail");
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // When no mail app is found here, dismissing also sends the user back to
                        // Home and moves the highlight there. The drawer's own check only
                        // dismisses.
                        setHomeSelected();
                        goToHomePage();
                    }
                });
                builder.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("Alert!");
            builder.setMessage("No internet connection!");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Shows the shared alertbox layout as a rating prompt, reusing its views under new labels. The
     * "getPro" text acts as Suggestions and goes to email, "ok" acts as Ratings and opens the
     * store, and "cancel" returns Home. Without a connection it shows only the offline alert.
     */
    private void takeFeedback() {
        if (checkConnection()) {
            LayoutInflater factory = LayoutInflater.from(MainActivity.this);
            final View alertBox = factory.inflate(R.layout.alertbox, null);
            final Dialog confirmDialog = new Dialog(MainActivity.this);
            // The title feature must be turned off before setContentView. A window feature
            // requested after content is set throws AndroidRuntimeException.
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(alertBox);
            TextView message = (TextView) alertBox.findViewById(R.id.message);
            TextView confirm = (TextView) alertBox.findViewById(R.id.confirm);
            TextView getPro = (TextView) alertBox.findViewById(R.id.getPro);
            Button cancel = (Button) alertBox.findViewById(R.id.cancel);
            Button ok = (Button) alertBox.findViewById(R.id.ok);
            message.setText("What do you think about this app?");
            confirm.setText("Rate Us");
            getPro.setText("Suggestions");
            cancel.setText("Cancel");
            ok.setText("Ratings");

            getPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("plain/text");
                    PackageManager manager = context.getPackageManager();
                    List<ResolveInfo> list = manager.queryIntentActivities(email, 0);
                    if (list.size() > 0) {
                        sendEmail(v);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Alert!");
                        builder.setMessage("No application found for mail");
                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    setHomeSelected();
                    goToHomePage();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tordetiaPaid&hl=en"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            confirmDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("Alert!");
            builder.setMessage("No internet connection!");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    /**
     * The order matters here: an open drawer takes the back press first, and only a closed drawer
     * lets the press reach the per-fragment routing.
     */
    @Override
    public void onBackPressed() {
        // Looks up whatever currently fills R.id.frame. The instanceof chain below decides the
        // action from that fragment's class.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {

            // Email, OpenFolder (after its flag is handled) and OtherApps all go Home, and
            // AttachmentChooser goes to Email. Each of these pushes a new back-stack entry rather
            // than popping one, so super.onBackPressed runs only for fragment types not listed.
            if (fragment instanceof EmailFragment) {

                setHomeSelected();
                goToHomePage();

            } else if (fragment instanceof AttachmentChooserFragment) {
                // Leaving the attachment chooser rebuilds a fresh EmailFragment instead of popping
                // back to the previous one.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new EmailFragment(), "EmailFragment").addToBackStack(null).commit();
            } else if (fragment instanceof FileSelectionFragment) {
                ((OnBackPressedListener) fragment).onBackPressed();
            } else if (fragment instanceof OpenFolderFragment) {
                ((OnBackPressedListener) fragment).onBackPressed();
                // The fragment handles the press first. If OpenFolderFragment.fromViewPDF is set,
                // the flag is cleared before going Home, so a later back press on another
                // OpenFolderFragment does not jump Home unless the flag is set again.
                if (OpenFolderFragment.fromViewPDF) {
                    OpenFolderFragment.fromViewPDF = false;
                    setHomeSelected();
                    goToHomePage();
                }

            } else if (fragment instanceof OtherAppsFragment) {
                setHomeSelected();
                goToHomePage();
            } else if (fragment instanceof HomeFragment) {
                // On Home, back asks before leaving. The dialog offers exit, cancel and a link to
                // the store page.
                LayoutInflater factory = LayoutInflater.from(MainActivity.this);
                final View alertBox = factory.inflate(R.layout.alertbox, null);
                final Dialog confirmDialog = new Dialog(MainActivity.this);
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirmDialog.setContentView(alertBox);
                TextView message = (TextView) alertBox.findViewById(R.id.message);
                TextView confirm = (TextView) alertBox.findViewById(R.id.confirm);
                TextView getPro = (TextView) alertBox.findViewById(R.id.getPro);
                Button cancel = (Button) alertBox.findViewById(R.id.cancel);
                Button ok = (Button) alertBox.findViewById(R.id.ok);
                message.setText("Do You Want To Exit From Appplication ?");
                confirm.setText("Please Confirm!");
                getPro.setText("Get Pro Version");
                cancel.setText("Cancel");
                ok.setText("Ok");

                getPro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tordetiaPaid&hl=en"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // A HOME intent sends the task to the background instead of finishing this
                        // activity. Returning to the app resumes it where it was.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                confirmDialog.show();
            } else {
                // Fragments not listed above fall back to default back handling, which pops the
                // fragment back stack.
                super.onBackPressed();
            }
        }
    }

    /**
     * Each of the five set…Selected helpers paints its own row with the primary background and
     * white text, and resets the other four to transparent with primary text. A new drawer row
     * needs an entry in all five.
     */
    private void setHomeSelected() {
        linearLayoutHome.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        linearLayoutPDF.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutEmail.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearOtherApps.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutFeedBack.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        textViewHome.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        textViewPDF.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewEmail.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewOtherApps.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewFeedBack.setTextColor(ContextCompat.getColor(this, R.color.primary));
    }

    private void setPDFSelected() {
        linearLayoutHome.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutPDF.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        linearLayoutEmail.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearOtherApps.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutFeedBack.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        textViewHome.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewPDF.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        textViewEmail.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewOtherApps.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewFeedBack.setTextColor(ContextCompat.getColor(this, R.color.primary));
    }

    private void setEmailSelected() {
        linearLayoutHome.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutPDF.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutEmail.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        linearOtherApps.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutFeedBack.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        textViewHome.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewPDF.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewEmail.setTextColor(ContextCompat.getColor(this,  android.R.color.white));
        textViewOtherApps.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewFeedBack.setTextColor(ContextCompat.getColor(this, R.color.primary));
    }

    private void setOtherAppsSelected() {
        linearLayoutHome.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutPDF.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutEmail.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearOtherApps.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        linearLayoutFeedBack.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        textViewHome.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewPDF.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewEmail.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewOtherApps.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        textViewFeedBack.setTextColor(ContextCompat.getColor(this, R.color.primary));
    }

    private void setFeedBackSelected() {
        linearLayoutHome.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutPDF.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutEmail.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearOtherApps.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        linearLayoutFeedBack.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));

        textViewHome.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewPDF.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewEmail.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewOtherApps.setTextColor(ContextCompat.getColor(this, R.color.primary));
        textViewFeedBack.setTextColor(ContextCompat.getColor(this, android.R.color.white));
    }

    /**
     * Every return to Home builds a new HomeFragment without arguments, so any files passed in
     * through the "upload" extra at launch are not carried over.
     */
    private void goToHomePage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment(), "HomeFragment").addToBackStack(null).commit();
    }

    /**
     * Returns true only when Wi-Fi or mobile reports CONNECTED. CONNECTING, SUSPENDED and every
     * other state return false, and so does a missing ConnectivityManager; a device without Wi-Fi
     * or a mobile radio reports no info for it. Both the else-if branch and the fall-through give
     * the same false.
     */
    public boolean checkConnection() {
        ConnectivityManager cm;
        cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi and mobile are asked for separately by network type. A type the device lacks
        // returns null and counts as not connected.
        if (cm != null) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifi != null && wifi.getState() == CONNECTED)
                    || (mobile != null && mobile.getState() == CONNECTED)) {

                return true;
            } else if ((wifi != null && wifi.getState() != DISCONNECTED) ||
                    (mobile != null && mobile.getState() != DISCONNECTED)) {
                return false;
            }
        }

        return false;
    }

    /**
     * Uses plain commit. Its callers are onResume, where state has already been restored, and
     * HomeFragment's openViewPdf callback while the activity is active.
     */
    private void openViewPDFFragment() {
        setPDFSelected();
        drawerLayout.closeDrawers();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new OpenFolderFragment(), "OpenFolderFragment").addToBackStack(null).commit();
    }
}
