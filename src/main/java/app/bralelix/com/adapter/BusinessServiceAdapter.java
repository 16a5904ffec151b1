/*
 * Binds a list of services into rows that show a name, a price prefixed with the Rs string, a
 * network image and a selection checkbox. The selection is kept in listChecked, a list shared with
 * the caller, where entries are matched by service id ignoring case. Each add or remove reports
 * the whole selection to the CheckedClickListner. The checkbox listener set in onBindViewHolder
 * replaces the one set in the holder's constructor, so once a row is bound only the bound listener
 * updates the selection.
 */
package app.bralelix.com.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.bralelix.com.R;
import app.bralelix.com.application.AppController;
import app.bralelix.com.model.ServiceModel;
import app.bralelix.com.uniInterface.CheckedClickListner;
import app.bralelix.com.uniInterface.MyClickListener;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class BusinessServiceAdapter extends RecyclerView.Adapter<BusinessServiceAdapter.DataObjectHolder> {
    private static String LOG_TAG = "ServiceAdapter";
    /**
     * Must be set before any row is tapped, because onClick calls it with no null check.
     */
    private MyClickListener myClickListener;
    /**
     * Must be set before the user toggles a checkbox, because both checkbox listeners call it with
     * no null check.
     */
    private CheckedClickListner checkedClickListner;
    /**
     * Replaced by the constructor with the caller's list. The caller's list is therefore the one
     * that gets mutated.
     */
    private ArrayList<ServiceModel> listChecked = new ArrayList<>();
    private ArrayList<ServiceModel> mDataset;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
    public void setOnCheckBoxListener(CheckedClickListner checkedClickListner){
        this.checkedClickListner=checkedClickListner;
    }

    /**
     * Holds one row's views. Its own onCheckedChanged is attached at construction and runs only
     * until onBindViewHolder installs a replacement.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        TextView name;
        TextView price;
        NetworkImageView backgroundImage;
        private CheckBox checkBox;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.service_name);
            price = (TextView) itemView.findViewById(R.id.service_price);
            backgroundImage = (NetworkImageView) itemView.findViewById(R.id.service_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.service_select_button);
            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getPosition(), v);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Same id scan as isItemChecked, but the row's service is read through getPosition at
            // the moment of the change.
            boolean isChecked=false;
            if(listChecked!=null&&listChecked.size()>0){
                Iterator<ServiceModel> iter=listChecked.iterator();
                while(iter.hasNext()){
                    ServiceModel model= iter.next();
                    if(model.getsId().equalsIgnoreCase(mDataset.get(getPosition()).getsId())){
                        Log.d("checked","called");
                        isChecked=true;
                    }
                }
            }
            // A check adds the row's service only when no entry with its id exists, and an uncheck
            // acts only when one does, so a repeated event for the same state changes nothing.
            if(compoundButton.isChecked()){
                if (!isChecked) {
                    Log.d("price","called");
                    listChecked.add(mDataset.get(getPosition()));
                    checkedClickListner.onCheckedStatusChange(listChecked);
                }
            }else{
                if(isChecked){
                    Log.d("price","called");
                    listChecked.remove(getPosition());
                    checkedClickListner.onCheckedStatusChange(listChecked);
                }
            }
        }
    }

    /**
     * myDataset is kept by reference as well, so addItem and deleteItem change the caller's list.
     */
    public BusinessServiceAdapter(ArrayList<ServiceModel> myDataset,ArrayList<ServiceModel> listCheck) {
        mDataset = myDataset;
        listChecked =listCheck;
}

    @Override
    public BusinessServiceAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_item_design, parent, false);

        return new BusinessServiceAdapter.DataObjectHolder(view);
    }



    @Override
    public void onBindViewHolder(final BusinessServiceAdapter.DataObjectHolder holder, final int position) {
        holder.name.setText(mDataset.get(position).getsName().trim());
        // Only the rate is trimmed, and it is appended straight after the Rs string with no space;
        // a rate of " 250 " adds "250".
        holder.price.setText(holder.price.getContext().getString(R.string.Rs)+mDataset.get(position).getRate().trim());
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        // The listener shows uni_logo while the image loads and the alert icon if the load fails.
        imageLoader.get(mDataset.get(position).getImage(), ImageLoader.getImageListener(holder.backgroundImage, R.mipmap.uni_logo, android.R.drawable.ic_dialog_alert));
        holder.backgroundImage.setImageUrl(mDataset.get(position).getImage(), imageLoader);
        // This only ever sets the box to checked; an item not in the selection leaves the box as
        // the holder had it. The item is already selected here, so whichever listener is attached
        // when this fires adds nothing.
        if(isItemChecked(mDataset.get(position))){
            holder.checkBox.setChecked(true);
        }

        // Replaces the holder's constructor listener on every bind. The position is read with
        // getAdapterPosition when the box changes, not captured at bind time, so later inserts and
        // removals are respected.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    Log.d("price",""+listChecked.size()+isItemChecked(mDataset.get(holder.getAdapterPosition())));
                    if (!isItemChecked(mDataset.get(holder.getAdapterPosition()))) {
                        listChecked.add(mDataset.get(holder.getAdapterPosition()));
                        checkedClickListner.onCheckedStatusChange(listChecked);
                        Log.d("price","called");
                    }
                }else{
                    Log.d("price",""+listChecked.size()+isItemChecked(mDataset.get(holder.getAdapterPosition())));
                    if (isItemChecked(mDataset.get(holder.getAdapterPosition()))) {
                        Log.d("Index", "" + isItemChecked(mDataset.get(holder.getAdapterPosition())));
                        // getItemPos returns the first entry with the same id; isItemChecked has
                        // just confirmed that one exists, so its not-found value is not reached
                        // here.
                        listChecked.remove(getItemPos(mDataset.get(holder.getAdapterPosition())));
                        checkedClickListner.onCheckedStatusChange(listChecked);
                    }
                }
            }
        });
    }
    /**
     * Scans the whole selection comparing ids with equalsIgnoreCase and does not stop at the first
     * match; a null or empty selection gives false. Example: selection ids ["s1","S7"] and item
     * "s7" gives true.
     */
    private boolean isItemChecked(ServiceModel serviceModel){
        boolean isChecked=false;
        if(listChecked!=null&&listChecked.size()>0){
            Iterator<ServiceModel> iter=listChecked.iterator();
            while(iter.hasNext()){
                ServiceModel model= iter.next();
                if(model.getsId().equalsIgnoreCase(serviceModel.getsId())){
                    Log.d("checked","called");
                    isChecked=true;
                }
            }
        }
        return isChecked;
    }
    /**
     * Returns the index of the first entry whose id matches ignoring case. With ids ["a","b","c"],
     * "b" gives 1. An absent id counts up to the list size, 3 here, and a null or empty selection
     * gives 0.
     */
    private int getItemPos(ServiceModel serviceModel){
        int itemPos=0;
        if(listChecked!=null&&listChecked.size()>0){
            Iterator<ServiceModel> iter=listChecked.iterator();
            while(iter.hasNext()){
                ServiceModel model= iter.next();
                if(model.getsId().equalsIgnoreCase(serviceModel.getsId())){
                    Log.d("checked","called");
                    return itemPos;
                }
                itemPos++;
            }
        }
        return itemPos;
    }

    /**
     * index must lie in 0..size, or ArrayList throws; only that slot is notified.
     */
    public void addItem(ServiceModel dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * index must lie in 0..size-1. listChecked is not touched, so a removed service that was
     * selected stays in the selection.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }
    public ServiceModel getItem(int index) {
        return mDataset.get(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    /**
     * Ids are just positions, so an item's id changes when rows are inserted or removed before it.
     */
    @Override
    public long getItemId (int position){
        return position;
    }

    /**
     * Each position is its own view type, so a recycled holder is only rebound at the same index.
     * onCreateViewHolder ignores the type and inflates the same layout for every row.
     */
    @Override
    public int getItemViewType (int position){
        return position;
    }

}
