/*
 * A width and a height held as floats, set only in the constructor and never changed; the unit is
 * whatever the caller measured.
 */
package app.bralelix.com.model;

public class DeviceDimensions {
    private float deviceWidth;
    private float deviceHeight;

    public DeviceDimensions(float deviceWidth, float deviceHeight) {
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }

    public float getDeviceWidth() {
        return deviceWidth;
    }

    public float getDeviceHeight() {
        return deviceHeight;
    }
}
