/*
 * Gson wrapper for a registration answer, whose user object becomes a UserInfoModel, as in
 * LoginModel.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class RegisterModel {
    @SerializedName("user")
    private UserInfoModel userInfo;

    public UserInfoModel getUserInfo() {
        return userInfo;
    }
}
