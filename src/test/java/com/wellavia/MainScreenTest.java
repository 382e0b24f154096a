/*
 * Log in and drive the main screen: each tab button must put its fragment in frame_container, the
 * "tab_count_sltr" extra must pick the first tab, the list fragments' reload loops must stop with
 * their views, and the sync must fill the local tables. Fragment fields handler, runnable and
 * db_symboldetail are read by name through ReflectionHelpers, so renaming them breaks these tests.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.wellavia.Fragments.C_Liverate;
import com.wellavia.Fragments.Fr_Aboutus;
import com.wellavia.Fragments.Fr_News;
import com.wellavia.Fragments.Fr_contactus;
import com.wellavia.Fragments.histry_tab;
import com.wellavia.Fragments.prifiletab;
import com.wellavia.Fragments.trade_tab;
import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.tr_edit_activity;
import com.wellavia.terminal.tr_symbol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Job 5: the main screen, its tabs and the sync that fills the local tables. */
public class MainScreenTest extends App {
    static Fragment shown(Bottom_Menu_Activity main) {
        // The fragment in frame_container is the one the last showTab call put there with replace.
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void tabsShowTheirFragmentsAndTheExtraPicksTheFirst() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        assertTrue(shown(main) instanceof C_Liverate);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_watch).getVisibility());
        // The order ends on Quotes, so every fragment is both shown and replaced at least once.
        int[] tabs = {R.id.tab_trade, R.id.tab_history, R.id.tab_profile, R.id.tab_news, R.id.tab_about, R.id.tab_contact, R.id.tab_quotes};
        Class<?>[] fragments = {trade_tab.class, histry_tab.class, prifiletab.class, Fr_News.class, Fr_Aboutus.class, Fr_contactus.class, C_Liverate.class};
        for (int i = 0; i < tabs.length; i++) {
            App.tab(main, tabs[i]);
            assertEquals(fragments[i], shown(main).getClass());
        }
        // showTab parses the string extra with Integer.parseInt; "1" picks Trade and hides the
        // watch-list row.
        Intent trade = new Intent(main, Bottom_Menu_Activity.class).putExtra("tab_count_sltr", "1");
        // A second activity is built straight from the intent, and its onCreate applies the extra.
        Bottom_Menu_Activity fromPush = Robolectric.buildActivity(Bottom_Menu_Activity.class, trade).setup().get();
        assertTrue(shown(fromPush) instanceof trade_tab);
        assertEquals(View.GONE, fromPush.findViewById(R.id.lay_watch).getVisibility());
    }

    @Test
    public void listReloadsRunOneLoopPerViewAndReleaseTheirDatabase() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        for (int tab : new int[]{R.id.tab_trade, R.id.tab_quotes}) {
            App.tab(main, tab);
            Fragment list = shown(main);
            // The runnable is read before the detach, so it belongs to the view about to be
            // destroyed.
            Runnable reload = ReflectionHelpers.getField(list, "runnable");
            main.getFragmentManager().beginTransaction().detach(list).commitNow();
            main.getFragmentManager().beginTransaction().attach(list).commitNow();
            App.idle(1000);
            Handler handler = ReflectionHelpers.getField(list, "handler");
            // After a second of looper time the old loop must have no callback left on the
            // handler, otherwise two views would keep reloading.
            assertFalse("the earlier view's loop has stopped", handler.hasCallbacks(reload));
        }
        // Quotes is the tab left showing, and its symbol database must be closed between reloads.
        SQLiteDatabase rates = ReflectionHelpers.getField(shown(main), "db_symboldetail");
        assertFalse(rates.isOpen());

        // offline the quotes say so, online again the message goes
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is saved first so it can be restored; setting null makes the device
        // look offline.
        shadowOf(network).setActiveNetworkInfo(null);
        App.idle(700);
        assertEquals(View.VISIBLE, main.findViewById(R.id.textRateNA1).getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        App.idle(700);
        assertEquals(View.GONE, main.findViewById(R.id.textRateNA1).getVisibility());
    }

    @Test
    public void watchListButtonsOpenTheirScreens() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        main.findViewById(R.id.add_symbol).performClick();
        // App.next fails the test if the tap started no screen.
        App.next(main, tr_symbol.class);
        main.findViewById(R.id.edit_symbol).performClick();
        App.next(main, tr_edit_activity.class);
    }

    @Test
    public void syncFillsTheLocalTablesAndContactDetails() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        assertEquals("1", App.query(main, "C_sltr_symbol.db", "SELECT GroupID FROM C_sltr_group_detail_table"));
        assertEquals("Forex|Metals|Indices", App.query(main, "C_sltr_symbol.db", "SELECT Security FROM C_sltr_security_detail_table"));
        // New symbols are stored visible with orderid MAX(orderid) + 1; on the empty table MAX is
        // NULL, which longForQuery reads as 0, so the four symbols get 0, 1, 2 and 3.
        assertEquals("EURUSD true 0|GOLD true 1|SILVER true 2|NIFTY true 3", App.query(main, "C_sltr_symbol.db",
                "SELECT Symbol || ' ' || isVisible || ' ' || orderid FROM C_sltr_Symbol_detail_table ORDER BY orderid"));
        assertTrue(App.query(main, "C_sltr_login.db", "SELECT ServerTime FROM C_sltr_login_detail").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Utils utils = new Utils(main);
        assertEquals("9800000100", utils.getPrefrence(constants.KEY_BOOKING));
        // The contact preferences keep the reply's text as it came, including this value for an
        // empty field.
        assertEquals("anyType{}", utils.getPrefrence(constants.KEY_CONTACT2));
        assertEquals("Wellavia Markets~12 Market Road~Mumbai 400001", utils.getPrefrence(constants.KEY_CON_OFFADD));
    }

    @Test
    public void syncKeepsWatchListStateAndFailedRepliesChangeNothing() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        App.exec(main, "C_sltr_symbol.db", "UPDATE C_sltr_Symbol_detail_table SET isVisible='false' WHERE Symbol='GOLD'");
        // The next sync runs a second after the last one ends and updates GOLD's row in place, so
        // the hidden flag set above survives.
        App.idle(1000);
        assertEquals("false", App.query(main, "C_sltr_symbol.db", "SELECT isVisible FROM C_sltr_Symbol_detail_table WHERE Symbol='GOLD'"));

        // Port 1 on the loopback address makes every sync request fail; App.start sets url_sync
        // again before the next test.
        Utils.url_sync = "http://127.0.0.1:1/webservices/GetDetails.asmx";
        App.idle(1000);
        // Whether a call throws or returns a reply naming no column, the tables keep what the
        // first sync stored.
        assertEquals("95000", App.query(main, "C_sltr_login.db", "SELECT Balance FROM C_sltr_login_detail"));
        assertEquals("Forex|Metals|Indices", App.query(main, "C_sltr_symbol.db", "SELECT Security FROM C_sltr_security_detail_table"));
    }
}
