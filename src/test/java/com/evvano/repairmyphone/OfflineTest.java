/*
 * Checks how screens behave without a network, using Robolectric's ConnectivityManager shadow.
 * With wifi and mobile both disconnected, LoginActivity, IphoneMobile and RepairNavigation show
 * the "Internet Connection" alert and send no request, and login and the dashboard raise a toast.
 * The second test removes the mobile network entry, so the wifi state alone decides whether
 * ConnectionDetector reports a connection and whether login goes on to OTPActivity.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvano.repairmyphone.Activity.IphoneMobile;
import com.evvano.repairmyphone.Activity.LoginActivity;
import com.evvano.repairmyphone.Activity.OTPActivity;
import com.evvano.repairmyphone.Activity.RepairNavigation;
import com.evvano.repairmyphone.NetworkChecking.ConnectionDetector;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class OfflineTest extends AppTestCase {

    private static void assertOfflineAlert(Activity screen) {
        // The alert is found by its title among dialogs shown on this screen that are still
        // showing.
        assertTrue(shownOn(screen, d -> d.isShowing() && d instanceof AlertDialog
                && "Internet Connection".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));
        assertFalse(requestStarted(screen));
    }

    @Test
    public void withoutNetworkScreensWarnAndSendNothing() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both radios are marked disconnected so that neither can report a connection.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        LoginActivity login = start(LoginActivity.class);
        assertOfflineAlert(login);
        type(login, R.id.phone, "9876543210");
        click(login, R.id.login);
        assertEquals("Check your internet connection", toast());
        assertFalse(requestStarted(login));

        assertOfflineAlert(start(IphoneMobile.class));
        RepairNavigation nav = start(RepairNavigation.class);
        assertEquals("Check your internet connection", toast());
        assertOfflineAlert(nav);
        // No OTP issued shows that no click reached the backend.
        assertTrue(backend.otps.isEmpty());
    }

    @Test
    public void deviceWithoutMobileRadioGoesByItsWifi() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The shadow keeps network infos in a static map; removing TYPE_MOBILE makes the device
        // look as if it had no mobile radio.
        Map<Integer, NetworkInfo> radios =
                ReflectionHelpers.getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo");
        radios.remove(ConnectivityManager.TYPE_MOBILE);
        for (NetworkInfo.State wifi : new NetworkInfo.State[] {NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED}) {
            // DetailedState is looked up by the same name as State, e.g. CONNECTED for CONNECTED.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(wifi.name()), ConnectivityManager.TYPE_WIFI, 0, true, wifi));
            LoginActivity login = start(LoginActivity.class);
            // With no mobile entry to consult, ConnectionDetector must report online exactly when
            // wifi is connected.
            assertEquals(wifi == NetworkInfo.State.CONNECTED, new ConnectionDetector(login).checkInternetConnection());
            type(login, R.id.phone, "9876543210");
            click(login, R.id.login);
            if (wifi == NetworkInfo.State.CONNECTED) {
                assertEquals(OTPActivity.class, nextScreen(login));
            } else {
                assertEquals("Check your internet connection", toast());
            }
        }
    }
}
