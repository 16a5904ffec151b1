/*
 * Fetches ExpertModel entries from the getExpertAdvice endpoint and lists them in a vertical
 * RecyclerView. The RecyclerView is looked up and given its layout manager once in onCreateView.
 * Each onResume checks connectivity through checkApiInternet and then fetches, so the data is
 * reloaded every time the screen comes back. A success callback reads the result flag from one
 * parse of the body. When the flag is true it parses the body again as ExpertInfoModel and
 * installs a new ExpertAdviceAdapter.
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
import android.support.v7.widget.DividerItemDecoration;
import app.bralelix.com.adapter.ExpertAdviceAdapter;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.ExpertInfoModel;
import app.bralelix.com.model.ExpertModel;
import app.bralelix.com.uniInterface.MyClickListener;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ExpertAdviceForPGFragment extends BralelixFragment {

    private View expertView;
    private RecyclerView expertAdvice;
    private ExpertAdviceAdapter expertAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        expertView = inflater.inflate(R.layout.fragment_expert_advice_for_pg, container, false);
        initVars();
        setVars();
        return expertView;
    }

    @Override
    protected void initVars() {
        expertAdvice = (RecyclerView) expertView.findViewById(R.id.expert_recycler);
    }

    @Override
    protected void setVars() {
        setRecyclerAttri();
    }

    /**
     * Vertical rows with a divider between them; setHasFixedSize says changes to the content do
     * not resize the RecyclerView.
     */
    private void setRecyclerAttri() {
        // use a linear layout manager
        expertAdvice.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        expertAdvice.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        expertAdvice.addItemDecoration(itemDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkExpertCondition();
    }

    /**
     * Retrying re-enters this method, so the connection is checked again before each attempt; the
     * snackbar is anchored on the view kept from onCreateView.
     */
    private void checkExpertCondition() {
        if (checkApiInternet(getActivity(), expertView, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkExpertCondition();
            }
        })) {
            getExpertData();
        }
    }

    private void getExpertData() {

        // The dialog is shown before the request and dismissed first in both callbacks.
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

                    // On a false flag only the server's message is shown, and any list already
                    // displayed stays.
                    if (basicResultResponseModel.isResult()) {
                        ExpertInfoModel expertInfoModel = gson.fromJson(responseData, ExpertInfoModel.class);
                        final ArrayList<ExpertModel> listExpert = expertInfoModel.getListExpert();
                        setDataOnVariables(listExpert);

                    } else if (!basicResultResponseModel.isResult()) {
                        showToastMessage("" + basicResultResponseModel.getMessage());
                    }

                } catch (Exception e) {
                    // A null body, malformed JSON or a null parse result from an empty body all
                    // reach this catch and show the same generic message.
                    e.printStackTrace();
                    showToastMessage(getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailureResultGet(String error) {
                transparentProgressDialogView.dismiss();
                // With a null error the dialog closes and no toast appears.
                if (error != null) {
                    showToastMessage(error);
                }
            }
        };


        // No parameters are sent; the call and callbacks are handed to callPostApi.
        Call<ResponseBody> call = getApiInterface().getExpertAdvice();
        callPostApi(getActivity(), call, retrofitLibraryResultManager);
    }

    /**
     * A new adapter is created on each successful fetch and replaces the previous one.
     */
    private void setDataOnVariables(final ArrayList<ExpertModel> listCarrier) {
        expertAdapter = new ExpertAdviceAdapter(listCarrier);
        expertAdvice.setAdapter(expertAdapter);
        expertAdapter.setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {

            }
        });
    }

}
