/*
 * Lists businesses for the customer city and area held in BasicConstant, and opens a business's
 * services when a row is tapped. onCreateView inflates the layout, initVars finds the
 * RecyclerView, and setVars sets its layout manager and dividers. onResume runs on every return to
 * the screen: it refreshes the title bar and fetches again. The fetch first goes through
 * checkApiInternet with a retry callback, then shows a progress dialog, hands the request to
 * callPostApi, and on success builds a new ItemRecyclerAdapter from the parsed list.
 */
package app.bralelix.com.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.bralelix.com.R;
import app.bralelix.com.activity.BusinessServiceActivity;
import app.bralelix.com.activity.ChooseLocationActivity;
import app.bralelix.com.activity.HomeActivity;
import android.support.v7.widget.DividerItemDecoration;
import app.bralelix.com.adapter.ItemRecyclerAdapter;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.BusinessJsonModel;
import app.bralelix.com.model.BusinessModel;
import app.bralelix.com.uniInterface.MyClickListener;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class BookAnAppointmentFragment extends BralelixFragment {
    private View bookView;
    private RecyclerView listBusiness;
    private ItemRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        bookView = inflater.inflate(R.layout.fragment_book_an_appointment, container, false);
        initVars();
        setVars();
        return bookView;
    }

    @Override
    protected void initVars() {
        listBusiness = (RecyclerView) bookView.findViewById(R.id.book_list_recycler);
    }

    @Override
    protected void setVars() {
        setRecyclerData();
    }


    /**
     * Rows run vertically with a divider between them. setHasFixedSize tells the RecyclerView that
     * changes to the adapter's content do not change its own size.
     */
    private void setRecyclerData() {
        // use a linear layout manager
        listBusiness.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listBusiness.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        listBusiness.addItemDecoration(itemDecoration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the location action
        // does not appear.
        setHasOptionsMenu(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        updateTitleBar();
        // The statics are read on each resume, so a city or area changed while another screen was
        // on top is picked up on return.
        checkFetchBusinessCondition(BasicConstant.CUSTOMER_CITY, BasicConstant.CUSTOMER_AREA);
    }

    /**
     * The cast throws if the host is not a HomeActivity, and getActivity is null once detached;
     * the catch swallows both and leaves the title unchanged. With area "North" and city
     * "Springfield" the title reads "North, Springfield". An empty area shows the default title
     * even when a city is set.
     */
    private void updateTitleBar() {
        try {
            if (BasicConstant.CUSTOMER_AREA.length() != 0) {
                ((HomeActivity) getActivity()).setTitlebarInCenter(BasicConstant.CUSTOMER_AREA + ", " + BasicConstant.CUSTOMER_CITY);
            } else {
                ((HomeActivity) getActivity()).setTitlebarInCenter(getString(R.string.nav_book_an_appointment));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry callback captures this call's city and area, so a retry fetches the same location
     * even if the statics have changed since.
     */
    private void checkFetchBusinessCondition(final String city, final String area) {
        if (checkApiInternet(getActivity(), getView(), new NoInternetManager() {
            @Override
            public void onRetry() {
                checkFetchBusinessCondition(city, area);
            }
        }))
            fetchBusiness(city, area);
    }

    private void fetchBusiness(final String city, final String area) {

        // Shown before the request and dismissed first in both callbacks, so the dialog closes
        // whichever callback runs.
        final ProgressDialog transparentProgressDialogView = getProgressDialog(getActivity());
        transparentProgressDialogView.show();

        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");

                    // Retrofit gives a null body for non-2xx responses. That throws here, and the
                    // catch below reports an error.
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson = new Gson();

                    // The body is parsed twice: first only for the result flag and message, then,
                    // when the flag is true, as BusinessJsonModel for the list.
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);

                    if (basicResultResponseModel.isResult()) {
                        BusinessJsonModel jsonModel = gson.fromJson(responseData, BusinessJsonModel.class);
                        final ArrayList<BusinessModel> business = jsonModel.getBusinessModels();
                        setBusinessOnWidget(business);

                    } else if (!basicResultResponseModel.isResult()) {
                        showToastMessage("" + basicResultResponseModel.getMessage());
                    }

                } catch (Exception e) {
                    // Null bodies, malformed JSON and a null parse result from an empty body all
                    // land here and show one generic message.
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String error) {
                transparentProgressDialogView.dismiss();
                // A null error closes the dialog without showing a toast.
                if (error != null) {
                    showToastMessage(error);
                }
            }
        };


        // getBusiness takes the city, the area and the gender of the user saved in preferences;
        // the call and both callbacks are then handed to callPostApi.
        Call<ResponseBody> call = getApiInterface().getBusiness(city, area, new SaveUserDataInPreference(getActivity()).getUser().getGender());
        callPostApi(getActivity(), call, retrofitLibraryResultManager);
    }

    /**
     * Each successful fetch replaces the adapter with a new one. The click handler indexes the
     * same list the adapter was built from, so a tapped position maps to its business, whose id is
     * turned into a string for goToActivity.
     */
    private void setBusinessOnWidget(final ArrayList<BusinessModel> business) {
        mAdapter = new ItemRecyclerAdapter(business);
        listBusiness.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                goToActivity(getActivity(), BusinessServiceActivity.class, false, "" + business.get(position).getbId());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Going to ChooseLocationActivity and coming back runs onResume again, which reloads
            // the title and the business list.
            case R.id.action_location:
                goToActivity(getActivity(), ChooseLocationActivity.class, false, null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
