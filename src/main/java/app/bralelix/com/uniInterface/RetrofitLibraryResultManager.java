/*
 * Callback pair through which RetroApiCaller returns either a raw response or a failure message.
 */
package app.bralelix.com.uniInterface;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RetrofitLibraryResultManager {
	public void onSuccessResultGet(Response<ResponseBody> response);

	public void onFailureResultGet(String failureMessage);
}
