package com.evvano.repairmyphone.Connection;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecking {

    public NetworkChecking()
    {

    }

    public boolean isOnline(ConnectivityManager cm)
    {
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A device without a radio of that type, such as a Wi-Fi-only tablet, has no info for it.
        if ((wifi != null && wifi.isConnectedOrConnecting()) || (mobile != null && mobile.isConnectedOrConnecting()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
