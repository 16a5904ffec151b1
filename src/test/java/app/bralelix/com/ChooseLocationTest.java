/*
 * Robolectric tests of choosing the customer's location from the device. A shadow geocoder answers
 * for one point only. `chooseFrom` grants the fine-location permission, plants a last known GPS
 * fix, taps the location menu item on `WelcomePage` and waits until the opened
 * `ChooseLocationActivity` is finishing. One test checks that a known point sets the city and area
 * in `BasicConstant`, and that after a pause and resume the welcome list drops from three
 * businesses to one under a "411001, Pune" title. The other test checks that a point with no
 * address shows the no-address toast, leaves both constants empty and still finishes the activity.
 */
package app.bralelix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import app.bralelix.com.activity.ChooseLocationActivity;
import app.bralelix.com.activity.WelcomePage;
import app.bralelix.com.constant.BasicConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The shadow named here replaces `Geocoder.getFromLocation` for every test in this class.
 */
@Config(shadows = ChooseLocationTest.PuneGeocoder.class)
public class ChooseLocationTest extends AppTestBase {

    /** The device's geocoder: one address in Pune, none elsewhere. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            // The check allows up to 0.01 degree either way on each coordinate, so 18.52, 73.85
            // gives the single Pune address, while 0, 0 gives an empty list.
            if (Math.abs(latitude - 18.52) < 0.01 && Math.abs(longitude - 73.85) < 0.01) {
                Address pune = new Address(Locale.getDefault());
                pune.setLocality("Pune");
                pune.setPostalCode("411001");
                found.add(pune);
            }
            return found;
        }
    }

    /**
     * The method gives -1 while the list has no adapter, so a wait for a real count cannot pass
     * before the list is bound.
     */
    private static int businessesShown(WelcomePage welcome) {
        RecyclerView.Adapter adapter = ((RecyclerView) welcome.findViewById(R.id.welcome_list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static ChooseLocationActivity chooseFrom(WelcomePage welcome, double latitude, double longitude) {
        // The permission and the last known GPS fix are both set before the menu click, so they
        // are already in place when `ChooseLocationActivity` starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(welcome).clickMenuItem(R.id.action_location);
        ChooseLocationActivity choose = follow(welcome, ChooseLocationActivity.class);
        // The method returns only once the activity is finishing, so callers can assert on what it
        // left behind.
        waitFor(choose::isFinishing);
        return choose;
    }

    @Test
    public void theDevicePlaceSetsCityAndAreaAndTheListReloads() {
        ActivityController<WelcomePage> controller = Robolectric.buildActivity(WelcomePage.class).setup();
        WelcomePage welcome = controller.get();
        // Three businesses are shown before any location is chosen; this is the baseline the later
        // count of one is compared against.
        waitFor(() -> businessesShown(welcome) == 3);

        chooseFrom(welcome, 18.52, 73.85);
        assertEquals("Pune", BasicConstant.CUSTOMER_CITY);
        assertEquals("411001", BasicConstant.CUSTOMER_AREA);

        // Pausing and resuming the welcome page is the step that must bring the list and the title
        // in line with the new city and area.
        controller.pause().resume();
        waitFor(() -> businessesShown(welcome) == 1);
        assertEquals("411001, Pune", text(welcome, R.id.titleText));
    }

    @Test
    public void noAddressLeavesTheLocationAsItWas() {
        WelcomePage welcome = start(WelcomePage.class, null);
        ChooseLocationActivity choose = chooseFrom(welcome, 0, 0);
        waitForToast(string(R.string.no_address));
        assertEquals("", BasicConstant.CUSTOMER_CITY);
        assertEquals("", BasicConstant.CUSTOMER_AREA);
        assertTrue(choose.isFinishing());
    }
}
