/*
 * Fetches CarrierModel items from the getCarriers endpoint and shows them in a vertical
 * RecyclerView. Views are found and configured once in onCreateView. onResume, which runs on every
 * return to the screen, checks connectivity through checkApiInternet and then requests the data.
 * The response is parsed once into BasicResultResponseModel to read the result flag and message.
 * Only when that flag is true is it parsed again into CarrierInfoModel, whose list gets a fresh
 * CarrierAdapter.
 */
package app.bralelix.com.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bralelix.com.R;
import app.bralelix.com.adapter.CarrierAdapter;
import android.support.v7.widget.DividerItemDecoration;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.CarrierInfoModel;
import app.bralelix.com.model.CarrierModel;
import app.bralelix.com.uniInterface.MyClickListener;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CarrierOptionFragment extends BralelixFragment {
    private View carrierView;
    private CarrierAdapter jobAdapter;
    private RecyclerView jobRecyclerView;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        carrierView = inflater.inflate(R.layout.fragment_carrier_option, container, false);
        initVars();
        setVars();
        return carrierView;
    }

    @Override
    protected void initVars() {
        jobRecyclerView = (RecyclerView) carrierView.findViewById(R.id.carrier_recycler);
    }

    @Override
    protected void setVars() {
        setDataAdapter();
    }

    /**
     * Lays rows out vertically with dividers; setHasFixedSize says changes to the list content do
     * not resize the RecyclerView itself.
     */
    private void setDataAdapter() {
        // use a linear layout manager
        jobRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        jobRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        jobRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkCarrierOptionCondition();
    }

    /**
     * The retry callback calls this same method, so each retry checks the connection again before
     * fetching. The snackbar is anchored on the view kept from onCreateView.
     */
    private void checkCarrierOptionCondition() {
        if (checkApiInternet(getActivity(), carrierView, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkCarrierOptionCondition();
            }
        })) {
            getCarrierData();
        }
    }


    private void getCarrierData() {

        // Shown before the request and closed at the start of either callback.
        final ProgressDialog transparentProgressDialogView = getProgressDialog(getActivity());
        transparentProgressDialogView.show();

        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    transparentProgressDialogView.dismiss();
                    Log.d("Response Code", response.code() + ">>");

                    // A null body on a non-2xx response throws here and is reported as an error by
                    // the catch.
                    String responseData = response.body().string();
                    Log.d("Result", responseData + ">>");
                    Gson gson = new Gson();

                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);

                    // A false flag shows the server's message and leaves any list already on
                    // screen as it is.
                    if (basicResultResponseModel.isResult()) {
                        CarrierInfoModel carrierInfoModel = gson.fromJson(responseData, CarrierInfoModel.class);
                        final ArrayList<CarrierModel> listCarrier = carrierInfoModel.getListCarrier();
                        setDataOnVariables(listCarrier);

                    } else if (!basicResultResponseModel.isResult()) {
                        showToastMessage("" + basicResultResponseModel.getMessage());
                    }

                } catch (Exception e) {
                    // A null body, malformed JSON or a null parse result from an empty body all
                    // end here with one generic message.
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String error) {
                transparentProgressDialogView.dismiss();
                // A null error only closes the dialog.
                if (error != null) {
                    showToastMessage(error);
                }
            }
        };


        // The request takes no parameters; the call and both callbacks go to callPostApi.
        Call<ResponseBody> call = getApiInterface().getCarriers();
        callPostApi(getActivity(), call, retrofitLibraryResultManager);
    }

    /**
     * Every successful fetch builds a new adapter in place of the old one, so the list shows only
     * the latest response.
     */
    private void setDataOnVariables(final ArrayList<CarrierModel> listCarrier) {
        jobAdapter = new CarrierAdapter(listCarrier);
        jobRecyclerView.setAdapter(jobAdapter);
        jobAdapter.setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {

            }
        });
    }

}
