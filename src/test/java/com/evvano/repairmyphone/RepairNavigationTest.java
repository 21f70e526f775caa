/*
 * Robolectric tests of the RepairNavigation screen: what it shows at launch, how back behaves with
 * the drawer open and closed, what each drawer item does, and what each bottom-bar item stores and
 * opens. Menu items are fired through the views' own menus and selection setters, not by touch, so
 * each test only checks the listeners' results. A drawer that closes animates, so settle is run
 * before its state is read. The prefs object and the start, next and nextScreen helpers come from
 * AppTestCase, which shared preferences are read and seeded through.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evvano.repairmyphone.Activity.AndroidPhone;
import com.evvano.repairmyphone.Activity.IPadActivity;
import com.evvano.repairmyphone.Activity.IWatchActivity;
import com.evvano.repairmyphone.Activity.IphoneMobile;
import com.evvano.repairmyphone.Activity.LoginActivity;
import com.evvano.repairmyphone.Activity.RepairNavigation;
import com.evvano.repairmyphone.Fragment.RepairDashboard;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class RepairNavigationTest extends AppTestCase {

    /**
     * Menu.performIdentifierAction fires the NavigationView's item listener for the id as a tap
     * would, even while the drawer is closed; flag 0 asks for no extra behaviour.
     */
    private void drawerItem(RepairNavigation nav, int id) {
        ((NavigationView) nav.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** Lets the drawer's slide run to its end, as frames would draw it. */
    private static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms give one second of looper time; computeScroll moves the drawer's
        // scroller on each step, and without it the drawer would stay where it was.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void showsToolbarAndDashboardAndBackAsksBeforeLeaving() {
        RepairNavigation nav = start(RepairNavigation.class);
        assertEquals("Repair My Phone", nav.getSupportActionBar().getTitle());
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RepairDashboard);

        DrawerLayout drawer = nav.findViewById(R.id.drawer);
        // Opened with no animation (false), so the drawer is open at once and the next back press
        // meets an open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        nav.onBackPressed();
        // The close from back is animated, so isDrawerOpen would still be true until the slide has
        // run.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With no dialog shown getLatestDialog gives null and instanceof is false, so this holds
        // both then and when some other kind of dialog was last shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        // The drawer is now closed, so this back press asks for confirmation instead of closing
        // anything.
        nav.onBackPressed();
        SweetAlertDialog leave = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertEquals("Leave application?", leave.getTitleText());
        leave.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // The dialog's dismissal is animated, so one second of looper time is let run before
        // isShowing is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(leave.isShowing());
        assertFalse(nav.isFinishing());
    }

    @Test
    public void drawerItemsDoTheirWork() throws Exception {
        RepairNavigation nav = start(RepairNavigation.class);
        // Kept so the dash item can be shown to put a new RepairDashboard in place, not leave this
        // one.
        Fragment first = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        drawerItem(nav, R.id.dash);
        // A fragment commit runs later on the main looper, so the frame still holds the old
        // fragment until it is idled.
        ShadowLooper.idleMainLooper();
        Fragment reloaded = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(reloaded instanceof RepairDashboard && reloaded != first);

        drawerItem(nav, R.id.chat);
        Intent chat = next(nav);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone="));

        drawerItem(nav, R.id.share);
        // Share is wrapped in a chooser, so the SEND intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent share = next(nav).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.evvano.repairmyphone"));

        DrawerLayout drawer = nav.findViewById(R.id.drawer);
        // Opened first so that the about item's closing of the drawer can be seen.
        drawer.openDrawer(GravityCompat.START, false);
        drawerItem(nav, R.id.about);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // A stored id gives logout something to clear; afterwards the key holds "" rather than
        // being absent, as the null default passed to getString would show.
        prefs.edit().putString("prefuserid", "9876543210").apply();
        drawerItem(nav, R.id.logout);
        assertEquals(LoginActivity.class, nextScreen(nav));
        assertEquals("", prefs.getString("prefuserid", null));
        assertTrue(nav.isFinishing());
    }

    @Test
    public void bottomBarStoresTitleAndOpensFamilyScreen() throws Exception {
        RepairNavigation nav = start(RepairNavigation.class);
        BottomNavigationView bar = nav.findViewById(R.id.navigationview);
        // The three arrays line up by index: at i = 1, selecting R.id.ipad must open IPadActivity
        // and leave "iPad" under prefmenutitle.
        int[] items = {R.id.iphone, R.id.ipad, R.id.iwatch, R.id.android};
        Class<?>[] screens = {IphoneMobile.class, IPadActivity.class, IWatchActivity.class, AndroidPhone.class};
        String[] titles = {"iPhone", "iPad", "iWatch", "Android"};
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[i]);
            assertEquals(screens[i], nextScreen(nav));
            assertEquals(titles[i], prefs.getString("prefmenutitle", ""));
        }
    }
}
