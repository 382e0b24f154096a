/*
 * Log in to the test trading service as an account and check what the History and Profile tabs
 * bind from its records. The helpers turn a list into one string, so one assertEquals compares a
 * whole list. History is checked for its closed-deal view, the switch button, the range totals, an
 * empty range and a missing start date; Profile for the account fields, the lot rows, the advanced
 * checkbox and a password change.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavia.terminal.Bottom_Menu_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: account history and profile. */
public class HistoryProfileTest extends App {
    /**
     * Rows come from App.rowViews, which calls the adapter's getView for each position, so the
     * string reflects what binding sets, not what is laid out on screen.
     */
    static String rows(Bottom_Menu_Activity main, int listId, int... fields) {
        StringBuilder b = new StringBuilder();
        for (View row : App.rowViews(main.findViewById(listId))) {
            for (int field : fields) {
                // A row's last field is closed by "|" and the others by a space; symbol, trade and
                // P&L of one deal give "EURUSD Buy 2 500|", and a deposit with no symbol gives "
                // Deposit 0 100000|" with a leading space.
                b.append(App.text(row, field)).append(field == fields[fields.length - 1] ? "|" : " ");
            }
        }
        return b.toString();
    }

    /** Searches the History screen's date range and returns its rows: symbol, trade and P&L. */
    static String search(Bottom_Menu_Activity main, String from, String to) {
        ((TextView) main.findViewById(R.id.s_date_P)).setText(from);
        ((TextView) main.findViewById(R.id.e_date_P)).setText(to);
        main.findViewById(R.id.search).performClick();
        // The search tap posts its reload to the main looper; because App runs AsyncTasks on the
        // calling thread, one looper run leaves the list filled.
        App.idle(0);
        return history(main);
    }

    static String history(Bottom_Menu_Activity main) {
        return rows(main, R.id.list_history, R.id.textView1, R.id.textView3, R.id.textView2);
    }

    @Test
    public void historySplitsClosedDealsFromOthersAndTotalsThem() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        View root = App.tab(main, R.id.tab_history);
        // By default only closed deals are listed, and the totals under the list are printed with
        // one decimal place.
        assertEquals("EURUSD Buy 2 500|GOLD Sell 1 -500|", search(main, "2026/11/1", "2026/11/30"));
        assertEquals("100000.0 -5000.0 0.0", App.text(root, R.id.deposite_d) + " " + App.text(root, R.id.withdrawal_d)
                + " " + App.text(root, R.id.profit_d));

        // The button switches the list to the records that are not deals, here the deposit and the
        // withdrawal.
        main.findViewById(R.id.but_delete).performClick();
        App.idle(0);
        assertEquals(" Deposit 0 100000| Withderawl 0 -5000|", history(main));

        // a new History screen shows the closed deals again, as its highlighted button says
        App.tab(main, R.id.tab_history);
        // The switch does not carry over: the new History fragment starts again on closed deals.
        assertEquals("EURUSD Buy 2 500|GOLD Sell 1 -500|", search(main, "2026/11/1", "2026/11/30"));

        main.findViewById(R.id.but_delete).performClick();
        // Pressed before searching, the switch holds for the search, and the shorter range leaves
        // only the deposit.
        assertEquals(" Deposit 0 100000|", search(main, "2026/11/1", "2026/11/5"));

        // a range without records shows none, and zero totals in the label colour
        ((TextView) main.findViewById(R.id.s_date_P)).setText("2025/1/1");
        ((TextView) main.findViewById(R.id.e_date_P)).setText("2025/1/2");
        main.findViewById(R.id.search).performClick();
        App.idle(0);
        assertEquals(0, ((ListView) main.findViewById(R.id.list_history)).getCount());
        TextView deposit = main.findViewById(R.id.deposite_d);
        assertEquals("0.0 " + ((TextView) main.findViewById(R.id.deposite_s)).getCurrentTextColor(),
                deposit.getText() + " " + deposit.getCurrentTextColor());

        ((TextView) main.findViewById(R.id.s_date_P)).setText("Start Date");
        // With the start label back at its "Start Date" text the search is refused with an alert,
        // which the tap shows without the looper being run.
        main.findViewById(R.id.search).performClick();
        assertEquals("Please Select Start Date First.", App.alert());
    }

    @Test
    public void profileShowsTheAccountAndLotLimitsAndSwitchesTheAdvancedView() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        View root = App.tab(main, R.id.tab_profile);
        assertEquals("demo Asha Demo Demo Traders 9800000001 demo@example.com 12 Market Road",
                App.text(root, R.id.c_id_d) + " " + App.text(root, R.id.name_d) + " " + App.text(root, R.id.c_name_d) + " "
                        + App.text(root, R.id.contact_d) + " " + App.text(root, R.id.email_d) + " " + App.text(root, R.id.address_d));
        // One row per symbol with four columns each, in the same order as the symbol table's
        // orderid values.
        assertEquals("EURUSD 1 10 10|GOLD 1 5 5|SILVER 1 5 5|NIFTY 1 10 10|",
                rows(main, R.id.listView1, R.id.list_header1, R.id.list_header2, R.id.list_header3, R.id.list_header4));
        CheckBox advanced = main.findViewById(R.id.checkBox1);
        // Unchecking writes the IS_ADVANCE preference at once, so a new Utils on the same context
        // reads "false" back with no looper run.
        advanced.setChecked(false);
        assertEquals("false", new Utils(main).getPrefrence(constants.IS_ADVANCE));
    }

    @Test
    public void passwordChangeIsCheckedAndSentToTheService() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        App.tab(main, R.id.tab_profile);
        EditText password = main.findViewById(R.id.editText);
        assertEquals("demo123", password.getText().toString());
        // Pressing the button while the field still holds the login's password puts an error on
        // the field.
        main.findViewById(R.id.btn_ch_pass).performClick();
        assertEquals("Please Insert New Password", password.getError().toString());

        password.setText("secret99");
        main.findViewById(R.id.btn_ch_pass).performClick();
        App.idle(0);
        assertEquals("Your Password Changed Successfully.....", ShadowToast.getTextOfLatestToast());
        // A change that succeeds reaches both the account on the service and the KEY_PASSWORD
        // preference kept for the login.
        assertEquals("secret99", App.service.account("demo").get("Password"));
        assertEquals("secret99", new Utils(main).getPrefrence(constants.KEY_PASSWORD));

        // the service refuses once changing is no longer allowed for the account
        App.service.account("demo").put("AllowChangePassword", "false");
        password.setText("another1");
        main.findViewById(R.id.btn_ch_pass).performClick();
        App.idle(0);
        assertEquals("Please Try Again For Change Password.....", ShadowToast.getTextOfLatestToast());
        // The service keeps the password set before, so the refused change never reached the
        // account.
        assertNotEquals("another1", App.service.account("demo").get("Password"));
    }

    @Test
    public void aLoginThatMayNotChangeItsPasswordSeesNoPasswordField() {
        Bottom_Menu_Activity main = App.login("viewer", "view123");
        App.tab(main, R.id.tab_profile);
        // The whole change-password block is gone, not just disabled, for an account that may not
        // change its password.
        assertEquals(View.GONE, main.findViewById(R.id.change_pass_lay).getVisibility());
    }
}
