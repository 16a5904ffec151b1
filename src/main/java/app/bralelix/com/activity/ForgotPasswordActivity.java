/*
 * Verifies a one-time code sent to the phone number passed in as the DATA_TRANSFER extra, as the
 * step before ChangePasswordActivity. setVars stores the phone, appends it to the heading and
 * wires two controls: resend posts the phone to resendOTP, and verify posts the phone with the
 * trimmed code to verifyPhoneNo. Each path first passes checkApiInternet and its own validation,
 * shows a progress dialog and toasts the server message; only a successful verification moves on,
 * handing the same phone to ChangePasswordActivity.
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

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends BralelixActivity implements View.OnClickListener {

    private AppCompatTextView resendCode, heading;
    private AppCompatEditText otp;
    private AppCompatButton verifyNow;

    /**
     * Static and shared by all instances, overwritten in setVars each time the screen is created;
     * both validations reject it while it is null.
     */
    private static String userPhone = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_forgot_password);
        setSupportActionBar(toolbar);

        setTitlebarInCenter(getTitle().toString());

        showHomeButtonInActionBar();

        initVars();
        setVars();
    }

    @Override
    protected void initVars() {
        resendCode = (AppCompatTextView) findViewById(R.id.forgot_resend_otp);
        verifyNow = (AppCompatButton) findViewById(R.id.forgot_verify_mobile_no);
        otp = (AppCompatEditText) findViewById(R.id.forgot_edit_otp);
        heading = (AppCompatTextView) findViewById(R.id.forgot_info_text);
    }

    @Override
    protected void setVars() {
        Bundle bundle = getIntent().getExtras();
        // Read in setVars, after initVars has bound heading, because the next line needs both.
        userPhone = bundle.getString(BasicConstant.DATA_TRANSFER);

        // The heading's layout text gets a space and the phone appended; a null phone is appended
        // as the text null.
        String message = heading.getText().toString() + " " + userPhone;
        heading.setText(message);

        setButtonWidth(verifyNow, 2);

        // Both views share this activity as listener, and onClick dispatches on the view id.
        resendCode.setOnClickListener(this);
        verifyNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forgot_resend_otp:
                checkResendCondition();
                break;

            case R.id.forgot_verify_mobile_no:
                hideKeyboardProgramatically(ForgotPasswordActivity.this);
                checkVerifyCondition();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            //respond to menu item selection
            case android.R.id.home:
                onBackPressed();
                break;

            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransitionExit();
    }

    ////condition to resend otp successfully
    private void checkResendCondition() {

        // isValidResend runs only after checkApiInternet returns true; onRetry re-enters this
        // check, so validation is repeated too.
        if (checkApiInternet(ForgotPasswordActivity.this, resendCode, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkResendCondition();
            }
        }) && isValidResend()) {

            resendNow();
        }
    }

    // Method to call api to resend otp code
    private void resendNow() {

        final ProgressDialog transparentProgressDialogView = getProgressDialog(ForgotPasswordActivity.this);
        transparentProgressDialogView.show();


        RetrofitLibraryResultManager libraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {

                    // Dismissed first so an exception during parsing doesn't leave the dialog up.
                    transparentProgressDialogView.dismiss();


                    int code = response.code();
                    Log.d("Response Code", code + ">>");

                    String result = response.body().string();
                    Log.d("Result", result + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel resultModel = gson.fromJson(result, BasicResultResponseModel.class);
                    // Both branches toast the server message; a resend changes no state on this
                    // screen, so true and false differ only in that text.
                    if (!resultModel.isResult()) {

                        showToastMessage("" + resultModel.getMessage());
                    } else if (resultModel.isResult()) {


                        showToastMessage("" + resultModel.getMessage());

                    }


                } catch (Exception e) {
                    // A null body or unparseable JSON ends here with the generic error toast.
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String message) {
                transparentProgressDialogView.dismiss();
                if (message != null) {
                    showToastMessage(message);
                }
            }
        };
        // Only the phone is sent; the code typed so far is left untouched.
        Call<ResponseBody> call = getApiInterface().resendOTP(userPhone);
        callPostApi(ForgotPasswordActivity.this, call, libraryResultManager);


    }

    ////condition to verify otp successfully
    private void checkVerifyCondition() {

        // resendCode is passed here as in the resend path, and isValidOtp also anchors its
        // snackbars on it; validation runs only after checkApiInternet returns true.
        if (checkApiInternet(ForgotPasswordActivity.this, resendCode, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkVerifyCondition();
            }
        }) && isValidOtp()) {

            verifyPhoneNo();
        }
    }

    ///Method to check validation on otp
    private boolean isValidOtp() {
        boolean isValidOtp = true;

        // The phone is checked first; the code check runs only when a phone is present, and only
        // one snackbar is shown.
        if (userPhone == null) {
            //Phone number is missing
            showSnakeBar(getResources().getString(R.string.error_occured), resendCode);
            isValidOtp = false;
        } else if (otp.getText().toString().trim().length() == 0) {
            //Otp field is empty field
            showSnakeBar(getResources().getString(R.string.error_invalid_otp), resendCode);
            // Only emptiness is checked: "  " trims to length 0 and fails, while any non-blank
            // text, of any length, is sent for the server to judge.
            isValidOtp = false;
        }


        return isValidOtp;
    }

    ////Api method to call for verifying the otp of the phone number
    private void verifyPhoneNo() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(ForgotPasswordActivity.this);
        transparentProgressDialogView.show();

        RetrofitLibraryResultManager libraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {

                    // Dismissed before parsing so the dialog closes even if parsing throws.
                    transparentProgressDialogView.dismiss();


                    int code = response.code();
                    Log.d("Response Code", code + ">>");

                    String result = response.body().string();
                    Log.d("Result", result + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel resultModel = gson.fromJson(result, BasicResultResponseModel.class);
                    if (!resultModel.isResult()) {

                        showToastMessage("" + resultModel.getMessage());
                    } else if (resultModel.isResult()) {


                        showToastMessage("" + resultModel.getMessage());

                        // Reached only on a true result; the same phone is passed along as
                        // ChangePasswordActivity's data string, which that screen needs for its
                        // change request.
                        goToActivity(ForgotPasswordActivity.this, ChangePasswordActivity.class, true, userPhone);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String message) {
                // A null message closes the dialog with no toast.
                transparentProgressDialogView.dismiss();
                if (message != null) {
                    showToastMessage(message);
                }
            }
        };
        // The code is trimmed exactly as isValidOtp checked it.
        Call<ResponseBody> call = getApiInterface().verifyPhoneNo(userPhone, otp.getText().toString().trim());
        callPostApi(ForgotPasswordActivity.this, call, libraryResultManager);

    }


    //Method to check validation before resending the otp
    private boolean isValidResend() {

        boolean isValidResend = true;

        // The only rule for resending is that a phone is present; the error snackbar anchors on
        // the resend link.
        if (userPhone == null) {
            //Phone number is missing
            showSnakeBar(getResources().getString(R.string.error_occured), resendCode);
            isValidResend = false;

        }
        return isValidResend;
    }
}
