/*
 * Build each rate and bank adapter directly on a bare Activity, with no service or login, and bind
 * row 0 through getView. Every adapter takes parallel lists, one per column, where the same index
 * across them makes one row.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavia.Adapter.Bankdetails_adp;
import com.wellavia.Adapter.Bankdetails_adp1;
import com.wellavia.Adapter.Comexrate_adp;
import com.wellavia.Adapter.Futurerate_adp;
import com.wellavia.Adapter.Generalrate_adp;
import com.wellavia.Adapter.Next_adp;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 24: the rate and bank row adapters bind their rows from the lists given to them. */
@RunWith(WellaviaTestRunner.class)
public class LibraryAdaptersTest {
    /**
     * A plain Activity is enough: it serves as the Context for inflating rows and holding
     * preferences.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Copied into an ArrayList, which is resizable, unlike the fixed-size list Arrays.asList
     * returns.
     */
    static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void generalRatesShowTheColumnsTheHeaderSettingsSwitchOn() {
        // The general rate row takes its header text and column switches from preferences, so
        // these are stored before the adapter is built; buy is switched on and sell off, as the
        // visibility checks then expect.
        Utils utils = new Utils(activity);
        utils.setPrefrences(constants.HEAD_BUY, "Buy");
        for (String[] flag : new String[][]{{constants.HEAD_PRODUCT_VALUE, "true"}, {constants.HEAD_PREMIUM_VALUE, "false"},
                {constants.HEAD_BUY_VALUE, "true"}, {constants.HEAD_SELL_VALUE, "false"}, {constants.HEAD_STOCK_VALUE, "false"}}) {
            utils.setPrefrences(flag[0], flag[1]);
        }
        // The second list is the symbol and the third is shown as the buy price; the ninth list's
        // "up" goes with the green buy cell checked below.
        Generalrate_adp adapter = new Generalrate_adp(activity, list("1"), list("GOLD"), list("62000"), list("62100"),
                list("62500"), list("61900"), list("10"), list("true"), list("up"), list("down"));
        View row = adapter.getView(0, null, null);
        assertEquals("GOLD Buy 62000", App.text(row, R.id.symbolname) + " " + App.text(row, R.id.title_buy) + " " + App.text(row, R.id.txt_buy));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_buy).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.lay_sell).getVisibility());
        // The shadow reports which drawable resource the buy cell's background was created from.
        assertEquals(R.drawable.layoutgreen, shadowOf(row.findViewById(R.id.txt_buy).getBackground()).getCreatedFromResId());

        // refill swaps every list at once, here for two rows, and getCount follows the new lists.
        adapter.refill(list("1", "2"), list("GOLD", "SILVER"), list("--", "71000"), list("62100", "71100"), list("0", "0"),
                list("0", "0"), list("0", "0"), list("true", "false"), list("down", "eq"), list("eq", "eq"));
        assertEquals(2, adapter.getCount());
        // A buy price of "--" is drawn in opaque black although its move is "down".
        assertEquals(0xff000000, colour(adapter.getView(0, null, null), R.id.txt_buy));
    }

    @Test
    public void secondRowRatesShowPricesWithTheirMoves() {
        // The three adapters take the same nine lists; as the checks show, the fifth is shown as
        // high, the sixth as low, and the last two are the moves of bid and ask.
        BaseAdapter[] adapters = {
            new Comexrate_adp(activity, list("1"), list("COPPER"), list("812"), list("815"), list("820"), list("800"), list("1"), list("down"), list("up")),
            new Futurerate_adp(activity, list("1"), list("COPPER"), list("812"), list("815"), list("820"), list("800"), list("1"), list("down"), list("up")),
            new Next_adp(activity, list("1"), list("COPPER"), list("812"), list("815"), list("820"), list("800"), list("1"), list("down"), list("up"))};
        for (BaseAdapter adapter : adapters) {
            View row = adapter.getView(0, null, null);
            assertEquals("COPPER 812 815 800 820", App.text(row, R.id.txt_productname) + " " + App.text(row, R.id.txt_bid) + " "
                    + App.text(row, R.id.txt_ask) + " " + App.text(row, R.id.txt_low) + " " + App.text(row, R.id.txt_high));
            // The "down" bid and the "up" ask get the colours 0xffe10101 and 0xff3c8b02.
            assertEquals(0xffe10101, colour(row, R.id.txt_bid));
            assertEquals(0xff3c8b02, colour(row, R.id.txt_ask));
        }
    }

    @Test
    public void bankRowsShowTheAccounts() {
        // Both bank adapters take five lists, and the row title repeats the bank name from the
        // second list.
        BaseAdapter[] adapters = {
            new Bankdetails_adp(activity, list("Wellavia Markets"), list("City Bank"), list("0012345"), list("CITY0001"), list("Fort")),
            new Bankdetails_adp1(activity, list("Wellavia Markets"), list("City Bank"), list("0012345"), list("CITY0001"), list("Fort"))};
        for (BaseAdapter adapter : adapters) {
            View row = adapter.getView(0, null, null);
            assertEquals("City Bank Wellavia Markets City Bank 0012345 CITY0001 Fort", App.text(row, R.id.title_axis) + " "
                    + App.text(row, R.id.axis_acname_d) + " " + App.text(row, R.id.axis_bankname_d) + " " + App.text(row, R.id.axis_acno_d)
                    + " " + App.text(row, R.id.axis_ifsc_d) + " " + App.text(row, R.id.axis_branchname_d));
        }
    }
}
