/*
 * Lists the services of one business, lets the user tick several, totals their rates and sends the
 * selection to the cart. The business id arrives as the DATA_TRANSFER extra in setVars; each
 * onResume resets the shown total and, when checkApiInternet returns true and the id is present,
 * fetches the services, builds a fresh adapter and wires its checkbox callback. That callback
 * replaces listChecked and recomputes the total with BigDecimal, and the cart button sends the
 * ticked ids joined by commas, then opens PlaceOrderActivity on success.
 */
package app.bralelix.com.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.adapter.BusinessServiceAdapter;
import android.support.v7.widget.DividerItemDecoration;
import app.bralelix.com.model.AddToCartModel;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.ServiceInfoModel;
import app.bralelix.com.model.ServiceModel;
import app.bralelix.com.uniInterface.CheckedClickListner;
import app.bralelix.com.uniInterface.MyClickListener;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class BusinessServiceActivity extends BralelixActivity implements View.OnClickListener {

    private RecyclerView listService;
    private TextView total_price;
    private RelativeLayout add_toCart;
    // Declaring Layout Manager as a linear layout manager
    private LinearLayoutManager mLayoutManager;
    private BusinessServiceAdapter mAdapter;
    private String businessId = null;
    /**
     * Services currently ticked; replaced outright by the adapter's checkbox callback and read by
     * setPriceOnView, isValidCart and addToCart. Nothing in this class clears it, so the same list
     * is handed to each adapter built after a refetch.
     */
    private ArrayList<ServiceModel> listChecked = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_service);
        Toolbar toolbar = (Toolbar) findViewById(R.id.business_toolbar);
        setSupportActionBar(toolbar);

        setTitlebarInCenter(getTitle().toString());

        showHomeButtonInActionBar();

        // initVars must come before setVars, which uses add_toCart and total_price bound there.
        initVars();
        setVars();
    }

    @Override
    protected void initVars() {

        listService = (RecyclerView) findViewById(R.id.service_recycler);
        add_toCart = (RelativeLayout) findViewById(R.id.add_to_card);

        total_price = (TextView) findViewById(R.id.total_price);

    }

    @Override
    protected void setVars() {

        Bundle bundle = getIntent().getExtras();
        // Read before onResume runs, so the first fetch already has the id; a missing key leaves
        // businessId null and isValidData then blocks the fetch.
        businessId = bundle.getString(BasicConstant.DATA_TRANSFER);


        setRecyclerData();

        add_toCart.setOnClickListener(this);

        total_price.setText(getString(R.string.Rs) + "0");

    }

    // Setting Recyclerview layout manager and divider
    private void setRecyclerData() {
        // Declares that the list's own size doesn't change with its adapter contents, which lets
        // RecyclerView skip a full layout pass on item changes.
        listService.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        listService.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        listService.addItemDecoration(itemDecoration);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the total goes back to zero and the list is
        // reloaded; the total is set again once data arrives.
        total_price.setText(getString(R.string.Rs) + "0");
        checkFetchServiceCondition();
    }

    ////condition to fetch whole services
    private void checkFetchServiceCondition() {

        // Short-circuit order: isValidData runs only when checkApiInternet returns true, and
        // onRetry re-enters this same check rather than calling getServices directly.
        if (checkApiInternet(BusinessServiceActivity.this, listService, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkFetchServiceCondition();
            }
        }) && isValidData()) {

            getServices();
        }
    }

    // Method to call api and fetch the services of the business
    private void getServices() {

        final ProgressDialog transparentProgressDialogView = getProgressDialog(BusinessServiceActivity.this);
        transparentProgressDialogView.show();

        RetrofitLibraryResultManager libraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {

                    // Dismissed first inside the try so a parse failure below still leaves no
                    // dialog on screen.
                    transparentProgressDialogView.dismiss();


                    int code = response.code();
                    Log.d("Response Code", code + ">>");

                    // The body is read into a string once, since an OkHttp body can be consumed
                    // only once, and that string is parsed twice: first for the result flag, then
                    // as ServiceInfoModel when the flag is true.
                    String result = response.body().string();
                    Log.d("Result", result + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel resultModel = gson.fromJson(result, BasicResultResponseModel.class);
                    if (resultModel.isResult()) {
                        ServiceInfoModel responseModel = gson.fromJson(result, ServiceInfoModel.class);
                        ArrayList<ServiceModel> assignedList = responseModel.getServiceModel();
                        if (assignedList.isEmpty()) {
                            showToastMessage(getString(R.string.no_data));
                        } else {
                            setDataOnView(assignedList);
                        }
                    } else if (!resultModel.isResult()) {


                        showToastMessage("" + resultModel.getMessage());
                    }


                } catch (Exception e) {
                    // Any exception here, such as a null body or JSON that doesn't match, ends in
                    // the generic error toast instead of a crash.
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
        Call<ResponseBody> call = getApiInterface().getBusinessServices(businessId);
        callPostApi(BusinessServiceActivity.this, call, libraryResultManager);

    }

    //Function to set data on view
    private void setDataOnView(ArrayList<ServiceModel> assignedList) {
        total_price.setText(getString(R.string.Rs) + "0");
        // A new adapter is built on each successful fetch from the fresh list and the current
        // listChecked, replacing the previous one.
        mAdapter = new BusinessServiceAdapter(assignedList, listChecked);
        listService.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mAdapter.setOnCheckBoxListener(new CheckedClickListner() {
            @Override
            public void onCheckedStatusChange(ArrayList<ServiceModel> selectedList) {
                // The list passed in replaces the field outright, so setPriceOnView always totals
                // whatever the adapter reports.
                listChecked = selectedList;

                setPriceOnView();
            }
        });

        mAdapter.setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Item clicks are not handled

            }
        });

        // Totals any selection carried into the new adapter, right after the reset to zero above.
        setPriceOnView();

    }

    // funtion to calcualte the total price from selected services
    private void setPriceOnView() {
        // Example: rates "120.50" and " 80" are trimmed and summed to 200.50, shown as the Rs
        // string followed by 200.50; BigDecimal keeps decimal rates exact where double would
        // drift.
        BigDecimal totalPrice = BigDecimal.ZERO;
        try {
            if (listChecked != null || listChecked.size() != 0) {
                for (ServiceModel model : listChecked) {

                    totalPrice = totalPrice.add(new BigDecimal(model.getRate().trim()));

                }
            }
        } catch (Exception e) {
            // A null or non-numeric rate throws from trim or the BigDecimal constructor; the error
            // toast appears and the sum reached before that rate is still shown.
            e.printStackTrace();
            showToastMessage(getString(R.string.error_occured));
        }
        total_price.setText(getString(R.string.Rs) + totalPrice.toPlainString());

    }


    ////function to check validation on data
    private boolean isValidData() {

        boolean isValidData = true;

        // Only null is rejected; the snackbar anchors on the list view.
        if (businessId == null) {
            //Business id is missing
            showSnakeBar(getResources().getString(R.string.error_occured), listService);
            isValidData = false;
        }
        return isValidData;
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

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Only the cart button is registered with this listener, in setVars.
            case R.id.add_to_card:
                checkAddToCartCondition();
                break;
        }
    }

    //To check condition to add item into card
    private void checkAddToCartCondition() {
        // Same order as the service fetch: the non-empty cart check runs only after the
        // connectivity check passes, and onRetry repeats the whole check.
        if (checkApiInternet(BusinessServiceActivity.this, add_toCart, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkAddToCartCondition();
            }
        }) && isValidCart()) {

            addToCart();
        }

    }

    // add to cart method
    private void addToCart() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(BusinessServiceActivity.this);
        transparentProgressDialogView.show();
        ArrayList<String> ids = new ArrayList<>();

        // Ids keep listChecked's order; for ticked services with ids 3 and 7, paramIds becomes
        // "3,7".
        for (ServiceModel model : listChecked) {
            ids.add(model.getsId());
        }

        // Declared final so the callback below can capture it when building the PlaceOrderActivity
        // payload.
        final String paramIds = TextUtils.join(",", ids);
        Log.d("Total Id", paramIds);

        RetrofitLibraryResultManager libraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {

                    transparentProgressDialogView.dismiss();


                    int code = response.code();
                    Log.d("Response Code", code + ">>");

                    String result = response.body().string();
                    Log.d("Result", result + ">>");
                    Gson gson = new Gson();
                    BasicResultResponseModel resultModel = gson.fromJson(result, BasicResultResponseModel.class);
                    if (resultModel.isResult()) {
                        // With the example above, a total of 200.50 and business id 12 yield the
                        // payload "200.50@3,7@12".
                        AddToCartModel model = gson.fromJson(result, AddToCartModel.class);

                        // Total price, service ids and business id joined by "@"
                        goToActivity(BusinessServiceActivity.this, PlaceOrderActivity.class, false, model.getTotalPrice() + "@" + paramIds + "@" + businessId);
                    } else if (!resultModel.isResult()) {


                        showToastMessage("" + resultModel.getMessage());
                    }


                } catch (Exception e) {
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
        Call<ResponseBody> call = getApiInterface().addToCart(paramIds);
        callPostApi(BusinessServiceActivity.this, call, libraryResultManager);

    }

    // to check validation on add to cart
    private boolean isValidCart() {

        boolean isValidCart = true;

        // An empty selection fails silently: no snackbar or toast is shown and no request is sent.
        if (listChecked.isEmpty()) {
            //No service is selected
            isValidCart = false;
        }
        return isValidCart;
    }
}
