/*
 * Turns a list of maps into rows of the oa_list_item layout, showing the values under "Subcon",
 * "Userid" and "Subtime". refreshData swaps in a new list and addNewData appends to the current
 * one; both call notifyDataSetChanged so the view redraws.
 */
package prisaren.oa.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prisaren.oa.R;

@SuppressLint("ResourceAsColor")
public class FeedBackListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list. Passing null makes getCount
     * throw.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    public FeedBackListViewAdapter(Context context, List<Map<String, Object>> data) {
        mContext = context;
        this.data = data;
    }

    public void refreshData(List<Map<String, Object>> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void addNewData(List<Map<String, Object>> data) {
        // Appends into whichever list object is currently held. That list may be one the caller
        // still holds, so the caller sees the new items too; an unmodifiable list throws here.
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as is, and only a null convertView is inflated. Inflating with
        // a null parent ignores the layout params of the item's root.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.oa_list_item, null);
        }

        TextView tv_title = (TextView) v.findViewById(R.id.oa_tv_title);
        // Values are cast to String, so a non-String value under these keys throws
        // ClassCastException.
        tv_title.setText((String) data.get(pos).get("Subcon"));

        TextView tv_author = (TextView) v.findViewById(R.id.oa_tv_author);
        tv_author.setText((String) data.get(pos).get("Userid"));

        TextView tv_time = (TextView) v.findViewById(R.id.oa_tv_time);
        tv_time.setText((String) data.get(pos).get("Subtime"));

        return v;
    }
}
