package com.tordetia;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tordetia.Fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static int background(MainActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void startShowsHomeWithItsRowHighlighted() {
        MainActivity activity = Host.start();
        assertTrue(Host.current(activity) instanceof HomeFragment);
        assertEquals(ContextCompat.getColor(activity, R.color.primary), background(activity, R.id.linearLayoutHome));
        assertEquals(0, background(activity, R.id.linearLayoutPDF));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.LEFT) >= 0);
    }
}
