/*
 * Gson wrapper that maps the career array to CarrierModel items, which CarrierAdapter shows as
 * rows.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarrierInfoModel {
    @SerializedName("career")
    private ArrayList<CarrierModel> listCarrier;

    public ArrayList<CarrierModel> getListCarrier() {
        return listCarrier;
    }
}
