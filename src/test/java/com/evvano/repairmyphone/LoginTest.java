/*
 * Drives the login flow through LoginActivity and OTPActivity against BackendStub. A valid mobile
 * number is trimmed, stored as prefmobile and gets an OTP issued, and entering that OTP logs the
 * user in and opens RepairNavigation. Other tests check the toasts for an empty or invalid number,
 * an empty or wrong OTP and a reply that is not JSON, where no request goes out or nobody is
 * logged in.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import com.evvano.repairmyphone.Activity.LoginActivity;
import com.evvano.repairmyphone.Activity.OTPActivity;
import com.evvano.repairmyphone.Activity.RepairNavigation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    private OTPActivity loginWith(String mobile) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, mobile);
        click(login, R.id.login);
        return follow(login);
    }

    @Test
    public void validNumberIsStoredAndOpensOtpScreen() throws Exception {
        // The spaces around the number show it is trimmed before it is checked and stored.
        loginWith(" 9876543210 ");
        assertEquals("9876543210", prefs.getString("prefmobile", ""));
        assertTrue(backend.otps.containsKey("9876543210"));
    }

    @Test
    public void emptyOrInvalidNumberGetsItsToastAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login);
        assertEquals("Please Enter Your 10 Digit Mobile Number", toast());
        // Each is refused in its own way: one starts with 5, one has nine digits, and one carries
        // a +91 prefix.
        for (String invalid : new String[] {"5876543210", "987654321", "+919876543210"}) {
            type(login, R.id.phone, invalid);
            click(login, R.id.login);
            assertEquals(invalid, "Please Enter Your Valid Mobile Number", toast());
        }
        assertFalse(requestStarted(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void issuedOtpLogsInAndOpensRepairNavigation() throws Exception {
        OTPActivity otp = loginWith("9876543210");
        type(otp, R.id.otp, backend.otps.get("9876543210"));
        click(otp, R.id.verify);
        assertEquals(RepairNavigation.class, nextScreen(otp));
        assertEquals("9876543210", prefs.getString("prefuserid", ""));
        // prefcuslid must hold the customer id the backend tied to this number.
        assertEquals(backend.customers.get("9876543210"), prefs.getString("prefcuslid", ""));
    }

    @Test
    public void emptyOrWrongOtpDoesNotLogIn() throws Exception {
        OTPActivity otp = loginWith("9876543210");
        click(otp, R.id.verify);
        assertEquals("Please Enter Your OTP", toast());
        assertFalse(requestStarted(otp));
        // Picks a code that is sure to differ from the issued one.
        String wrong = backend.otps.get("9876543210").equals("0000") ? "1111" : "0000";
        type(otp, R.id.otp, wrong);
        click(otp, R.id.verify);
        waitFor(() -> "Invalid OTP".equals(toast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(prefs.contains("prefuserid"));
    }

    @Test
    public void replyThatIsNotJsonShowsAnErrorAndLogsNobodyIn() throws Exception {
        answerWithHtml();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, "9876543210");
        click(login, R.id.login);
        waitFor(() -> "Invalid server response".equals(toast()));
        // The failed login never opened OTPActivity, so the number is stored by hand before that
        // screen is started directly.
        prefs.edit().putString("prefmobile", "9876543210").apply();
        OTPActivity otp = start(OTPActivity.class);
        type(otp, R.id.otp, "1234");
        // Counting toasts tells the verify toast apart from the login toast, which has the same
        // text.
        int shown = ShadowToast.shownToastCount();
        click(otp, R.id.verify);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Invalid server response", toast());
        for (Activity screen : new Activity[] {login, otp}) {
            // After the failure the ProgressDialog must have been dismissed, not left showing.
            assertFalse(shownOn(screen, d -> d instanceof ProgressDialog && d.isShowing()));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        assertFalse(prefs.contains("prefuserid"));
    }
}
