/*
 * Covers the splash screen and the login screen. The tests check the SQLite tables the splash
 * creates and where it goes with or without a saved session. They also check how login reacts to
 * empty fields, refusals and an unreachable service, and what a successful login stores. They go
 * through App's helpers (loginScreen, tapLogin, login, query). Outcomes are read from alerts,
 * toasts, started activities, preferences and the two databases C_sltr_symbol.db and
 * C_sltr_login.db.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.For_pass_Activity;
import com.wellavia.terminal.Login_Activity;
import com.wellavia.terminal.Reg_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the splash screen and the login. */
public class SplashLoginTest extends App {
    @Test
    public void splashCreatesTablesAndOpensLoginWithoutSession() {
        Login_Activity login = App.loginScreen();
        // App.query returns the result rows joined by |, so the four table names come back in the
        // ORDER BY order; an empty result gives an empty string.
        assertEquals("C_sltr_Symbol_detail_table|C_sltr_group_detail_table|C_sltr_open_order_detail_table|C_sltr_security_detail_table",
                App.query(login, "C_sltr_symbol.db", "SELECT name FROM sqlite_master WHERE name LIKE 'C_sltr%' ORDER BY name"));
        assertEquals("C_sltr_login_detail", App.query(login, "C_sltr_login.db", "SELECT name FROM sqlite_master WHERE name LIKE 'C_sltr%'"));
    }

    @Test
    public void splashWithSessionGoesOnToMainScreenWhenTheVersionCheckFails() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("demo", "demo123", "");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two seconds of idle cover the splash delay and its failed version check before the next
        // screen is read.
        App.idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Bottom_Menu_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndRefusedLoginsStayOnTheLoginScreen() {
        Login_Activity login = App.loginScreen();
        login.findViewById(R.id.button1).performClick();
        App.idle(0);
        // The empty-field messages are looked for among the screen's views, not in an alert.
        assertTrue(App.shows(login.getWindow().getDecorView(), "Enter Username"));
        App.type(login, R.id.editText1, "demo");
        login.findViewById(R.id.button1).performClick();
        App.idle(0);
        assertTrue(App.shows(login.getWindow().getDecorView(), "Enter Password"));

        String[][] refused = {{"nobody", "x", "Invalid Login ID."}, {"demo", "wrong", "Invalid Password."},
                {"closed", "closed123", "Your Account Is Disabled. Please Contact to admin"},
                {"nologin", "nologin123", "Login Is Closed. Please Contact to admin"},
                {"device", "device123", "This Account Is Registered On Another Device."}};
        for (String[] login_try : refused) {
            App.tapLogin(login, login_try[0], login_try[1]);
            assertEquals(login_try[2], App.alert());
        }
        // No refusal started a screen, and the login table is still empty, so a refused login
        // stores nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", App.query(login, "C_sltr_login.db", "SELECT LoginID FROM C_sltr_login_detail"));

        // the service can't be reached: the failure is told, not the last refusal again
        App.service.stop();
        App.tapLogin(login, "demo", "demo123");
        // A toast is read here, not App.alert, since the last alert shown is still the device
        // refusal.
        assertEquals("Login Failed. Please Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresTheAccountAndOpensTheMainScreen() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        // The login table holds the account row for demo: account 1001, the authorised person and
        // a balance of 95000.
        assertEquals("1001|Asha Demo|95000", App.query(main, "C_sltr_login.db",
                "SELECT AccountID || '|' || AuthorisedPersonName || '|' || Balance FROM C_sltr_login_detail"));
        Utils utils = new Utils(main);
        assertEquals("demo|1|true|0", utils.getPrefrence(constants.USER_LOGINID) + "|" + utils.getPrefrence(constants.GROUPID)
                + "|" + utils.getPrefrence(constants.AllOWPASS) + "|" + utils.getPrefrence(constants.IS_MARKET_CLOSED_ALL));
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(new SessionManager(app).isLoggedIn());
        // After a second of idle, every log line written so far is scanned for the password text.
        App.idle(1000);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the password is not logged: " + item.msg, item.msg.contains("demo123"));
        }
    }

    @Test
    public void loginLinksToRegisterAndForgotPassword() {
        Login_Activity login = App.loginScreen();
        login.findViewById(R.id.reg_tv).performClick();
        // Each link starts its screen, which App.next takes from the login screen's started
        // activities.
        App.next(login, Reg_Activity.class);
        login.findViewById(R.id.for_pass_tv).performClick();
        App.next(login, For_pass_Activity.class);
    }
}
