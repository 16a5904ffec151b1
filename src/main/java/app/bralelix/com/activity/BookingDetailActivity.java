/*
 * Displays one booking screen: onCreate inflates the booking layout, installs the toolbar as the
 * support action bar, adds the home button and a centred title, then binds the booking text views
 * and the call, email and SMS icons. The toolbar home button and the system back key both leave
 * through onBackPressed, which also runs the exit transition.
 */
package app.bralelix.com.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import app.bralelix.com.R;

public class BookingDetailActivity extends BralelixActivity {

    private AppCompatTextView name, address, city, country, service, price, date;
    private ImageView phone_no, email_address, sms;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.booking_toolbar);
        setSupportActionBar(toolbar);

        showHomeButtonInActionBar();

        setTitlebarInCenter(getTitle().toString());


        initVars();
        setVars();
    }

    @Override
    protected void initVars() {
        // initVars only looks up views, so it has to run after setContentView, or every
        // findViewById here returns null.
        name = (AppCompatTextView) findViewById(R.id.booking_name);
        address = (AppCompatTextView) findViewById(R.id.booking_address);
        city = (AppCompatTextView) findViewById(R.id.booking_city);
        country = (AppCompatTextView) findViewById(R.id.booking_country);
        service = (AppCompatTextView) findViewById(R.id.booking_for);
        price = (AppCompatTextView) findViewById(R.id.booking_price);
        date = (AppCompatTextView) findViewById(R.id.booking_date);

        phone_no = (ImageView) findViewById(R.id.booking_call);
        email_address = (ImageView) findViewById(R.id.booking_email);
        sms = (ImageView) findViewById(R.id.booking_sms);

    }

    @Override
    protected void setVars() {

    }


    /**
     * Home goes through onBackPressed so the exit transition runs just as it does for the back
     * key; every item, home included, still reaches the superclass, whose return value is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            //respond to menu item selection
            case android.R.id.home:
                onBackPressed();
                break;

            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransitionExit();
    }

}
