package com.evvano.repairmyphone.Singleton;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evvano.repairmyphone.Connection.NetworkChecking;

/**
 * One shared instance for checks that every screen makes before it sends a request.
 */
public class AppManager {

    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * True when wifi or mobile data is connected or connecting.
     */
    public boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return new NetworkChecking().isOnline(cm);
    }
}
