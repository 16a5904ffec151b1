package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class AddToCartModel {
    @SerializedName("total_price")
    private String totalPrie;

    public String getTotalPrie() {
        return totalPrie;
    }
}
