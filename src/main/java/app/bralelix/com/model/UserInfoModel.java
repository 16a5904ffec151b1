/*
 * The user record read from the user object of login and registration answers. Every field has
 * both a getter and a setter, so the app can also build or change a record after reading it. Only
 * last_name, GcmID and DeviceToken need SerializedName; the other keys match their field names.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoModel {
    /**
     * An int, so a missing or null id key leaves 0.
     */
    private int id;
    private String name;
    @SerializedName("last_name")
    private String lastName;
    private String username;
    private String email;
    private String phone;
    private String password;
    private String gender;
    /**
     * GcmID and DeviceToken are capitalized keys, so the annotations must keep that exact spelling
     * for the values to be read.
     */
    @SerializedName("GcmID")
    private String gcmID;
    @SerializedName("DeviceToken")
    private String deviceToken;
    /**
     * Held as an int rather than a boolean, so it is read from a numeric value, and an absent key
     * leaves 0.
     */
    private int isVerify;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGcmID() {
        return gcmID;
    }

    public void setGcmID(String gcmID) {
        this.gcmID = gcmID;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }
}
