/*
 * Checks the fine location permission, asking for it when missing, then reads the last fix the
 * system kept, from GPS first and from the network provider as the fallback. That fix goes to the
 * inherited getAddressFromLatLng together with a Handler on the main looper, and the Address in
 * the Handler's message reaches setCustomerLocation. Each result path shows a toast and then calls
 * finish(), whether permission was granted or denied and whether an address was found. Only an
 * answer with an unknown request code leaves the screen open.
 */
package app.bralelix.com.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;

import com.google.android.gms.maps.model.LatLng;

/**
 * Sets BasicConstant's city and area (postal code) from the device's location, then closes, so the
 * list behind it reloads for them. Without a location or an address nothing is changed.
 */
public class ChooseLocationActivity extends BralelixActivity {

    /**
     * Ties the answer in onRequestPermissionsResult to the request made in setVars; answers
     * carrying any other code are ignored there.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1003;
    private TextView locationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        Toolbar toolbar = (Toolbar) findViewById(R.id.choose_location_toolbar);
        setSupportActionBar(toolbar);
        setTitlebarInCenter(getTitle().toString());
        showHomeButtonInActionBar();
        initVars();
        setVars();
    }

    @Override
    protected void initVars() {
        locationText = (TextView) findViewById(R.id.location_text);
    }

    @Override
    protected void setVars() {
        // With the permission already granted, the lookup runs at once; otherwise it waits until
        // onRequestPermissionsResult reports the user's choice.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findMyLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    private void findMyLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getLastKnownLocation returns a cached fix without starting updates, or null when the
        // provider holds none, which is why the network provider is tried next.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            leaveUnchanged(R.string.no_location);
            return;
        }
        // The Handler is bound to the main looper, so handleMessage, and with it the view and
        // static writes in setCustomerLocation, run on the UI thread whichever thread sends the
        // message. A null msg.obj casts to a null Address and is handled as no address.
        getAddressFromLatLng(new LatLng(location.getLatitude(), location.getLongitude()), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                setCustomerLocation((Address) msg.obj);
            }
        });
    }

    private void setCustomerLocation(Address address) {
        // Locality and postal code must both be present; a partial address changes neither static,
        // so city and area are always written as a pair.
        if (address == null || address.getLocality() == null || address.getPostalCode() == null) {
            leaveUnchanged(R.string.no_address);
            return;
        }
        BasicConstant.CUSTOMER_CITY = address.getLocality();
        BasicConstant.CUSTOMER_AREA = address.getPostalCode();
        // Example: postal code "A1" and locality "C" give the text "A1, C", shown in the view and
        // the toast.
        String location = BasicConstant.CUSTOMER_AREA + ", " + BasicConstant.CUSTOMER_CITY;
        locationText.setText(location);
        showToastMessage(location);
        finish();
    }

    /**
     * Shows the message both in the text view and as a toast, then closes; the two statics keep
     * whatever values they held before.
     */
    private void leaveUnchanged(int messageId) {
        locationText.setText(messageId);
        showToastMessage(getString(messageId));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findMyLocation();
            } else {
                leaveUnchanged(R.string.no_location);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like Back and closes the screen without touching the location; the
        // super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
