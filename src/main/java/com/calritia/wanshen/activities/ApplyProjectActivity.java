/*
 * Lets the user give a reserve fee to each item of a project list taken from ApplyActivity's
 * static lists, then saves the items that have a fee. getdata merges ApplyActivity.allItems with
 * ApplyActivity.getItems into listItems, which the adapter shows. Tapping a row opens a PricePop
 * whose picker writes a fee back into that row's map. The OK button needs a stored user id; toSave
 * then posts the ids of rows with a fee, and on a success code it writes the selection back to
 * ApplyActivity.getItems and finishes with result EDIT. listItems, myAdapter and userid are shared
 * by these steps, so getdata must run before any row tap or save.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyProjectActivity extends Activity implements OnClickListener {

	private ImageButton ibtn_back;
	private ListView list;
	private ApplyProjectAdapter myAdapter;
	private RequestQueue mQueue;
	private LinearLayout parentView, ll_none;
	private Button btn_none, btn_ok;
	private ToastUtils tu;
	/**
	 * listItems is the working list that is shown and edited; allItems and getItems are read from
	 * ApplyActivity, and toSave rebuilds getItems with only the rows that have a fee.
	 */
	private List<Map<String, Object>> listItems,allItems, getItems;
	private Toast mToast;
	private SharedPreferences shared;
	private MyApp app;
	/**
	 * Result code passed to setResult after a save so the calling screen can tell an edit
	 * happened.
	 */
	private final int EDIT = 32;
	private final String APP = "http://manager.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=updateapplyproject";
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	/**
	 * userid is read from preferences only when OK is pressed; result holds the last response body
	 * and is reset when each request starts and finishes.
	 */
	private String userid = "", cityid = "", result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyproject);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		// initviews must run first because getdata sets the adapter on list.
		initviews();
		getdata();
	}

	/** 获取页面控件 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's current price seeds the picker so it opens on that fee, and position
				// lets the popup write back into the same map.
				String price = listItems.get(position).get("price").toString();
				PricePop pricePop = new PricePop(ApplyProjectActivity.this,price,position);
				pricePop.showAsLocation(parentView);
			}
		});
		shared = getSharedPreferences(SP_NAME, 0);
		app = (MyApp) getApplication();
		// cityid is read once here and later appended to the save URL.
		cityid = app.getCityid();
	}

	/**
	 * Builds one map per entry of allItems, copying name and id and taking the price from any
	 * getItems entry with the same id, in a nested scan over both lists. If an id appears twice in
	 * getItems, the last match's price wins. Example: allItems ids 1, 2, 3 with getItems holding
	 * id 2 priced "50" gives rows priced "", "50", "".
	 */
	private void getdata(){
		listItems = new ArrayList<Map<String, Object>>();
		allItems = ApplyActivity.allItems;
		getItems = ApplyActivity.getItems;
		int allSize = allItems.size(), getSize = getItems.size();
		for (int i = 0; i < allSize; i++) {
			boolean isChecked = false;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", allItems.get(i).get("name"));
			map.put("id", allItems.get(i).get("id"));
			for(int j=0;j<getSize;j++){
				// Ids are compared with equals, so both lists must store id with the same type; a
				// String "2" does not equal an Integer 2.
				if (getItems.get(j).get("id").equals(allItems.get(i).get("id"))) {
					isChecked = true;
					map.put("price", getItems.get(j).get("price"));
				}
			}
			// Rows with no match get an empty price, so the later toString calls in the adapter
			// and in toSave always find a value.
			if(!isChecked){map.put("price", "");}
			listItems.add(map);
		}
		myAdapter = new ApplyProjectAdapter(ApplyProjectActivity.this, listItems);
		list.setAdapter(myAdapter);
		ll_none.setVisibility(View.GONE);
	}
	
	/**
	 * Keeps the rows whose price is not empty, "null" or "0" and joins their ids with commas.
	 * Example: rows with ids 4 and 9 have fees, giving content "4,9". Only the ids are sent; the
	 * prices stay in getItems.
	 */
	private void toSave(){
		String inter = "";
		getItems = new ArrayList<Map<String, Object>>();
		listItems = myAdapter.getList();
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = listItems.get(i);
			String price = map.get("price").toString();
			if(!TextUtils.isEmpty(price)&&!price.equals("null")&&!price.equals("0")){
				getItems.add(map);
				String id = map.get("id").toString();
				// The comma goes before every id except the first, so there is no leading or
				// trailing comma. With no priced rows, content is an empty string.
				if (!TextUtils.isEmpty(inter)) {inter += ",";}
				inter += id;
			}
		}
        // If either part of the address is empty, no request is made and the edited list is handed
        // back at once.
        if (TextUtils.isEmpty(APP)||TextUtils.isEmpty(urls)) {
			ApplyActivity.getItems = getItems;
			Intent intent = getIntent();
			setResult(EDIT, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else{
    		RequestParams params = new RequestParams();
    		params.put("content", inter);
    		// The key from GetKey is appended to the request URL but left out of the logged URL on
    		// the next line.
    		String url = APP + urls + USERID + userid + CITYID + cityid+GetKey.getkey();
    		LogUtils.e("url", "==>"+ APP + urls + USERID + userid + CITYID + cityid);
    		tu = new ToastUtils(ApplyProjectActivity.this, "正在保存");
    		HttpUtil.post(url, params, new AsyncHttpResponseHandler(){
    			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    				// Only a 200 status is handled; any other success status shows nothing.
    				if (statusCode == HttpURLConnection.HTTP_OK) {
    					try {result = new String(responseBody, Coding);
    					LogUtils.e("edit result", "==>" + result);
    					} catch (UnsupportedEncodingException e) {
    						Log.i("edit error", "-->"+ e.toString());
    					}
    					// Bodies that are empty, "null" or "{}" count as no reply. If decoding
    					// failed, result is still the empty string set in onStart and ends up
    					// here.
    					if (!TextUtils.isEmpty(result)&&!result.equals("null")&&!result.equals("{}")) {
    						try {
    							JSONObject json = new JSONObject(result);
    							String rcode = json.getString("code");
    							// Code "000" means success. Only then is the shared getItems
    							// replaced, so a failed save leaves ApplyActivity's selection
    							// unchanged.
    							if(rcode.equals("000")){
    								ApplyActivity.getItems = getItems;
    								Intent intent = getIntent();
    								setResult(EDIT, intent);
    								finish();
    								overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    							}else if(!TextUtils.isEmpty(rcode)){
    								// Any other non-empty code shows the server's message field; a
    								// missing field throws JSONException, which the catch below
    								// reports.
    								showToast(json.getString("message"));
    							}else{
    								showToast("返回状态错误");
    							}
    						} catch (JSONException e) {
    							LogUtils.e("json", "==>" + e.getMessage());
    							showToast("数据解析错误");
    						}
    					} else {
    						showToast("返回值为空");
    					}
    				}
    			}
    			public void onFailure(Throwable arg0) {
    				LogUtils.e("edit", "==>" + arg0.toString());
    				showToast(getResources().getString(R.string.http_client_false));
    			}
    			public void onFinish() {
    				// tu is created before post is called, so it already exists when these
    				// callbacks run.
    				super.onFinish();tu.cancel();result = "";
    			}
    			public void onStart() {
    				super.onStart();result = "";tu.showToastAlong();
    			}
    		});
        }
	}

	/** 点击 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// Reloads the list from ApplyActivity's lists, which discards any fees not yet saved.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.btn_ok:
			// The user id is read at the moment of saving, so a login made after this screen
			// opened is picked up.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				// With no user id, MainActivity opens with extra to=11 instead of the save.
				Intent intent = new Intent(ApplyProjectActivity.this, MainActivity.class);
				intent.putExtra("to", 11);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				if(myAdapter!=null&&listItems!=null)toSave();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
		}
		super.onStop();
	}

	private void showToast(String msg) {
		// A single Toast is reused so rapid messages replace each other instead of queueing.
		if (mToast == null) {
			mToast = Toast.makeText(ApplyProjectActivity.this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Holds the same list object the activity passes in, so PricePop's edits through the
	 * activity's listItems show here, and getList returns that list.
	 */
	public class ApplyProjectAdapter extends BaseAdapter {
		private LayoutInflater sInflater;
		private List<Map<String, Object>> listItems;
		private Context context;

		public ApplyProjectAdapter(Context c, List<Map<String, Object>> listItems) {
			context = c;
			this.listItems = listItems;
			sInflater = LayoutInflater.from(context);
		}
		
		public List<Map<String, Object>> getList() {
			return listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a recycled row keeps its looked-up child views in its tag, so
			// findViewById runs only when a row is first inflated.
			ListItemView listItemView = null;
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = sInflater.inflate(R.layout.item_list_applyproject, null);
				listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				listItemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				listItemView.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			String name = listItems.get(position).get("name").toString();
			if (name.equals("null"))name = "";
			listItemView.tv_name.setText(name);
			String price = listItems.get(position).get("price").toString();
			// "null" and "0" show as a blank, unchecked row, which matches the rule toSave uses to
			// drop rows.
			if (price.equals("null")||price.equals("0"))price = "";
			listItemView.tv_price.setText(price);
			if(TextUtils.isEmpty(price)){
				listItemView.image.setImageBitmap(null);
			}else{
				listItemView.image.setImageResource(R.drawable.select_on);
			}
			return convertView;
		}

		public final class ListItemView {
			public TextView tv_name;
			public TextView tv_price;
			public ImageView image;
		}
	}
	
	/**
	 * Bottom popup with a NumberPicker over UIDATA.ReserveFee; lp is the row index being edited
	 * and sp is the picker index currently chosen.
	 */
	@SuppressLint("InflateParams")
	public class PricePop {
		private Context sContext;
		private NumberPicker np_number;
		private Button btn_cancel, btn_ok, btn_dismiss;
		private int lp=0, sp=0;
		private LinearLayout laymenu;
		private String array[] = UIDATA.ReserveFee;
		private PopupWindow popupWindow;
		public PricePop(Context context,String price,int position) {
			sContext = context;
			lp = position;
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.pop_applyproject, null);
			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Writes the chosen fee into the row map. Removing and re-adding at lp keeps
					// the list order, and notifyDataSetChanged redraws the row.
					Map<String, Object> map = listItems.get(lp);
					map.put("price",array[sp]);
					listItems.remove(lp);
					listItems.add(lp, map);
					myAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
				}
			});
			// If the price matches no entry, such as the empty price of an unselected row, sp
			// stays 0 and the picker opens on the first fee. With duplicate entries, the last
			// match wins.
			for (int i = 0; i < array.length; i++) {
				if(price.equals(array[i]))sp=i;
			}
			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			// Blocking descendant focus keeps the picker's text field from taking focus and
			// opening the keyboard, so values are chosen by scrolling only.
			np_number.setDescendantFocusability(np_number.FOCUS_BLOCK_DESCENDANTS);
			np_number.setDisplayedValues(array);
			// A range of 0 to length minus 1 makes each picker value an index into array, which
			// the OK handler relies on.
			np_number.setMaxValue(array.length - 1);
			np_number.setMinValue(0);
			np_number.setValue(sp);
			np_number.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					sp = newVal;
				}
			});
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// On older Android versions a PopupWindow without a background ignores outside touches
			// and the back key, so an empty drawable is set.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			view.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						handled = true;
					}
					return handled;
				}
			});
			popupWindow.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					// Dismissal by any route plays the exit animation on the menu layout.
					laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
							R.anim.activity_translate_out));
				}
			});
		}

		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// Focus is set after showing and applied by update; it lets the back key reach the
			// view's key listener, which dismisses the popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}
}
