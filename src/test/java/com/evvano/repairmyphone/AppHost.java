package com.evvano.repairmyphone;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvano.repairmyphone.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would, with Robolectric as the host (README: "Start the app"): the
 * backend stand-in runs, SplashActivity is launched, and the screen it opens is shown as text.
 * -Duserid=NUMBER stores a logged-in user first. Not a test: Surefire runs it only by name.
 */
public class AppHost extends AppTestCase {

    @Test
    public void launch() throws Exception {
        String userId = System.getProperty("userid", "");
        prefs.edit().putString("prefuserid", userId).apply();
        System.out.println("Backend stand-in at " + backend.url() + ", prefuserid=\"" + userId + "\"");
        SplashActivity splash = start(SplashActivity.class);
        show(splash);
        waitFor(splash::isFinishing);
        Activity shown = follow(splash);
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
        show(shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (!id.isEmpty() || view instanceof TextView) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
