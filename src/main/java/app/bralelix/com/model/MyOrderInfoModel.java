/*
 * Gson wrapper that maps the orders array to MyOrderModel items, the list MyBookingFragment shows.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyOrderInfoModel {
    @SerializedName("orders")
    private ArrayList<MyOrderModel> listOrder;

    public ArrayList<MyOrderModel> getListOrder() {
        return listOrder;
    }
}
