/*
 * Calls each ApiInterface method through the app's Retrofit client against the test backend and
 * checks the JSON it sends back. Calls run synchronously, and every answer is read as a JSON
 * object. Most checks look only at its boolean "result" field. Profile and coupon answers also get
 * their contents checked.
 */
package app.bralelix.com;

import static org.junit.Assert.assertEquals;

import app.bralelix.com.retroLib.ApiInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Call;

public class ApiClientTest extends AppTestBase {

    /**
     * Runs the call on the test thread and parses the whole body as one JSON object.
     */
    private static JsonObject answer(Call<ResponseBody> call) throws Exception {
        return JsonParser.parseString(call.execute().body().string()).getAsJsonObject();
    }

    private static void assertResult(boolean expected, Call<ResponseBody> call) throws Exception {
        // The request URL is the failure message, so a failing assert names the endpoint that
        // answered wrongly.
        assertEquals(call.request().url().toString(), expected, answer(call).get("result").getAsBoolean());
    }

    @Test
    public void everyDeclaredCallReachesTheBackend() throws Exception {
        registerVerified("9876543210", "secret1", "Female");
        ApiInterface api = api();
        assertEquals("Female", answer(api.getUserProfile("9876543210")).getAsJsonObject("user").get("gender").getAsString());
        // The update's answer is ignored. Its effect is checked by fetching the profile again.
        answer(api.updateUserProfile("9876543210", "Male", "new@mail.example", "asha", "Asha K"));
        JsonObject user = answer(api.getUserProfile("9876543210")).getAsJsonObject("user");
        assertEquals("Male", user.get("gender").getAsString());
        assertEquals("Asha K", user.get("name").getAsString());
        // A phone that was never registered is expected to get a false result.
        assertResult(false, api.updateUserProfile("1111111111", "Male", "", "", ""));
        assertEquals(2, answer(api.getcoupons()).getAsJsonArray("coupons").size());

        assertResult(true, api.loginUser("9876543210", "secret1"));
        assertResult(true, api.resendOTP("9876543210"));
        assertResult(true, api.forgotPassword("9876543210"));
        assertResult(false, api.verifyPhoneNo("9876543210", "wrong"));
        // An empty third argument is expected to be refused even though the phone exists.
        assertResult(false, api.changePassword("9876543210", "newpass1", ""));
        assertResult(true, api.getImages());
        assertResult(true, api.getCarriers());
        assertResult(true, api.getExpertAdvice());
        assertResult(true, api.getBusiness("", "", ""));
        assertResult(true, api.getBusinessServices("1"));
        assertResult(true, api.addToCart("101"));
        assertResult(true, api.applyCoupon("FLAT50", "300", "9876543210"));
        assertResult(true, api.placeOrder("1", "101", "01-01-2030", "10:00:00", "0", "shop", "", "1"));
        assertResult(true, api.getOrders("9876543210"));
        // The same arguments except the first number: only the second call is expected to succeed.
        assertResult(false, api.changeOrderStatus("9810000002", "3", "1"));
        assertResult(true, api.changeOrderStatus("9810000001", "3", "1"));
    }
}
