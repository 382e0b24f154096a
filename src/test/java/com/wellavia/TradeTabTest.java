/*
 * Robolectric tests of the Trade tab on the main screen after logging in as demo. The helpers
 * place orders through the order entry screen, open one of the tab's three lists (positions, limit
 * orders, requests) and flatten a row's texts into one string. The tests then check the account
 * totals and rows, the close popup for a position, the update and delete popup for a limit order
 * and the delete popup for a request. Each ends by checking the toast, the synced lists and, for a
 * close, the balance in the local login database.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.close_popup;
import com.wellavia.terminal.delete_popup;
import com.wellavia.terminal.trade_exicution;
import com.wellavia.terminal.u_and_d_popup;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 14: the Trade tab and its close, modify and delete popups. */
public class TradeTabTest extends App {
    /** Places an order from the order entry screen, then waits for the next sync. */
    static void place(Bottom_Menu_Activity main, String symbolId, int type, String limit) {
        // The symbol id is passed twice and the type is passed on unchanged. For example, type 2
        // with a limit of "1.08" shows up later as a "Buy Limit" row.
        trade_exicution entry = OrderEntryTest.entry(main, symbolId, symbolId, type);
        // A null limit leaves editText2 as the entry screen filled it.
        if (limit != null) {
            App.type(entry, R.id.editText2, limit);
        }
        entry.findViewById(R.id.button1).performClick();
        App.idle(1000);
    }

    /** The Trade tab on the list of that button, its rows as the list binds them. */
    static View[] tradeTab(Bottom_Menu_Activity main, int list) {
        // The list button is clicked after the tab switch, and the idle lets the list bind before
        // its row views are read.
        App.tab(main, R.id.tab_trade);
        main.findViewById(list).performClick();
        App.idle(900);
        return App.rowViews(main.findViewById(R.id.listView1));
    }

    static String row(View row) {
        // The five texts are joined by single spaces, so an expected row such as "EURUSD Buy 1 -20
        // 1.0852  ->  1.0850 Deal No: 1001" depends on that spacing and order.
        return App.text(row, R.id.textView1) + " " + App.text(row, R.id.textView3) + " " + App.text(row, R.id.textView2)
                + " " + App.text(row, R.id.textView5) + " " + App.text(row, R.id.textView7);
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast throws ClassCastException.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
    }

    @Test
    public void tradeTabShowsTotalsFreeMarginAndTheThreeLists() throws Exception {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        place(main, "1", 0, null);
        place(main, "1", 2, "1.08");
        place(main, "2", 0, null);
        View[] positions = tradeTab(main, R.id.but_position);
        View root = main.getWindow().getDecorView();
        // Balance 95000, less margin 4000, plus the P&L of −20 gives the free margin 90980.
        assertEquals("95000 4000.0 -20.0 90980.0", App.text(root, R.id.textView2) + " " + App.text(root, R.id.textView4)
                + " " + App.text(root, R.id.textView8) + " " + App.text(root, R.id.textView6));
        // Opaque red (ARGB ff ff 00 00) marks the negative P&L.
        assertEquals(0xffff0000, ((TextView) root.findViewById(R.id.textView8)).getCurrentTextColor());
        assertEquals(1, positions.length);
        assertEquals("EURUSD Buy 1 -20 1.0852  ->  1.0850 Deal No: 1001", row(positions[0]));
        View[] limits = tradeTab(main, R.id.but_limit);
        assertEquals("EURUSD Buy Limit 1 0 1.08  ->  1.0850 Deal No: 1002", row(limits[0]));
        View[] requests = tradeTab(main, R.id.but_req);
        // Symbol "2" placed at type 0 lands in the request list, not among the positions.
        assertEquals(1, requests.length);
        assertEquals("GOLD", App.text(requests[0], R.id.textView1));

        // a profit adds to the free margin
        Files.writeString(App.data, Files.readString(App.data).replace("~1.0852~1.0850~", "~1.0862~1.0860~"));
        // Bid 1.0860 less the fill price of 1.0852 gives +80. The free margin rises by 100, from
        // 90980 to 91080.
        App.idle(1000);
        tradeTab(main, R.id.but_position);
        assertEquals("80.0 91080.0", App.text(root, R.id.textView8) + " " + App.text(root, R.id.textView6));

        // each row opens its own details; a view bound again to another row starts closed
        place(main, "1", 1, null);
        View[] two = tradeTab(main, R.id.but_position);
        two[0].findViewById(R.id.lay_1).performClick();
        two[1].findViewById(R.id.lay_1).performClick();
        assertEquals(View.VISIBLE, two[1].findViewById(R.id.lay_2).getVisibility());
        ListView list = main.findViewById(R.id.listView1);
        // two[0] had its details opened and is rebound here to position 1, which was opened too.
        // Its lay_2 must still come back GONE.
        assertEquals(View.GONE, list.getAdapter().getView(1, two[0], list).findViewById(R.id.lay_2).getVisibility());
    }

