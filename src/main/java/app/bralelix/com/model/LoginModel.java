/*
 * Gson wrapper for a login answer, whose user object becomes a UserInfoModel.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("user")
    private UserInfoModel userInfoModel;

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }
}
