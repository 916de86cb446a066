/*
 * A list adapter shows membership levels, one row per map, and lets the user upgrade to any level
 * above the current one. The constructor reads the current level from the "wanshen" preferences
 * and the city id from the application object. getView enables a row's button only when the row's
 * level is higher than that current level. Tapping an enabled button opens a dialog with a pay
 * option and a points option. Each option posts to its own endpoint; a "000" reply stores the new
 * level and sends a message to the handler passed in.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.RechargeActivity;
import com.calritia.wanshen.activities.WaitActivity;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelListAdapter extends BaseAdapter {
	/**
	 * Same key as the literal "memberlevel" that both success branches write, so getnowlevel reads
	 * back what an upgrade stored.
	 */
	private final String LEVEL = "memberlevel";
	private final String APP = "http://api.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	/**
	 * Charset used to turn response bytes into text before JSON parsing.
	 */
	private final String Coding = "utf-8";
	private String cityid = "";
	private final String url1 = "?action=app&do=updateilevel";

	private final String url2 = "?action=app&do=updatemlevel";
	private ToastUtils tu;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	/**
	 * Each row map must hold name, content, level, price, point and id, because getView and the
	 * requests call toString on them directly.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<>();
	private LayoutInflater sInflater;
	private Context context;
	private Handler mHandler = null;
	private Toast mToast;

	/**
	 * Parsed once in the constructor; empty, "null" or "0" in preferences becomes 1.
	 */
	private int nowlevel = 0;
	/**
	 * Holds the latest dialog only; each upDialog call replaces it, and its click listeners
	 * dismiss that one.
	 */
	private Dialog dialog = null;

	public LevelListAdapter(Context c, List<Map<String, Object>> listItems,
			Handler handler) {
		context = c;
		// Stored by reference, so removeAll and addItemArrayList change the caller's list as well.
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
		mHandler = handler;
		// Also creates the editor that both response handlers use to save the new level, so it
		// must run before any request.
		getnowlevel();
		MyApp app = (MyApp) context.getApplicationContext();
		cityid = app.getCityid();
	}

	public void removeAll() {
		listItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends in order, then refreshes the list once rather than once per item.
	 */
	public void addItemArrayList(ArrayList<Map<String, Object>> arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			listItems.add(arrayList.get(i));
		}
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		ListItemView listItemView = null;
		// A new view is inflated only when none is recycled; its holder is kept in the tag so
		// later calls skip findViewById.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_list_level, null);

			listItemView.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			listItemView.text_content = (TextView) convertView
					.findViewById(R.id.text_content);

			listItemView.btn_up = (Button) convertView.findViewById(R.id.btn_up);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		String name = (String) listItems.get(position).get("name").toString();
		if (TextUtils.isEmpty(name) || name.equals("null")) {
			name = "未知";
		}
		listItemView.text_name.setText(name);

		// content
		String content = (String) listItems.get(position).get("content")
				.toString();
		// Only the literal "null" is blanked here; unlike name, empty content gets no placeholder.
		if (content.equals("null")) {
			content = "";
		}
		listItemView.text_content.setText(content);

		// required level; only higher levels can be upgraded to
		String need = (String) listItems.get(position).get("level").toString();
		// A missing level counts as 1. E.g. nowlevel 2: row level "3" gives a yellow, clickable
		// button, while "2" or "1" turns grey; non-numeric text throws NumberFormatException.
		if (TextUtils.isEmpty(need) || need.equals("null")) {
			need = "1";
		}
		int n = Integer.parseInt(need);
		if (n > nowlevel) {
			listItemView.btn_up.setBackgroundResource(R.drawable.bg_btn_yellow);
			listItemView.btn_up.setClickable(true);
			listItemView.btn_up.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {// 嵌套对话框
					String price = listItems.get(pos).get("price").toString();
					String point = listItems.get(pos).get("point").toString();
					// The dialog offers both ways to pay, so a row lacking either a price or a
					// point cost opens nothing.
					if (price.equals("0") || point.equals("0")
							|| price.equals("null") || point.equals("null")) {
						// do nothing
					} else {
						// pos is the final copy of position captured by this listener.
						upDialog(pos, point, price);
					}
				}
			});
		} else {
			listItemView.btn_up
					.setBackgroundResource(R.drawable.ic_bg_btn_gray);
			listItemView.btn_up.setClickable(false);
		}
		return convertView;
	}

	/**
	 * Opens the preferences lazily; a missing key falls back to "1".
	 */
	private void getnowlevel() {
		if (shared == null) {
			shared = context.getSharedPreferences("wanshen", Context.MODE_PRIVATE);
		}
		editor = shared.edit();
		String now = shared.getString(LEVEL, "1");
		if (TextUtils.isEmpty(now) || now.equals("null") || now.equals("0")) {
			now = "1";
		}
		nowlevel = Integer.parseInt(now);
	}

	private String getUserid() {
		if (shared == null) {
			shared = context.getSharedPreferences("wanshen", Context.MODE_PRIVATE);
		}
		// An empty id means no stored user; both request methods then open WaitActivity instead of
		// posting.
		String userid = shared.getString("userid", "");
		return userid;
	}

	/**
	 * Posts the row's id as the "level" parameter to the points endpoint.
	 */
	private void point2level(final int position) {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}
		if (TextUtils.isEmpty(getUserid())) {
			Intent it = new Intent(context, WaitActivity.class);
			context.startActivity(it);
		} else {
			// The row's "id", not its "level", is what gets sent and later saved as memberlevel.
			final String up = listItems.get(position).get("id").toString();
			RequestParams params = new RequestParams();
			params.put("level", up);
			String url = APP + url1 + USERID + getUserid() + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("p2l", "==>" + url);
			// A fresh ToastUtils per request; onStart shows it and onFinish cancels it.
			tu = new ToastUtils(context);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Any other status reaching onSuccess is ignored without feedback.
					if (statusCode == 200) {
						String result = "";
						try {
							// If decoding fails, result stays empty and the empty-reply toast
							// below is shown.
							result = new String(responseBody, Coding);
							LogUtils.e("p2l result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("p2l error", "-->" + e.toString());
						}
						if (TextUtils.isEmpty(result)
								|| result.equals("null") || result.equals("{}")) {
							showToast("返回值为空");
							return;
						}
						try {
							JSONObject json = new JSONObject(result);
							// getString throws when "code" is absent, which lands in the
							// parse-error branch.
							String rcode = json.getString("code");
							if (rcode.equals("000")) {
								editor.putString("memberlevel", up);
								editor.commit();
								Message msg = new Message();
								// The adapter itself travels as obj so the handler can tell which
								// adapter sent the message.
								msg.obj = LevelListAdapter.this;
								// upgrade succeeded
								msg.what = 39;
								mHandler.sendMessage(msg);
							} else if (rcode.equals("002")) {
								showToast("积分不够");
								Message msg = new Message();
								msg.obj = LevelListAdapter.this;
								// not enough points
								msg.what = 40;
								mHandler.sendMessage(msg);
							} else {
								// rcode can only be empty here when the server sent an empty
								// "code" string.
								if (!TextUtils.isEmpty(rcode)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							}
						} catch (JSONException e2) {
							LogUtils.e("json", "==>" + e2.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("p2l", "==>" + e.toString());
					showToast(context.getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
				}

				@Override
				public void onStart() {
					super.onStart();
					tu.showToastAlong();
				}
			});
		}
	}

	/**
	 * Same flow as point2level against the payment endpoint, but on "002" it opens the recharge
	 * screen.
	 */
	private void money2level(final int position) {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)) {
			return;
		}
		if (TextUtils.isEmpty(getUserid())) {
			Intent it = new Intent(context, WaitActivity.class);
			context.startActivity(it);
		} else {
			final String up = listItems.get(position).get("id").toString();
			RequestParams params = new RequestParams();
			params.put("level", up);
			String url = APP + url2 + USERID + getUserid() + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("m2l", "==>" + url);
			tu = new ToastUtils(context);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						String result = "";
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("m2l result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("m2l error", "-->" + e.toString());
						}
						if (TextUtils.isEmpty(result)
								|| result.equals("null") || result.equals("{}")) {
							showToast("返回值为空");
							return;
						}
						try {
							JSONObject json = new JSONObject(result);
							String rcode = json.getString("code");
							if (rcode.equals("000")) {
								editor.putString("memberlevel", up);
								editor.commit();
								Message msg = new Message();
								msg.obj = LevelListAdapter.this;
								// upgrade succeeded
								msg.what = 39;
								mHandler.sendMessage(msg);
							} else if (rcode.equals("002")) {
								showToast("余额不足");
								// Recharge opens only when the row has a price to pass as the
								// needed amount.
								String price = listItems.get(position).get("price")
										.toString();
								if (price.equals("null")
										|| TextUtils.isEmpty(price)) {
									// do nothing
								} else {
									// A reply without "data" throws here and shows the parse-error
									// toast.
									String balance = json.getString("data");
									Intent it = new Intent(context,RechargeActivity.class);
									it.putExtra("balance", balance);
									it.putExtra("need", price);
									context.startActivity(it);
								}
							} else {
								if (!TextUtils.isEmpty(rcode)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							}
						} catch (JSONException e2) {
							LogUtils.e("json", "==>" + e2.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("m2l", "==>" + e.toString());
					showToast(context.getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
				}

				@Override
				public void onStart() {
					super.onStart();
					tu.showToastAlong();
				}
			});
		}
	}

	// 对话框
	@SuppressLint("InflateParams")
	protected void upDialog(int cposition, String pnum, String mnum) {
		final int cp = cposition;
		// mnum fills the pay option and pnum the points option; cp is the row index both options
		// post for.
		View avaView = LayoutInflater.from(context).inflate(R.layout.dialog_upmode, null);
		TextView text_cancel = (TextView) avaView.findViewById(R.id.text_cancel);
		TextView text_pay = (TextView) avaView.findViewById(R.id.text_pay);
		text_pay.setText("支付升级（" + mnum + "元）");
		TextView text_point = (TextView) avaView.findViewById(R.id.text_point);
		text_point.setText("积分升级（" + pnum + "积分）");
		dialog = new AlertDialog.Builder(context).setView(avaView).setCancelable(true)
				.create();

		text_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// money mode
				// Dismissed before posting, so the progress toast isn't hidden behind the dialog.
				dialog.dismiss();
				money2level(cp);
			}
		});
		text_point.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 积分
				dialog.dismiss();
				point2level(cp);
			}
		});
		text_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the one showing instead of queuing;
	 * it is centred only once, when first created.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * View holder kept in each row view's tag.
	 */
	public final class ListItemView {
		public TextView text_name;
		public TextView text_content;
		public Button btn_up;
	}
}
