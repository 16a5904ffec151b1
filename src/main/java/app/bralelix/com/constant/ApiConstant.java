/*
 * Builds each endpoint URL of the user API when the class loads, by appending a path to BASE_URL.
 * All nineteen endpoint constants derive from it, so changing BASE_URL moves them together.
 */
package app.bralelix.com.constant;

public class ApiConstant {
    public static final String APP_JSON_CONTENT = "";

    /**
     * Ends in a slash because each path is joined with no separator; without it "user" and the
     * path would run together, as in "userlogin".
     */
    public static final String BASE_URL = "https://www.booking-service.example/user/";

    public static final String API_VERIFY_PHONE = BASE_URL + "verifyPhone";
    public static final String API_LOGIN = BASE_URL + "login";
    public static final String API_FORGOT_PASSWORD = BASE_URL + "forgot_password";
    public static final String API_REGISTER = BASE_URL + "register";
    public static final String API_FETCH_BUSINESS = BASE_URL + "fetch_businesses";
    public static final String API_FETCH_SERVICE = BASE_URL + "fetch_services";
    public static final String API_ADD_TO_CART = BASE_URL + "add_to_cart";
    public static final String API_GET_USER_PROFILE = BASE_URL + "get_user_profile";
    public static final String API_GET_COUPONS = BASE_URL + "fetch_coupons";
    public static final String API_APPLY_COUPON = BASE_URL + "check_coupon";
    public static final String API_PLACE_ORDER = BASE_URL + "place_order";
    public static final String API_CHANGE_PASSWORD = BASE_URL + "change_password";
    public static final String API_FETCH_ORDER = BASE_URL + "my_orders";
    public static final String API_RESEND =BASE_URL + "resend_otp";
    public static final String API_UPDATE_PROFILE = BASE_URL +"update_profile" ;
    public static final String API_CHANGE_STATUS = BASE_URL+"change_order_status";
    public static final String API_GET_IMAGES = BASE_URL+"fetch_images";
    public static final String API_GET_EXPERT_ADVICE = BASE_URL+"fetch_expert_advice";
    public static final String API_GET_CARRIER = BASE_URL+"fetch_career";
}
