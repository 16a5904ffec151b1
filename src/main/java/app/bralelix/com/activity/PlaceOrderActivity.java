/*
 * Lets a user confirm a cart total, optionally apply a coupon, pick an appointment time and a
 * service type, and then submit the order. The launching intent supplies one "@"-separated string
 * holding the total, the selected item ids and the business id. A successful coupon stores an
 * amount-off in discountValue, which placeMyOrder later sends. A TextWatcher on the coupon field
 * clears that state whenever the code text changes. The appointment text in dateTime is written
 * only in the "dd-MM-yyyy HH:mm:ss" pattern. It is parsed against the current time for validation
 * and split into date and time for the request. Every network action runs the same chain:
 * connectivity check, validation, progress dialog, then callPostApi.
 */
package app.bralelix.com.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.ApplyCouponModel;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import com.google.gson.Gson;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class PlaceOrderActivity extends BralelixActivity implements View.OnClickListener {
    private EditText couponCode;
    private String orderDetail;
    private String totalPrice, couponValue;
    /**
     * Amount taken off totalPrice by the applied coupon, rounded to at most two decimals. Zero
     * means no coupon, and the value is sent as text with the order.
     */
    private double  discountValue;
    private String selectedIds,businessId;
    private AppCompatButton applyCoupon,place_order;
    private AppCompatTextView dateTime, totalPriceCalculated,couponStatus;
    private RadioGroup serviceGroup;
    private RadioButton homeService,shopService;
    private String serviceType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.place_order_toolbar);
        setSupportActionBar(toolbar);
        setTitlebarInCenter(getTitle().toString());
        showHomeButtonInActionBar();
        initVars();
        setVars();

    }

    @Override
    protected void initVars() {
        // The extra must hold at least three "@"-separated parts. For example, "750@3,7@12" gives
        // totalPrice "750", selectedIds "3,7" and businessId "12". Fewer parts throw
        // ArrayIndexOutOfBoundsException during initVars.
        orderDetail = getIntent().getExtras().getString(BasicConstant.DATA_TRANSFER);
        String detail[] = orderDetail.split("@");
        totalPrice = detail[0];
        selectedIds = detail[1];
        businessId=detail[2];
        couponCode = (EditText) findViewById(R.id.coupon_code);
        applyCoupon = (AppCompatButton) findViewById(R.id.apply_coupon);
        couponStatus= (AppCompatTextView) findViewById(R.id.coupon_status);
        dateTime = (AppCompatTextView) findViewById(R.id.date_time);
        totalPriceCalculated = (AppCompatTextView) findViewById(R.id.total_price);
        serviceGroup = (RadioGroup) findViewById(R.id.radio_group);
        homeService = (RadioButton) findViewById(R.id.homeService);
        shopService = (RadioButton) findViewById(R.id.shop_service);
        place_order= (AppCompatButton) findViewById(R.id.place_order);
    }

    @Override
    protected void setVars() {
        totalPriceCalculated.setText(getString(R.string.Rs) + totalPrice);
        // Starting at 0 means an order placed without a coupon sends the text "0.0" as the
        // discount.
        discountValue=0;
        // The default is the current moment. That fails isValidDateTime's 20- or 60-minute lead
        // until the user picks a later time.
        dateTime.setText(getCurrentDateTime());
        applyCoupon.setOnClickListener(this);
        dateTime.setOnClickListener(this);
        place_order.setOnClickListener(this);
        // textWatcher is a field initializer, so it is already assigned when onCreate reaches this
        // line.
        couponCode.addTextChangedListener(textWatcher);
    }

    /**
     * Get Current Date And Time
     */
    private String getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        // The same pattern is used by isValidDateTime's parser, placeMyOrder's split on the space,
        // and the picker's result. Changing it here alone would break parsing of the stored text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return dateFormat.format(c.getTime());
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           // Any edit to the coupon text, even retyping the same code, drops the applied discount
           // and hides the status. The user must press apply again before ordering.
           discountValue=0;
           couponValue="";
            couponStatus.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Toolbar Overided Method
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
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



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.apply_coupon:
                hideKeyboardProgramatically(this);
                checkApplyCouponCondition();
                break;
            case R.id.date_time:
                chooseDateTime();
                break;
            case R.id.place_order:
                checkPlaceOrderCondition();
                break;
        }
    }

    private void checkPlaceOrderCondition() {
        if (checkApiInternet(this, place_order, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkPlaceOrderCondition();
            }
        })) {
            if (isValidOrder()) {
                placeMyOrder();
            }
        }
    }

    private boolean isValidOrder() {
        boolean isValidOrder=true;
        // A stored phone whose length is not 10 is treated as not logged in, which opens
        // LoginActivity. The checks stop at the first failure, so only one message shows.
        if(new SaveUserDataInPreference(this).getUser().getPhone().length()!=10){
            isValidOrder=false;
            showToastMessage("Please Login to make an order");
            goToActivity(this,LoginActivity.class,false,null);
        }else if(selectedIds.length()==0){
            isValidOrder=false;
            showToastMessage("Some error in cart. Please add to cart again");
        }else if(!isValidDateTime()){
            isValidOrder=false;
            // The message matches the threshold isValidDateTime applied: 20 minutes when shop
            // service is checked, 60 minutes otherwise.
            if(shopService.isChecked()){
                showToastMessage("Please choose time atleast after 20 mins.");
            }else {
                showToastMessage("Please choose time atleast after 60 mins.");
            }
        }
        return isValidOrder;
    }

    private boolean isValidDateTime() {
        String dateStop = dateTime.getText().toString();
        // The current time is formatted and parsed again, so both dates go through the same
        // pattern and are compared at whole-second precision.
        String dateStart = getCurrentDateTime();
        boolean isValidDate=true;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date d1 = format.parse(dateStart);
            Date d2 = format.parse(dateStop);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // Each unit is the truncated division of the millisecond difference, reduced modulo
            // the next larger unit. For example, 1 day 2 hours 5 minutes 30 seconds gives days 1,
            // hours 2, minutes 5, seconds 30.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            Log.d("Difference",diffDays+">>"+diffHours+">>"+diffMinutes+">>"+diffSeconds);
            if(shopService.isChecked()){
              // days*24*60 + hours*60 + minutes rebuilds the whole-minute lead time, dropping
              // seconds. For example, now 10:00:00 and chosen 10:45:00 give 45, which passes this
              // 20-minute rule but would fail the 60-minute rule below. A time in the past gives
              // negative parts, because Java integer division truncates toward zero: -30 minutes
              // gives minutes -30, so the total falls below either threshold.
              if(diffDays<0||diffHours<0||(diffDays*24*60)+(diffHours*60)+diffMinutes<20){
                  isValidDate=false;
              }
            }else {
                if(diffDays<0||diffHours<0||(diffDays*24*60)+(diffHours*60)+diffMinutes<60){
                    isValidDate=false;
                }
            }
            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidDate;
    }


    private void placeMyOrder() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(this);
        transparentProgressDialogView.show();
        // Only a checked home button yields "home". Every other state, including neither button
        // checked, sends "shop".
        if(homeService.isChecked()){
            serviceType="home";
        }else {
            serviceType="shop";
        }
        // Because of the shared pattern, splitting on the single space yields exactly a
        // "dd-MM-yyyy" part and an "HH:mm:ss" part.
        String[] dateTimeValue=dateTime.getText().toString().split(" ");
        String appointmentDate=dateTimeValue[0];
        String appointmentTime=dateTimeValue[1];
        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson=new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    // Both results toast the server message, but only a true result leaves this
                    // screen for HomeActivity.
                    if (basicResultResponseModel.isResult()) {
                        showToastMessage(""+basicResultResponseModel.getMessage());
                        goToActivity(PlaceOrderActivity.this,HomeActivity.class,true,null);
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
                transparentProgressDialogView.dismiss();
                if (error != null) {
                    showToastMessage(error);
                }

            }
        };
        Log.d("Coupon Detail",discountValue+">>"+couponCode.getText().toString());
        // The user id comes from preferences. discountValue is sent as text, for example "66.67",
        // or "0.0" without a coupon. The coupon text is sent untrimmed. Thanks to the TextWatcher,
        // a non-zero discount is only ever paired with the unchanged code that earned it.
        Call<ResponseBody> call = getApiInterface().placeOrder(""+new SaveUserDataInPreference(this).getUser().getId(),selectedIds,appointmentDate,appointmentTime,""+discountValue,serviceType,couponCode.getText().toString(),businessId);
        callPostApi(this, call, retrofitLibraryResultManager);

    }

    /**
    Choose Appointent set Date Time
     */
    private void chooseDateTime() {
        final SwitchDateTimeDialogFragment dateTimeDialogFragment;
        dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                "Appointment time",
                "OK",
                "Cancel"
        );
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The current time is formatted and then split, giving day, month and year strings from
        // the date part and hour, minute and second strings from the time part.
        String[] dateTimeValue=simpledateformat.format(calander.getTime()).split(" ");
        String[] dateArray=dateTimeValue[0].split("-");
        String[] timeArray=dateTimeValue[1].split(":");

        dateTimeDialogFragment.startAtCalendarView();
        dateTimeDialogFragment.set24HoursMode(true);
        // The minimum is midnight today, so times earlier today can still be picked, though
        // isValidDateTime rejects them later. Month is reduced by 1 because GregorianCalendar
        // months are zero-based: month 3 becomes 2. The default is today at the current hour and
        // minute, without seconds.
        dateTimeDialogFragment.setMinimumDateTime(new GregorianCalendar(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[0])).getTime());
        dateTimeDialogFragment.setDefaultDateTime(new GregorianCalendar(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[0]),Integer.parseInt(timeArray[0]),Integer.parseInt(timeArray[1])).getTime());
        try {
           dateTimeDialogFragment.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            // If the library rejects the display format, the exception is logged and the picker is
            // still shown.
            Log.e("Exception", e.getMessage());
        }
        dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick(Date date) {
                    // Date is get on positive button click
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    String dateValue =simpledateformat.format(date.getTime());
                    // Writing the pick back in the shared pattern keeps it parseable by
                    // isValidDateTime and splittable by placeMyOrder.
                    dateTime.setText(dateValue);

                }

                @Override
                public void onNegativeButtonClick(Date date) {
                    // Date is get on negative button click
                }
            });

        dateTimeDialogFragment.show(getSupportFragmentManager(), "dialog_time");


    }


     /*
      Apply Coupn Code Here
     */
     private void checkApplyCouponCondition() {
        // The connectivity check's snackbar anchor is place_order here, and a retry re-runs
        // validation and the coupon request.
        if (checkApiInternet(this, place_order, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkApplyCouponCondition();
            }
        })) {
            if (isValidCoupon()) {
                applyCouponNow();
            }
        }
    }

    private void applyCouponNow() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(this);
        transparentProgressDialogView.show();
        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    transparentProgressDialogView.dismiss();
                    String responseData = response.body().string();
                    Gson gson=new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    if (basicResultResponseModel.isResult()) {
                        ApplyCouponModel couponModel = gson.fromJson(responseData, ApplyCouponModel.class);
                        // The status text below treats getDiscountedValue as the price after
                        // discount. It is shown before this field is turned into an amount-off.
                        discountValue=couponModel.getDiscountedValue();
                        couponValue=couponModel.getCouponValue();
                        couponStatus.setVisibility(View.VISIBLE);
                        couponStatus.setText("Coupon code applied successfully. Value after discount is "+ getString(R.string.Rs) +discountValue);
                        // This turns the discounted price into the amount taken off. For example,
                        // a total of "500" with a discounted price of 433.333 gives 66.667.
                        // Formatting with "##.##" gives "66.67", which parses back to 66.67. US
                        // symbols keep "." as the decimal separator, so Double.valueOf can parse
                        // the result in any default locale.
                        discountValue=Double.valueOf(totalPrice)-discountValue;
                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        discountValue=Double.valueOf(df.format(discountValue));
                        Log.d("arguments",discountValue+">>"+couponCode.getText().toString());
                    } else if (!basicResultResponseModel.isResult()) {
                        // On a false result the discount stays at whatever the TextWatcher last
                        // left, normally 0, and the server message is shown inline.
                        couponStatus.setVisibility(View.VISIBLE);
                        couponStatus.setText(""+basicResultResponseModel.getMessage());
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
        // The request sends the raw coupon text, the total as received from the intent, and the
        // stored phone. isValidCoupon has already required that phone to be 10 characters long.
        Call<ResponseBody> call = getApiInterface().applyCoupon(couponCode.getText().toString(),""+totalPrice,new SaveUserDataInPreference(this).getUser().getPhone());
        callPostApi(this, call, retrofitLibraryResultManager);

    }

    private boolean isValidCoupon() {
        boolean isValid=true;
        // The same login rule as isValidOrder applies: a stored phone whose length is not 10 opens
        // LoginActivity instead of sending the coupon.
        if(new SaveUserDataInPreference(this).getUser().getPhone().length()!=10){
            isValid=false;
            showToastMessage("Please Login to apply coupon");
            goToActivity(this,LoginActivity.class,false,null);
        }else if(lengthOfEditText(couponCode)==0){
            isValid=false;
            showSnakeBar(getResources().getString(R.string.invalid_coupon),place_order);
        }
        return isValid;
    }
}