    @Test
    public void closingAPositionPaysItsProfitOrLossIntoTheBalance() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        place(main, "1", 0, null);
        // A long click on a position's lay_1 opens close_popup.
        tradeTab(main, R.id.but_position)[0].findViewById(R.id.lay_1).performLongClick();
        close_popup popup = App.next(main, close_popup.class);
        assertEquals("EURUSD", App.text(popup.getWindow().getDecorView(), R.id.product_name));
        popup.findViewById(R.id.b_close).performClick();
        assertEquals("Do You Want To Close Order?", App.alert());
        confirm();
        assertEquals("Your Order is Closed Successfully", ShadowToast.getTextOfLatestToast());
        // The popup finishes itself once the close is confirmed.
        assertTrue(popup.isFinishing());
        App.idle(1000);
        // 95000 plus the position's −20 is paid in at closing.
        assertEquals("94980", App.query(main, "C_sltr_login.db", "SELECT Balance FROM C_sltr_login_detail"));
        assertEquals(0, tradeTab(main, R.id.but_position).length);
        App.tab(main, R.id.tab_history);
        assertEquals("EURUSD Buy 1 -20|", HistoryProfileTest.history(main));
    }

    @Test
    public void aLimitOrderIsModifiedThenDeleted() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        place(main, "1", 2, "1.08");
        tradeTab(main, R.id.but_limit)[0].findViewById(R.id.lay_1).performLongClick();
        u_and_d_popup popup = App.next(main, u_and_d_popup.class);
        App.idle(300);
        // The popup shows 1.0852 for the current rate, while the row shows 1.0850.
        assertEquals("1.0852", App.text(popup.getWindow().getDecorView(), R.id.product_current_rate));
        // A lone "." comes before 1.07, so the popup has to cope with a rate text that does not
        // parse as a number.
        App.type(popup, R.id.product_rate, ".");
        App.type(popup, R.id.product_rate, "1.07");
        App.type(popup, R.id.product_lot, "2");
        popup.findViewById(R.id.b_update).performClick();
        confirm();
        assertEquals("Your Order is Updated Successfully", ShadowToast.getTextOfLatestToast());
        App.idle(1000);
        // Lot 2 and limit 1.07 replace 1 and 1.08.
        assertEquals("EURUSD Buy Limit 2 0 1.07  ->  1.0850 Deal No: 1001", row(tradeTab(main, R.id.but_limit)[0]));

        tradeTab(main, R.id.but_limit)[0].findViewById(R.id.lay_1).performLongClick();
        Activity again = App.next(main, u_and_d_popup.class);
        // b_delete first brings up a dialog whose text is not checked. The delete question follows
        // it.
        again.findViewById(R.id.b_delete).performClick();
        confirm();
        assertEquals("Do You Want To Delete Your Order?", App.alert());
        confirm();
        assertEquals("Your Order is Deleted Successfully", ShadowToast.getTextOfLatestToast());
        App.idle(1000);
        assertEquals(0, tradeTab(main, R.id.but_limit).length);
    }

    @Test
    public void aRequestIsDeleted() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        place(main, "2", 1, null);
        tradeTab(main, R.id.but_req)[0].findViewById(R.id.lay_1).performLongClick();
        delete_popup popup = App.next(main, delete_popup.class);
        // In delete_popup, b_close asks to delete the request rather than close it.
        popup.findViewById(R.id.b_close).performClick();
        assertEquals("Do You Want To Delete Your Order?", App.alert());
        confirm();
        assertEquals("Your Order is Deleted Successfully", ShadowToast.getTextOfLatestToast());
        App.idle(1000);
        assertEquals(0, tradeTab(main, R.id.but_req).length);
    }
}
