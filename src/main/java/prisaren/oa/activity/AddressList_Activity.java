/*
 * Shows the seven directory categories and opens AddrSubList_Activity for the tapped one. All
 * seven rows share rlClickListener, which turns the row's view id into a category number from 1 to
 * 7 passed as the id extra. AddrSubList_Activity uses that number for its title and its server
 * query.
 */
package prisaren.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import prisaren.oa.R;

public class AddressList_Activity extends Activity{
	
	private Activity mAty = this;
	private RelativeLayout rl_party, rl_society, rl_agency, rl_units, rl_teaching, rl_research, rl_other;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addresslist_layout);
		initView();
	}
	
	public void initView(){
		rl_party = (RelativeLayout)findViewById(R.id.addr_list_party);
		rl_society = (RelativeLayout)findViewById(R.id.addr_list_society);
		rl_agency = (RelativeLayout)findViewById(R.id.addr_list_agency);
		rl_units = (RelativeLayout)findViewById(R.id.addr_list_units);
		rl_teaching = (RelativeLayout)findViewById(R.id.addr_list_teaching);
		rl_research = (RelativeLayout)findViewById(R.id.addr_list_research);
		rl_other = (RelativeLayout)findViewById(R.id.addr_list_other);
		rl_party.setOnClickListener(rlClickListener);
		rl_society.setOnClickListener(rlClickListener);
		rl_agency.setOnClickListener(rlClickListener);
		rl_units.setOnClickListener(rlClickListener);
		rl_teaching.setOnClickListener(rlClickListener);
		rl_research.setOnClickListener(rlClickListener);
		rl_other.setOnClickListener(rlClickListener);
	}
	
	private View.OnClickListener rlClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent = new Intent();
			// A view id outside the seven cases adds no extra, and AddrSubList_Activity then reads
			// its default of 0.
			switch (id) {
			// These numbers must match the cases in AddrSubList_Activity.initView; for example,
			// teaching is 5 in both.
			case R.id.addr_list_party:
				intent.putExtra("id", 1);
				break;
			case R.id.addr_list_society:
				intent.putExtra("id", 2);
				break;
			case R.id.addr_list_agency:
				intent.putExtra("id", 3);
				break;
			case R.id.addr_list_units:
				intent.putExtra("id", 4);
				break;
			case R.id.addr_list_teaching:
				intent.putExtra("id", 5);
				break;
			case R.id.addr_list_research:
				intent.putExtra("id", 6);
				break;
			case R.id.addr_list_other:
				intent.putExtra("id", 7);
				break;
			}
			intent.setClass(mAty, AddrSubList_Activity.class);
			startActivity(intent);
		}
	};
	
	public void notice_back(View view)
	{
		// This is the same exit as the back key in onKeyDown: close the page and slide it out to
		// the right.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：关闭页面并播放退出动画
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
		@Override
		public void onResume() {
			super.onResume();
			// Reports this page's resume and pause to the Umeng analytics agent, and the two calls
			// are kept paired.
			MobclickAgent.onResume(this);
		}	
		
		@Override
	    public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	    }

}
