/*
 * One gallery entry, holding only the string that Gson reads from its image_title key.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

public class GalleryModel {
    @SerializedName("image_title")
    private String imageTitle;

    public String getImageTitle() {
        return imageTitle;
    }
}
