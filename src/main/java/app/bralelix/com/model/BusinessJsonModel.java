/*
 * Gson wrapper whose businesses array becomes a list of BusinessModel; the getter returns that
 * list itself, or null when the key is absent.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessJsonModel {
    @SerializedName("businesses")
    private ArrayList<BusinessModel> businessModels;

    public ArrayList<BusinessModel> getBusinessModels() {
        return businessModels;
    }
}
