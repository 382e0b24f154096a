/*
 * Lists the symbols whose isVisible column holds the text 'false' in a local SQLite table, and
 * refreshes that list every 700 ms. A Handler loop starts a LoadQuotesAsync_symbol task on each
 * tick. The task reads the rows on a background thread, then on the UI thread either builds the
 * list adapter or refills the existing one. add() sets a symbol's isVisible to "true", so that row
 * drops out of the list on the next tick. The loop runs until onDestroy removes the pending
 * callback.
 */
package com.wellavia.terminal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellavia.Adapter.tr_SymbolAdapter;
import com.wellavia.R;

import java.util.ArrayList;

public class tr_symbol extends AppCompatActivity {

    /**
     * The task's own lists of the same names shadow these inside LoadQuotesAsync_symbol.
     */
    ArrayList<String> list_oid_symbol, list_id_symbol, list_name_symbol, list_subname_symbol;
    tr_SymbolAdapter symbol_adapter;
    /**
     * Only add() opens this connection, so getMaxColumnData() may only be called between add()'s
     * open and close.
     */
    SQLiteDatabase db_symboldetail;
    ListView S_list_product;
    ImageView im_done;
    /**
     * The handler and runnable are kept as fields so that onDestroy can remove the exact callback
     * that was posted.
     */
    private Handler handlersym;
    private Runnable runnablesym;
    int sho_tbl = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_symbol);

        im_done = (ImageView) findViewById(R.id.comman_done);
        S_list_product = (ListView) findViewById(R.id.lst_product_symbol);
        im_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Polling starts only after S_list_product is bound, because each task's onPostExecute
        // reads it.
        updateUI();

    }

    public void updateUI() {
        // The Handler is created on the UI thread, so each run() and each AsyncTask.execute()
        // happens on the main looper.
        handlersym = new Handler();
        // Reloads the hidden symbols every 700 ms
        runnablesym = new Runnable() {
            @Override
            public void run() {
                try {
                    new LoadQuotesAsync_symbol().execute();
                    // The runnable reposts itself, so a new load is started every 700 ms. The
                    // catch branch also reposts, so one failed start does not stop the loop.
                    handlersym.postDelayed(this, 700);
                } catch (Exception e) {
                    handlersym.postDelayed(this, 700);
                }
            }
        };

        // A delay of 0 queues the first load instead of running it inside onCreate.
        handlersym.postDelayed(runnablesym, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the runnable would keep reposting itself and starting loads after the
        // screen is gone.
        handlersym.removeCallbacks(runnablesym);
    }

    public class LoadQuotesAsync_symbol extends AsyncTask<String, String, String> {
        // This run's own lists, so the next run never fills the lists onPostExecute reads.
        ArrayList<String> list_oid_symbol, list_id_symbol, list_name_symbol, list_subname_symbol;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Each run opens its own connection and closes it before returning; add() uses the
            // screen's on the UI thread.
            SQLiteDatabase db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db", MODE_PRIVATE, null);
            list_oid_symbol = new ArrayList<String>();
            list_id_symbol = new ArrayList<String>();
            list_name_symbol = new ArrayList<String>();
            list_subname_symbol = new ArrayList<String>();

            Cursor cursor = db_symboldetail.rawQuery("SELECT * FROM " + "C_sltr_Symbol_detail_table" + " WHERE isVisible " + "='false'", null);
            while (cursor.moveToNext()) {
                // The three lists are filled together for each row, so index i refers to the same
                // row in each of them.
                list_id_symbol.add(cursor.getString(cursor.getColumnIndex("SymbolID")));
                list_name_symbol.add(cursor.getString(cursor.getColumnIndex("Symbol")));
                list_subname_symbol.add(cursor.getString(cursor.getColumnIndex("isVisible")));
            }
            cursor.close();
            db_symboldetail.close();
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Only the first finished run creates the adapter. Later runs pass their fresh
                // lists to refill(), in the same order of name, id and isVisible.
                if (S_list_product.getAdapter() == null) {
                    symbol_adapter = new tr_SymbolAdapter(tr_symbol.this, list_name_symbol, list_id_symbol, list_subname_symbol);
                    S_list_product.setAdapter(symbol_adapter);
                } else {
                    ((tr_SymbolAdapter) S_list_product.getAdapter()).refill(list_name_symbol, list_id_symbol, list_subname_symbol);
                }
            } catch (Exception e) {

            }
        }

    }

    public int getMaxColumnData() {
        // One more than the highest orderid; for example, orderids 0 to 4 give 5.
        SQLiteStatement stmt = db_symboldetail.compileStatement("SELECT MAX(orderid) + 1 FROM C_sltr_Symbol_detail_table");
        int next = (int) stmt.simpleQueryForLong();
        stmt.close();
        return next;
    }

    public void add(String current_id) {
        // The connection is opened into the field that getMaxColumnData() reads, and it is closed
        // again once the update is done.
        db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db", MODE_PRIVATE, null);
        getMaxColumnData();
        ContentValues cv = new ContentValues();
        cv.put("isVisible", "true");
        // This updates every row with this SymbolID. Those rows no longer match isVisible='false',
        // so the next poll leaves them out.
        db_symboldetail.update("C_sltr_Symbol_detail_table", cv, "SymbolID=?", new String[]{current_id});
        db_symboldetail.close();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
