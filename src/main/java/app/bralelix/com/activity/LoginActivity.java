/*
 * Handles sign-in and the forgotten-password request for a login screen. Each action runs the same
 * chain: checkApiInternet is given a retry callback that re-enters the same method, then the input
 * is validated, then a progress dialog is shown and a Retrofit call goes to callPostApi with a
 * RetrofitLibraryResultManager. Both success callbacks first parse the JSON body as
 * BasicResultResponseModel to read its result flag and message. A login moves on to either a
 * verification screen or the home screen. A forgotten-password request moves on to
 * ForgotPasswordActivity, carrying the phone number.
 */
package app.bralelix.com.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.bralelix.com.R;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.LoginModel;
import app.bralelix.com.model.UserInfoModel;
import app.bralelix.com.uniInterface.DialogButtonClickListner;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BralelixActivity implements View.OnClickListener {

    private CardView loginHolder;
    private AppCompatButton loginNow;

    private AppCompatTextView registerNow, forgotPassword;
    private EditText phone_no, password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.login_toolbar);
        setSupportActionBar(toolbar);
        showHomeButtonInActionBar();
        setTitlebarInCenter(getTitle().toString());
        // initVars must run before setVars, because setVars attaches listeners to the views that
        // initVars looks up.
        initVars();
        setVars();

    }

    @Override
    protected void initVars() {
        loginHolder = (CardView) findViewById(R.id.login_holder);
        registerNow = (AppCompatTextView) findViewById(R.id.register_now);
        forgotPassword = (AppCompatTextView) findViewById(R.id.forgot_password_text);
        loginNow = (AppCompatButton) findViewById(R.id.btn_login);
        password = (EditText) findViewById(R.id.login_password);
        phone_no = (EditText) findViewById(R.id.login_phone);
    }

    @Override
    protected void setVars() {
        setButtonWidth(loginNow, 3);
        loginNow.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        registerNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://login of already exist
                hideKeyboardProgramatically(this);
                checkLoginCondition();
                break;
            case R.id.forgot_password_text:
                showEditMobileNOAlertDialog(new DialogButtonClickListner() {
                    @Override
                    public void onDialogButtonClick(EditText editText) {
                        // The typed text is trimmed and stripped of parentheses before
                        // extractPhoneNo. The length rule in isValidForgot then applies to
                        // whatever extractPhoneNo returns.
                        checkForForgotCondition(extractPhoneNo(editText.getText().toString().trim().replace("(", "").replace(")", "")));
                    }
                }, "Enter Mobile No", this);

                break;
            case R.id.register_now:
                // finish() right after opening sign-up takes this screen off the back stack, so
                // backing out of sign-up does not return here.
                goToActivity(this, SignUpActivity.class, true, null);
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * Pre Check for Forgot password condition
     */
    private void checkForForgotCondition(final String phone) {
        Log.d("Phone_no",phone);
        // The retry callback captures the already-extracted phone, so a retry checks the same
        // number again without reopening the dialog.
        if (checkApiInternet(this, loginNow, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkForForgotCondition(phone);
            }
        })) {
            if (isValidForgot(phone)) {
                forgotNow(phone);
            }
        }
    }

    private boolean isValidForgot(String phone) {
        boolean isValid = true;
        // Length is the only rule here: exactly 10 characters. A 9- or 11-character number gets
        // the same invalid_mobile snackbar.
        if (phone.length() != 10) {
            isValid = false;
            showSnakeBar(getResources().getString(R.string.invalid_mobile), loginNow);
        }
        return isValid;
    }


    /**
     * Pre Check For Login
     */
    private void checkLoginCondition() {
        // A retry re-runs this whole method, so both fields are re-read and re-validated, and
        // edits made meanwhile are used.
        if (checkApiInternet(this, loginNow, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkLoginCondition();
            }
        })) {
            if (isValidLogin()) {
                loginNow();
            }
        }
    }

    private boolean isValidLogin() {
        boolean isValid = true;
        // The phone is checked first, and the else-if means the password message never shows when
        // the phone fails. At most one snackbar appears per tap.
        if (lengthOfEditText(phone_no) != 10) {
            showSnakeBar(getResources().getString(R.string.invalid_mobile), loginNow);
            isValid = false;
        } else if (isEmptyEditText(password)||lengthOfEditText(password)<6) {
            showSnakeBar(getResources().getString(R.string.invalid_password), loginNow);
            isValid = false;
        }
        return isValid;
    }


    /**
     * Retrofit Methods  For logIn
     */
    private void loginNow() {
        // The dialog is shown before the request, and both callbacks dismiss it, so it closes on
        // success and on failure alike.
        final ProgressDialog transparentProgressDialogView = getProgressDialog(this);
        transparentProgressDialogView.show();
        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");
                    // A null body or JSON that Gson cannot map throws inside this try. The catch
                    // then shows the generic error_occured toast.
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    if (basicResultResponseModel.isResult()) {

                        // The same response string is parsed a second time, as LoginModel, only
                        // after the result flag is true.
                        LoginModel loginModel = gson.fromJson(responseData, LoginModel.class);
                        final UserInfoModel userInfoModel = loginModel.getUserInfoModel();
                        // An isVerify of 0 sends the phone to VerifyMobileNoActivity without
                        // writing the user to preferences. Any other value saves the user first
                        // and then opens HomeActivity.
                        if (loginModel.getUserInfoModel().getIsVerify() == 0) {
                            goToActivity(LoginActivity.this, VerifyMobileNoActivity.class, true, userInfoModel.getPhone());
                        } else {//updating data in preference
                            new SaveUserDataInPreference(userInfoModel, LoginActivity.this).saveUser();
                            goToActivity(LoginActivity.this, HomeActivity.class, true, null);
                        }


                    } else if (!basicResultResponseModel.isResult()) {
                        showToastMessage("" + basicResultResponseModel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String error) {
                // When error is null, the dialog is dismissed and no message is shown.
                transparentProgressDialogView.dismiss();
                if (error != null) {
                    showToastMessage(error);
                }
            }
        };
        // Both fields are read again and trimmed at send time, so the request uses the current
        // text rather than a copy captured at validation.
        Call<ResponseBody> call = getApiInterface().loginUser(phone_no.getText().toString().trim(), password.getText().toString().trim());
        callPostApi(this, call, retrofitLibraryResultManager);

    }

    /**
     * Both outcomes toast the server message. Only a true result continues to
     * ForgotPasswordActivity, passing the validated phone as its transferred data.
     */
    private void forgotNow(final String phone) {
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
                        showToastMessage("" + basicResultResponseModel.getMessage());
                    } else if (basicResultResponseModel.isResult()) {
                        showToastMessage("" + basicResultResponseModel.getMessage());
                        goToActivity(LoginActivity.this,ForgotPasswordActivity.class,true,phone);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String error) {
                transparentProgressDialogView.dismiss();
                if (error != null) {
                    showToastMessage(error);
                }
            }
        };
        Call<ResponseBody> call = getApiInterface().forgotPassword(phone);
        callPostApi(this, call, retrofitLibraryResultManager);

    }

    /**
     * Toolbar Overided Method
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow is routed through onBackPressed, so it gets the same exit
            // transition as the system back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onBackPressed() {
        // The exit transition is applied after the default back handling has run.
        super.onBackPressed();
        overridePendingTransitionExit();
    }

}
