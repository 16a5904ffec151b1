/*
 * Stores the user's fields in the private SharedPreferences file user_pref and rebuilds a
 * UserInfoModel from them. The two-argument constructor supplies the model that saveUser writes.
 * The Context-only constructor serves getUser and clearUserData. Each key constant maps one model
 * field to its stored entry.
 */
package app.bralelix.com.utilies;

import android.content.Context;
import android.content.SharedPreferences;

import app.bralelix.com.model.UserInfoModel;

public class SaveUserDataInPreference {
	private static final String IS_VERIFY = "is_verify";
	private static final String USER_PREF = "user_pref";
	private static final String DEVICE_TOKEN = "device_token";
	private static final String USER_EMAIL = "email";
	private static final String USER_ID = "id";
	private static final String F_NAME = "f_name";
	private static final String LAST_NAME = "last_name";
	private static final String USER_NAME = "user_name";
	private static final String PHONE_NO = "phone_no";
	private static final String USER_PASSWORD = "password";
	private static final String USER_GENDER = "user_gender";
	private static final String GCM_ID = "gcm_id";
	/**
	 * Only the two-argument constructor sets this field. saveUser reads it, so an instance built
	 * from a Context alone cannot save.
	 */
	private UserInfoModel userInfoModel;
	private SharedPreferences userPref;
	private Context context;

	public SaveUserDataInPreference(UserInfoModel userInfoModel,
                                    Context context) {
		this.userInfoModel = userInfoModel;
		this.context = context;
		userPref = context.getSharedPreferences(USER_PREF,
				Context.MODE_PRIVATE);
	}

	public SaveUserDataInPreference(Context context) {
		this.context = context;
		userPref = context.getSharedPreferences(USER_PREF,
				Context.MODE_PRIVATE);
	}

	/**
	 * It will save User details in app shared preference
	 */
	public void saveUser() {
		if (userPref != null) {
			SharedPreferences.Editor editor = userPref.edit();
			// Clearing first drops any key this method does not rewrite. USER_PASSWORD is never
			// written here, so after a save getUser returns an empty password.
			editor.clear();
			editor.putString(DEVICE_TOKEN, userInfoModel.getDeviceToken());
			editor.putString(USER_EMAIL, userInfoModel.getEmail());
			editor.putInt(USER_ID, userInfoModel.getId());
			editor.putInt(IS_VERIFY, userInfoModel.getIsVerify());
			editor.putString(GCM_ID, userInfoModel.getGcmID());
			editor.putString(LAST_NAME, userInfoModel.getLastName());
			editor.putString(F_NAME, userInfoModel.getName());
			editor.putString(PHONE_NO, userInfoModel.getPhone());
			editor.putString(USER_NAME, userInfoModel.getUsername());
			editor.putString(USER_GENDER, userInfoModel.getGender());
			// apply updates the in-memory values at once and writes to disk in the background, so
			// an immediate getUser already sees the new data.
			editor.apply();
		}
	}

	/**
	 * It will return user Object present in shared preference
	 *
	 * @return the stored user, with default values for missing entries
	 */
	public UserInfoModel getUser() {
		// Always returns a non-null model. A missing entry yields an empty string, 0 for id and
		// verification, or "Male" for gender.
		UserInfoModel userInfoModel = new UserInfoModel();
		if (userPref != null) {
			userInfoModel.setDeviceToken(userPref
					.getString(DEVICE_TOKEN, ""));
			userInfoModel.setEmail(userPref.getString(USER_EMAIL, ""));
			userInfoModel.setGcmID(userPref.getString(GCM_ID, ""));
			userInfoModel.setId(userPref.getInt(USER_ID, 0));
			userInfoModel.setIsVerify(userPref.getInt(IS_VERIFY, 0));
			userInfoModel.setLastName(userPref.getString(LAST_NAME, ""));
			userInfoModel.setName(userPref.getString(F_NAME, ""));
			userInfoModel.setPassword(userPref.getString(
					USER_PASSWORD, ""));
			userInfoModel.setPhone(userPref.getString(PHONE_NO, ""));
			userInfoModel.setUsername(userPref.getString(USER_NAME, ""));
			userInfoModel.setGender(userPref.getString(USER_GENDER, "Male"));
		}

		return userInfoModel;
	}

	/**
	 * It will clear user details saved in shared preference
	 */
	public void clearUserData() {
		// Wipes every key in user_pref, not only the keys that saveUser writes.
		SharedPreferences.Editor editor = userPref.edit();
		editor.clear();/* clear all preference value from app */
		editor.apply();
	}

}
