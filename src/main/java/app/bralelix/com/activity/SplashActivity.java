/*
 * Shows the splash layout without a status bar and, after BasicConstant.SPLASH_TIMER, opens
 * HomeActivity when the stored user's phone is 10 characters long and WelcomePage otherwise,
 * finishing itself either way.
 */
package app.bralelix.com.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.UserInfoModel;
import app.bralelix.com.utilies.SaveUserDataInPreference;

public class SplashActivity extends BralelixActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_splash);
        initVars();
        setVars();
    }

    @Override
    protected void initVars() {


    }

    @Override
    protected void setVars() {
        callNewScreen();
    }

    private void callNewScreen() {

        UserInfoModel userInfoModel = new SaveUserDataInPreference(this).getUser();
        Log.d("Info Model", userInfoModel.getDeviceToken() + ">>" + userInfoModel.getPhone());
        // The stored user is read again when the runnable fires, so the routing uses the
        // preferences as they are at that moment.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        // a stored 10-digit phone means the user is already registered
                        if ((new SaveUserDataInPreference(SplashActivity.this).getUser().getPhone().length() == 10)) {
                            goToActivity(SplashActivity.this, HomeActivity.class, true, null);
                        } else {
                            goToActivity(SplashActivity.this, WelcomePage.class, true, null);
                        }
                        finish();
                    }
                },
                BasicConstant.SPLASH_TIMER);


    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed runnable, so leaving the splash early does not start a new
        // screen from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
