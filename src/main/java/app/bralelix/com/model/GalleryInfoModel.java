/*
 * Gson wrapper that maps the images array to GalleryModel items; GalleryFragment hands this list
 * to GalleryAdapter.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GalleryInfoModel {
    @SerializedName("images")
    private ArrayList<GalleryModel> listGallery;

    public ArrayList<GalleryModel> getListGallery() {
        return listGallery;
    }
}
