/*
 * Drives the order entry screen (trade_exicution) and the confirmation screen (trade_conformation)
 * in Robolectric against App's trading service. Each test checks what the service recorded in
 * App.service.orders, or what the app shows or stores afterwards. The entry helper opens
 * trade_exicution with the extras Option passes and picks the trade type on spinner1. lastOrder
 * reads the newest order the service kept. Every test except the confirmation one logs in first
 * through App.login and relies on the service's accounts (demo, small, hedger) and its EURUSD and
 * GOLD rates. Clicks are followed by App.idle before assertions, with longer idles where stored
 * data or a sync must land first.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.Option;
import com.wellavia.terminal.trade_conformation;
import com.wellavia.terminal.trade_exicution;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: order entry and its confirmation. */
public class OrderEntryTest extends App {
    /** The order entry screen for a symbol, as Option opens it, with the trade type chosen. */
    static trade_exicution entry(Bottom_Menu_Activity main, String symbolId, String securityId, int type) {
        // symbol_id2 and security_id2 are the keys Option puts on its trade intent, as
        // QuotesOptionTest checks, so the screen is built as if opened from Option.
        Intent intent = new Intent(main, trade_exicution.class).putExtra("symbol_id2", symbolId).putExtra("security_id2", securityId);
        // setup() takes the activity through create, start and resume, so the screen has loaded
        // its symbol before the spinner position is changed.
        trade_exicution entry = Robolectric.buildActivity(trade_exicution.class, intent).setup().get();
        ((Spinner) entry.findViewById(R.id.spinner1)).setSelection(type);
        // The idle lets the effects of the new spinner position run before the caller reads fields
        // or taps the button.
        App.idle(400);
        return entry;
    }

    static Map<String, String> lastOrder() {
        // The service appends each order it accepts, so the last entry is the one just placed; on
        // an empty list get(-1) throws IndexOutOfBoundsException, which fails the calling test.
        return App.service.orders.get(App.service.orders.size() - 1);
    }

    @Test
    public void marketBuyFromQuotesIsPlacedAndConfirmed() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        Option option = QuotesOptionTest.option(main, "1");
        // textView3 on Option is the trade action; the click starts trade_exicution, which
        // App.next then takes from Option's started activities.
        option.findViewById(R.id.textView3).performClick();
        trade_exicution entry = App.next(option, trade_exicution.class);
        App.idle(400);
        // Spinner position 0 on EURUSD is a market buy, so the rate shown is the ask 1.0852, not
        // the bid 1.0850.
        assertEquals("Buy By Market", App.text(entry.getWindow().getDecorView(), R.id.button1));
        assertEquals("1.0852", App.text(entry.getWindow().getDecorView(), R.id.txt_pro_rate));
        entry.findViewById(R.id.button1).performClick();
        App.idle(0);

        trade_conformation done = App.next(entry, trade_conformation.class);
        // The text joins 1001, a 1, the trade type, the symbol and its rate; the same 1001 comes
        // back as StrOrderID in the stored open order below.
        assertEquals("1001 1 Buy Market Execution EURUSD At 1.0852", App.text(done.getWindow().getDecorView(), R.id.textView1));
        assertEquals(R.drawable.success, shadowOf(((android.widget.ImageView) done.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        // The one-second idle gives the open-order table time to be written before it is queried;
        // the row reads StrOrderID, StrTradeType 1 for a market buy, and the rate.
        App.idle(1000);
        assertEquals("1001 1 1.0852", App.query(main, "C_sltr_symbol.db",
                "SELECT StrOrderID || ' ' || StrTradeType || ' ' || StrRate FROM C_sltr_open_order_detail_table"));
    }

    @Test
    public void eachOrderTypeIsSentWithItsCodeRateLimitAndMargin() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        // symbol, security, spinner position, limit price, then the order the service keeps
        String[][] orders = {{"1", "1", "0", "", "1 1.0852 0 1000"}, {"1", "1", "1", "", "2 1.0850 0 1000"},
                {"1", "1", "2", "1.08", "3 1.0852 1.08 1000"}, {"1", "1", "3", "1.09", "4 1.0850 1.09 1000"},
                {"2", "2", "0", "", "5 2031.5 0 2000"}, {"2", "2", "1", "", "6 2030.5 0 2000"}};
        // Each row opens a fresh entry screen, so nothing typed for one order carries over to the
        // next.
        for (String[] order : orders) {
            trade_exicution entry = entry(main, order[0], order[1], Integer.parseInt(order[2]));
            // Market rows leave the limit empty and skip editText2; only the limit rows at
            // positions 2 and 3 type a price.
            if (!order[3].isEmpty()) {
                App.type(entry, R.id.editText2, order[3]);
            }
            entry.findViewById(R.id.button1).performClick();
            App.idle(0);
            // An order that was sent finishes the entry screen, so this also shows the click went
            // past every local check.
            assertTrue(entry.isFinishing());
            Map<String, String> kept = lastOrder();
            // Trace for EURUSD at position 2 with limit 1.08: the service keeps type 3, rate
            // 1.0852 (the ask), PendingLimit 1.08 and margin 1000. Position 3 keeps the bid
            // 1.0850, market rows keep PendingLimit 0, and GOLD rows carry margin 2000.
            assertEquals(order[4], kept.get("StrTradeType") + " " + kept.get("StrRate") + " " + kept.get("PendingLimit")
                    + " " + kept.get("StrMargin"));
        }
    }

    @Test
    public void volumeAndFreezeLevelRulesDisableTheButton() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        trade_exicution entry = entry(main, "1", "1", 0);
        View submit = entry.findViewById(R.id.button1);
        assertTrue(submit.isClickable());
        App.type(entry, R.id.editText1, "");
        assertFalse("no volume, nothing to send", submit.isClickable());
        // The keys go in as real key events, so any key-level filter on editText1 sees each one;
        // the period is dropped and 1 then 5 leave 15.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            entry.findViewById(R.id.editText1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("whole lots only", "15", App.text(entry.getWindow().getDecorView(), R.id.editText1));
        // Volume 11 trips the volume check for demo on EURUSD: an alert appears and the button
        // stays off.
        App.type(entry, R.id.editText1, "11");
        assertEquals("You Have Not Enough Volume For Exicute This Trade. Please Enter proper Volume.", App.alert());
        assertFalse(submit.isClickable());

        entry = entry(main, "1", "1", 2);
        submit = entry.findViewById(R.id.button1);
        // A lone period is typed first, so the limit field has to cope with text that is not yet a
        // number before a real price arrives.
        App.type(entry, R.id.editText2, ".");
        // Against the ask 1.0852, a buy limit of 1.0845 (0.0007 away) is refused while 1.0840
        // (0.0012 away) is accepted, so the freeze distance lies between those two.
        App.type(entry, R.id.editText2, "1.0845");
        assertFalse("a buy limit within the freeze level of the ask", submit.isClickable());
        App.type(entry, R.id.editText2, "1.0840");
        assertTrue(submit.isClickable());
        App.type(entry, R.id.editText2, "1.0845");
        // performClick calls the listener even on an unclickable view, so this checks that the
        // click handler itself refuses 1.0845 with an alert.
        submit.performClick();
        assertEquals("Please Insert Proper Limit Prize.", App.alert());

        ((Spinner) entry.findViewById(R.id.spinner1)).setSelection(3);
        App.idle(400);
        // The bid is 1.0850, so a sell limit of 1.0855 sits only 0.0005 above it.
        App.type(entry, R.id.editText2, "1.0855");
        assertFalse("a sell limit within the freeze level of the bid", submit.isClickable());
        // None of the refused attempts in this test reached the service.
        assertTrue(App.service.orders.isEmpty());

        // a login that may only buy gets no sell limit, whatever its price
        App.service.account("demo").put("TradeStatus", "1");
        // The idle lets the changed account setting reach the app before a new entry screen is
        // opened.
        App.idle(1000);
        entry = entry(main, "1", "1", 3);
        // 1.0870 is 0.0020 above the bid, farther than the 1.0855 refused earlier, so only the
        // login's TradeStatus can keep the button off.
        App.type(entry, R.id.editText2, "1.0870");
        assertFalse("buy-only login", entry.findViewById(R.id.button1).isClickable());
    }

