/*
 * Declares the backend endpoints as Retrofit methods, and Retrofit builds their implementation.
 * Each method maps to an HTTP request on a relative path such as login or fetch_images, resolved
 * against the base URL of the Retrofit instance that creates it. Every method returns an
 * unexecuted Call of raw ResponseBody, so no parsing happens here. Callers hand these calls to
 * RetroApiCaller.onMethodCall, which enqueues them. POST methods are form-encoded, and each
 * parameter becomes one form field named by its @Field.
 */
package app.bralelix.com.retroLib;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface
{
	/**
	 * The phone and password go out as two form fields in one POST body, and the reply comes back
	 * unparsed for the caller to read.
	 */
	@FormUrlEncoded
    @POST("login")
	Call<ResponseBody> loginUser(@Field("phone")String phone,
                                 @Field("password")String password);

    @FormUrlEncoded
    @POST("resend_otp")
    Call<ResponseBody> resendOTP(@Field("phone")String phone);

    /**
     * Field names are sent exactly as written, so the capitalised GcmID, DeviceToken and Gender
     * here differ from the lowercase gender field used by getBusiness and updateUserProfile.
     */
    @FormUrlEncoded
    @POST("register")
	Call<ResponseBody> registerUser(@Field("phone")String phone,
                                    @Field("password")String password,
                                    @Field("email")String email,
                                    @Field("name")String name,
                                    @Field("username")String username,
                                    @Field("GcmID")String gcmID,
                                    @Field("DeviceToken")String deviceToken,
                                    @Field("Gender")String gender);



    @FormUrlEncoded
    @POST("forgot_password")
	Call<ResponseBody> forgotPassword(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("verifyPhone")
	Call<ResponseBody> verifyPhoneNo(@Field("phone")String phone,
			@Field("otp")String otp);

	/**
	 * GET endpoints in this interface take no parameters and send no request body.
	 */
	@GET("fetch_images")
	Call<ResponseBody> getImages();


    /**
     * The new password travels under the field name password and the old one under old_password.
     * Swapping the arguments would send each value under the other's name.
     */
    @FormUrlEncoded
    @POST("change_password")
	Call<ResponseBody> changePassword(@Field("phone")String phone,
                                      @Field("password")String newPassword,
			                          @Field("old_password")String oldPassword);

    /**
     * The city, area_code and gender fields are all sent as strings, so how the server filters the
     * results depends only on the values the caller supplies.
     */
    @FormUrlEncoded
    @POST("fetch_businesses")
	Call<ResponseBody> getBusiness(@Field("city")String city,
			@Field("area_code")String areaCode,
			@Field("gender")String gender);

	@GET("fetch_career")
	Call<ResponseBody> getCarriers();

	@GET("fetch_coupons")
	Call<ResponseBody> getcoupons();

	@GET("fetch_expert_advice")
	Call<ResponseBody> getExpertAdvice();

    @FormUrlEncoded
    @POST("fetch_services")
	Call<ResponseBody> getBusinessServices(@Field("Business_ID")String businessId);

    /**
     * The whole cart goes in one form field, as a JSON array that the caller has already turned
     * into a String.
     */
    @FormUrlEncoded
    @POST("add_to_cart")
	Call<ResponseBody>addToCart( @Field("order_details")String orderDetailsJsonArray);

    @FormUrlEncoded
    @POST("my_orders")
    Call<ResponseBody>getOrders(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("change_order_status")
    Call<ResponseBody>changeOrderStatus(@Field("phone")String phone,
                                        @Field("status")String status,
                                        @Field("order_id")String orderId);

    @FormUrlEncoded
    @POST("get_user_profile")
    Call<ResponseBody>getUserProfile(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("update_profile")
    Call<ResponseBody>updateUserProfile( @Field("phone")String phone,
                                         @Field("gender")String gender,
                                         @Field("email")String email,
                                         @Field("username")String username,
                                         @Field("name")String name);

    /**
     * The total price is sent as a string, so any number formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("check_coupon")
    Call<ResponseBody>applyCoupon( @Field("discount_code")String discount_code,
                                    @Field("total_price")String total_price,
                                    @Field("phone")String phone);
    /**
     * These eight fields go in one POST. The date, time and discount values are plain strings, so
     * their format is whatever the caller produces.
     */
    @FormUrlEncoded
    @POST("place_order")
    Call<ResponseBody>placeOrder(@Field("user_id")String userId,
                                 @Field("order_details")String orderDetails,
                                 @Field("appointmentdate")String date,
                                 @Field("appointmenttime")String time,
                                 @Field("DiscountValue")String discountValue,
                                 @Field("servicetype")String servicetype,
                                 @Field("DiscountCode")String discount_code,
                                 @Field("Business_ID")String business_id);

}
