/*
 * Sets a new password for the phone number handed in as the DATA_TRANSFER extra. The change button
 * hides the keyboard, then checkApiInternet and isValidPassword gate changePasswordNow, which
 * posts the phone and the trimmed new password. On a true result the saved user data is cleared,
 * the server message is toasted and WelcomePage opens; on a false result or a failed call only a
 * toast is shown.
 */
package app.bralelix.com.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends BralelixActivity implements View.OnClickListener {

    private AppCompatEditText newPassword, repPassword;
    private AppCompatButton changeNow;

    /**
     * Static, so it is shared by every instance of this activity and overwritten by each initVars;
     * validation rejects it while it is null.
     */
    private static String userPhone = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.change_password_toolbar);
        setSupportActionBar(toolbar);

        setTitlebarInCenter(getTitle().toString());

        showHomeButtonInActionBar();

        initVars();
        setVars();
    }

    @Override
    protected void initVars() {

        Bundle bundle = getIntent().getExtras();
        // Read in initVars before the views are bound; a missing key leaves userPhone null, which
        // isValidPassword turns into an error snackbar.
        userPhone = bundle.getString(BasicConstant.DATA_TRANSFER);



        newPassword = (AppCompatEditText) findViewById(R.id.change_pass);
        repPassword = (AppCompatEditText) findViewById(R.id.change_rep_pass);
        changeNow = (AppCompatButton) findViewById(R.id.btn_change_password);
    }

    @Override
    protected void setVars() {
        setButtonWidth(changeNow, 2);
        changeNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_change_password:
                hideKeyboardProgramatically(ChangePasswordActivity.this);
                checkChangePasswordCondition();
                break;
        }

    }

    ////condition to change succesfully
    private void checkChangePasswordCondition() {

        // isValidPassword runs only after checkApiInternet returns true, and onRetry re-enters the
        // whole check.
        if (checkApiInternet(ChangePasswordActivity.this, changeNow, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkChangePasswordCondition();
            }
        }) && isValidPassword()) {

            changePasswordNow();
        }
    }

    // Method to call api to change the password
    private void changePasswordNow() {

        final ProgressDialog transparentProgressDialogView = getProgressDialog(ChangePasswordActivity.this);
        transparentProgressDialogView.show();

        RetrofitLibraryResultManager libraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {

                    // Dismissed before parsing so a thrown exception still leaves no dialog open.
                    transparentProgressDialogView.dismiss();


                    int code = response.code();
                    Log.d("Response Code", code + ">>");

                    String result = response.body().string();
                    Log.d("Result", result + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel resultModel = gson.fromJson(result, BasicResultResponseModel.class);
                    // A true result flag clears the stored user data before leaving for
                    // WelcomePage; a false flag keeps the user here with the server's message.
                    if (resultModel.isResult()) {
                        //Success result update done
                        new SaveUserDataInPreference(ChangePasswordActivity.this).clearUserData();
                        showToastMessage("" + resultModel.getMessage());
                        goToActivity(ChangePasswordActivity.this, WelcomePage.class, true, null);
                    } else if (!resultModel.isResult()) {


                        showToastMessage("" + resultModel.getMessage());
                    }


                } catch (Exception e) {
                    // A null body or JSON that doesn't parse ends here with the generic error
                    // toast.
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String message) {
                // A null message dismisses the dialog without any toast.
                transparentProgressDialogView.dismiss();
                if (message != null) {
                    showToastMessage(message);
                }
            }
        };
        // The password is trimmed the same way isValidPassword measured and compared it, so what
        // is checked is what is sent.
        Call<ResponseBody> call = getApiInterface().changePassword(userPhone, newPassword.getText().toString().trim(),"");
        callPostApi(ChangePasswordActivity.this, call, libraryResultManager);

    }

    private boolean isValidPassword() {

        boolean isValidPassword = true;

        // Checks run in order and stop at the first failure, so only one snackbar shows: missing
        // phone, then length, then mismatch.
        if (userPhone == null) {
            //Phone number is missing
            showSnakeBar(getResources().getString(R.string.error_occured), changeNow);
            isValidPassword = false;
        } else if (newPassword.getText().toString().trim().length() < 6) {
            //Password field is false
            showSnakeBar(getResources().getString(R.string.small_password), changeNow);
            // Example: " abc12 " trims to five characters and fails the six-character minimum;
            // "abc123" passes and goes on to the match check.
            isValidPassword = false;
        } else if (!newPassword.getText().toString().trim().equals(repPassword.getText().toString().trim())) {
            //Passwords do not match
            showSnakeBar(getResources().getString(R.string.unmatched_password), changeNow);
            // Both fields are trimmed before comparing, so "abc123 " and "abc123" count as equal.
            isValidPassword = false;
        }

        return isValidPassword;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransitionExit();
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
}
