/*
 * As on the gallery screen, onResume checks the connection, and when it is missing shows a
 * snackbar whose Retry repeats the check. getMyBookings sends the stored user's phone to getOrders
 * under a progress dialog, reads the body once, checks the shared result flag, and then parses the
 * order list. setDataOnVariables builds a new adapter from that list and opens
 * ServiceDetailActivity for the tapped order. Because this runs on every resume, each return to
 * the screen replaces the adapter with fresh data.
 */
package app.bralelix.com.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bralelix.com.R;
import app.bralelix.com.activity.ServiceDetailActivity;
import app.bralelix.com.adapter.MyBookingAdapter;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.MyOrderInfoModel;
import app.bralelix.com.model.MyOrderModel;
import app.bralelix.com.uniInterface.MyClickListener;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the stored user's bookings, newest first; a tap opens that booking. The list is fetched
 * again every time the fragment resumes, so a cancelled booking shows its new status.
 */
public class MyBookingFragment extends BralelixFragment {
    /**
     * Kept for finding the list view and as the anchor for the no-internet snackbar.
     */
    private View bookingView;
    private RecyclerView bookingRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        bookingView = inflater.inflate(R.layout.fragment_my_booking, container, false);
        initVars();
        setVars();
        return bookingView;
    }

    @Override
    protected void initVars() {
        bookingRecyclerView = (RecyclerView) bookingView.findViewById(R.id.my_booking_recycler);
    }

    @Override
    protected void setVars() {
        // Declares that content changes do not alter the RecyclerView's own size, so it can skip a
        // full relayout when the adapter's data changes.
        bookingRecyclerView.setHasFixedSize(true);
        bookingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider's vertical orientation matches the linear layout manager's, drawing a line
        // between rows.
        bookingRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        checkMyBookingCondition();
    }

    /**
     * Retry calls this method again, so every retry rechecks the connection before the request is
     * sent.
     */
    private void checkMyBookingCondition() {
        if (checkApiInternet(getActivity(), bookingView, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkMyBookingCondition();
            }
        })) {
            getMyBookings();
        }
    }

    private void getMyBookings() {
        final ProgressDialog transparentProgressDialogView = getProgressDialog(getActivity());
        transparentProgressDialogView.show();

        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    // Dismissed first, so an exception below still leaves the dialog closed.
                    transparentProgressDialogView.dismiss();
                    // The body can be read only once; the same text serves the flag parse and the
                    // order parse.
                    String responseData = response.body().string();
                    Gson gson = new Gson();
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    if (basicResultResponseModel.isResult()) {
                        // This second parse runs only on a true flag and reads the orders array
                        // from the same text.
                        MyOrderInfoModel orderInfoModel = gson.fromJson(responseData, MyOrderInfoModel.class);
                        setDataOnVariables(orderInfoModel.getListOrder());
                    } else {
                        // The empty-string prefix shows a null message as the text "null" instead
                        // of dropping the toast.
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
                showToastMessage(error);
            }
        };

        // The phone of the user saved in preferences selects whose bookings the backend returns.
        Call<ResponseBody> call = getApiInterface().getOrders(new SaveUserDataInPreference(getActivity()).getUser().getPhone());
        callPostApi(getActivity(), call, retrofitLibraryResultManager);
    }

    /**
     * The parameter is final because the click listener reads it later, when a row is tapped.
     */
    private void setDataOnVariables(final ArrayList<MyOrderModel> listOrder) {
        // The adapter reverses listOrder in place, so a tapped position indexes this same list.
        MyBookingAdapter bookingAdapter = new MyBookingAdapter(listOrder);
        bookingRecyclerView.setAdapter(bookingAdapter);
        // The listener is attached right after the adapter, before any row can be tapped.
        bookingAdapter.setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tapped order is serialized with Gson and passed under the shared data key,
                // and history is kept so Back returns here.
                goToActivity(getActivity(), ServiceDetailActivity.class, false, new Gson().toJson(listOrder.get(position)));
            }
        });
    }
}
