package com.evvano.repairmyphone.Connection;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecking {

    public NetworkChecking()
    {

    }

    public boolean isOnline(ConnectivityManager cm)
    {
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (netInfo.isConnectedOrConnecting() || mobile.isConnectedOrConnecting())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
