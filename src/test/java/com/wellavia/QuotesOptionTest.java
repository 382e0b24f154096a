/*
 * Checks the quotes list on the main screen, the Option popup a row opens, and the symbol_property
 * screen Option leads to. The quote helper finds a row in lst_client_product by its tv_p_name text
 * and fails the test if none matches; colour reads a text view's current colour. Several tests
 * change the symbol database with App.exec or rewrite the service's data file, then idle so that
 * the list or screens pick up the change. The option helper builds Option with the Symbol_id a row
 * tap sends, plus a Symbol_name of x that no test reads back.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.Option;
import com.wellavia.terminal.symbol_property;
import com.wellavia.terminal.trade_exicution;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 6, 7 and 8: the quotes list, the Option popup and the symbol properties. */
public class QuotesOptionTest extends App {
    /** The row the quotes list shows for that symbol. */
    static View quote(Bottom_Menu_Activity main, String symbol) {
        // App.rowViews yields the list's row views; the first row whose name matches is returned.
        for (View row : App.rowViews(main.findViewById(R.id.lst_client_product))) {
            if (App.text(row, R.id.tv_p_name).equals(symbol)) {
                return row;
            }
        }
        // A missing symbol fails the test at once, rather than returning null and failing later on
        // a findViewById call.
        throw new AssertionError(symbol + " not listed");
    }

    static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void quotesListVisibleSymbolsWithTheirRatesAndMoves() throws Exception {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        // Hiding NIFTY in the symbol table drops it from the list after the reload, leaving three
        // rows.
        App.exec(main, "C_sltr_symbol.db", "UPDATE C_sltr_Symbol_detail_table SET isVisible='false' WHERE Symbol='NIFTY'");
        App.idle(700);
        ListView list = main.findViewById(R.id.lst_client_product);
        assertEquals(3, list.getAdapter().getCount());
        View eurusd = quote(main, "EURUSD");
        assertEquals("1.0850 1.0852 High:1.0890 Low:1.0810", App.text(eurusd, R.id.tv_bid) + " " + App.text(eurusd, R.id.tv_ask)
                + " " + App.text(eurusd, R.id.tv_high) + " " + App.text(eurusd, R.id.tv_low));
        // An unmoved rate keeps this initial colour; the colours after a move are checked below.
        assertEquals(0xff595959, colour(eurusd, R.id.tv_bid));

        // the service moves EURUSD up and GOLD down: the next sync and reload colour them
        Files.writeString(App.data, Files.readString(App.data)
                .replace("~1.0852~1.0850~", "~1.0862~1.0860~").replace("~2031.5~2030.5~", "~2029.5~2028.5~"));
        // EURUSD's bid and ask each rise by 0.0010 (bid 1.0850 to 1.0860) and GOLD's each fall by
        // 2.0 (ask 2031.5 to 2029.5); the idle lets the next sync read the rewritten file.
        App.idle(1000);
        assertEquals("1.0860", App.text(quote(main, "EURUSD"), R.id.tv_bid));
        // A rise and a fall show in two different colours, and each differs from the unmoved
        // colour above.
        assertEquals(0xff007ff6, colour(quote(main, "EURUSD"), R.id.tv_bid));
        assertEquals(0xffe05b52, colour(quote(main, "GOLD"), R.id.tv_ask));
    }

