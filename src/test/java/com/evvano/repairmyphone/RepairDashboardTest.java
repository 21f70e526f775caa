/*
 * Tests the shop dashboard in RepairNavigation, with shop data from backend.shops, which tests
 * edit before starting the screen. It covers picking a city from the searchable spinner to list
 * that city's shops or show not found, and the details sheet a tapped shop opens with its call and
 * close buttons. It also checks that a reply arriving after the screen has been destroyed still
 * shows its toast.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvano.repairmyphone.Activity.RepairNavigation;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RepairDashboardTest extends AppTestCase {

    /** Touches the city picker and picks the city from the list it opens. */
    private static void pickCity(RepairNavigation nav, String city) {
        SearchableSpinner spinner = nav.findViewById(R.id.spinnercity);
        // A down and an up touch at the same time and point make up the tap that opens the picker
        // dialog.
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select City", shadowOf(picker).getTitle().toString());
        String[] cities = nav.getResources().getStringArray(R.array.city);
        // The picker's items follow R.array.city, so the city's index in that array is the row to
        // click.
        shadowOf(picker).clickOnItem(java.util.Arrays.asList(cities).indexOf(city));
    }

    @Test
    public void pickedCityListsItsShops() throws Exception {
        RepairNavigation nav = start(RepairNavigation.class);
        // Waits for the first shop list, so its reply cannot overwrite the list after the city is
        // picked.
        rows(nav, R.id.shoplist);
        pickCity(nav, "Mumbai");
        // Waits for the list to change to the Mumbai shop, because rows() alone would return the
        // earlier rows at once.
        waitFor(() -> "Fix It Fast".equals(firstShop(nav)));
        RecyclerView list = rows(nav, R.id.shoplist);
        assertEquals(1, list.getChildCount());
        assertEquals("8 Linking Road, Bandra", rowText(list, 0, R.id.shopaddress));
        assertEquals(View.GONE, nav.findViewById(R.id.notfound).getVisibility());
    }

    private static String firstShop(RepairNavigation nav) {
        RecyclerView list = nav.findViewById(R.id.shoplist);
        // Null while the list is empty, so the waitFor above keeps looping.
        return list.getChildCount() == 0 ? null : rowText(list, 0, R.id.shopname);
    }

    @Test
    public void cityWithoutShopsShowsNotFound() throws Exception {
        // Removing every Pune shop makes the query for that city come back empty.
        backend.shops.removeIf(shop -> shop.get("city").getAsString().equals("Pune"));
        RepairNavigation nav = start(RepairNavigation.class);
        rows(nav, R.id.shoplist);
        pickCity(nav, "Pune");
        waitFor(() -> nav.findViewById(R.id.notfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, nav.findViewById(R.id.shoplist).getVisibility());
        assertEquals("Data Not Found", toast());
    }

    @Test
    public void tappedShopShowsDetailsSheetThatCallsAndCloses() throws Exception {
        RepairNavigation nav = start(RepairNavigation.class);
        RecyclerView list = rows(nav, R.id.shoplist);
        list.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        int[] ids = {R.id.tvshopname, R.id.tvownername, R.id.tvaddress, R.id.mobile, R.id.tvcity};
        // The first shop's fields as BackendStub serves them.
        String[] shown = {"Phone Care", "Ravi Patel", "12 CG Road", "9825000001", "Ahmedabad"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) sheet.findViewById(ids[i])).getText().toString());
        }
        sheet.findViewById(R.id.call).performClick();
        Intent dial = next(nav);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number carries +91 while the sheet shows the bare number, so the prefix is
        // added when dialling.
        assertEquals("tel:+919825000001", dial.getDataString());
        sheet.findViewById(R.id.closewindow).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void answerThatComesAfterLeavingIsStillShown() throws Exception {
        // With no shops at all, the reply is a not-found answer with its toast.
        backend.shops.clear();
        // The request is made while this thread holds the backend's monitor, and the screen is
        // destroyed before the monitor is released.
        synchronized (backend) {
            ActivityController<RepairNavigation> controller = Robolectric.buildActivity(RepairNavigation.class).setup();
            assertTrue(requestStarted(controller.get()));
            controller.pause().stop().destroy();
        }
        // The toast must still appear even though the screen that sent the request is gone.
        waitFor(() -> "Data Not Found".equals(toast()));
    }
}
