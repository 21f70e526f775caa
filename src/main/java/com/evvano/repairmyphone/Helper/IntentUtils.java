package com.evvano.repairmyphone.Helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the app's screens and the intents it hands to other apps.
 */
public class IntentUtils {

    /**
     * Opens the given screen. With clearTop, an instance of it already on the back stack is
     * brought forward and the screens above it are closed, so the stack does not pile up.
     */
    public static void fireIntent(Context context, Class<?> cls, boolean clearTop) {
        Intent intent = new Intent(context, cls);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Offers the text to any app that can send it.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void makePhoneCall(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
