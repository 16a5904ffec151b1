/*
 * Shows a vertical, divided list of businesses for the city and area held in BasicConstant. It
 * also offers a button to the login screen and a menu entry to the location chooser. On each
 * resume it puts the area and city in the centered title and, once the internet check passes,
 * requests the businesses, showing a progress dialog until a callback dismisses it. A response
 * with a true result flag replaces the list's adapter, and tapping a row opens
 * BusinessServiceActivity with that business's id.
 */
package app.bralelix.com.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.bralelix.com.R;
import android.support.v7.widget.DividerItemDecoration;
import app.bralelix.com.adapter.ItemRecyclerAdapter;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.BusinessJsonModel;
import app.bralelix.com.model.BusinessModel;
import app.bralelix.com.uniInterface.MyClickListener;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class WelcomePage extends BralelixActivity implements View.OnClickListener {

    private RecyclerView listBusiness;
    private AppCompatButton loginNow;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced by a new adapter on every successful fetch; rows only ever reach the list through
     * setBusinessOnWidget.
     */
    private ItemRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initVars, because its findViewById calls look the views up
        // in this layout.
        setContentView(R.layout.activity_welcome_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.welcome_toolbar);
        // Installed as the action bar so onCreateOptionsMenu inflates the home menu into this
        // toolbar.
        setSupportActionBar(toolbar);
        initVars();
        setVars();
        // Starts with the activity title; onResume may overwrite it with the chosen location.
        setTitlebarInCenter(getTitle().toString());
    }

    @Override
    protected void initVars() {
        listBusiness = (RecyclerView) findViewById(R.id.welcome_list);
        loginNow = (AppCompatButton) findViewById(R.id.go_to_login);
    }

    @Override
    protected void setVars() {
        // Row changes do not alter the RecyclerView's own size, so it can skip relayout of itself
        // when the data changes.
        listBusiness.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        listBusiness.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        listBusiness.addItemDecoration(itemDecoration);
        loginNow.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_login: {
                //go to login
                goToActivity(this, LoginActivity.class, false, null);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A null CUSTOMER_AREA throws here and is caught, and an empty one is skipped; in both
            // cases the title keeps its last value. For area "North" and city "Lakeside" the title
            // becomes "North, Lakeside".
            if (BasicConstant.CUSTOMER_AREA.length() != 0) {
                setTitlebarInCenter(BasicConstant.CUSTOMER_AREA + ", " + BasicConstant.CUSTOMER_CITY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every resume, not only at creation, so the list is fetched again with whatever
        // city and area the constants hold when the user comes back from another screen.
        checkFetchBusinessCondition(BasicConstant.CUSTOMER_CITY, BasicConstant.CUSTOMER_AREA);
    }

    private void checkFetchBusinessCondition(String city, String area) {
        // The fetch starts only when checkApiInternet returns true. onRetry, if invoked, repeats
        // this check with the same city and area instead of calling fetchBusiness directly.
        if (checkApiInternet(this, loginNow, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkFetchBusinessCondition(city, area);
            }
        }))
            fetchBusiness(city, area);
    }

    private void fetchBusiness(String city, String area) {
        // Both callbacks below capture this dialog and dismiss it, so it closes on success, on a
        // parse error and on failure alike.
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
                    // The body is parsed twice. The first pass reads only the result flag and
                    // message. The business list is parsed only when the flag is true. Any
                    // exception here, such as bad JSON, is printed and reported as an error, and
                    // the current list stays as it was.
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    if (basicResultResponseModel.isResult()) {
                        // Prefixing with "" turns a null message into the text "null" instead of
                        // throwing.
                        showToastMessage("" + basicResultResponseModel.getMessage());
                        BusinessJsonModel jsonModel = gson.fromJson(responseData, BusinessJsonModel.class);
                        final ArrayList<BusinessModel> business = jsonModel.getBusinessModels();
                        setBusinessOnWidget(business);
                    } else if (!basicResultResponseModel.isResult()) {
                        showToastMessage(basicResultResponseModel.getMessage() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));

                }
            }

            @Override
            public void onFailureResultGet(String error) {
                transparentProgressDialogView.dismiss();
                // A null error closes the dialog without showing any message.
                if (error != null) {
                    showToastMessage(error);
                }
            }
        };

        Call<ResponseBody> call = getApiInterface().getBusiness(city, area, "");
        callPostApi(this, call, retrofitLibraryResultManager);
    }

    private void setBusinessOnWidget(final ArrayList<BusinessModel> business) {


        // A fresh adapter is built around the list as received. The adapter keeps this same list
        // instance, so its addItem or deleteItem calls change it too.
        mAdapter = new ItemRecyclerAdapter(business);
        listBusiness.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mAdapter.setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The listener indexes the same list the adapter holds, so the position maps to
                // the tapped business. Its bId is passed as a string, and a null id becomes
                // "null".
                goToActivity(WelcomePage.this, BusinessServiceActivity.class, false, business.get(position).getbId() + "");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_location: {
                // The selection is still passed to the superclass, and its result is returned
                // whether or not this case matched.
                goToActivity(this, ChooseLocationActivity.class, false, null);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
