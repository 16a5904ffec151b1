/*
 * Binds business entries into rows that show the name, phone, address, rating and a network image
 * one third of the device height tall. Each holder sizes its image once, when it is created, and
 * forwards taps by position to the MyClickListener set through setOnItemClickListener. The dataset
 * list is held by reference, so addItem and deleteItem change the caller's list.
 */
package app.bralelix.com.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bralelix.com.R;
import app.bralelix.com.application.AppController;
import app.bralelix.com.model.BusinessModel;
import app.bralelix.com.uniInterface.MyClickListener;
import app.bralelix.com.utilies.DeviceDimensionsCalculator;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class ItemRecyclerAdapter extends RecyclerView.Adapter<ItemRecyclerAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<BusinessModel> mDataset;
    /**
     * Must be set before a row is tapped, because onClick calls it with no null check.
     */
    private MyClickListener myClickListener;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView time;
        TextView address;
        RatingBar itemRating;
        NetworkImageView backgroundImage;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name);
            time = (TextView) itemView.findViewById(R.id.item_time);
            address = (TextView) itemView.findViewById(R.id.item_short_add);
            itemRating = (RatingBar) itemView.findViewById(R.id.item_rating);
            backgroundImage = (NetworkImageView) itemView.findViewById(R.id.item_background_image);
            setImageDimens(backgroundImage);
            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        /**
         * Runs once per holder from the constructor, not on each bind. The int cast applies to the
         * height before the division, so the division is integer: a height of 1920 gives 640, and
         * 1000 gives 333. The image's parameters must be RelativeLayout.LayoutParams, or the cast
         * throws.
         */
        private void setImageDimens(NetworkImageView backgroundImage) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
            layoutParams.height = ((int) new DeviceDimensionsCalculator(backgroundImage.getContext()).calculateDeviceDimens().getDeviceHeight() / 3);
            backgroundImage.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    public ItemRecyclerAdapter(ArrayList<BusinessModel> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_design, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.name.setText(mDataset.get(position).getName().trim());
        // The time view is filled with the phone value.
        holder.time.setText(mDataset.get(position).getPhone().trim());
        holder.address.setText(mDataset.get(position).getAddress().trim());
        // Example: " 4.5 " trims to a rating of 4.5. An unparsable or null rating throws and falls
        // back to 2.5.
        try {
            holder.itemRating.setRating(Float.valueOf(mDataset.get(position).getRating().trim()));
        } catch (Exception e) {
            holder.itemRating.setRating(2.5f);
        }
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        // Shows uni_logo while the image loads and the alert icon if the load fails.
        imageLoader.get(mDataset.get(position).getImage(), ImageLoader.getImageListener(holder.backgroundImage, R.mipmap.uni_logo, android.R.drawable.ic_dialog_alert));
        holder.backgroundImage.setImageUrl(mDataset.get(position).getImage(), imageLoader);
    }

    /**
     * index must lie in 0..size, or ArrayList throws.
     */
    public void addItem(BusinessModel dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Ids are positions, so an item's id shifts when rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so recycled holders are only rebound at the same index.
     * Every new type gets a new row from onCreateViewHolder, which ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
