/*
 * Covers MainActivity's navigation drawer, the storage permission flow behind View PDF, the
 * feedback and rate actions, and the exit dialog that back shows on home. Each test starts a fresh
 * activity through Host. Helpers read a view's background colour and the title, open the drawer
 * and tap a row while drawing frames so it slides, and register a mail app. A highlighted row is
 * checked by comparing its colour with the others' transparent 0.
 */
package com.tordetia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tordetia.Fragments.EmailFragment;
import com.tordetia.Fragments.HomeFragment;
import com.tordetia.Fragments.OpenFolderFragment;
import com.tordetia.Fragments.OtherAppsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.tordetiaPaid&hl=en";
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * JUnit creates an instance for each test method, so every test gets a new activity.
     */
    private MainActivity activity = Host.start();

    private int background(int id) {
        // Casts to ColorDrawable, so every row checked, including the unselected ones that read 0,
        // must have a plain colour background.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT);
    }

    /** The drawer slides as frames are drawn, as on a device. */
    private void settle() {
        // Drawing into an offscreen bitmap drives the drawer's frame callbacks, and 40 rounds of
        // 20 ms idle give about 800 ms for the slide to finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            Host.idle();
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private void openDrawerAndClick(int row) {
        Host.click(activity, R.id.drawer_logo);
        settle();
        assertTrue(drawerOpen());
        Host.click(activity, row);
        // Clicking a row closes the drawer, so a second settle is needed before checking that it
        // is shut.
        settle();
        assertFalse(drawerOpen());
    }

    private void addMailApp() {
        ResolveInfo info = new ResolveInfo();
        // addActivityIfNotPresent returns the activity info that the resolve entry needs.
        info.activityInfo = shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Send"));
        // Makes the app resolve ACTION_SEND of type plain/text, the intent that the feedback
        // action resolves against.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), info);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.textviewTitle)).getText().toString();
    }

    @Test
    public void startShowsHomeWithItsRowHighlighted() {
        assertTrue(Host.current(activity) instanceof HomeFragment);
        assertEquals("Home", title());
        assertEquals(ContextCompat.getColor(activity, R.color.primary), background(R.id.linearLayoutHome));
        // An unselected row's colour is 0, which is fully transparent.
        assertEquals(0, background(R.id.linearLayoutPDF));
    }

    @Test
    public void drawerRowsShowTheirScreensAndBackClosesTheDrawerFirst() {
        int primary = ContextCompat.getColor(activity, R.color.primary);
        openDrawerAndClick(R.id.linearLayoutEmail);
        assertTrue(Host.current(activity) instanceof EmailFragment);
        assertEquals(primary, background(R.id.linearLayoutEmail));
        assertEquals(0, background(R.id.linearLayoutHome));

        openDrawerAndClick(R.id.linearOtherApps);
        assertTrue(Host.current(activity) instanceof OtherAppsFragment);
        assertEquals(primary, background(R.id.linearOtherApps));

        openDrawerAndClick(R.id.linearLayoutPDF);
        assertTrue(Host.current(activity) instanceof OpenFolderFragment);
        assertEquals("PDF list", title());

        openDrawerAndClick(R.id.linearLayoutHome);
        assertTrue(Host.current(activity) instanceof HomeFragment);
        assertEquals(primary, background(R.id.linearLayoutHome));
        assertEquals(0, background(R.id.linearOtherApps));

        Host.click(activity, R.id.drawer_logo);
        settle();
        // With the drawer open, back only closes it: home stays in place and no exit dialog
        // appears.
        activity.onBackPressed();
        settle();
        assertFalse(drawerOpen());
        assertTrue(Host.current(activity) instanceof HomeFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void viewPdfAsksForStorageAndAGrantOpensThePdfList() {
        Host.click(activity, R.id.buttonViewPdf);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1000 is the request code the activity uses for storage, and the results below are sent
        // with it.
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Any denied entry counts as a refusal, so with one of the two granted the app stays on
        // home and shows a toast.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{GRANTED, DENIED});
        Host.idle();
        assertTrue(Host.current(activity) instanceof HomeFragment);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{GRANTED, GRANTED});
        // No idle is needed here because current() idles before it reads the fragment.
        assertTrue(Host.current(activity) instanceof OpenFolderFragment);
    }

    @Test
    public void aDenialWithRationaleShowsTheDialogWhoseGrantAsksAgain() {
        // Makes a rationale due for READ_EXTERNAL_STORAGE, so a denial leads to the explanation
        // dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // The result callback is called directly with no permissions named, so only the code and
        // the grant array matter.
        activity.onRequestPermissionsResult(1000, new String[0], new int[]{DENIED});
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(dialog).getTitle().toString());
        // The positive button requests the permissions again with code 1000 and dismisses the
        // dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewPdfWithStorageGrantedOpensThePdfList() {
        // With WRITE_EXTERNAL_STORAGE already granted, the app opens the list without asking, so
        // no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.click(activity, R.id.buttonViewPdf);
        assertTrue(Host.current(activity) instanceof OpenFolderFragment);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void feedbackOpensAMailChooserToTheFeedbackAddress() {
        addMailApp();
        openDrawerAndClick(R.id.linearLayoutFeedBack);
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the send intent, which carries the feedback address in EXTRA_EMAIL.
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void feedbackWithoutAMailAppOrAConnectionShowsAnAlert() {
        openDrawerAndClick(R.id.linearLayoutFeedBack);
        assertEquals("No application found for mail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The mail check comes before the connection check: without a mail app the alert names
        // mail, and only once one is registered does a disconnected network give the internet
        // alert.
        addMailApp();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        openDrawerAndClick(R.id.linearLayoutFeedBack);
        assertEquals("No internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Having no mobile network info at all also counts as offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        openDrawerAndClick(R.id.linearLayoutFeedBack);
        assertEquals("No internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Host.nextStarted());
    }

    @Test
    public void rateUsOpensTheStoreListing() {
        openDrawerAndClick(R.id.linearLayoutRateUs);
        Intent intent = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    @Test
    public void backOnHomeAsksToExit() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do You Want To Exit From Appplication ?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Host.nextStarted());

        activity.onBackPressed();
        // Get Pro opens the same store listing as Rate us.
        ShadowDialog.getLatestDialog().findViewById(R.id.getPro).performClick();
        assertEquals(STORE, Host.nextStarted().getDataString());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // OK leaves by starting a HOME-category intent, and the activity's home fragment is left
        // as it was.
        Intent home = Host.nextStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(Host.current(activity) instanceof HomeFragment);
    }
}
