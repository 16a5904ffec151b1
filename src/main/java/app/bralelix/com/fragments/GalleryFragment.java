/*
 * onCreateView inflates the layout and finds the grid. onResume then checks connectivity and
 * either requests the images or shows the no-internet snackbar, whose Retry repeats the same
 * check. The request runs under a progress dialog, reads the body once as text, and parses it
 * twice with Gson: first for the shared result flag, then, on success, for the image list. That
 * list becomes a new GalleryAdapter set on the grid.
 */
package app.bralelix.com.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.bralelix.com.R;
import app.bralelix.com.adapter.GalleryAdapter;
import app.bralelix.com.model.BasicResultResponseModel;
import app.bralelix.com.model.GalleryInfoModel;
import app.bralelix.com.uniInterface.NoInternetManager;
import app.bralelix.com.uniInterface.RetrofitLibraryResultManager;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the gallery's entries in a grid. The list is fetched again every time the fragment
 * resumes.
 */
public class GalleryFragment extends BralelixFragment {
    /**
     * Kept so the grid can be found and so the no-internet snackbar has a view to anchor to.
     */
    private View galleryView;
    private GridView galleryGrid;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        galleryView = inflater.inflate(R.layout.fragment_gallery, container, false);
        initVars();
        setVars();
        return galleryView;
    }

    @Override
    protected void initVars() {
        galleryGrid = (GridView) galleryView.findViewById(R.id.gallery_grid);
    }

    /**
     * Nothing to prepare: the grid receives its adapter only when the data arrives.
     */
    @Override
    protected void setVars() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkGalleryCondition();
    }

    private void checkGalleryCondition() {
        // Retry calls this method again, so every retry rechecks the connection before fetching.
        if (checkApiInternet(getActivity(), galleryView, new NoInternetManager() {
            @Override
            public void onRetry() {
                checkGalleryCondition();
            }
        })) {
            getGalleryData();
        }
    }

    private void getGalleryData() {
        // A new dialog is made for each request, and both callbacks dismiss it.
        final ProgressDialog transparentProgressDialogView = getProgressDialog(getActivity());
        transparentProgressDialogView.show();

        RetrofitLibraryResultManager retrofitLibraryResultManager = new RetrofitLibraryResultManager() {
            @Override
            public void onSuccessResultGet(Response<ResponseBody> response) {
                try {
                    // Dismissed before anything can throw, so a failure below still leaves the
                    // dialog closed.
                    transparentProgressDialogView.dismiss();
                    // The body can be read only once, so the text is kept and reused for both
                    // parses.
                    String responseData = response.body().string();
                    Gson gson = new Gson();
                    // Only the flag and message are read here; the list is parsed from the same
                    // text only when the flag is true.
                    BasicResultResponseModel basicResultResponseModel = gson.fromJson(responseData, BasicResultResponseModel.class);
                    if (basicResultResponseModel.isResult()) {
                        GalleryInfoModel galleryInfoModel = gson.fromJson(responseData, GalleryInfoModel.class);
                        galleryGrid.setAdapter(new GalleryAdapter(getActivity(), galleryInfoModel.getListGallery()));
                    } else {
                        // The empty-string prefix turns a null message into the text "null", which
                        // is shown, where showToastMessage would otherwise skip a null.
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

        // The call is built from the shared API interface and handed to callPostApi, which runs it
        // through RetroApiCaller with the callbacks above.
        Call<ResponseBody> call = getApiInterface().getImages();
        callPostApi(getActivity(), call, retrofitLibraryResultManager);
    }
}
