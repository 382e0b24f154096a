/*
 * Log in, open the News, About us and Contact us tabs, and check what each shows: the page each
 * web tab loads, and the numbers, address lines and links the sync stored, with empty numbers
 * hidden and a tapped number opening the dialer.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.terminal.Bottom_Menu_Activity;

import org.junit.Test;

/** Jobs 17, 18 and 19: News, About us and Contact us. */
public class InfoScreensTest extends App {
    @Test
    public void newsAndAboutUsLoadTheirPages() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        App.tab(main, R.id.tab_news);
        // Both tabs use a WebView with id webView1, so each lookup finds the one in the fragment
        // showing now, and its shadow reports the URL it loaded last.
        assertEquals("http://www.terminal-host.example/androidnews.aspx",
                shadowOf((WebView) main.findViewById(R.id.webView1)).getLastLoadedUrl());
        App.tab(main, R.id.tab_about);
        assertEquals("http://www.terminal-host.example/AboutUsAndroid.aspx",
                shadowOf((WebView) main.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void contactUsShowsTheSyncedDetailsAndHidesEmptyNumbers() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        View root = App.tab(main, R.id.tab_contact);
        assertEquals("9800000100 9800000101 9800000103 9800000105 9800000106", App.text(root, R.id.GtextView1) + " "
                + App.text(root, R.id.GtextView3) + " " + App.text(root, R.id.GtextView5) + " "
                + App.text(root, R.id.GtextView7) + " " + App.text(root, R.id.GtextView9));
        for (int empty : new int[]{R.id.GtextView4, R.id.GtextView6, R.id.GtextView10}) {
            // Numbers the sync stored without a value are hidden rather than shown blank.
            assertEquals(View.GONE, main.findViewById(empty).getVisibility());
        }
        LinearLayout address = main.findViewById(R.id.address);
        // The office address is stored as one "~"-separated preference, and the screen gives each
        // of its three parts a line of its own.
        assertEquals(3, address.getChildCount());
        assertEquals("Mumbai 400001", ((TextView) address.getChildAt(2)).getText().toString());
        assertEquals("support@wellavia.example http://www.wellavia.example", App.text(root, R.id.email) + " " + App.text(root, R.id.txt_web));

        main.findViewById(R.id.GtextView1).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // A tap opens the dialer with the number filled in rather than placing a call.
        assertEquals(Intent.ACTION_DIAL + " tel:9800000100", dial.getAction() + " " + dial.getData());
    }
}
