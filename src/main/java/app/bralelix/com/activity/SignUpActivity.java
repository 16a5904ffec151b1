/*
 * Collects registration details, checks them locally, and posts them to the register endpoint. A
 * connectivity check comes first, and its retry re-runs both the check and the validation. On a
 * true result the same response JSON is read again to get the user info, whose phone is passed to
 * goToActivity when opening VerifyMobileNoActivity, and this screen finishes. The login link swaps
 * to LoginActivity and also finishes this screen.
 */
package app.bralelix.com.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import app.bralelix.com.R;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.RegisterModel;
import app.bralelix.com.model.UserInfoModel;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SignUpActivity extends BralelixActivity implements View.OnClickListener {

    private AppCompatEditText name, password, repPassword, mobile, email;
    private AppCompatTextView loginNow;
    private Switch gender;
    private AppCompatButton signUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_sign_up);
        setSupportActionBar(toolbar);
        setTitlebarInCenter(getTitle().toString());
        showHomeButtonInActionBar();

        initVars();
        setVars();


    }


    @Override
    protected void initVars() {

        loginNow = (AppCompatTextView) findViewById(R.id.login_now);

        signUp = (AppCompatButton) findViewById(R.id.btn_sign_up);

        repPassword = (AppCompatEditText) findViewById(R.id.sign_up_rep_password);
        password = (AppCompatEditText) findViewById(R.id.sign_up_password);
        mobile = (AppCompatEditText) findViewById(R.id.sign_up_phone);
        email = (AppCompatEditText) findViewById(R.id.sign_up_email);
        name = (AppCompatEditText) findViewById(R.id.sign_up_name);

        gender = (Switch) findViewById(R.id.genderSwitch);


    }

    @Override
    protected void setVars() {
        setButtonWidth(signUp, 2);
        loginNow.setOnClickListener(this);
        signUp.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up:
                hideKeyboardProgramatically(this);
                checkSignUpNowCondition();
                break;
            case R.id.login_now:
                goToActivity(SignUpActivity.this, LoginActivity.class, false, null);
                // Finishing removes sign-up from the back stack, so backing out of login does not
                // return here.
                finish();
                break;
        }


    }

    private void checkSignUpNowCondition() {
        if (checkApiInternet(this, signUp, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkSignUpNowCondition();
            }
        })) {
            if (isValidSignUpData()) {
                signUpNow();
            }
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one snackbar anchored on
     * the login link. For example, a valid name and email with mobile "98765" stops at the mobile
     * check, and the password is never checked.
     */
    private boolean isValidSignUpData() {
        boolean isValid = true;
        if (isEmptyEditText(name)) {
            showSnakeBar(getResources().getString(R.string.invalid_name), loginNow);
            isValid = false;
        } else if (!isValidEmail(email.getText().toString())) {
            showSnakeBar(getResources().getString(R.string.invalid_email), loginNow);
            isValid = false;
        } else if (lengthOfEditText(mobile) != 10) {
            showSnakeBar(getResources().getString(R.string.invalid_mobile), loginNow);
            isValid = false;
        } else if (isEmptyEditText(password) || lengthOfEditText(password) < 6) {
            showSnakeBar(getResources().getString(R.string.invalid_password), loginNow);
            isValid = false;
        } else if (!password.getText().toString().equals(repPassword.getText().toString())) {
            showSnakeBar(getResources().getString(R.string.invalid_rep_password), loginNow);
            isValid = false;
        }
        return isValid;
    }


    private void signUpNow() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(this);
        transparentProgressDialogView.show();
        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    if (!basicResultResponseModel.isResult()) {
                        showToastMessage(basicResultResponseModel.getMessage() + "");
                    } else if (basicResultResponseModel.isResult()) {
                        // The same JSON is parsed a second time into RegisterModel, because
                        // BasicResultResponseModel only carries the result flag and message.
                        RegisterModel registerResponse = gson.fromJson(responseData, RegisterModel.class);
                        UserInfoModel userInfoModel = registerResponse.getUserInfo();

                        // The phone comes from the server's user info, not from the text field.
                        goToActivity(SignUpActivity.this, VerifyMobileNoActivity.class, true, userInfoModel.getPhone());
                        finish();



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                    Log.d("exception", e.getMessage());
                }

            }

            @Override
            public void onFailureResultGet(String error) {
                transparentProgressDialogView.dismiss();
                if (error != null)
                    showToastMessage(error);
            }
        };
        // The value sent is the switch's own on or off label text, so renaming those labels
        // changes what the server receives.
        String myGender;
        if (gender.isChecked()) {
            myGender = gender.getTextOn().toString();
        } else {
            myGender = gender.getTextOff().toString();
        }

        // Text fields are trimmed before sending. The name fills two parameters, a literal "NA"
        // fills another, and the device's Android ID and the gender label are added.
        Call<ResponseBody> call = getApiInterface().registerUser(mobile.getText().toString().trim(), password.getText().toString().trim()
                , email.getText().toString().trim(), name.getText().toString().trim(), name.getText().toString().trim(), "NA", getAndroidId(), myGender);
        callPostApi(this, call, retrofitLibraryResultManager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransitionExit();
    }
}
