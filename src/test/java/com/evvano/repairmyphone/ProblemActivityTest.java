/*
 * Tests the repair request form. form() stores the choices the earlier screens would have made
 * (family, brand, model, model id and customer id) and fills in name, phone and problem. A full
 * form sends all these values to BackendStub and returns to RepairNavigation; a blank field stops
 * the send with that field's toast; a customer id the backend does not know gets the server's
 * message and the form stays open.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvano.repairmyphone.Activity.ProblemActivity;
import com.evvano.repairmyphone.Activity.RepairNavigation;

import java.util.Map;

import org.junit.Test;

public class ProblemActivityTest extends AppTestCase {

    private ProblemActivity form(String customerId) {
        prefs.edit().putString("prefmenutitle", "Android").putString("prefiphone", "Samsung")
                .putString("prefmodelname", "Galaxy S23").putString("prefmodelid", "401")
                .putString("prefcuslid", customerId).apply();
        ProblemActivity problem = start(ProblemActivity.class);
        type(problem, R.id.name, "Asha Rao");
        type(problem, R.id.phone, "9876543210");
        type(problem, R.id.problem, "Cracked screen");
        return problem;
    }

    @Test
    public void fullFormSendsRequestAndReturnsToMainScreen() throws Exception {
        // Customer 7 must be known to the backend for the request to be accepted.
        backend.customers.put("9876543210", "7");
        ProblemActivity problem = form("7");
        click(problem, R.id.submit);
        assertEquals(RepairNavigation.class, nextScreen(problem));
        // The first stored repair holds the form's values under their request keys.
        Map<String, String> sent = backend.repairs.get(0);
        assertEquals("Android", sent.get("service_os"));
        assertEquals("Samsung", sent.get("brand_name"));
        assertEquals("Galaxy S23", sent.get("model_name"));
        assertEquals("401", sent.get("service_uid"));
        assertEquals("7", sent.get("cus_uid"));
        assertEquals("Asha Rao", sent.get("cus_name"));
        assertEquals("9876543210", sent.get("cus_mobile"));
        assertEquals("Cracked screen", sent.get("cus_des"));
    }

    @Test
    public void firstEmptyFieldGetsItsToastAndNothingIsSent() {
        ProblemActivity problem = form("7");
        int[] fields = {R.id.name, R.id.phone, R.id.problem};
        String[] toasts = {"Please Enter Your Name", "Please Enter Your Mobile Number", "Please Enter Your Problem"};
        for (int field : fields) {
            // A single space must count as empty, so the form trims input before checking it.
            type(problem, field, " ");
        }
        // Fields are filled one at a time, so each click must report the next blank field in the
        // order name, phone, problem.
        for (int i = 0; i < fields.length; i++) {
            click(problem, R.id.submit);
            assertEquals(toasts[i], toast());
            type(problem, fields[i], "filled");
        }
        assertFalse(requestStarted(problem));
    }

    @Test
    public void refusedRequestShowsServerMessageAndStays() throws Exception {
        // Customer 99 is not in backend.customers, so the request is refused.
        ProblemActivity problem = form("99");
        click(problem, R.id.submit);
        waitFor(() -> "Unknown customer".equals(toast()));
        assertNull(shadowOf(problem).getNextStartedActivity());
        assertTrue(backend.repairs.isEmpty());
    }
}
