/*
 * Exercises the registration and forgotten-password forms against the trading service. fill types
 * a fixed name and the given company, mobile and email, then taps submit; error reads the message
 * set on a field. Each test first checks the local validation messages. It then sends a valid form
 * whose answer arrives later, which App.waitFor polls for, and finally a second request the
 * service refuses.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.wellavia.terminal.For_pass_Activity;
import com.wellavia.terminal.Login_Activity;
import com.wellavia.terminal.Reg_Activity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: registration and forgotten password. */
public class RegisterForgotTest extends App {
    static CharSequence error(Reg_Activity screen, int id) {
        // getError is null when the field has no error, so calling toString() on it throws
        // NullPointerException and fails the test.
        return ((EditText) screen.findViewById(id)).getError();
    }

    void fill(Reg_Activity reg, String company, String mobile, String email) {
        App.type(reg, R.id.edname, "Meera");
        App.type(reg, R.id.edcompnyname, company);
        App.type(reg, R.id.edmobile, mobile);
        App.type(reg, R.id.edemail, email);
        reg.findViewById(R.id.button1).performClick();
    }

    @Test
    public void registrationIsCheckedSentAndAnswered() {
        Reg_Activity reg = Robolectric.buildActivity(Reg_Activity.class).setup().get();
        // Each call breaks one field in turn: an empty company, a five-digit mobile, then an email
        // with nothing after the @ but a name.
        fill(reg, "", "9811111111", "meera@example.com");
        assertEquals("Fill Company Name", error(reg, R.id.edcompnyname).toString());
        fill(reg, "Meera Metals", "98111", "meera@example.com");
        assertEquals("Fill Mobile No", error(reg, R.id.edmobile).toString());
        fill(reg, "Meera Metals", "9811111111", "meera@example");
        assertEquals("Fill Email Id", error(reg, R.id.edemail).toString());

        fill(reg, "Meera Metals", "9811111111", "meera@example.com");
        // The reply comes back asynchronously, so the test polls until a screen has been started.
        App.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        // The service records each registration it receives, and this one is the first.
        Map<String, String> sent = App.service.registrations.get(0);
        assertEquals("Meera|Meera Metals", sent.get("Name") + "|" + sent.get("CompanyName"));

        // the same email again: the service's answer is shown and the form cleared
        fill(reg, "Other Co", "9822222222", "meera@example.com");
        // A duplicate email is refused: the service's message appears as a toast, the email field
        // is emptied and no screen opens.
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This Email Id Is Already Registered With Us.", ShadowToast.getTextOfLatestToast());
        assertEquals("", App.text(reg.getWindow().getDecorView(), R.id.edemail));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordIsCheckedSentAndAnswered() {
        For_pass_Activity forgot = Robolectric.buildActivity(For_pass_Activity.class).setup().get();
        // With both fields empty, the username is the field that gets the error.
        forgot.findViewById(R.id.button1).performClick();
        assertEquals("Fill username", ((EditText) forgot.findViewById(R.id.editText1)).getError().toString());
        App.type(forgot, R.id.editText1, "demo");
        App.type(forgot, R.id.editText2, "demo@");
        forgot.findViewById(R.id.button1).performClick();
        assertEquals("Fill Email Id", ((EditText) forgot.findViewById(R.id.editText2)).getError().toString());

        App.type(forgot, R.id.editText2, "demo@example.com");
        forgot.findViewById(R.id.button1).performClick();
        // No toast right after the tap means the answer is not waited for inside the click.
        assertNull("the screen is not held while the service answers", ShadowToast.getLatestToast());
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your password has been sent to your registered email id.", ShadowToast.getTextOfLatestToast());
        App.type(forgot, R.id.editText2, "someone@example.com");
        forgot.findViewById(R.id.button1).performClick();
        // The test waits for a count of two rather than for any toast, because the first toast
        // stays the latest until the second answer arrives.
        App.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Entered Login ID Or Email ID Is Invalid.", ShadowToast.getTextOfLatestToast());
    }
}
