/*
 * Gson target for a cart total, read from the total_price key and kept as text.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class AddToCartModel {
    @SerializedName("total_price")
    private String totalPrice;

    public String getTotalPrice() {
        return totalPrice;
    }
}
