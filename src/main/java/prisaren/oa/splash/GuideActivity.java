/*
 * Shows four inflated pages in a ViewPager and closes the screen from a button on the last page.
 * The adapter hands out the same view instances held in views, so a page keeps its state when it
 * is removed and added back.
 */
package prisaren.oa.splash;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import prisaren.oa.R;

/**
 * 欢迎页：四页滑动，最后一页的按钮关闭欢迎页
 */
public class GuideActivity extends Activity {
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));
		views.add(inflater.inflate(R.layout.what_new_four, null));

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returning the view itself as the page key is what lets isViewFromObject use a
				// plain identity check.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes by position from the same list, so the order of views must not change
				// while the pager is showing.
				container.removeView(views.get(position));
			}
		});

		// Index 3 is the fourth and last page; finish ends this screen without starting another.
		views.get(3).findViewById(R.id.iv_start_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
