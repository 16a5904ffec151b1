/*
 * Every field is a string, including prices, dates and status, so values arrive exactly as the
 * backend formats them and nothing is parsed here. Keys mix snake case, run-together lower case
 * and capitalized names, so a field whose name differs from its key needs a SerializedName, and
 * each field without one uses its own name as the key. Only getters exist, so Gson fills the
 * fields by reflection.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

/**
 * One booking of my_orders. ServiceDetailActivity receives it back as JSON, so the same names
 * serve both ways.
 */
public class MyOrderModel {
    private String id;
    @SerializedName("cart_id")
    private String cartID;
    private String services;
    /**
     * Date and time arrive as two separate strings; combining them into one moment is left to the
     * reader.
     */
    @SerializedName("appointmentdate")
    private String appointmentDate;
    @SerializedName("appointmenttime")
    private String appointmentTime;
    /**
     * total_price, DiscountValue and grand_total are read independently; nothing here checks how
     * they relate.
     */
    @SerializedName("total_price")
    private String totalPrice;
    /**
     * These two keys are capitalized unlike the rest, so the annotation must match that spelling
     * exactly or the value stays null.
     */
    @SerializedName("DiscountCode")
    private String discountCode;
    @SerializedName("DiscountValue")
    private String discountValue;
    @SerializedName("grand_total")
    private String grandTotal;
    private String status;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("business_address")
    private String businessAddress;
    @SerializedName("business_area_code")
    private String businessAreaCode;
    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("business_phone")
    private String businessPhone;

    public String getId() {
        return id;
    }

    public String getCartID() {
        return cartID;
    }

    public String getServices() {
        return services;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getStatus() {
        return status;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getBusinessAreaCode() {
        return businessAreaCode;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }
}
