/*
 * The adapter keeps the list it was given and binds each position to an info_item_design row. The
 * wildcard type lets a subclass pass a list of any CarrierModel subtype, such as ExpertModel. Each
 * holder registers itself as its row's click listener and forwards the row's position to the
 * listener set through setOnItemClickListener.
 */
package app.bralelix.com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bralelix.com.R;
import app.bralelix.com.model.CarrierModel;
import app.bralelix.com.uniInterface.MyClickListener;

import java.util.ArrayList;

/**
 * Career rows, each with a title and a description; ExpertAdviceAdapter shows advice the same way.
 */
public class CarrierAdapter extends RecyclerView.Adapter<CarrierAdapter.DataObjectHolder> {
    /**
     * The caller's list is stored, not copied, so later changes to it show only after the adapter
     * is notified.
     */
    private ArrayList<? extends CarrierModel> mDataset;
    private MyClickListener myClickListener;

    /**
     * Set this before rows can be tapped, since onClick calls the listener directly.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView description;

        public DataObjectHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.info_title);
            description = (TextView) itemView.findViewById(R.id.info_description);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the holder's current position, which callers use as an index into
            // the same list.
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    public CarrierAdapter(ArrayList<? extends CarrierModel> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_item_design, parent, false);
        return new DataObjectHolder(view);
    }

    /**
     * Both texts come from the item at this position, so the row always reflects the list's
     * current content.
     */
    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.title.setText(mDataset.get(position).getTitle());
        holder.description.setText(mDataset.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
