/*
 * Gson wrapper that maps the services array to ServiceModel items; the getter returns that list
 * itself.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceInfoModel {
    @SerializedName("services")
    private ArrayList<ServiceModel> serviceModel;

    public ArrayList<ServiceModel> getServiceModel() {
        return serviceModel;
    }
}
