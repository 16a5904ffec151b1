/*
 * Abstract base activity that the app's screens extend for shared UI, navigation and networking
 * helpers. Subclasses implement initVars and setVars, and the two subclasses shown call them in
 * that order from onCreate after setContentView, so views are looked up before listeners and sizes
 * are applied to them. A network action first calls checkApiInternet, which returns false and
 * hands off to a no-internet handler when offline. It then builds a Retrofit call from
 * getApiInterface and passes it with a result callback to callPostApi. Navigation helpers start
 * screens with slide animations and can clear the back stack. The class declares no fields of its
 * own.
 */
package app.bralelix.com.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.customView.NoInternetConnectionAction;
import app.bralelix.com.customView.TransparentProgressDialogView;
import app.bralelix.com.model.DeviceDimensions;
import app.bralelix.com.retroLib.ApiClient;
import app.bralelix.com.retroLib.ApiInterface;
import app.bralelix.com.retroLib.InternetConnectionDetector;
import app.bralelix.com.retroLib.RetroApiCaller;
import app.bralelix.com.uniInterface.DialogButtonClickListner;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;
import app.bralelix.com.utilies.CommonMethod;
import app.bralelix.com.utilies.DeviceDimensionsCalculator;
import app.bralelix.com.utilies.LocationAddress;

import com.google.android.gms.maps.model.LatLng;

import okhttp3.ResponseBody;

import retrofit2.Call;