    @Test
    public void advancedViewShowsTimeHighAndLow() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        Utils utils = new Utils(main);
        utils.setPrefrences(constants.IS_ADVANCE, "false");
        // Rows fetched after each preference change already follow it, with no idle in between.
        assertEquals(View.GONE, quote(main, "EURUSD").findViewById(R.id.tv_high).getVisibility());
        utils.setPrefrences(constants.IS_ADVANCE, "true");
        View row = quote(main, "EURUSD");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_high).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void tapOpensOptionOnlyWhenMarketGlobalAndSecurityTradeAllow() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        // NIFTY's security has trading disabled, so the tap shows an alert instead of opening
        // Option.
        quote(main, "NIFTY").findViewById(R.id.product_full_lay).performClick();
        assertEquals("Security Trade is Disable", App.alert());
        quote(main, "EURUSD").findViewById(R.id.product_full_lay).performClick();
        Intent option = shadowOf(main).getNextStartedActivity();
        assertEquals(Option.class.getName(), option.getComponent().getClassName());
        // Symbol_id is the symbol's database id, 1 for EURUSD.
        assertEquals("1", option.getStringExtra("Symbol_id"));

        String[][] refused = {{"weekend", "weekend123", "Market is Closed. Please Contact to admin"},
                {"notrade", "notrade123", "Trade session Closed. Please Contact to admin"}};
        // weekend has the market closed and notrade has its trade session closed; for each, the
        // tap alerts and starts nothing.
        for (String[] account : refused) {
            Bottom_Menu_Activity other = App.login(account[0], account[1]);
            quote(other, "EURUSD").findViewById(R.id.product_full_lay).performClick();
            assertEquals(account[2], App.alert());
            assertEquals(null, shadowOf(other).getNextStartedActivity());
        }
    }

    static Option option(Bottom_Menu_Activity main, String symbolId) {
        Intent intent = new Intent(main, Option.class).putExtra("Symbol_id", symbolId).putExtra("Symbol_name", "x");
        return Robolectric.buildActivity(Option.class, intent).setup().get();
    }

    @Test
    public void optionOffersTradeOnlyWhenEveryFlagAllowsAndRatesAreFresh() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        Option eurusd = option(main, "1");
        assertTrue(eurusd.findViewById(R.id.textView3).isClickable());
        eurusd.findViewById(R.id.textView3).performClick();
        Intent trade = shadowOf(eurusd).getNextStartedActivity();
        assertEquals(trade_exicution.class.getName(), trade.getComponent().getClassName());
        // Option passes the symbol id and the security id, both 1 for EURUSD, on to
        // trade_exicution.
        assertEquals("1|1", trade.getStringExtra("symbol_id2") + "|" + trade.getStringExtra("security_id2"));

        // Symbol 3 has its own market closed, so its trade action stays off while EURUSD's is on.
        assertFalse("symbol market closed", option(main, "3").findViewById(R.id.textView3).isClickable());
        // A rate date long past counts as stale, and a NULL date is refused too, so both block
        // trading.
        App.exec(main, "C_sltr_symbol.db", "UPDATE C_sltr_Symbol_detail_table SET Date='2020/01/01' WHERE SymbolID='1'");
        assertFalse("stale rates", option(main, "1").findViewById(R.id.textView3).isClickable());
        App.exec(main, "C_sltr_symbol.db", "UPDATE C_sltr_Symbol_detail_table SET Date=NULL WHERE SymbolID='1'");
        assertFalse("no rate date", option(main, "1").findViewById(R.id.textView3).isClickable());

        Bottom_Menu_Activity viewer = App.login("viewer", "view123");
        assertFalse("read-only login", option(viewer, "1").findViewById(R.id.textView3).isClickable());
    }

    @Test
    public void propertiesShowTheServiceDetailsOfTheSymbol() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        Option gold = option(main, "2");
        // textView2 on Option opens the properties screen for the same symbol.
        gold.findViewById(R.id.textView2).performClick();
        symbol_property property = App.next(gold, symbol_property.class);
        View root = property.getWindow().getDecorView();
        assertEquals("GOLD", App.text(root, R.id.symbol_name));
        // Each detail value is shown with a leading ": ".
        assertEquals(": 100", App.text(root, R.id.contractsize_d));
        assertEquals(": Request", App.text(root, R.id.execcution_D));
        // Monday shows its session hours and Sunday shows Closed.
        assertEquals("00:00-24:00 Closed", App.text(root, R.id.monday_q) + " " + App.text(root, R.id.sunday_t));
        assertEquals(": Gold Spot", App.text(root, R.id.discription_d));

        // an unknown symbol has no record: the screen keeps its layout text
        String name = App.text(Robolectric.buildActivity(symbol_property.class).setup().get().getWindow().getDecorView(), R.id.symbol_name);
        // The screen built without extras gives the layout's own symbol_name text; id 99 has no
        // record, so that same text must remain.
        symbol_property unknown = Robolectric.buildActivity(symbol_property.class, new Intent().putExtra("Symbol_id1", "99")).setup().get();
        App.idle(0);
        assertEquals(name, App.text(unknown.getWindow().getDecorView(), R.id.symbol_name));
    }
}
