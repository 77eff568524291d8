/*
 * Shows the saved entries from the local collection database in a list and opens a detail screen
 * for the entry the user taps. initView runs once from onCreate: it builds the database manager
 * and sets up the item click handler. setListData runs on every onResume: it re-reads the table
 * and replaces the adapter. The click handler reads from the same lists field the adapter was
 * built from, so tapped positions match rows. The back button and the back key both finish the
 * screen with the same slide animation.
 */
package prisaren.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import prisaren.oa.R;
import prisaren.oa.bean.CollectDBManager;
import prisaren.oa.bean.OAListViewAdapter;

public class CollectListActivity extends Activity {
	private ListView mListView;
	private OAListViewAdapter adapter;
	/**收藏数据库管理**/
	private CollectDBManager dbManager = null;
	/**没有数据提示**/
	private TextView noData = null;
	/**当前Activity**/
	private Activity mAty = this;
	/**数据链表**/
	List<Map<String, Object>> lists;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout);
		
		initView();
	}
	

	@Override
	protected void onResume() {
		super.onResume();

		// 设置列表数据
		setListData();
	
	}
	
	public void initView() {		

		// new db
		dbManager = new CollectDBManager(mAty);
		
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("我的收藏");
		
		// No loading indicator is needed because setListData reads the rows synchronously from the
		// local database.
		findViewById(R.id.notice_probar).setVisibility(View.GONE);
		
		// 显示无数据控件TextView
		noData = (TextView) findViewById(R.id.noData);
		
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// 页面跳转至详细页面
            	Intent intent = new Intent();	
            	// Extras come from the tapped row's map, and its mId value is sent under the key
            	// id. Each value is cast to String, so a non-String value in the map would throw
            	// ClassCastException here.
            	intent.putExtra("id", (String) lists.get(position).get("mId"));
                intent.putExtra("CID", (String) lists.get(position).get("CID"));
				intent.putExtra("CTitle", (String) lists.get(position).get("CTitle"));
				intent.putExtra("CTime", (String) lists.get(position).get("CTime"));
				intent.putExtra("CAuthor", (String) lists.get(position).get("CAuthor"));
				intent.setClass(mAty, Notice_Con_Activity.class);
				startActivity(intent);
            }
        });
		
	}

	public void notice_back(View v) {
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/** 按键后退监控 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();			
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 设置收藏数据，更新列表 */
	public void setListData() {
    	// Runs on every onResume, so changes made while this screen was hidden show up on return.
    	// dbManager already exists here because onCreate runs initView before the first onResume.
    	lists = dbManager.queryTable();
    	if (lists.size() != 0) {
    		adapter = new OAListViewAdapter(mAty, lists);
    		mListView.setAdapter(adapter);
		} else {
			// With no rows the adapter is cleared, so rows from an earlier resume disappear and
			// the empty-state text is shown instead.
			mListView.setAdapter(null);
			noData.setVisibility(View.VISIBLE);
			noData.setText("暂时没有收藏");
		}
	}

}
