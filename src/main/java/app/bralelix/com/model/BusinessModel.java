/*
 * One business as Gson reads it: Business_ID maps to an int id, while name, phone, address, rating
 * and image use their own names as keys. Rating stays text, so any numeric use needs parsing.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class BusinessModel {
    @SerializedName("Business_ID")
    private int bId;
    private String name;
    private String phone;
    private String address;
    private String rating;
    private String image;

    public int getbId() {
        return bId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getRating() {
        return rating;
    }

    public String getImage() {
        return image;
    }
}
