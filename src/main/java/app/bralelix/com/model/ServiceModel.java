/*
 * One service as Gson reads it: Service_ID and name map to sId and sName, while rate and image
 * keep their own names. All four values are strings, rate included.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class ServiceModel {
    @SerializedName("Service_ID")
    private String sId;
    @SerializedName("name")
    private String sName;
    private String rate;
    private String image;

    public String getsId() {
        return sId;
    }

    public String getsName() {
        return sName;
    }

    public String getRate() {
        return rate;
    }

    public String getImage() {
        return image;
    }
}
