/*
 * Adapts a list of GalleryModel entries for an AdapterView, showing each entry's image title in a
 * gallery_layout_design view.
 */
package app.bralelix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bralelix.com.R;
import app.bralelix.com.model.GalleryModel;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GalleryModel> listPr;

    /**
     * The list is kept by reference; getCount and getView read its current size and entries.
     */
    public GalleryAdapter(Context context,ArrayList<GalleryModel> listPrInitial){
        mContext=context;
        listPr=listPrInitial;
    }
    @Override
    public int getCount() {
        return listPr.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is reused, so the layout is inflated only when no view is handed
        // back. The inflate passes a null parent, so layout_ attributes on the layout's root are
        // ignored.
        if(convertView == null)
        {
            grid = inflater.inflate(R.layout.gallery_layout_design, null);
        }
        else
        {
            grid = convertView;
        }
        TextView text=(TextView) grid.findViewById(R.id.gallery_text);
        text.setText(listPr.get(position).getImageTitle());

        return grid;
    }
}
