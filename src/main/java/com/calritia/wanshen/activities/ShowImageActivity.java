/*
 * Full-screen image browser. It takes a list of image paths and a start index from the launching
 * Intent and shows one zoomable PhotoView per page, with dots marking the position. The activity
 * closes straight away when the list is null or empty. Tapping an image or pressing back closes it
 * with a slide-out animation.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.calritia.chat.views.ImgBrowserViewPager;
import com.calritia.chat.views.photoview.PhotoView;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.UIDATA;

import java.util.ArrayList;

/**
 * 大图显示界面
 */
public class ShowImageActivity extends Activity implements View.OnClickListener {

	private ImgBrowserViewPager bannerPager;
	private CirclePageIndicator pageIndicator;

	/**
	 * Holds only the most recently created page; every instantiateItem overwrites it.
	 */
	private PhotoView photoView;

	private ArrayList<String> imageList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimage);
		initView();
	}

	private void initView() {
		bannerPager = (ImgBrowserViewPager) findViewById(R.id.img_browser_viewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// 取得图片列表和当前位置
		Intent it = this.getIntent();
		imageList = it.getStringArrayListExtra("images");
		if (imageList == null || imageList.size() < 1) {
			finish();
			return;
		}
		int current = it.getIntExtra("current", 0);

		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public View instantiateItem(ViewGroup container, final int position) {
				photoView = new PhotoView(true, container.getContext());
				// The position tag is what getItemPosition compares with the pager's current item.
				photoView.setTag(position);
				String path = imageList.get(position);
				// Null, empty or bare-server-root paths show the bundled default image instead of
				// loading.
				if (path != null && !path.equals("http://server.example/") && !TextUtils.isEmpty(path)) {
					ImageLoader.getInstance().displayImage(path, photoView, UIDATA.options1);
				} else {
					photoView.setImageResource(R.drawable.default_image);
				}
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ShowImageActivity.this.finish();
						ShowImageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return photoView;
			}

			@Override
			public int getItemPosition(Object object) {
				View view = (View) object;
				int currentPage = bannerPager.getCurrentItem();
				// Only the page being viewed is reported as POSITION_NONE, so a data change
				// rebuilds that one page and keeps the others.
				if (currentPage == (Integer) view.getTag())
					return POSITION_NONE;
				else
					return POSITION_UNCHANGED;

			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		};
		bannerPager.setAdapter(pagerAdapter);
		float density = getResources().getDisplayMetrics().density;
		// Radius is 4 dp converted to pixels. Unselected dots are transparent, and the selected
		// dot and the outlines are opaque white.
		pageIndicator.setRadius(4 * density);
		pageIndicator.setPageColor(0x00000000);
		pageIndicator.setFillColor(0xFFFFFFFF);
		pageIndicator.setStrokeColor(0xFFFFFFFF);
		pageIndicator.setViewPager(bannerPager);
		// Set after the indicator is attached so the dots start on the same page.
		bannerPager.setCurrentItem(current);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Back closes with the slide-out animation; every other key goes to the
			// default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The resume and pause calls to MobclickAgent must stay paired for each visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