    @Test
    public void anOrderBeyondTheFreeMarginIsNotSent() {
        Bottom_Menu_Activity main = App.login("small", "small123");
        trade_exicution entry = entry(main, "1", "1", 0);
        // Two lots of EURUSD exceed the small login's free margin: both an alert and a failure
        // toast appear.
        App.type(entry, R.id.editText1, "2");
        entry.findViewById(R.id.button1).performClick();
        App.idle(0);
        assertEquals("You Have Not Enough Margin For Exicute This Trade.", App.alert());
        assertEquals("Your Trade Is Not Successfull", ShadowToast.getTextOfLatestToast());
        assertTrue(App.service.orders.isEmpty());
    }

    @Test
    public void aGroupWithoutHedgingRefusesASecondOrderOfTheSameType() {
        Bottom_Menu_Activity main = App.login("hedger", "hedge123");
        // A first sell by market (position 1, kept at the bid) on EURUSD is accepted; the idle
        // lets it be stored before the second attempt is checked against it.
        entry(main, "1", "1", 1).findViewById(R.id.button1).performClick();
        App.idle(1000);
        trade_exicution again = entry(main, "1", "1", 1);
        again.findViewById(R.id.button1).performClick();
        App.idle(0);
        assertEquals("You Have Done In This Order Type Before.", App.alert());
        assertEquals(1, App.service.orders.size());
        // A buy (position 0) on the same symbol is a different order type, so it goes through and
        // the count reaches 2.
        entry(main, "1", "1", 0).findViewById(R.id.button1).performClick();
        App.idle(0);
        assertEquals(2, App.service.orders.size());

        // requests follow the same rule
        entry(main, "2", "2", 1).findViewById(R.id.button1).performClick();
        App.idle(1000);
        // GOLD executes by Request (see QuotesOptionTest), and its second sell is refused the same
        // way, leaving 3 orders: two on EURUSD and one on GOLD.
        entry(main, "2", "2", 1).findViewById(R.id.button1).performClick();
        App.idle(0);
        assertEquals("You Have Done In This Order Type Before.", App.alert());
        assertEquals(3, App.service.orders.size());
    }

    @Test
    public void confirmationShowsAFailedTradeAndClosesByItself() {
        // Built directly with the extras trade_conformation reads: a trade response of "0" makes
        // it show the failure text and the cancel image instead of String_to_show.
        Intent failed = new Intent().putExtra("String_to_show", "0 1 Buy").putExtra("String_traderesponse", "0");
        trade_conformation done = Robolectric.buildActivity(trade_conformation.class, failed).setup().get();
        assertEquals("Your Trade Is Not Successfull", App.text(done.getWindow().getDecorView(), R.id.textView1));
        assertEquals(R.drawable.cancel, shadowOf(((android.widget.ImageView) done.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        // After 3000 ms the screen has finished itself, with no tap needed.
        App.idle(3000);
        assertTrue(done.isFinishing());
    }
}
