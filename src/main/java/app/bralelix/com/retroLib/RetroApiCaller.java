/*
 * Runs any ApiInterface Call asynchronously and routes the outcome to a
 * RetrofitLibraryResultManager. Raw responses go to onSuccessResultGet. Network errors, or
 * exceptions thrown by that handler, become a message passed to onFailureResultGet. One shared
 * instance holds the Context used to read those message strings.
 */
package app.bralelix.com.retroLib;

import android.content.Context;

import app.bralelix.com.R;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetroApiCaller {
	private Context context;
	private static RetroApiCaller apiCallerInstance = null;

	/**
	 * Singleton Constructor
	 */
	private RetroApiCaller(Context context) {
		this.context = context;
	}

	/**
	 * @param context
	 * @return instance of retrofit call class
	 */
	public static RetroApiCaller getInstance(Context context) {
		// The first Context passed is kept for as long as the singleton lives, and later calls
		// ignore their argument.
		if (apiCallerInstance == null)
			apiCallerInstance = new RetroApiCaller(context);
		return apiCallerInstance;
	}

	/**
	 * This method Will Call Every Method Passed In Parameter
	 *
	 * @param call
	 * @param retrofitLibraryResultManager
	 */
	public void onMethodCall(final Call<ResponseBody> call,
                             final RetrofitLibraryResultManager retrofitLibraryResultManager) {
		Callback<ResponseBody> responseCallback = new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
				// onResponse fires for any HTTP reply, including error status codes, so the
				// listener must check the status itself. Any exception it throws is reported as
				// the generic error message.
				try {
					retrofitLibraryResultManager.onSuccessResultGet(response);

				} catch (Exception e) {
					e.printStackTrace();
					retrofitLibraryResultManager.onFailureResultGet(context.getResources().getString(
							R.string.error_occured));
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				String responseMsg = null;
				// Only an IOException, such as a timeout or lost connection, gets a message. Any
				// other Throwable reaches the listener as null.
				if (t instanceof IOException) {
					responseMsg = context.getResources().getString(
							R.string.internet_too_slow);
				}
				retrofitLibraryResultManager.onFailureResultGet(responseMsg);
			}
		};
		call.enqueue(responseCallback);
	}
}
