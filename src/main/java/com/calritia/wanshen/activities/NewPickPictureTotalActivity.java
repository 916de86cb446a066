package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to 9 images of the device, newest first. OK returns result 8 with the picked paths, in
 * the order they were picked, as the string list "msgIDs".
 */
public class NewPickPictureTotalActivity extends Activity implements View.OnClickListener {

	private final int PICKED = 8;
	private final int MAX = 9;

	private ImageButton ibtn_back;
	private Button btn_ok;
	private GridView grid;

	private List<String> paths = new ArrayList<String>();
	private ArrayList<String> picked = new ArrayList<String>();
	private PickAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickpicture);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		grid = (GridView) findViewById(R.id.grid);

		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
			c.close();
		}

		myAdapter = new PickAdapter();
		grid.setAdapter(myAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (picked.contains(path)) {
					picked.remove(path);
				} else if (picked.size() < MAX) {
					picked.add(path);
				} else {
					Toast.makeText(NewPickPictureTotalActivity.this, "最多选择" + MAX + "张图片",
							Toast.LENGTH_SHORT).show();
				}
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			Intent it = new Intent();
			it.putStringArrayListExtra("msgIDs", picked);
			setResult(PICKED, it);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	private class PickAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NewPickPictureTotalActivity.this)
						.inflate(R.layout.item_pickpicture, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
			String path = paths.get(position);
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), image,
					ImageLoaderOptions.NORMAL);
			check.setChecked(picked.contains(path));
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
