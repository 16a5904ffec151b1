/*
 * Screen for confirming a phone number with a one-time code. The number arrives in the starting
 * intent under DATA_TRANSFER, is kept in a static field and is appended to the heading. Verify and
 * resend each go through a connectivity check that retries by calling itself again, then a
 * validation step, then a Retrofit call. A successful verify opens LoginActivity with the back
 * stack cleared, while resend only shows the server's message. Both requests read the static
 * number, so it must be set in setVars before either click is handled.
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

public class VerifyMobileNoActivity extends BralelixActivity implements View.OnClickListener {
    private AppCompatTextView resendCode, heading;
    private AppCompatButton verifyNow;
    private AppCompatEditText otp;

    /**
     * Static, so it is shared by every instance of this activity. It is overwritten in each
     * setVars and is null until then, which the validation methods check.
     */
    private static String userPhone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_no);
        Toolbar toolbar = (Toolbar) findViewById(R.id.verify_no_toolbar);
        setSupportActionBar(toolbar);
        setTitlebarInCenter(getTitle().toString());
        showHomeButtonInActionBar();
        initVars();
        setVars();

    }

    @Override
    protected void initVars() {
        resendCode = (AppCompatTextView) findViewById(R.id.resend_otp);
        verifyNow = (AppCompatButton) findViewById(R.id.verify_mobile_no);
        otp = (AppCompatEditText) findViewById(R.id.edit_otp);
        heading = (AppCompatTextView) findViewById(R.id.info_text);
    }

    @Override
    protected void setVars() {
        // getExtras() must be non-null, so the screen has to be started with an extra, as
        // goToActivity does for non-null data. If the DATA_TRANSFER key is absent, getString gives
        // null, and the validation methods then reject both actions.
        userPhone = getIntent().getExtras().getString(BasicConstant.DATA_TRANSFER);
        // The layout's heading text is followed by a space and the number.
        String headingText = heading.getText().toString() + " " + userPhone;
        heading.setText(headingText);
        // The divisor 2 gives half the device width.
        setButtonWidth(verifyNow, 2);
        resendCode.setOnClickListener(this);
        verifyNow.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Both buttons hide the keyboard before their checks, so the snackbar and progress dialog
        // are not covered.
        switch (v.getId()) {
            case R.id.resend_otp:
                hideKeyboardProgramatically(VerifyMobileNoActivity.this);
                checkResendCondition();
                break;
            case R.id.verify_mobile_no:
                hideKeyboardProgramatically(VerifyMobileNoActivity.this);
                checkVerifyCondition();
                break;

        }
    }

    private void checkVerifyCondition() {
        // Snackbars on this screen are anchored on the resend text view.
        if (checkApiInternet(VerifyMobileNoActivity.this, resendCode, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkVerifyCondition();
            }
        })) {
            if (isValidOtp()) {
                verifyPhoneNo();
            }

        }

    }

    /**
     * A missing phone is reported with the generic error before the code is looked at. The code
     * only has to contain a non-whitespace character, with no length or digit check: "  " is
     * rejected and "1" passes.
     */
    private boolean isValidOtp() {
        if (userPhone == null) {
            showSnakeBar(getResources().getString(R.string.error_occured), resendCode);
            return false;
        } else if (otp.getText().toString().trim().length() == 0) {
            showSnakeBar(getResources().getString(R.string.error_invalid_otp), resendCode);
            return false;
        }
        return true;

    }

    /**
     * Sends the stored phone and the trimmed code.
     */
    private void verifyPhoneNo() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(VerifyMobileNoActivity.this);
        transparentProgressDialogView.show();
        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    // The dialog is dismissed before parsing, so a bad body cannot leave it
                    // showing. Parse errors are reported as an error.
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    // Both outcomes show the server's message, but only a true result leaves the
                    // screen.
                    if (!basicResultResponseModel.isResult()) {
                        showToastMessage("" + basicResultResponseModel.getMessage());
                    } else if (basicResultResponseModel.isResult()) {
                        showToastMessage("" + basicResultResponseModel.getMessage());
                        // History is removed so back from login cannot return to verification.
                        goToActivity(VerifyMobileNoActivity.this, LoginActivity.class, true, null);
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
        Call<ResponseBody> call = getApiInterface().verifyPhoneNo(userPhone, otp.getText().toString().trim());
        callPostApi(VerifyMobileNoActivity.this, call, retrofitLibraryResultManager);
    }

    private void checkResendCondition() {
        if (checkApiInternet(VerifyMobileNoActivity.this, resendCode, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkResendCondition();
            }
        })) {
            if (isValidResend()) {
                resendNow();
            }

        }
    }

    /**
     * Resend needs only the phone number, and neither outcome navigates away.
     */
    private void resendNow() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(VerifyMobileNoActivity.this);
        transparentProgressDialogView.show();
        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    // Dismissed before reading the body, as in verifyPhoneNo, so a parse failure
                    // still closes the dialog.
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
        // Uses the same static userPhone that isValidResend just checked.
        Call<ResponseBody> call = getApiInterface().resendOTP(userPhone);
        callPostApi(VerifyMobileNoActivity.this, call, retrofitLibraryResultManager);

    }

    /**
     * Only the presence of the phone number is checked; the code field is ignored for resend.
     */
    private boolean isValidResend() {
        if (userPhone == null) {
            showSnakeBar(getResources().getString(R.string.error_occured), resendCode);
            return false;
        }
        return true;
    }



    /**
     * The home item is the up arrow. It is routed through onBackPressed for the exit animation.
     */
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
        // Set after super so the slide applies to this screen's closing.
        super.onBackPressed();
        overridePendingTransitionExit();
    }
}
