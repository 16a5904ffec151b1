/*
 * Reads the display metrics from the context's resources and wraps their pixel width and height in
 * a DeviceDimensions.
 */
package app.bralelix.com.utilies;

import android.content.Context;
import android.util.DisplayMetrics;

import app.bralelix.com.model.DeviceDimensions;

public class DeviceDimensionsCalculator {
    private Context context;

    public DeviceDimensionsCalculator(Context context) {
        this.context = context;
    }

    /**
     * The screen's size in pixels.
     */
    public DeviceDimensions calculateDeviceDimens() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width is passed first and height second.
        return new DeviceDimensions(metrics.widthPixels, metrics.heightPixels);
    }
}
