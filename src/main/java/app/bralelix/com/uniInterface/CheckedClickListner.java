/*
 * Single-method callback that hands a list of ServiceModel items to its implementer.
 */
package app.bralelix.com.uniInterface;

import app.bralelix.com.model.ServiceModel;

import java.util.ArrayList;

public interface CheckedClickListner {
    void onCheckedStatusChange(ArrayList<ServiceModel> serviceModels);
}
