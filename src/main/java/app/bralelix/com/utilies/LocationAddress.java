package app.bralelix.com.utilies;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class LocationAddress {

    /**
     * Looks the address up with the Geocoder on a thread of its own and hands it to the handler as
     * the message's obj: null when there is none.
     */
    public void getAddressFromLocation(final double latitude, final double longitude,
                                       final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                } catch (Exception e) {
                    Log.e("LocationAddress", "Geocoder failed", e);
                }
                Message.obtain(handler, 1, address).sendToTarget();
            }
        }.start();
    }
}
