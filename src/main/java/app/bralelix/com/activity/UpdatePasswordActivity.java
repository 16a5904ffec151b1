/*
 * Lets a logged-in user change their password. A tap on the button hides the keyboard, then
 * checkChangePasswordCondition checks connectivity and validates the three fields.
 * changePasswordNow then sends the saved user's phone, the new password and the old password. A
 * true result clears the saved user data and restarts at WelcomePage with the back stack cleared;
 * a false result only shows the server's message.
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
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UpdatePasswordActivity extends BralelixActivity implements View.OnClickListener {

    /**
     * password holds the new password and repPassword its repeat. Both are compared trimmed.
     */
    private AppCompatEditText password,oldPassword,repPassword;
    private AppCompatButton updatePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_update_password);
        setSupportActionBar(toolbar);
        // getTitle returns the activity's label. The toolbar must be set just above, or there is
        // no action bar to centre it in.
        setTitlebarInCenter(getTitle().toString());
        showHomeButtonInActionBar();
        initVars();
        setVars();
    }

    @Override
    protected void initVars() {
      password=(AppCompatEditText)findViewById(R.id.update_pass);
      oldPassword=(AppCompatEditText)findViewById(R.id.update_old_pass);
      repPassword=(AppCompatEditText)findViewById(R.id.update_rep_pass);
      updatePassword=(AppCompatButton) findViewById(R.id.btn_update_password);

    }

    @Override
    protected void setVars() {

       updatePassword.setOnClickListener(this);

        // The divisor 2 makes the button half the device width.
        setButtonWidth(updatePassword,2);


    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_update_password:
                hideKeyboardProgramatically(UpdatePasswordActivity.this);
                checkChangePasswordCondition();
                break;

        }
    }

    private void checkChangePasswordCondition(){
        // The retry callback calls this same method, so both the connectivity check and validation
        // repeat on retry.
        if(checkApiInternet(UpdatePasswordActivity.this,updatePassword,new NoInternetManager() {
            @Override
            public void onRetry() {
                checkChangePasswordCondition();
            }
        })){
            if(isValidPassword()){
               changePasswordNow();
            }

        }
    }

    private void changePasswordNow(){
        // Shown before the request starts and dismissed in both result callbacks.
        final ProgressDialog transparentProgressDialogView=getProgressDialog(UpdatePasswordActivity.this);
        transparentProgressDialogView.show();
        RetrofitLibraryResultManager retrofitLibraryResultManager=new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    // The dialog is dismissed first, so it closes even if reading or parsing
                    // throws. Exceptions are printed and reported as an error.
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    if (basicResultResponseModel.isResult()) {
                        // Saved user data is cleared before opening WelcomePage with history
                        // removed. Back therefore cannot return to a screen of the old session.
                        new SaveUserDataInPreference(UpdatePasswordActivity.this).clearUserData();
                        // Concatenating with "" means a null message is shown as the text "null"
                        // instead of being skipped.
                        showToastMessage(""+basicResultResponseModel.getMessage());
                        goToActivity(UpdatePasswordActivity.this,WelcomePage.class,true,null);
                    } else if (!basicResultResponseModel.isResult()) {
                        showToastMessage(""+basicResultResponseModel.getMessage());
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
        // Argument order is phone, new password, old password. The phone comes from saved
        // preferences, and both passwords are sent trimmed, matching how isValidPassword measured
        // them.
        Call<ResponseBody> call = getApiInterface().changePassword(new SaveUserDataInPreference(UpdatePasswordActivity.this).getUser().getPhone(),password.getText().toString().trim(),oldPassword.getText().toString().trim());
        callPostApi(UpdatePasswordActivity.this,call,retrofitLibraryResultManager);
    }

    /**
     * Checks run in order and stop at the first failure, showing one snackbar anchored on the
     * button. For example, a five-character old password fails first even when the new pair
     * matches. Lengths are counted on trimmed text, so six spaces count as zero.
     */
    private boolean isValidPassword() {
        if (lengthOfEditText(oldPassword) <6) {

            showSnakeBar(getResources().getString(R.string.small_old_password), updatePassword);
            return false;
        } else if (lengthOfEditText(password) <6) {
            showSnakeBar(getResources().getString(R.string.small_password), updatePassword);
            return false;
        }else if(!password.getText().toString().trim().equals(repPassword.getText().toString().trim())){
            showSnakeBar(getResources().getString(R.string.unmatched_password), updatePassword);
            return false;
        }
        return true;

    }
    /**
     * The home item is the up arrow from showHomeButtonInActionBar. Routing it to onBackPressed
     * gives it the same exit animation as the back key.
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
        // The animation is set after super so it applies to the finishing transition.
        super.onBackPressed();
        overridePendingTransitionExit();
    }


}
