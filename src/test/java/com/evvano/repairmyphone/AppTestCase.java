/*
 * Serves as the base of the Robolectric tests. Before each test it starts a new BackendStub,
 * points Constants.BASE_URL at it and takes the default SharedPreferences; after each test it
 * stops that server and any HTML server. The helpers drive screens as a user would: start builds
 * and sets up an activity, next and follow wait for the intent a screen starts, and waitFor pumps
 * the main looper so that Retrofit callbacks run. The dialog and toast helpers let tests check
 * what a screen showed.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvano.repairmyphone.Singleton.Constants;

import backend.BackendStub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Starts a fresh backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendStub backend;
    protected SharedPreferences prefs;
    private HttpServer htmlServer;

    @Before
    public void startBackend() throws Exception {
        // A new stub for each test keeps data such as issued OTPs and stored repairs from carrying
        // over between tests.
        backend = new BackendStub(0);
        // BASE_URL is static, so it has to be set before start() builds any screen that sends a
        // request.
        Constants.BASE_URL = backend.url();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (htmlServer != null) htmlServer.stop(0);
    }

    /** Points the app at a server that answers every request with a page that is not JSON. */
    protected void answerWithHtml() throws IOException {
        // Port 0 makes the JDK server bind any free port, which is read back through getAddress()
        // below.
        htmlServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        htmlServer.createContext("/", exchange -> {
            byte[] page = "<html>Server error</html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with a non-JSON body means the HTTP exchange succeeds and only reading
            // the body can fail.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        htmlServer.start();
        // Overrides the URL set in startBackend, so screens started after this call talk to this
        // server instead.
        Constants.BASE_URL = "http://127.0.0.1:" + htmlServer.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds, as Retrofit posts its callbacks there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second cap: the assert fails the test instead of looping forever when the condition
        // never holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The short sleep gives the server and HTTP threads time to answer before the looper
            // is idled again.
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the screen that the activity opens next and returns its intent. */
    protected static Intent next(Activity activity) throws InterruptedException {
        // peek leaves the intent queued and get then removes it, so each started screen is
        // returned once only.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Class<?> nextScreen(Activity activity) throws Exception {
        return Class.forName(next(activity).getComponent().getClassName());
    }

    /** Starts the screen that the activity opens next, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity activity) throws Exception {
        Intent intent = next(activity);
        // The class comes from the intent's component, so follow expects an explicit intent that
        // names a screen.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Handing over the intent keeps its extras and action visible to the new screen, as a real
        // launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for the list to show rows, then returns it. */
    protected static RecyclerView rows(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Rows appear only after the list request's callback has run on the main looper, which
        // waitFor drives.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    protected static String rowText(RecyclerView list, int row, int id) {
        // getChildAt indexes laid-out children, so the row must be on screen for this to find it.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** True when the screen started a request: each shows its ProgressDialog before sending. */
    protected static boolean requestStarted(Activity activity) {
        return shownOn(activity, d -> d instanceof ProgressDialog);
    }

    protected static boolean shownOn(Activity activity, Predicate<Dialog> which) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> {
            Context context = d.getContext();
            // A dialog's context may wrap the activity, for example in a themed context, so it is
            // unwrapped until it reaches the activity or a context that is not a wrapper.
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context == activity && which.test(d);
        });
    }

    protected static String toast() {
        // Only the latest toast is read; a test that needs a new one counts shown toasts first.
        return ShadowToast.getTextOfLatestToast();
    }
}
