/*
 * Builds a contact screen from strings saved in preferences through Utils.getPrefrence. Email and
 * web values become tappable links. The office address is split on "~" into one added TextView per
 * part. Eight phone-number TextViews each open the dialer with their current text, and each is
 * shown only when its stored value is neither empty nor "anyType{}". Click listeners are attached
 * before the numbers are filled in, which works because each listener reads its view's text only
 * when tapped.
 */
package com.wellavia.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

/**
 * Keeps no state across recreation; every field is filled again on each call to onCreateView.
 */
public class Fr_contactus extends Fragment
{
    /*********** Set Controls**********/
    Button back;
    Animation animBounce;
    /**
     * The number views double as dial buttons: whatever text they show when tapped is the number
     * sent to the dialer.
     */
    TextView bookingh, booking1, contacth, contact1, contact2, deliveryh, delivery1, delivery2, generalh, general1, accounth, account1, account2, click, call2, call1, web, email;
    LinearLayout address;
    RelativeLayout ll2;
    /**
     * These hold the preference values read once per view creation; later preference changes
     * appear only when the view is inflated again.
     */
    String sbooking1, scontact1, scontact2, sdilivery1, sdilivery2, sgeneral1, saccount1, saccount2, s_web, S_call1, S_call2;
    String s_address, s_call, s_email;
    /**************Set varibales**************/
    Utils utils;
    Context context;
    /**
     * Count of address parts from the split below; it is at least 1, since split returns the whole
     * string when no "~" is present.
     */
    int i_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        /********** Get Reference**********/
        View rootView = inflater.inflate(R.layout.admin_product_list2_tr, container, false);
        // The hosting activity serves as context for Utils and for the address TextViews built in
        // the loop, so this must run while the fragment is attached.
        context = getActivity();

        utils = new Utils(context);
        back = (Button) rootView.findViewById(R.id.button1);
        bookingh = (TextView) rootView.findViewById(R.id.headertxt1);
        booking1 = (TextView) rootView.findViewById(R.id.GtextView1);
        contacth = (TextView) rootView.findViewById(R.id.headertxt2);
        contact1 = (TextView) rootView.findViewById(R.id.GtextView3);
        contact2 = (TextView) rootView.findViewById(R.id.GtextView4);
        deliveryh = (TextView) rootView.findViewById(R.id.headertxt3);
        delivery1 = (TextView) rootView.findViewById(R.id.GtextView5);
        delivery2 = (TextView) rootView.findViewById(R.id.GtextView6);
        generalh = (TextView) rootView.findViewById(R.id.headertxt4);
        general1 = (TextView) rootView.findViewById(R.id.GtextView7);
        accounth = (TextView) rootView.findViewById(R.id.headertxt5);
        account1 = (TextView) rootView.findViewById(R.id.GtextView9);
        account2 = (TextView) rootView.findViewById(R.id.GtextView10);
        address = (LinearLayout) rootView.findViewById(R.id.address);

        email = (TextView) rootView.findViewById(R.id.email);
        web = (TextView) rootView.findViewById(R.id.txt_web);
        /*********************************/

        /********** Assign Values**********/
        sbooking1 = utils.getPrefrence(constants.KEY_BOOKING);
        scontact1 = utils.getPrefrence(constants.KEY_CONTACT1);
        scontact2 = utils.getPrefrence(constants.KEY_CONTACT2);
        sdilivery1 = utils.getPrefrence(constants.KEY_DELI1);
        sdilivery2 = utils.getPrefrence(constants.KEY_DELI2);
        sgeneral1 = utils.getPrefrence(constants.KEY_GENERAL);
        saccount1 = utils.getPrefrence(constants.KEY_ACC1);
        saccount2 = utils.getPrefrence(constants.KEY_ACC2);
        s_address = utils.getPrefrence(constants.KEY_CON_OFFADD);
        s_call = utils.getPrefrence(constants.KEY_CON_TP);
        s_email = utils.getPrefrence(constants.KEY_CON_EMAIL);
        s_web = utils.getPrefrence(constants.KEY_CON_WEB);
        /*********************************/

