package app.bralelix.com.adapter;

import app.bralelix.com.model.ExpertModel;

import java.util.ArrayList;

/**
 * Expert advice rows: a title and a description each, as career rows.
 */
public class ExpertAdviceAdapter extends CarrierAdapter {

    public ExpertAdviceAdapter(ArrayList<ExpertModel> myDataset) {
        super(myDataset);
    }
}
