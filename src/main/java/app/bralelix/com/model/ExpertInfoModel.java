/*
 * Gson wrapper that maps the expert_advice array to ExpertModel items, the list type
 * ExpertAdviceAdapter takes.
 */
package app.bralelix.com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExpertInfoModel {
    @SerializedName("expert_advice")
    private ArrayList<ExpertModel> listExpert;

    public ArrayList<ExpertModel> getListExpert() {
        return listExpert;
    }
}
