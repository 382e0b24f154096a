/*
 * Lets the user remove symbols from a watch list kept in a local SQLite table. updateUI starts a
 * timer that runs LoadQuotesEdit at once and then every 700 ms. Each run reads the rows marked
 * isVisible 'true' into four parallel lists and hands them to the screen and its tr_editAdapter.
 * The static lists id_list_d and p_list_d drive the delete button, whose confirmed removal hides
 * the chosen rows in the table and drops them from the shown lists. onDestroy stops the timer.
 */
package com.wellavia.terminal;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellavia.Adapter.tr_editAdapter;
import com.wellavia.R;

import java.util.ArrayList;

public class tr_edit_activity extends AppCompatActivity
{
    LinearLayout edit_lay;
    ImageView im_done_edit,im_delete;
    ListView e_list_edit;
    SQLiteDatabase db_symboldetail;
    /**
     * The screen's copies of the last load: null until the first LoadQuotesEdit finishes, then
     * replaced by each later load's lists.
     */
    ArrayList<String> list_name_edit,list_id_edit,list_oid_edit,list_subname_edit;
    /**
     * Static, and reset to empty on every onCreate and after each removal. id_list_d holds
     * SymbolIDs to hide in the database; p_list_d holds values removed from the in-memory lists.
     * The delete button does nothing while p_list_d is empty.
     */
    public static ArrayList<String> id_list_d,p_list_d;
    /**
     * handler and runnable are kept so onDestroy can cancel the polling loop.
     */
    private Handler handler;
    tr_editAdapter editadpt;
    private Runnable runnable;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tr_editlay);
        im_delete=(ImageView)findViewById(R.id.delete);
        im_done_edit=(ImageView)findViewById(R.id.comman_done);
        e_list_edit=(ListView)findViewById(R.id.lst_product_edit);
        // New lists on each onCreate, so no selection carries over from an earlier visit. Being
        // static, they are shared by every instance.
        id_list_d=new ArrayList<String>();
        p_list_d=new ArrayList<String>();


        im_done_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        im_delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With nothing selected the tap is ignored and no dialog appears.
                if (!p_list_d.isEmpty())
                {
                    new AlertDialog.Builder(tr_edit_activity.this)
                            .setMessage("Are You Sure you want to remove this symbols from Watch List?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Runs on the UI thread, so no load's onPostExecute can swap
                                    // the lists while it works.
                                    remove();

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        updateUI();
    }
    public void updateUI()
    {
        handler = new Handler();
        runnable = new Runnable()
        {
            public void run() {
                try {
                    new LoadQuotesEdit().execute();
                    // Reposted before the task finishes, so a load starts every 700 ms however
                    // long the previous one takes. An exception from execute also reposts, so the
                    // loop keeps going.
                    handler.postDelayed(this, 700);
                } catch (Exception e) {
                    handler.postDelayed(this, 700);
                }
            }
        };
        // A delay of 0 starts the first load as soon as the UI thread is free after onCreate.
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Without this the runnable would keep posting loads after the screen is gone.
        handler.removeCallbacks(runnable);
    }



    /**
     * Returns one more than the largest orderid in the table, for example 8 when the largest is 7,
     * with the long result cast to int. It opens and closes its own connection.
     */
    public int getMaxColumnData()
    {
        db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db",MODE_PRIVATE,null);
        SQLiteStatement statement = db_symboldetail.compileStatement("SELECT MAX(orderid) + 1 FROM C_sltr_Symbol_detail_table");
        int next = (int) statement.simpleQueryForLong();
        statement.close();
        db_symboldetail.close();
        return next;

    }
    public void remove()
    {

        for (int i=0;i< id_list_d.size();i++)
        {

            // The database is opened and closed once per id. Each update sets isVisible to 'false'
            // on every row with that SymbolID, which keeps those rows out of the next load's
            // query.
            db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db",MODE_PRIVATE,null);
            ContentValues updateValues = new ContentValues();
            updateValues.put("isVisible", "false");
            db_symboldetail.update("C_sltr_Symbol_detail_table", updateValues, "SymbolID=?", new String[]{String.valueOf(id_list_d.get(i))});
            db_symboldetail.close();
        }
        for (int i=0;i<p_list_d.size();i++)
        {
            // List.remove(Object) drops only the first element equal to the value in each list,
            // and does nothing in a list that lacks it.
            list_name_edit.remove(p_list_d.get(i));
            list_id_edit.remove(p_list_d.get(i));
            list_oid_edit.remove(p_list_d.get(i));
            list_subname_edit.remove(p_list_d.get(i));
        }
        // The selection is done with, so no row of the new list shows checked.
        id_list_d.clear();
        p_list_d.clear();
        // A new adapter over the trimmed lists. Later polls find it set and call refill on it.
        editadpt=new tr_editAdapter(tr_edit_activity.this,list_id_edit,list_name_edit,list_oid_edit,list_subname_edit);
        e_list_edit.setAdapter(editadpt);
    }



    public class LoadQuotesEdit extends AsyncTask<String,String,String>
    {
        // This load's own lists, handed to the screen in onPostExecute, so remove() on the UI
        // thread never meets lists that the next load is filling.
        ArrayList<String> list_name_edit,list_id_edit,list_oid_edit,list_subname_edit;

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected String doInBackground(String... params)
        {
            list_name_edit=new ArrayList<String>();
            list_id_edit=new ArrayList<String>();
            list_oid_edit=new ArrayList<String>();
            list_subname_edit=new ArrayList<String>();

            // its own connection: remove() uses the screen's on the UI thread
            SQLiteDatabase db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db",MODE_PRIVATE,null);
            // Only rows whose isVisible text is exactly 'true' are read, so rows hidden by
            // remove() are left out.
            Cursor cursor=db_symboldetail.rawQuery("SELECT * FROM C_sltr_Symbol_detail_table WHERE isVisible ='true'",null);
            while(cursor.moveToNext())
            {
                list_name_edit.add(cursor.getString(cursor.getColumnIndex("Symbol")));
                list_id_edit.add(cursor.getString(cursor.getColumnIndex("SymbolID")));
                list_oid_edit.add(cursor.getString(cursor.getColumnIndex("orderid")));
                // The four lists stay parallel: entry n of each comes from the same row.
                list_subname_edit.add(cursor.getString(cursor.getColumnIndex("isVisible")));
            }
            cursor.close();
            db_symboldetail.close();

            return "1";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            tr_edit_activity.this.list_name_edit = list_name_edit;
            tr_edit_activity.this.list_id_edit = list_id_edit;
            tr_edit_activity.this.list_oid_edit = list_oid_edit;
            tr_edit_activity.this.list_subname_edit = list_subname_edit;

            try
            {
            // The first load creates the adapter. Later loads refill the existing one rather than
            // setting a new adapter on each poll.
            if(e_list_edit.getAdapter() == null)
            {
                editadpt=new tr_editAdapter(tr_edit_activity.this,list_id_edit,list_name_edit,list_oid_edit,list_subname_edit);
                e_list_edit.setAdapter(editadpt);
            }
            else
            {

                ((tr_editAdapter) e_list_edit.getAdapter()).refill(list_id_edit,list_name_edit,list_oid_edit,list_subname_edit);

            }

            } catch (Exception e)
            {
                // A failure while showing the lists is only printed, and the next poll tries
                // again.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
