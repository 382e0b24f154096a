/*
 * Tests the watch list screens opened from the quotes screen. Removing a symbol in
 * tr_edit_activity sets its isVisible to 'false' in C_sltr_symbol.db and drops it from the quotes
 * list. Adding a hidden symbol back through tr_symbol appends it to the quotes again.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.tr_edit_activity;
import com.wellavia.terminal.tr_symbol;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 20 and 21: adding symbols to the watch list and removing them. */
public class WatchListTest extends App {
    static String quotes(Bottom_Menu_Activity main) {
        // The idle lets the quotes list rebind before its rows are read.
        App.idle(700);
        StringBuilder b = new StringBuilder();
        for (View row : App.rowViews(main.findViewById(R.id.lst_client_product))) {
            b.append(App.text(row, R.id.tv_p_name)).append(' ');
        }
        return b.toString().trim();
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void removedSymbolsLeaveTheQuotes() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        main.findViewById(R.id.edit_symbol).performClick();
        tr_edit_activity edit = App.next(main, tr_edit_activity.class);
        ListView list = edit.findViewById(R.id.lst_product_edit);
        assertEquals("GOLD", App.text(row(list, 1), R.id.list_symbol_txtName));
        View gold = row(list, 1);
        ((CheckBox) gold.findViewById(R.id.checkBox1)).setChecked(true);
        // GOLD's checked view is reused for position 2. The box must show that row's own state,
        // unchecked.
        CheckBox recycled = list.getAdapter().getView(2, gold, list).findViewById(R.id.checkBox1);
        assertFalse("a recycled box shows its own row", recycled.isChecked());
        // The next order id for a symbol is one past the largest orderid in the table.
        assertEquals(Integer.parseInt(App.query(edit, "C_sltr_symbol.db", "SELECT MAX(orderid) + 1 FROM C_sltr_Symbol_detail_table")),
                edit.getMaxColumnData());
        edit.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
        assertEquals("false", App.query(edit, "C_sltr_symbol.db", "SELECT isVisible FROM C_sltr_Symbol_detail_table WHERE Symbol='GOLD'"));
        App.idle(700);
        // Four symbols less GOLD leave three in the edit list.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("EURUSD SILVER NIFTY", quotes(main));
    }

    @Test
    public void addedSymbolsJoinTheQuotes() {
        Bottom_Menu_Activity main = App.login("demo", "demo123");
        // Hiding GOLD and NIFTY straight in the database leaves two quotes.
        App.exec(main, "C_sltr_symbol.db", "UPDATE C_sltr_Symbol_detail_table SET isVisible='false' WHERE Symbol IN ('GOLD', 'NIFTY')");
        assertEquals("EURUSD SILVER", quotes(main));
        main.findViewById(R.id.add_symbol).performClick();
        tr_symbol add = App.next(main, tr_symbol.class);
        ListView list = add.findViewById(R.id.lst_product_symbol);
        // Only hidden symbols are listed, GOLD first and NIFTY second.
        assertEquals("NIFTY", App.text(row(list, 1), R.id.list_symbol_txtName));
        row(list, 1).findViewById(R.id.img_add).performClick();
        // Adding NIFTY leaves only GOLD on the list.
        assertEquals(1, list.getAdapter().getCount());
        // NIFTY comes back at the end of the quotes.
        assertEquals("EURUSD SILVER NIFTY", quotes(main));
    }
}
