/*
 * Walks the launch path once: splash, then login, then optionally the main screen, printing each
 * screen as an indented text outline. show prints the screen's class name and hands its decor view
 * to print. print recurses only through visible views, showing fields as hint and text in
 * brackets, buttons in angle brackets and non-empty text views as plain lines. Adapter views print
 * one numbered block per row, and other groups print their children at the same indent. App.start
 * runs before any screen is built, and App.stop runs in finally on every path.
 */
package com.wellavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way Android would, in Robolectric, against the stand-in trading service:
 * launches SplashScreen and prints each screen it reaches with the texts it shows. Given
 * -Dlogin and -Dpassword, it enters them on the login screen and goes on to the main screen.
 * Not a test: the README's start command runs it (mvn test -Dtest=StartApp).
 */
@RunWith(WellaviaTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        App.start();
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            show(splash);
            App.idle(2000);
            Login_Activity login = App.next(splash, Login_Activity.class);
            show(login);
            // Without a login property, the run ends after printing the login screen, and finally
            // still stops the service.
            String user = System.getProperty("login");
            if (user == null) {
                return;
            }
            System.out.println("-- entering login " + user + " and tapping Login");
            // A missing password property is sent as an empty string.
            App.tapLogin(login, user, System.getProperty("password", ""));
            // No started screen means the login did not go through: the text of an open alert is
            // printed, otherwise "no reply".
            if (shadowOf(login).peekNextStartedActivity() == null) {
                Dialog alert = ShadowDialog.getLatestDialog();
                System.out.println(alert != null && alert.isShowing() ? "-- alert: " + App.alert() : "-- no reply");
                show(login);
                return;
            }
            Bottom_Menu_Activity main = App.next(login, Bottom_Menu_Activity.class);
            // The idle lets the main screen fill its list before it is printed.
            App.idle(700);
            show(main);
        } finally {
            App.stop();
        }
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "   ");
    }

    static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button both extend TextView, so they are tested before it to get their own
        // formats.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[" + field.getHint() + ": " + field.getText() + "]");
        } else if (view instanceof Button) {
            System.out.println(indent + "<" + ((Button) view).getText() + ">");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "row " + (i + 1) + ":");
                print(list.getAdapter().getView(i, null, list), indent + "   ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
