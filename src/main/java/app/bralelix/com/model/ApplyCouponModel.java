package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class ApplyCouponModel {
    /** The price left to pay once the coupon is taken off. */
    @SerializedName("discounted_value")
    private double discountedValue;
    @SerializedName("coupon_value")
    private String couponValue;

    public double getDiscountedValue() {
        return discountedValue;
    }

    public String getCouponValue() {
        return couponValue;
    }
}
