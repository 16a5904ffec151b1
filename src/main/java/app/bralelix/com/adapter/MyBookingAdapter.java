/*
 * Shows a list of MyOrderModel orders as booking rows in a RecyclerView. The constructor reverses
 * the caller's list in place, and the adapter keeps that same ArrayList, so addItem, deleteItem
 * and any outside change all act on one shared list. onCreateViewHolder inflates a row, and
 * DataObjectHolder caches its views and turns a tap into a MyClickListener call with the row's
 * position. onBindViewHolder fills in the time, price, status badge, cart ID and icon, loading the
 * icon through the ImageLoader held by the AppController singleton.
 */
package app.bralelix.com.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bralelix.com.R;
import app.bralelix.com.application.AppController;
import app.bralelix.com.model.MyOrderModel;
import app.bralelix.com.uniInterface.MyClickListener;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Collections;

public class MyBookingAdapter extends RecyclerView.Adapter<MyBookingAdapter.DataObjectHolder> {

    private static String LOG_TAG = "BookingRecyclerViewAdapter";
    /**
     * Every holder reads this through the outer adapter, and onClick calls it with no null check,
     * so it must be set before the first row is tapped.
     */
    private MyClickListener myClickListener;
    private ArrayList<MyOrderModel> mDataset;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        AppCompatTextView saloonName;
        AppCompatTextView bookingStatus;
        AppCompatTextView bookingPrice;
        AppCompatTextView bookingTime;

        NetworkImageView icon;

        public DataObjectHolder(View itemView) {
            super(itemView);
            saloonName = (AppCompatTextView) itemView.findViewById(R.id.booking_saloon_name);
            bookingStatus = (AppCompatTextView) itemView.findViewById(R.id.booking_status);
            bookingPrice = (AppCompatTextView) itemView.findViewById(R.id.booking_price);
            bookingTime = (AppCompatTextView) itemView.findViewById(R.id.booking_time);
            icon = (NetworkImageView) itemView.findViewById(R.id.my_booking_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getPosition(), v);
        }

    }

    public MyBookingAdapter(ArrayList<MyOrderModel> myDataset) {
        mDataset = myDataset;
        // Collections.reverse works in place, so the caller's list is reversed too; for orders A,
        // B, C the rows show C, B, A.
        Collections.reverse(mDataset);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_item_design, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

        // Date and time are joined with one space, so a date string D and a time string T display
        // as "D T".
        holder.bookingTime.setText(mDataset.get(position).getAppointmentDate() + " " + mDataset.get(position).getAppointmentTime());

        holder.bookingPrice.setText("\u20b9" + mDataset.get(position).getTotalPrice());

        // The status string must parse as an integer, or NumberFormatException escapes
        // onBindViewHolder. Codes 0 to 4 each get a label and a color. Any other number, such as 7
        // or -1, falls to the default and shows as Pending in the same orange as code 0.
        switch (Integer.parseInt(mDataset.get(position).getStatus())) {
            case 0:
                holder.bookingStatus.setText("Pending");
                holder.bookingStatus.setBackgroundColor(ContextCompat.getColor(holder.bookingStatus.getContext(), R.color.bright_orange));
                break;
            case 1:
                holder.bookingStatus.setText("Approved");
                holder.bookingStatus.setBackgroundColor(ContextCompat.getColor(holder.bookingStatus.getContext(), R.color.green_color));
                break;
            case 2:
                holder.bookingStatus.setText("Rejected");
                holder.bookingStatus.setBackgroundColor(ContextCompat.getColor(holder.bookingStatus.getContext(), R.color.red));
                break;
            case 3:
                holder.bookingStatus.setText("Cancelled");
                holder.bookingStatus.setBackgroundColor(ContextCompat.getColor(holder.bookingStatus.getContext(), R.color.red));
                break;
            case 4:
                holder.bookingStatus.setText("Served");
                holder.bookingStatus.setBackgroundColor(ContextCompat.getColor(holder.bookingStatus.getContext(), R.color.yellow));
                break;
            default:
                holder.bookingStatus.setText("Pending");
                holder.bookingStatus.setBackgroundColor(ContextCompat.getColor(holder.bookingStatus.getContext(), R.color.bright_orange));
                break;
        }

        // The name view is filled with the order's cart ID.
        holder.saloonName.setText(mDataset.get(position).getCartID());

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // The listener shows the uni_logo mipmap while loading and the system alert icon on error.
        // setImageUrl then binds the same URL through the same loader, so every row shows one
        // image.
        imageLoader.get("https://www.flytap.com/-/media/Flytap/reserved-area/benefits/check-in.svg",
                ImageLoader.getImageListener(holder.icon, R.mipmap.uni_logo,
                        android.R.drawable.ic_dialog_alert));
        holder.icon.setImageUrl("https://www.flytap.com/-/media/Flytap/reserved-area/benefits/check-in.svg", imageLoader);

    }

    /**
     * index must be between 0 and the list size, or ArrayList throws. notifyItemInserted reports
     * only that one row, so the RecyclerView can animate it instead of rebinding every row.
     */
    public void addItem(MyOrderModel dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * The index must be below the list size, and the rows after it move up by one.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Ids are positions, so an item's id changes when rows before it are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
