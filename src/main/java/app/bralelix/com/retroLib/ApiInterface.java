package app.bralelix.com.retroLib;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface
{
	@FormUrlEncoded
    @POST("https://www.api-backend.example/user/login")
	Call<ResponseBody> loginUser(@Field("phone")String phone,
                                 @Field("password")String password);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/resend_otp")
    Call<ResponseBody> resendOTP(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/register")
	Call<ResponseBody> registerUser(@Field("phone")String phone,
                                    @Field("password")String password,
                                    @Field("email")String email,
                                    @Field("name")String name,
                                    @Field("username")String username,
                                    @Field("GcmID")String gcmID,
                                    @Field("DeviceToken")String deviceToken,
                                    @Field("Gender")String gender);



    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/forgot_password")
	Call<ResponseBody> forgotPassword(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/verifyPhone")
	Call<ResponseBody> verifyPhoneNo(@Field("phone")String phone,
			@Field("otp")String otp);

	@GET("https://www.api-backend.example/user/fetch_images")
	Call<ResponseBody> getImages();


    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/change_password")
	Call<ResponseBody> changePassword(@Field("phone")String phone,
                                      @Field("password")String newPassword,
			                          @Field("old_password")String oldPassword);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/fetch_businesses")
	Call<ResponseBody> getBusiness(@Field("city")String city,
			@Field("area_code")String areaCode,
			@Field("gender")String gender);

	@GET("https://www.api-backend.example/user/fetch_career")
	Call<ResponseBody> getCarriers();

	@GET("https://www.api-backend.example/user/fetch_coupons")
	Call<ResponseBody> getcoupons();

	@GET("https://www.api-backend.example/user/fetch_expert_advice")
	Call<ResponseBody> getExpertAdvice();

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/fetch_services")
	Call<ResponseBody> getBusinessServices(@Field("Business_ID")String businessId);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/add_to_cart")
	Call<ResponseBody>addToCart( @Field("order_details")String orderDetailsJsonArray);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/my_orders")
    Call<ResponseBody>getOrders(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/change_order_status")
    Call<ResponseBody>changeOrderStatus(@Field("phone")String phone,
                                        @Field("status")String status,
                                        @Field("order_id")String orderId);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/get_user_profile")
    Call<ResponseBody>getUserProfile(@Field("phone")String phone);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/update_profile")
    Call<ResponseBody>updateUserProfile( @Field("phone")String phone,
                                         @Field("gender")String gender,
                                         @Field("email")String email,
                                         @Field("username")String username,
                                         @Field("name")String name);

    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/check_coupon")
    Call<ResponseBody>applyCoupon( @Field("discount_code")String discount_code,
                                    @Field("total_price")String total_price,
                                    @Field("phone")String phone);
    @FormUrlEncoded
    @POST("https://www.api-backend.example/user/place_order")
    Call<ResponseBody>placeOrder(@Field("user_id")String userId,
                                 @Field("order_details")String orderDetails,
                                 @Field("appointmentdate")String date,
                                 @Field("appointmenttime")String time,
                                 @Field("DiscountValue")String discountValue,
                                 @Field("servicetype")String servicetype,
                                 @Field("DiscountCode")String discount_code,
                                 @Field("Business_ID")String business_id);

}
