package app.bralelix.com.retroLib;

import android.os.Handler;
import android.os.Looper;

import app.bralelix.com.constant.ApiConstant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

public class ApiClient {
    private static Retrofit retrofit = null;

    /**
     * Every ApiInterface path is taken from the base URL: the system property api.base.url where
     * it is set, else ApiConstant.BASE_URL. Answers are delivered on the main thread, since every
     * caller updates its views with them.
     */
    public static Retrofit getClient() {
        String baseUrl = System.getProperty("api.base.url", ApiConstant.BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            }).build();
        }
        return retrofit;
    }
}
