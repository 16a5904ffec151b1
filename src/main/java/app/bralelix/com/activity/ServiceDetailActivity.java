/*
 * Shows one booked order that arrives as JSON in the launching intent and lets the user call or
 * text the business, or cancel the booking. initVars finds the views and parses the JSON into
 * myOrderModel. setVars, which every other method relies on, then fills the views and turns the
 * numeric status into a label, a background colour and whether the cancel button shows. Cancelling
 * runs a connectivity check, then a status check, then posts the status change; a successful
 * result closes the screen. Calling is gated on the CALL_PHONE runtime permission and is retried
 * once the permission is granted.
 */
package app.bralelix.com.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.MyOrderModel;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceDetailActivity extends BralelixActivity implements View.OnClickListener {

    private AppCompatTextView couponCode, discountValue, amountPayable;
    private AppCompatTextView bookingId, providerName, address, city, country, bookingService, bookingDate, bookingPrice;
    private ImageView callUs, smsUs, emailUs;
    private AppCompatButton cancelBooking;
    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can recognise its answer and retry
     * callToBusiness.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1002;
    private AppCompatTextView bookingStatus;

    /**
     * Set once in initVars from the intent's JSON and only read afterwards, so initVars must run
     * before setVars or any click handler.
     */
    private MyOrderModel myOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.service_detail_toolbar);
        setSupportActionBar(toolbar);
        showHomeButtonInActionBar();
        setTitlebarInCenter(getTitle().toString());

        initVars();
        setVars();
    }

    @Override
    protected void initVars() {

        couponCode = (AppCompatTextView) findViewById(R.id.coupon_code);
        discountValue = (AppCompatTextView) findViewById(R.id.discount);
        amountPayable = (AppCompatTextView) findViewById(R.id.amount_payable);

        bookingId = (AppCompatTextView) findViewById(R.id.booking_id);
        providerName = (AppCompatTextView) findViewById(R.id.booking_name);
        address = (AppCompatTextView) findViewById(R.id.booking_address);
        city = (AppCompatTextView) findViewById(R.id.booking_city);
        country = (AppCompatTextView) findViewById(R.id.booking_country);
        bookingService = (AppCompatTextView) findViewById(R.id.booking_for);
        bookingDate = (AppCompatTextView) findViewById(R.id.booking_date);
        bookingPrice = (AppCompatTextView) findViewById(R.id.grand_total);

        callUs = (ImageView) findViewById(R.id.booking_call);
        smsUs = (ImageView) findViewById(R.id.booking_sms);
        emailUs = (ImageView) findViewById(R.id.booking_email);

        cancelBooking = (AppCompatButton) findViewById(R.id.cancel_service);

        bookingStatus = (AppCompatTextView) findViewById(R.id.booking_status);

        // The screen must be started with extras holding the order JSON under DATA_TRANSFER, since
        // getExtras() is dereferenced directly.
        String jsonData = getIntent().getExtras().getString(BasicConstant.DATA_TRANSFER);

        Gson gson = new Gson();
        // Gson fills MyOrderModel by field name; keys missing from the JSON leave the matching
        // fields at their defaults.
        myOrderModel = gson.fromJson(jsonData, MyOrderModel.class);

    }

    @Override
    protected void setVars() {

        callUs.setOnClickListener(this);
        smsUs.setOnClickListener(this);

        couponCode.setText(myOrderModel.getDiscountCode());
        // The currency string is concatenated with the raw value, with no number formatting, so a
        // discount of 50 shows as the symbol followed by 50.
        discountValue.setText(getString(R.string.Rs) + myOrderModel.getDiscountValue());
        amountPayable.setText(getString(R.string.Rs) + myOrderModel.getTotalPrice());

        bookingId.setText(myOrderModel.getCartID());
        providerName.setText(myOrderModel.getBusinessName());
        address.setText(myOrderModel.getBusinessAddress());
        city.setText(myOrderModel.getBusinessAreaCode());
        country.setText(myOrderModel.getBusinessCity());
        bookingService.setText(myOrderModel.getServices());
        bookingDate.setText(myOrderModel.getAppointmentDate() + " " + myOrderModel.getAppointmentTime());
        bookingPrice.setText(getString(R.string.Rs) + myOrderModel.getGrandTotal());
        cancelBooking.setOnClickListener(this);

        // The status comes as a string and is parsed here; a null or non-numeric value makes
        // parseInt throw NumberFormatException. Codes 0 and 1 keep the cancel button visible and 2
        // to 4 hide it; for example "3" shows Cancelled on red with no button.
        switch (Integer.parseInt(myOrderModel.getStatus())) {
            case 0:
                cancelBooking.setVisibility(View.VISIBLE);
                bookingStatus.setText("Pending");
                bookingStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.bright_orange));
                break;
            case 1:
                cancelBooking.setVisibility(View.VISIBLE);
                bookingStatus.setText("Approved");
                bookingStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.green_color));
                break;
            case 2:
                cancelBooking.setVisibility(View.GONE);
                bookingStatus.setText("Rejected");
                bookingStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                break;
            case 3:
                cancelBooking.setVisibility(View.GONE);
                bookingStatus.setText("Cancelled");
                bookingStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                break;
            case 4:
                cancelBooking.setVisibility(View.GONE);
                bookingStatus.setText("Served");
                bookingStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow));
                break;
            // Unknown codes look like Pending but leave the cancel button with whatever visibility
            // the layout gave it.
            default:
                bookingStatus.setText("Pending");
                bookingStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.bright_orange));
                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's home arrow is routed through onBackPressed so it gets the same exit
            // transition as the hardware back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started closing the activity, so the base class's
        // exit animation replaces the default one.
        overridePendingTransitionExit();
    }

    /**
     * Shows a progress dialog, builds a callback pair, and sends the cancel request; each callback
     * path dismisses the dialog itself.
     */
    private void cancelNow() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(this);
        transparentProgressDialogView.show();
        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    // Dismissed before parsing so the dialog closes even when reading or parsing
                    // the body throws and control jumps to the catch.
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");
                    // If body() is null, the exception lands in the catch below, which reports an
                    // error.
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    // A false result shows the server's message and keeps the screen open. A true
                    // result shows the message and then leaves. Appending "" turns a null message
                    // into the text "null" rather than failing.
                    if (!basicResultResponseModel.isResult()) {
                        showToastMessage(basicResultResponseModel.getMessage() + "");
                    } else if (basicResultResponseModel.isResult()) {
                        showToastMessage(basicResultResponseModel.getMessage() + "");
                        // Closes this screen with the exit transition once the server reports the
                        // cancellation succeeded.
                        onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }

            }

            @Override
            public void onFailureResultGet(String error) {
                transparentProgressDialogView.dismiss();
                // A null error only closes the dialog, without a toast.
                if (error != null)
                    showToastMessage(error);
            }
        };

        // status "3" marks the order as cancelled
        Call<ResponseBody> call = getApiInterface().changeOrderStatus(myOrderModel.getBusinessPhone(), "3", myOrderModel.getId());
        // callPostApi runs the call and reports through one of the two callbacks above.
        callPostApi(this, call, retrofitLibraryResultManager);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.booking_call:
                callToBusiness();
                break;
            case R.id.booking_sms:
                smsToBusiness();
                break;
            case R.id.cancel_service:
                checkCancelBookingCondition();
                break;
        }
    }

    private void smsToBusiness() {
        // ACTION_VIEW on an sms: URI opens a messaging app with the business number filled in and
        // needs no runtime permission.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + myOrderModel.getBusinessPhone())));
    }

    private void callToBusiness() {
        // ACTION_CALL dials at once and needs CALL_PHONE. Without the permission, the user is
        // asked for it, and onRequestPermissionsResult calls this method again if it is granted.
        if (checkPermission(Manifest.permission.CALL_PHONE)) {

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + myOrderModel.getBusinessPhone()));
            startActivity(callIntent);


        } else
            ActivityCompat.requestPermissions(ServiceDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MAKE_CALL_PERMISSION_REQUEST_CODE);
    }


    /**
     * If checkApiInternet returns false, the onRetry callback re-enters this method, so both the
     * connectivity check and the status check run again from the start.
     */
    private void checkCancelBookingCondition() {
        if (checkApiInternet(this, cancelBooking, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkCancelBookingCondition();
            }
        })) {
            if (isValidData()) {
                cancelNow();
            }
        }

    }

    // only pending or approved orders can be cancelled
    private boolean isValidData() {
        boolean isValid = true;
        // Only status 0 or 1 passes. For example "2" parses to 2, which is greater than 1, so a
        // snackbar on the cancel button explains the refusal and no request is sent.
        if (Integer.parseInt(myOrderModel.getStatus()) > 1) {
            isValid = false;
            showSnakeBar(getResources().getString(R.string.no_cancellation), cancelBooking);
        }
        return isValid;
    }

    private boolean checkPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MAKE_CALL_PERMISSION_REQUEST_CODE:
                // The length check guards against an empty result array. Only a grant of the
                // single requested permission re-runs callToBusiness, which now passes its check
                // and dials; a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    callToBusiness();

                }
                break;
        }
    }


}
