/*
 * Turns a list of meeting maps into rows of the meeting_list_item layout. Each row shows the value
 * under "MCon" plus three labelled fields: convener "MHost", submit time "MPTime" and meeting time
 * "MOTime". refreshData swaps the list and addNewData appends to it; both redraw the view.
 */
package prisaren.oa.bean;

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

public class MeetingListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so a null argument makes
     * getCount throw.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    public MeetingListViewAdapter(Context context, List<Map<String, Object>> data) {
        mContext = context;
        this.data = data;
    }

    public void refreshData(List<Map<String, Object>> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void addNewData(List<Map<String, Object>> data) {
        // Appends into the list passed in earlier, so a caller still holding it sees the added
        // items.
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
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Rows are inflated only when no recycled view is given. A null parent drops the root
            // layout params.
            v = inflater.inflate(R.layout.meeting_list_item, null);
        }

        TextView tv_title = (TextView) v.findViewById(R.id.meeting_tv_title);
        tv_title.setText((String) data.get(pos).get("MCon"));

        TextView tv_author = (TextView) v.findViewById(R.id.meeting_tv_author);
        // Concatenation calls toString on any value type, and a missing key shows the label
        // followed by "null". The title line above casts instead and throws on a non-String value.
        tv_author.setText("召集人:" + data.get(pos).get("MHost"));

        TextView tv_time1 = (TextView) v.findViewById(R.id.meeting_tv_time1);
        tv_time1.setText("提交时间:" + data.get(pos).get("MPTime"));

        TextView tv_time2 = (TextView) v.findViewById(R.id.meeting_tv_time2);
        tv_time2.setText("召开时间:" + data.get(pos).get("MOTime"));
        // 实现列表的显示
        return v;
    }
}
