package app.bralelix.com.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import app.bralelix.com.R;
import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.customView.NoInternetConnectionAction;
import app.bralelix.com.customView.TransparentProgressDialogView;
import app.bralelix.com.retroLib.ApiClient;
import app.bralelix.com.retroLib.ApiInterface;
import app.bralelix.com.retroLib.InternetConnectionDetector;
import app.bralelix.com.retroLib.RetroApiCaller;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Base of the home screen's fragments, with the same helpers BralelixActivity gives the
 * activities.
 */
public abstract class BralelixFragment extends Fragment {

    /*init the variables of the fragment in this method*/
    protected abstract void initVars();

    /*set the variables of the fragment in this method*/
    protected abstract void setVars();

    /**
     * Returns false and shows the no-internet snackbar, whose Retry calls onRetry.
     */
    protected boolean checkApiInternet(Context context, View snackBarUtilisedView, NoInternetManager noInternetManager) {
        if (new InternetConnectionDetector(context).isConnectingToInternet()) {
            return true;
        }
        new NoInternetConnectionAction(context).noInternetConnectionHandler(snackBarUtilisedView, noInternetManager);
        return false;
    }

    protected ProgressDialog getProgressDialog(Context context) {
        return new TransparentProgressDialogView(context).getTransparentDialog();
    }

    protected void showToastMessage(String message) {
        if (message != null && getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected ApiInterface getApiInterface() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    protected void callPostApi(Context context, Call<ResponseBody> bodyCall, RetrofitLibraryResultManager retrofitLibraryResultManager) {
        RetroApiCaller.getInstance(context).onMethodCall(bodyCall, retrofitLibraryResultManager);
    }

    /**
     * The data goes in as intent_data; with removeHistory the new screen starts a fresh task.
     */
    protected void goToActivity(Context context, Class aClass, boolean removeHistory, String data) {
        Intent intent = new Intent(context, aClass);
        if (data != null) {
            intent.putExtra(BasicConstant.DATA_TRANSFER, data);
        }
        if (removeHistory) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