        /********** Manage Visibility**********/
        back.setVisibility(View.GONE);
        // Every stored value must be non-null, because equals is called on it directly; an empty
        // value hides the row instead of showing a blank link.
        if (s_email.equals(""))
        {
            email.setVisibility(View.GONE);
        } else
        {
            email.setVisibility(View.VISIBLE);
            email.setText(s_email);
            // Linkify makes the address text open the mail app when tapped; the color override
            // keeps the link dark grey instead of the theme's link color.
            Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
            email.setLinkTextColor(Color.parseColor("#3f3f3f"));

        }
        if (s_web.equals(""))
        {
            web.setVisibility(View.GONE);
        } else
        {
            web.setVisibility(View.VISIBLE);
            web.setText(s_web);
            // Same treatment as email, but matching web URLs so a tap opens a browser.
            Linkify.addLinks(web, Linkify.WEB_URLS);
            web.setLinkTextColor(Color.parseColor("#3f3f3f"));
        }

        /*********************************/

        /********** Dynamically add controls**********/
        // One address line per "~"-separated part
        String[] H_add = s_address.split("~");

        i_add = H_add.length;
        final TextView[] myTextViews = new TextView[i_add];

        for (int i = 0; i < i_add; i++)
        {
            final TextView rowTextView = new TextView(context);
            // Each part goes through Html.fromHtml, so address parts may carry simple markup that
            // renders as styled text.
            rowTextView.setText(Html.fromHtml(H_add[i]));
            // Rows are appended to the layout's address container in split order, so the stored
            // order is the display order.
            address.addView(rowTextView);
            rowTextView.setTextColor(Color.parseColor("#ffffff"));
            rowTextView.setTextSize(15);
            rowTextView.setGravity(Gravity.LEFT);
            rowTextView.setTop(5);
            myTextViews[i] = rowTextView;
        }
        /*********************************/

        booking1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text is read at tap time rather than captured here, so it picks up the value
                // set further down in this method.
                String phone_no = booking1.getText().toString();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The text is appended to "tel:" unchanged, so spaces or dashes in the stored
                // value reach the dialer as they are.
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        // Same dial behavior as the booking number, reading this view's own text.
        contact1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone_no = contact1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        contact2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone_no = contact2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        delivery1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone_no = delivery1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        delivery2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone_no = delivery2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        general1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone_no = general1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        // Account numbers follow the same per-view dial pattern; each listener refers only to its
        // own view.
        account1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone_no = account1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        account2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone_no = account2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });

        // Hide numbers that are empty or stored as "anyType{}"
        if (!sbooking1.equals("") && !sbooking1.equals("anyType{}"))
        {
            booking1.setVisibility(View.VISIBLE);
            booking1.setText(sbooking1);
        } else
        {
            booking1.setVisibility(View.GONE);
        }
        // Each block pairs one preference value with one view. A hidden view takes no taps, so its
        // listener never fires for an empty or "anyType{}" value.
        if (!scontact1.equals("") && !scontact1.equals("anyType{}"))
        {
            contact1.setVisibility(View.VISIBLE);
            contact1.setText(scontact1);
        } else
        {
            contact1.setVisibility(View.GONE);
        }
        if (!scontact2.equals("") && !scontact2.equals("anyType{}"))
        {
            contact2.setVisibility(View.VISIBLE);
            contact2.setText(scontact2);
        } else
        {
            contact2.setVisibility(View.GONE);
        }
        if (!sdilivery1.equals("") && !sdilivery1.equals("anyType{}"))
        {
            delivery1.setVisibility(View.VISIBLE);
            delivery1.setText(sdilivery1);
        } else
        {
            delivery1.setVisibility(View.GONE);
        }
        if (!sdilivery2.equals("") && !sdilivery2.equals("anyType{}"))
        {
            delivery2.setVisibility(View.VISIBLE);
            delivery2.setText(sdilivery2);
        } else
        {
            delivery2.setVisibility(View.GONE);
        }
        // A single general number is stored, so only one general row can appear.
        if (!sgeneral1.equals("") && !sgeneral1.equals("anyType{}"))
        {
            general1.setVisibility(View.VISIBLE);
            general1.setText(sgeneral1);
        } else
        {
            general1.setVisibility(View.GONE);
        }
        if (!saccount1.equals("") && !saccount1.equals("anyType{}"))
        {
            account1.setVisibility(View.VISIBLE);
            account1.setText(saccount1);
        } else
        {
            account1.setVisibility(View.GONE);
        }
        // The last check applies the same rule to the second account number; after it, every
        // number view has either real text or is gone.
        if (!saccount2.equals("") && !saccount2.equals("anyType{}"))
        {
            account2.setVisibility(View.VISIBLE);
            account2.setText(saccount2);
        } else
        {
            account2.setVisibility(View.GONE);
        }
        // Each call inflates a fresh view, so the address rows added above never pile up on an
        // older layout.
        return rootView;
    }
}
