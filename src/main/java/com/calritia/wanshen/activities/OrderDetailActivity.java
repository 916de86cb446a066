package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.URLDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order, opened with its "id" and "from" (mine, find or history): its project, time, place,
 * hours, total, status and content from orderdetail.
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {

	/** The order status codes "0" to "7" as the order lists show them. */
	private static final String[] STATUS = { "待确定", "待服务", "已服务", "已完成", "订单已取消", "退款中", "已退款", "已被拒绝" };

	private ImageButton ibtn_back;
	private TextView tv_project, tv_time, tv_address, tv_length, tv_total, tv_status, tv_content;

	private String id = "";
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		id = getIntent().getStringExtra("id");
		from = getIntent().getStringExtra("from");

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_length = (TextView) findViewById(R.id.tv_length);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_content = (TextView) findViewById(R.id.tv_content);
		getdata();
	}

	private void getdata() {
		String url = URLDATA.APP + URLDATA.MyOrderDetail + id + "&userid=" + MyApp.sp.getString("userid", "")
				+ "&cityid=" + MyApp.getInstance().getCityid() + GetKey.getkey();
		MyApp.requestQueue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (!json.getString("code").equals("000")) {
						ToastUtils.showToast(OrderDetailActivity.this, json.getString("message"));
						return;
					}
					JSONObject js = json.getJSONObject("data");
					tv_project.setText(js.getString("cate_name"));
					tv_time.setText(js.getString("start_time"));
					tv_address.setText(js.getString("address"));
					tv_length.setText(js.getString("num") + "小时");
					tv_total.setText(js.getString("total") + "元");
					tv_status.setText(STATUS[Integer.parseInt(js.getString("status"))]);
					tv_content.setText(js.getString("content"));
				} catch (JSONException e) {
					ToastUtils.showToast(OrderDetailActivity.this, "返回值解析错误");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				ToastUtils.showToast(OrderDetailActivity.this, getResources().getString(R.string.http_client_false));
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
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
