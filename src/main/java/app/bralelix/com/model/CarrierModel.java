/*
 * A title and a description, read by Gson under the same key names; ExpertModel reuses both
 * fields.
 */
package app.bralelix.com.model;

public class CarrierModel {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
