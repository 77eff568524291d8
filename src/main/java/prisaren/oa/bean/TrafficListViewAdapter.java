/*
 * Shows a list of maps as rows of the addrsub_list_item layout, each row displaying its map's
 * DepName value.
 */
package prisaren.oa.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import prisaren.oa.R;

public class TrafficListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as given, so later changes to the list show only after notifyDataSetChanged.
     */
    private List<Map<String, Object>> data;

    public TrafficListViewAdapter(Context context, List<Map<String, Object>> data) {
        mContext = context;
        this.data = data;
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
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is and only its text is replaced, so each row gets its
        // text set below.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.addrsub_list_item, null);
        }

        TextView tv_dep = (TextView) v.findViewById(R.id.addrsub_item);
        // The DepName value must be a String or null; any other type makes this cast throw.
        tv_dep.setText((String) data.get(pos).get("DepName"));

        return v;
    }
}