public abstract class BralelixActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /*init the variables of the activity in this method*/
    protected abstract void initVars();

    /*set the variables of the activity in this method*/
    protected abstract void setVars();

    /**
     * requestWindowFeature must run before any content is set, or Android throws, so call this
     * from onCreate before setContentView.
     */
    protected void hideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * getSupportActionBar is null until an action bar exists, so subclasses call
     * setSupportActionBar with their toolbar first. A tap on the enabled up arrow arrives in
     * onOptionsItemSelected as android.R.id.home.
     */
    protected void showHomeButtonInActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Inflates the title layout without a parent and attaches it as the action bar's custom view,
     * centred through Gravity.CENTER in its layout params. The default title is then hidden so the
     * text does not appear twice. An action bar must already be set.
     */
    public void setTitlebarInCenter(String title) {
        View view = getLayoutInflater().inflate(R.layout.activity_title_bar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView titleText = (TextView) view.findViewById(R.id.titleText);

        titleText.setText(title);
        getSupportActionBar().setCustomView(view, params);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    /**
     * The new screen slides in from the right while the old one leaves to the left. It only takes
     * effect when called right after startActivity, as goToActivity does.
     */
    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Mirror of the enter animation, used after onBackPressed so the closing screen slides out to
     * the right.
     */
    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. When no view has focus
     * there is no window token to use, and nothing is hidden.
     */
    protected void hideKeyboardProgramatically(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Builds a new dialog on every call. The caller shows it and must dismiss it in every result
     * path.
     */
    protected ProgressDialog getProgressDialog(Context context) {
        return new TransparentProgressDialogView(context).getTransparentDialog();
    }

    /**
     * Data is stored under BasicConstant.DATA_TRANSFER only when non-null, and
     * VerifyMobileNoActivity reads that key. For example, goToActivity(this, LoginActivity.class,
     * true, null) adds no extra, clears the task and starts the login screen as its only activity,
     * with the enter slide.
     */
    protected void goToActivity(Context context, Class aClass, boolean removeHistory, String data) {
        Intent intent = new Intent(context, aClass);
        if (data != null) {
            intent.putExtra(BasicConstant.DATA_TRANSFER, data);
        }

        if (removeHistory) {
            removeHistoryFromStack(intent);
        }

        startActivity(intent);
        overridePendingTransitionEnter();
    }


    /**
     * Recomputed on every call, so setImageDimensions measures the device twice.
     */
    protected DeviceDimensions getDimensions() {
        return new DeviceDimensionsCalculator(this).calculateDeviceDimens();
    }

    /**
     * The shown dialog is returned so the caller can dismiss it later. The OK button only
     * dismisses it.
     */
    protected AlertDialog showNoInternetDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(getResources().getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * A null message is silently ignored. The toast uses the application context, so it does not
     * hold this activity.
     */
    protected void showToastMessage(String message) {
        if (message != null) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null gives false. Otherwise the whole sequence must match Android's EMAIL_ADDRESS pattern,
     * since matches() rejects text that merely contains an address.
     */
    protected final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Null and whitespace-only fields both count as empty.
     */
    protected boolean isEmptyEditText(EditText editText) {
        return editText == null || editText.getText().toString().trim().length() == 0;
    }

    /**
     * Counts trimmed characters, and null gives 0. For example, "  abc  " gives 3.
     * UpdatePasswordActivity's six-character minimums rely on this count.
     */
    protected int lengthOfEditText(EditText editText) {
        return editText == null ? 0 : editText.getText().toString().trim().length();
    }

    /**
     * The view is only used to find a parent to attach the snackbar to. It must therefore be
     * attached to the current layout.
     */
    protected void showSnakeBar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The OK listener does nothing itself. The AlertDialog closes on its own when a builder button
     * is pressed.
     */
    protected void showDialogWithText(String text) {
        AlertDialog.Builder b = new AlertDialog.Builder(BralelixActivity.this);
        b.setTitle("Yor Salon");
        b.setMessage(text);

        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        b.show();
    }

    /**
     * The width argument is a divisor, not pixels. The cast binds to the device width before the
     * division, so integer division truncates: a 1081-pixel device with width 2 gives 540. The
     * button's parent must be a RelativeLayout for the params cast to succeed.
     */
    protected void setButtonWidth(AppCompatButton button, int width) {

        RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) button.getLayoutParams();
        buttonParam.width = (int) getDimensions().getDeviceWidth() / width;
        button.setLayoutParams(buttonParam);

    }


    /**
     * The width argument is again a divisor, and height is that quotient times ratio, truncated
     * only at the end. For example, device width 1080, width 4 and ratio 0.5 give 270 by 135. The
     * parent must be a RelativeLayout.
     */
    protected void setImageDimensions(ImageView imageView, float ratio, float width) {

        RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        buttonParam.width = (int) (getDimensions().getDeviceWidth() / width);
        buttonParam.height = (int) ((getDimensions().getDeviceWidth() / width) * ratio);
        imageView.setLayoutParams(buttonParam);


    }

    /**
     * The dialog cannot be closed with back or an outside touch. Proceed passes the EditText
     * itself to the listener, which reads the input, and Cancel closes without calling the
     * listener. The dialog is built on the given context rather than on this activity.
     */
    protected void showEditAlertDialog(final DialogButtonClickListner dialogButtonClickListner, String title, Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.user_input_dialog_box, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);

        alertDialogBuilderUserInput.setView(mView);

        final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.userInputDialog);


        final TextView dialogTitle = (TextView) mView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogButtonClickListner.onDialogButtonClick(userInputDialogEditText);
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Same dialog as showEditAlertDialog, but with a phone keypad and live number formatting. The
     * title is used both as the field hint and as the heading. Proceed passes the EditText, so the
     * listener sees the formatted text, and extractPhoneNo can strip it.
     */
    protected void showEditMobileNOAlertDialog(final DialogButtonClickListner dialogButtonClickListner, String title, Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.user_input_dialog_box, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);

        alertDialogBuilderUserInput.setView(mView);

        final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.userInputDialog);
        userInputDialogEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        userInputDialogEditText.setHint(title);
        // The country-code constructor only exists from API 21. Older devices fall back to the
        // watcher that formats by the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            userInputDialogEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));
        else
            userInputDialogEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());


        final TextView dialogTitle = (TextView) mView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogButtonClickListner.onDialogButtonClick(userInputDialogEditText);
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }


    /**
     * Common method area
     */

    protected String removeWhiteSpace(String inputString) {
        // Delegates to the shared CommonMethod instance.
        return CommonMethod.getInstance().removeWhiteSpace(inputString);
    }

    /**
     * Whitespace is removed first, then every hyphen. For example, if removeWhiteSpace returns
     * "555-1234", the result is "5551234".
     */
    protected String extractPhoneNo(String phoneNo) {
        return removeWhiteSpace(phoneNo).replaceAll("-", "");
    }

    /**
     * CLEAR_TASK only takes effect together with NEW_TASK. setFlags replaces any flags already on
     * the intent, and the same intent object is returned.
     */
    protected Intent removeHistoryFromStack(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Creates a new detector for each check.
     */
    protected boolean isInternetAvailable() {
        return new InternetConnectionDetector
                (BralelixActivity.this)
                .isConnectingToInternet();
    }

    /**
     * Builds a new ApiInterface proxy from ApiClient's Retrofit client on each call.
     */
    protected ApiInterface getApiInterface() {
        return ApiClient.getClient().create(ApiInterface.class);
    }


    /**
     * Returns the country name of the configuration locale, shown in the default locale's
     * language; for example, a United States English locale gives "United States". It is empty
     * when the locale has no country.
     */
    protected String getDeviceRegion() {
        return getResources().getConfiguration().locale.getDisplayCountry();

    }

    /**
     * Reads the device's ANDROID_ID secure setting through the application content resolver.
     */
    protected String getAndroidId(){
        return Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * True means the caller may go on. When offline, the handler receives the snackbar anchor and
     * the retry callback, and false is returned. The subclasses pass an onRetry that re-runs their
     * own check method.
     */
    protected boolean checkApiInternet(Context context, View snackBarUtilisedView, NoInternetManager noInternetManager){
        boolean isInternetOk=true;
        if(!isInternetAvailable()){
            isInternetOk=false;
            noInternetConnectionAction(context,snackBarUtilisedView,noInternetManager);
        }
        return isInternetOk;
    }

    /**
     * RetroApiCaller receives the call and the manager. The manager's onSuccessResultGet or
     * onFailureResultGet gets the outcome, so each of those callbacks must dismiss any progress
     * dialog.
     */
    protected void callPostApi(Context context, Call<ResponseBody> bodyCall, RetrofitLibraryResultManager retrofitLibraryResultManager){
        RetroApiCaller retroApiCaller=RetroApiCaller.getInstance(context);
        retroApiCaller.onMethodCall(bodyCall,retrofitLibraryResultManager);
    }

    /**
     * A new handler is built for each offline event and given the anchor view and retry callback.
     */
    protected void noInternetConnectionAction(Context context, View snackBarUtilisedView, NoInternetManager noInternetManager){
        NoInternetConnectionAction noInternetConnectionAction=new NoInternetConnectionAction(context);
        noInternetConnectionAction.noInternetConnectionHandler(snackBarUtilisedView,noInternetManager);
    }

    /**
     * Sends plain text with a subject and body through a system chooser titled "Share via", so the
     * user picks the target app.
     */
    protected void shareDataVia(String message,String subject){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * A null LatLng does nothing, so the handler then never receives an address. Otherwise
     * LocationAddress looks up the coordinates with the application context and reports through
     * the handler.
     */
    protected void getAddressFromLatLng(LatLng latLng, Handler handler){
        if( latLng!=null ){
            double latitude = latLng.latitude;
            double longitude= latLng.longitude;
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), handler);
        }

    }


}
