package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.bean.MyDateBean;
import com.calritia.wanshen.data.URLDATA;
import com.calritia.wanshen.global.ImageLoaderOptions;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kakas who grabbed one order. Tapping an avatar opens that kaka's page. A kaka not chosen yet
 * (status "0") has a choose button; it asks the server (toonorderbyuser, with his mid and the order,
 * as OrderListFragment sends it) to give him the order, and on "000" the list keeps only him,
 * marked "1".
 */
public class RushListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyDateBean.RushlistBean> mList;
	private String orderId;

	public RushListAdapter(Context context, ArrayList<MyDateBean.RushlistBean> list, String orderid) {
		mContext = context;
		mList = list;
		orderId = orderid;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyDateBean.RushlistBean bean = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_rush, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text_name.setText(OrderAdapter.text(bean.getName()));

		String url = OrderAdapter.text(bean.getAvatar());
		if (TextUtils.isEmpty(url)) {
			holder.image.setImageResource(R.drawable.bg_avatar_gray);
		} else {
			MyApp.imageLoader.displayImage(url, holder.image, ImageLoaderOptions.CIRCLE);
		}

		if ("0".equals(bean.getStatus())) {
			holder.btn_ok.setVisibility(View.VISIBLE);
		} else {
			holder.btn_ok.setVisibility(View.GONE);
		}

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mid = OrderAdapter.text(bean.getMid());
				if (!TextUtils.isEmpty(mid) && !mid.equals("0")) {
					Intent it = new Intent(mContext, PersonActivity.class);
					it.putExtra("id", mid);
					it.putExtra("name", "大咖介绍");
					mContext.startActivity(it);
				}
			}
		});
		holder.btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSelect(bean);
			}
		});
		return convertView;
	}

	private void toSelect(final MyDateBean.RushlistBean bean) {
		String url = URLDATA.APP + URLDATA.UserToKa + "&mid=" + bean.getMid() + "&orderid=" + orderId
				+ "&userid=" + MyApp.sp.getString("userid", "")
				+ "&cityid=" + MyApp.getInstance().getCityid() + GetKey.getkey();
		LogUtils.e("select", "==>" + url);
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					if (!TextUtils.isEmpty(code)) {
						Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
					if (code.equals("000")) {
						bean.setStatus("1");
						mList.clear();
						mList.add(bean);
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, "返回值解析错误", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				Log.d("error", "==>" + e.toString());
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_client_false),
						Toast.LENGTH_SHORT).show();
			}
		});
		MyApp.requestQueue.add(stringRequest);
	}

	private static class ViewHolder {
		ImageView image;
		TextView text_name;
		Button btn_ok;
	}
}
