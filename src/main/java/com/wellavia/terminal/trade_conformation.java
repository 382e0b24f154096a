/*
 * Shows the result of a trade from two intent extras. A numeric response above zero shows the
 * passed text with a success image. Any other value shows a fixed failure message with a cancel
 * image. The screen closes on the back button, on the done text, or by itself after
 * CLOSE_TIME_OUT.
 */
package com.wellavia.terminal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavia.R;
import com.wellavia.Utils;

public class trade_conformation extends AppCompatActivity {
    TextView tv_done, tv_display;
    Context mCon;
    ImageView im_setim;
    ImageButton im_back;
    /**
     * This is the delay, in milliseconds, before the screen closes by itself.
     */
    private static int CLOSE_TIME_OUT = 3000;
    private Utils utils;
    String Show;
    String response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_conformation);
        mCon = trade_conformation.this;
        utils = new Utils(mCon);

        tv_done = (TextView) findViewById(R.id.done_text);
        tv_display = (TextView) findViewById(R.id.textView1);
        im_back = (ImageButton) findViewById(R.id.comman_done);
        im_setim = (ImageView) findViewById(R.id.imageView1);

        Show = getIntent().getStringExtra("String_to_show");
        // The response extra must hold integer text, because it is passed straight to
        // Integer.parseInt.
        response = getIntent().getStringExtra("String_traderesponse");
        // For example, "1" takes the success branch, while "0" or "-2" shows the failure message.
        if(Integer.parseInt(response)>0)
        {
            tv_display.setText(Show);
           im_setim.setImageResource(R.drawable.success);
        }
        else{
            tv_display.setText("Your Trade Is Not Successfull");
            im_setim.setImageResource(R.drawable.cancel);

        }

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // This is posted once in onCreate, so the screen closes 3 seconds after it is created even
        // if nothing is tapped.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                finish();
            }
        }, CLOSE_TIME_OUT);

    }
    @Override
      public void onDestroy() {
        super.onDestroy();
    }
}
