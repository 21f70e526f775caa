/*
 * Checks network state through the context given at construction and can show a simple OK dialog.
 * isConnectingToInternet scans every network for a CONNECTED one, while checkInternetConnection
 * looks only at mobile and Wi-Fi and also accepts CONNECTING. showAlertDialog uses the context
 * passed to it, not the stored one, so it needs a context that can show dialogs.
 */
package com.evvano.repairmyphone.NetworkChecking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }



	/*
	 * Checking for all possible internet providers
	 * **/

    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            // Returns on the first network in CONNECTED state; networks still connecting do not
            // count.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }


    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The OK button only dismisses the dialog; nothing else runs when it is tapped.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public boolean checkInternetConnection() {

        ConnectivityManager conMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // state() returns null for a missing radio, and null matches none of these states, so such
        // a device falls through to false.
        if (state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

            return true;
        } else if (state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

            return false;
        }
        return false;
    }

    /** Null on a device without a network of that type, such as a Wi-Fi-only tablet. */
    private NetworkInfo.State state(ConnectivityManager conMgr, int type) {
        NetworkInfo info = conMgr.getNetworkInfo(type);
        return info == null ? null : info.getState();
    }

}
