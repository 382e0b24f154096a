package com.wellavia.terminal;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavia.Fragments.C_Liverate;
import com.wellavia.Fragments.Fr_Aboutus;
import com.wellavia.Fragments.Fr_News;
import com.wellavia.Fragments.Fr_contactus;
import com.wellavia.Fragments.histry_tab;
import com.wellavia.Fragments.prifiletab;
import com.wellavia.Fragments.trade_tab;
import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Main screen. The tabs at the bottom show one fragment at a time; the extra "tab_count_sltr"
 * picks the first one: "0" Quotes, "1" Trade, then History, Profile, News, About us and Contact
 * us. While the screen is open, the service sync keeps the local tables the screens read filled.
 */
public class Bottom_Menu_Activity extends AppCompatActivity {
    int[] tab_ids = {R.id.tab_quotes, R.id.tab_trade, R.id.tab_history, R.id.tab_profile,
            R.id.tab_news, R.id.tab_about, R.id.tab_contact};
    LinearLayout lay_watch;
    Utils utils;
    private Handler handler;
    private Runnable runnable;
    private boolean stopped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_menu);
        utils = new Utils(this);
        lay_watch = (LinearLayout) findViewById(R.id.lay_watch);

        findViewById(R.id.add_symbol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Bottom_Menu_Activity.this, tr_symbol.class));
            }
        });
        findViewById(R.id.edit_symbol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Bottom_Menu_Activity.this, tr_edit_activity.class));
            }
        });
        for (int i = 0; i < tab_ids.length; i++) {
            final int tab = i;
            findViewById(tab_ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }

        showTab(getIntent());
        updateUI();
    }

    // A notification tapped while the screen is open brings its intent here instead of onCreate
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent);
    }

    // the tab that the intent's "tab_count_sltr" names, Quotes without one
    void showTab(Intent intent) {
        String tab_count = intent.getStringExtra("tab_count_sltr");
        showTab(tab_count == null ? 0 : Integer.parseInt(tab_count));
    }

    public void showTab(int tab) {
        Fragment fragment;
        switch (tab) {
            case 1: fragment = new trade_tab(); break;
            case 2: fragment = new histry_tab(); break;
            case 3: fragment = new prifiletab(); break;
            case 4: fragment = new Fr_News(); break;
            case 5: fragment = new Fr_Aboutus(); break;
            case 6: fragment = new Fr_contactus(); break;
            default: fragment = new C_Liverate();
        }
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        // the watch-list buttons belong to Quotes
        lay_watch.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tab_ids.length; i++) {
            findViewById(tab_ids[i]).setBackgroundColor(Color.parseColor(i == tab ? "#C3C3C3" : "#ebebeb"));
        }
    }

    // Syncs the local tables with the service at once, then a second after each sync ends
    public void updateUI() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                new Load_sync().execute();
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
        handler.removeCallbacks(runnable);
    }

    /**
     * Stores a "^"/"~" reply in a local table: record 0 names the fields, each further record is a
     * row, and a field the table has no column for is left out. The table then mirrors the reply,
     * except the symbol table, whose rows are updated in place: a symbol keeps isVisible and
     * orderid and gets Status up, down or eq by its Bid's move; a new one is stored visible with
     * the next orderid. A reply that names no column of the table, a failure, changes nothing.
     */
    boolean store(SQLiteDatabase db, String table, String reply) {
        String[] records = reply.split("\\^");
        String[] names = records[0].split("~");
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        List<String> columns = Arrays.asList(cursor.getColumnNames());
        cursor.close();
        if (!columns.contains(names[0])) {
            return false;
        }
        boolean symbols = table.equals("C_sltr_Symbol_detail_table");
        db.beginTransaction();
        try {
            if (!symbols) {
                db.delete(table, null, null);
            }
            for (int r = 1; r < records.length; r++) {
                String[] values = records[r].split("~", -1);
                ContentValues cv = new ContentValues();
                for (int i = 0; i < names.length && i < values.length; i++) {
                    if (columns.contains(names[i])) {
                        cv.put(names[i], values[i]);
                    }
                }
                if (symbols) {
                    storeSymbol(db, cv);
                } else {
                    db.insert(table, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    void storeSymbol(SQLiteDatabase db, ContentValues cv) {
        String[] id = {cv.getAsString("SymbolID")};
        Cursor cursor = db.rawQuery("SELECT Bid FROM C_sltr_Symbol_detail_table WHERE SymbolID=?", id);
        if (cursor.moveToNext()) {
            float move = Float.parseFloat(cv.getAsString("Bid")) - Float.parseFloat(cursor.getString(0));
            cv.put("Status", move > 0 ? "up" : move < 0 ? "down" : "eq");
            db.update("C_sltr_Symbol_detail_table", cv, "SymbolID=?", id);
        } else {
            cv.put("Status", "eq");
            cv.put("isVisible", "true");
            cv.put("orderid", DatabaseUtils.longForQuery(db, "SELECT MAX(orderid) + 1 FROM C_sltr_Symbol_detail_table", null));
            db.insert("C_sltr_Symbol_detail_table", null, cv);
        }
        cursor.close();
    }

    /**
     * One sync: the login row (and the market-closed flag, field 22), group, open orders,
     * securities, symbols and contact details.
     */
    public class Load_sync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String login = utils.loginsync();
                SQLiteDatabase db_login = openOrCreateDatabase("C_sltr_login.db", Context.MODE_PRIVATE, null);
                if (store(db_login, "C_sltr_login_detail", login)) {
                    utils.setPrefrences(constants.IS_MARKET_CLOSED_ALL, login.split("\\^")[1].split("~")[22]);
                }
                db_login.close();

                SQLiteDatabase db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db", Context.MODE_PRIVATE, null);
                store(db_symboldetail, "C_sltr_group_detail_table", utils.Getgroupdetail());
                store(db_symboldetail, "C_sltr_open_order_detail_table", utils.Getopenorderdetail());
                store(db_symboldetail, "C_sltr_security_detail_table", utils.Getsecuritydetail());
                store(db_symboldetail, "C_sltr_Symbol_detail_table", utils.Getsymboldetail());
                db_symboldetail.close();

                utils.Getcontactdetail();
            } catch (Exception e) {
                // the next sync tries again
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!stopped) {
                handler.postDelayed(runnable, 1000);
            }
        }
    }
}
